/*
 * Switches the capture screen into camera mode: shows the preview, opens the camera, binds it to
 * the surface view's holder, starts the preview and swaps the visible control panels. Failure to
 * open the camera or attach the preview sets result code 20 and finishes, which
 * SignetSealApiActivity treats as an exception result.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;

import java.io.IOException;

public class OpenCameraClickListener implements View.OnClickListener {
    public final CaptureSignActivity activity;

    public OpenCameraClickListener(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    @SuppressLint("NewApi")
	public void onClick(View paramView) {
    	// 0 is View.VISIBLE and 4 is View.INVISIBLE.
    	CaptureSignActivity.getPreviewLayout(activity).setVisibility(0);
    	CaptureSignActivity.getSurfaceView(activity).setVisibility(0);
    	CaptureSignActivity.getCameraControlsLayout(activity).setVisibility(4);

        // API 9 added Camera.open(int); id 0 selects the first camera.
        if (Build.VERSION.SDK_INT >= 9) {
            try {
            	CaptureSignActivity.setCamera(activity, Camera.open(0));
            } catch (Exception e) {
            	e.printStackTrace();
				activity.setResult(20);
				activity.finish();
            }
        } else {
        	CaptureSignActivity.setCamera(activity, Camera.open());
        }

        CaptureSignActivity.setSurfaceHolder(activity, CaptureSignActivity.getSurfaceView(activity).getHolder());
        
        // The activity receives the surface lifecycle callbacks; type 3 is the push-buffer type
        // that older Android versions need for camera preview.
        CaptureSignActivity.getSurfaceHolder(activity).addCallback(activity);
        CaptureSignActivity.getSurfaceHolder(activity).setType(3);

        if (CaptureSignActivity.getCamera(activity) != null) {
            try {
            	CaptureSignActivity.getCamera(activity).setPreviewDisplay(CaptureSignActivity.getSurfaceHolder(activity));
            	CaptureSignActivity.getCamera(activity).setDisplayOrientation(0);
			} catch (IOException e) {
				e.printStackTrace();
				activity.setResult(20);
				activity.finish();
			}
        }

        CaptureSignActivity.startPreview(activity);
        CaptureSignActivity.getSignImageView(activity).setVisibility(4);
        CaptureSignActivity.getSignLayout(activity).setVisibility(4);
        CaptureSignActivity.getSettingsLayout(activity).setVisibility(0);
        CaptureSignActivity.getSaveLayout(activity).setVisibility(0);
    }
}
