/*
 * Captures a signature from paper with the camera. onCreate builds the whole layout in code: a
 * hidden preview (SurfaceView with ScanFrameView), an image area for the result, and bottom rows
 * for the threshold SeekBar, the open/cancel buttons and the shoot/save/cancel buttons, whose
 * listeners are separate classes given this activity. A JPEG goes through PictureProcessTask off
 * the UI thread, which keeps the photo in alphaTarget and shows the extracted ink. AlphaApplyTask
 * runs the extraction again on that kept photo with the current alpha. The Camera is held here and
 * released in onPause.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.org.bjca.signet.component.seal.utils.BitmapUtils;
import cn.org.bjca.signet.component.seal.view.ScanFrameView;

/**
 * Photographs a signature written on paper: camera preview with the scan frame, then the ink inside
 * the frame is kept (binarised at the chosen threshold) and saved back as result 18 with the PNG;
 * cancel is 19, a camera failure 20.
 */
public class CaptureSignActivity extends Activity implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private FrameLayout previewLayout;
    private LinearLayout cameraControlsLayout;
    private LinearLayout signLayout;
    private LinearLayout settingsLayout;
    private LinearLayout saveLayout;
    private ImageView signImageView;
    /**
     * The rotated photo of the last capture, kept so a new threshold can be applied without
     * shooting again; it is null until a capture decodes.
     */
    private Bitmap alphaTarget;
    /**
     * Threshold passed to BitmapUtils.binarizeInFrame. It starts at 100, apart from the SeekBar's
     * initial 40, and changes only through setAlpha.
     */
    private int alpha = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        previewLayout = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        previewLayout.addView(surfaceView, match());
        // Added after the SurfaceView, so the scan frame draws on top of the preview.
        previewLayout.addView(new ScanFrameView(this, null), match());
        previewLayout.setVisibility(View.INVISIBLE);
        root.addView(previewLayout, match());

        signLayout = new LinearLayout(this);
        signLayout.setGravity(Gravity.CENTER);
        signImageView = new ImageView(this);
        signLayout.addView(signImageView);
        // Added after previewLayout, so the result image sits above the preview in the
        // FrameLayout.
        root.addView(signLayout, match());

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        // The button rows are anchored to the bottom edge over both full-screen layers.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(bottom, bottomParams);

        settingsLayout = new LinearLayout(this);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(100);
        // The bar runs from 0 to 100 and starts at 40; its listener is given this activity.
        seekBar.setProgress(40);
        seekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
        // Zero width with weight 1 lets the bar fill the row.
        settingsLayout.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        settingsLayout.setVisibility(View.INVISIBLE);
        bottom.addView(settingsLayout);

        cameraControlsLayout = new LinearLayout(this);
        // At start only this row is visible; the settings and save rows are hidden.
        cameraControlsLayout.addView(button("拍照签名", new OpenCameraClickListener(this)));
        cameraControlsLayout.addView(button("取消", new CancelClickListener(this)));
        bottom.addView(cameraControlsLayout);

        saveLayout = new LinearLayout(this);
        saveLayout.addView(button("拍摄", new CaptureClickListener(this)));
        saveLayout.addView(button("保存", new SaveClickListener(this)));
        saveLayout.addView(button("取消", new CancelClickListener(this)));
        saveLayout.setVisibility(View.INVISIBLE);
        bottom.addView(saveLayout);
        setContentView(root);
    }

    private static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the camera, then clears the field so startPreview does nothing until
        // another Camera is set.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview starts once the surface has its size; with no camera set yet, nothing
        // happens.
        startPreview(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Keeps the ink of the photographed page inside the scan frame at the current threshold. */
    private Bitmap extractSign(Bitmap photo) {
        // Scales the photo to exactly the display's pixel size, without keeping the aspect ratio
        // (for example 1080x2340), then binarises inside the frame at the current alpha.
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        Bitmap scaled = Bitmap.createScaledBitmap(photo, w, h, true);
        return BitmapUtils.binarizeInFrame(scaled, alpha, w, h);
    }

    /** Decodes and rotates the JPEG, then shows the extracted signature. */
    public class PictureProcessTask extends AsyncTask<byte[], Void, Bitmap> {
        public PictureProcessTask(Object unused) {
        }

        @Override
        protected Bitmap doInBackground(byte[]... jpeg) {
            // decodeByteArray returns null for bytes it cannot decode; that null becomes result 20
            // in onPostExecute.
            Bitmap photo = BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length);
            if (photo == null) {
                return null;
            }
            // The rotated photo is stored in alphaTarget so AlphaApplyTask can extract from it
            // again.
            alphaTarget = BitmapUtils.rotateBitmap(0, photo);
            return extractSign(alphaTarget);
        }

        @Override
        protected void onPostExecute(Bitmap sign) {
            // Runs on the UI thread; the preview is stopped whether or not extraction succeeded.
            if (camera != null) {
                camera.stopPreview();
            }
            // With no bitmap, the screen ends with result 20.
            if (sign == null) {
                setResult(20);
                finish();
                return;
            }
            // Swaps the hidden preview for the extracted signature.
            previewLayout.setVisibility(View.INVISIBLE);
            signImageView.setImageBitmap(sign);
            signImageView.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Extracts the signature again from the kept photo at the new threshold. */
    public class AlphaApplyTask extends AsyncTask<Void, Void, Bitmap> {
        private final Bitmap target;

        /**
         * The photo is fixed when the task is built, so a later capture does not reach this task.
         */
        public AlphaApplyTask(Bitmap target) {
            this.target = target;
        }

        @Override
        protected Bitmap doInBackground(Void... unused) {
            // With no photo yet, the result is null, and onPostExecute leaves the shown image as
            // it is.
            return target == null ? null : extractSign(target);
        }

        @Override
        protected void onPostExecute(Bitmap sign) {
            if (sign != null) {
                signImageView.setImageBitmap(sign);
            }
        }
    }

    /**
     * Static accessors give code holding the activity read and write access to its private fields.
     */
    public static Camera getCamera(CaptureSignActivity a) {
        return a.camera;
    }

    public static void setCamera(CaptureSignActivity a, Camera camera) {
        a.camera = camera;
    }

    public static SurfaceView getSurfaceView(CaptureSignActivity a) {
        return a.surfaceView;
    }

    public static SurfaceHolder getSurfaceHolder(CaptureSignActivity a) {
        return a.surfaceHolder;
    }

    public static void setSurfaceHolder(CaptureSignActivity a, SurfaceHolder holder) {
        a.surfaceHolder = holder;
    }

    public static FrameLayout getPreviewLayout(CaptureSignActivity a) {
        return a.previewLayout;
    }

    public static LinearLayout getCameraControlsLayout(CaptureSignActivity a) {
        return a.cameraControlsLayout;
    }

    public static LinearLayout getSignLayout(CaptureSignActivity a) {
        return a.signLayout;
    }

    public static LinearLayout getSettingsLayout(CaptureSignActivity a) {
        return a.settingsLayout;
    }

    public static LinearLayout getSaveLayout(CaptureSignActivity a) {
        return a.saveLayout;
    }

    public static ImageView getSignImageView(CaptureSignActivity a) {
        return a.signImageView;
    }

    public static Bitmap getAlphaTarget(CaptureSignActivity a) {
        return a.alphaTarget;
    }

    public static void setAlpha(CaptureSignActivity a, int alpha) {
        a.alpha = alpha;
    }

    /**
     * Each of these getters returns a new callback object that holds the activity.
     */
    public static Camera.ShutterCallback getShutterCallback(CaptureSignActivity a) {
        return new NoOpShutterCallback(a);
    }

    public static Camera.PictureCallback getRawPictureCallback(CaptureSignActivity a) {
        return new NoOpRawPictureCallback(a);
    }

    public static Camera.PictureCallback getJpegPictureCallback(CaptureSignActivity a) {
        return new JpegPictureCallback(a);
    }

    /**
     * Starts the preview of whatever camera is set; does nothing when none is set.
     */
    public static void startPreview(CaptureSignActivity a) {
        if (a.camera != null) {
            a.camera.startPreview();
        }
    }
}
