/*
 * Full-screen scanner activity whose layout is built in code: a camera SurfaceView under a
 * viewfinder, a title bar with a cancel label, and a prompt layer. Setup needs two things. The
 * CAMERA permission, checked at runtime from API 23 and probed by opening the camera below that,
 * leads to CameraManager initialization. The surface's creation opens the driver and builds a
 * CaptureHandler. Cancel, the back key, a missing permission and camera errors write an error code
 * into one QrResultBean, pass it to the static callback and finish. The same bean goes to
 * CaptureHandler for decode results. onPause tears down the handler and driver, and the next
 * resume or surface creation rebuilds them.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.qr.listener.DecodeListener;
import cn.org.bjca.signet.component.qr.callback.QrScanCallback;
import cn.org.bjca.signet.component.qr.decoding.InactivityTimer;
import cn.org.bjca.signet.component.qr.decoding.ScanHandlerProvider;
import cn.org.bjca.signet.component.qr.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;

import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly
 * and reports the outcome to the registered callback.
 *
 */
public class QRScanActivity extends Activity
		implements ActivityCompat.OnRequestPermissionsResultCallback, SurfaceHolder.Callback, DecodeListener, ScanHandlerProvider {

	/**
	 * Created by openCamera and cleared in onPause after quitSynchronously. While it is null,
	 * getHandler returns null.
	 */
	private CaptureHandler handler;

    private ViewfinderView viewfinderView;

	/**
	 * True from surfaceCreated until surfaceDestroyed. onResume uses it to open the camera at once
	 * instead of waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION_MS = 200L;
	private SurfaceView surfaceView;
	/**
	 * Set by QrScanCallback.startScanner before this activity starts. Every reporting path here
	 * calls onResult on it.
	 */
	public static QrScanCallback callback;
	/**
	 * One bean for the life of the activity, shared with CaptureHandler, so error and success
	 * paths overwrite the same fields.
	 */
	private QrResultBean result = new QrResultBean();
	private FrameLayout root;
	private Context context= this;
	private String[] permissionArray = {Manifest.permission.CAMERA};
    private String message = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("QR", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createView());
      	// From API 23 the permission is checked at runtime, and the answer arrives in
      	// onRequestPermissionsResult with request code 256. Below 23 the camera is probed by
      	// opening it.
      	if(Build.VERSION.SDK_INT >= 23) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if(permission != PackageManager.PERMISSION_GRANTED) {

                try {
                	ActivityCompat.requestPermissions(this, permissionArray, 256);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.initCamera();
            }
        } else {
            if(this.isCameraAvailable()) {
                initCamera();
            } else {
                reportCameraPermissionDenied();
            }
        }
    }

    /**
     * 取消扫码
     */
    public static void handleCancelClick(final QRScanActivity activity) {
        activity.cancelScan();
    }

	private static final int STATUS_PREVIEW = 1;
	private static final int STATUS_DONE = 2;

	/**
     * 数据初始化
     */
    private void initCamera() {
	    // Only prepares CameraManager and the inactivity timer. The driver is opened later from
	    // onResume or surfaceCreated, once a surface exists.
	    CameraManager.init(context);
        inactivityTimer = new InactivityTimer(this);
    }
	/**
	 * Returns true only if the camera opened and its parameters could be read and written back.
	 * Any exception leaves the result false, and an opened camera is released before returning.
	 */
	public boolean isCameraAvailable() {
		Camera cam  = null;
		boolean flag = false;
		try {
			cam= android.hardware.Camera.open();
			Camera.Parameters p=cam.getParameters();
			cam.setParameters(p);
			flag=true;
		} catch (Exception e) {
		}
		if (cam!= null) {
			try {
				cam.release();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}





	/**
     * ui初始化
     */
    private View createView() {

		// FrameLayout draws later children on top, so the order is preview surface, viewfinder,
		// title bar, then the prompt layer. -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		this.root = new FrameLayout(this);
		this.root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.surfaceView = new SurfaceView(this);
		FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(-2, -2);
		surfaceView.setId(1);
		root.addView(surfaceView, params);
		this.viewfinderView = new ViewfinderView(this, (AttributeSet)null);
		this.viewfinderView.setId(2);
		root.addView(viewfinderView, params);
		WindowManager wmManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		final Point screenResolution = new Point(wmManager.getDefaultDisplay()
				.getWidth(), wmManager.getDefaultDisplay().getHeight());
		LinearLayout.LayoutParams llp;
		// Sizes are fractions of the display. On 1080x1920 the bar is 153 high and the cancel area
		// 151 wide, holding a 43-wide spacer and a 108-wide label.
		int width = (int) (screenResolution.x*0.14);
		int height = (int) (0.08 * screenResolution.y);
		FrameLayout llTitle = new FrameLayout(this);
		llTitle.setBackgroundColor(0x99000000);
		LinearLayout cancelllayout = new LinearLayout(this);
		cancelllayout.setOrientation(LinearLayout.HORIZONTAL);
		cancelllayout.setGravity(Gravity.CENTER);
		TextView aboveBlank = new TextView(this);
		int paddingWidth = (int) (screenResolution.x*0.04);
			llp = new LinearLayout.LayoutParams(paddingWidth, height);
		cancelllayout.addView(aboveBlank, llp);

		TextView canceltxt = new TextView(this);
		canceltxt.setText("取消");
		llp = new LinearLayout.LayoutParams((int)(screenResolution.x*0.10), height);
		canceltxt.setTextColor(Color.WHITE);
		canceltxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		canceltxt.setGravity(Gravity.CENTER);
		canceltxt.setOnClickListener(new CancelClickListener(this));
		cancelllayout.addView(canceltxt, llp);

		LinearLayout.LayoutParams cancelll = new LinearLayout.LayoutParams(width,height);
		llTitle.addView(cancelllayout, cancelll);

		LinearLayout titlell = new LinearLayout(this);
		titlell.setOrientation(LinearLayout.HORIZONTAL);
		titlell.setGravity(Gravity.CENTER);

		TextView titleTxt = new TextView(this);
		titleTxt.setText("扫描二维码");
		titleTxt.setTextColor(Color.WHITE);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleTxt.setGravity(Gravity.CENTER);
		titlell.addView(titleTxt, new LinearLayout.LayoutParams(
				screenResolution.x, height));

		FrameLayout.LayoutParams titleFlp = new FrameLayout.LayoutParams(screenResolution.x,
				height);
		llTitle.addView(titlell, titleFlp);

		FrameLayout.LayoutParams flTitle = new FrameLayout.LayoutParams(screenResolution.x,
				height);
		root.addView(llTitle, flTitle);

		LinearLayout blankll = new LinearLayout(this);
		blankll.setOrientation(LinearLayout.VERTICAL);
		blankll.setGravity(Gravity.CENTER);

		TextView upBlankTxt = new TextView(this);
		int screenX = wmManager.getDefaultDisplay().getWidth();
		int screenY = wmManager.getDefaultDisplay().getHeight();
		// The prompt layer splits the screen 40/60. On a 1920-high display the blank top is 768
		// high, and the centered prompt fills the lower 1152.
		blankll.addView(upBlankTxt, new LinearLayout.LayoutParams(screenX,
				(int) (screenY * 0.4)));
		TextView downBlankTxt = new TextView(this);
			downBlankTxt.setText("请将二维码放入框内");
			downBlankTxt.setTextColor(Color.WHITE);
			downBlankTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			downBlankTxt.setGravity(Gravity.CENTER);
		blankll.addView(downBlankTxt, new LinearLayout.LayoutParams(screenX,
				(int) (screenY * 0.6)));

		root.addView(blankll, new FrameLayout.LayoutParams(screenX, screenY));

		return root;
	}

    /**
     * Used by the cancel label and the back key. It reports the cancel code through the callback,
     * then closes the activity.
     */
    private void cancelScan() {
	    this.result.setErrCode("0x11000001");
	    this.result.setErrMsg("用户取消操作");
	    this.callback.onResult(this.result);
	    this.finish();
    }

    private void reportCameraPermissionDenied() {
	    this.result.setErrCode("0x12200001");
	    this.result.setErrMsg("未开启相机权限");
	    this.callback.onResult(this.result);
	    this.finish();
    }

	@Override
	public void onResume() {
		super.onResume();
		Log.d("QR", "onResume");
		// Only a landscape request is switched to portrait; other orientations are left as they
		// are.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface outlived the pause, the camera opens now; otherwise this activity
		// registers for surfaceCreated, which opens it. A failure clears hasSurface, reports the
		// error and skips the audio setup below.
		if (hasSurface) {
			try {
				this.openCamera(surfaceHolder);
			} catch (Exception e) {
				this.hasSurface = false;
                this.reportError(e.getMessage());
				return;
			}
		} else {
			surfaceHolder.addCallback(this);
		}
		decodeFormats = null;
		characterSet = null;
		// The beep plays only in normal ringer mode; silent or vibrate mode turns it off, while
		// vibration stays on.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The decode thread is stopped and joined before the camera driver is closed. openCamera
		// builds a new handler on the next open.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if(CameraManager.get(this.context) != null){
			CameraManager.get(this.context).closeDriver();
		}
		Log.d("QR", "onPause");
	}

	@Override
	public void onDestroy()
    {
		// Null if initCamera never ran, for example after the permission was denied.
		if (inactivityTimer != null) {
			inactivityTimer.shutdown();
		}
		super.onDestroy();
		Log.d("QR", "onDestroy");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation after a destroy opens the camera. A failure is reported and
		// finishes the activity.
		if (!hasSurface) {
			hasSurface = true;
            try {
                this.openCamera(holder);
            } catch (Exception e) {
                this.reportError(e.getMessage());
            }
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

    /**
     * openDriver errors are printed and rethrown. A failure while building CaptureHandler also
     * reaches the caller.
     */
    private void openCamera(SurfaceHolder surfaceHolder)  throws  Exception {
        try
        {
            CameraManager.get(this.context).openDriver(surfaceHolder);
        } catch (Exception e){
            e.printStackTrace();
            throw e;
        }
        // An existing handler is kept, so opening again does not start a second decode thread.
        if (this.handler == null) {
            this.handler = new CaptureHandler(this, decodeFormats, characterSet, this.result);
        }
    }

	@Override
	public void handleDecode(final Result result,
			Bitmap barcode) {
		// Only feedback happens here: the inactivity timer is reset and the beep and vibration
		// fire.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
	}

    private void reportError(String message) {
        // The message is appended after a prefix; a null message becomes the text "null" through
        // string concatenation.
        this.result.setErrCode("0x12200000");
        this.result.setErrMsg("异常 : " + message);
        this.callback.onResult(this.result);
        this.finish();
    }

	private void initBeepSound() {
		// The player is built once, and only while beeps are allowed. If setting the volume or
		// prepare throws, the player is dropped and playBeepAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			} catch (Exception e) {
				mediaPlayer = null;
			}
		}
	}

	@SuppressLint("MissingPermission")
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION_MS);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//onRequestPermissionsResult 的操作在此进行；
		if (requestCode == 256) {
			// Checks the permission again instead of reading resultCode. If granted, the camera is
			// initialized; otherwise the error is reported.
			if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
				this.initCamera();
			} else {
                this.reportError("未开启摄像头权限");
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//onRequestPermissionsResult 的操作在此进行；
		if (requestCode == 256) {
			// An empty grantResults counts as a denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//0
				this.initCamera();
			} else {
                this.reportError("未开启摄像头权限");
			}
		}

	}



	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletionListener(this);

	@Override
	public void onStop() {
		super.onStop();
		Log.d("QR", "onStop");
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}


	public void onPreviewReady() {
		// Called by CaptureHandler each time restartPreview starts a new frame request.
		viewfinderView.drawViewfinder();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**
		 * 监听back事件
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and treated as cancel, so the callback gets the cancel code rather
            // than the activity just closing.
            this.cancelScan();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
