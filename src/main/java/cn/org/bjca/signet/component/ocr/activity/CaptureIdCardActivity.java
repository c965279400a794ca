/*
 * Runs a full-screen camera screen that guides the user to frame an ID card, focuses automatically
 * when the phone settles, and reports results or errors through a static listener. onCreate checks
 * the camera permission, then initialize builds the views, registers the accelerometer, starts the
 * recognition engine and attaches the surface callbacks. surfaceCreated opens the camera,
 * surfaceChanged and configurePreview set sizes and start the preview, and onSensorChanged calls
 * autoFocusAt once motion stops. Every error path goes through showError, which fills resultMap,
 * passes it to resultListener and finishes the activity. The public static accessors let helper
 * objects built with this activity read and change its private camera, focus and engine state.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.ocr.launcher.OcrLauncher;
import cn.org.bjca.signet.component.ocr.constant.CardSide;
import cn.org.bjca.signet.component.ocr.constant.OcrConstants;
import cn.org.bjca.signet.component.ocr.camera.CameraConfigManager;
import cn.org.bjca.signet.component.ocr.camera.CameraUtils;
import cn.org.bjca.signet.component.ocr.overlay.OverlayView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the camera, the accelerometer listener and the recognition engine for one capture session;
 * the helper callbacks and the handler are built from this instance when its fields are
 * initialized.
 */
@SuppressLint("NewApi")
public class CaptureIdCardActivity extends Activity implements SensorEventListener, SurfaceHolder.Callback {

    // #region constants
    public static final int STATE_IDLE = 0;
    /**
     * Motion states used by onSensorChanged: IDLE means no earlier reading to compare with, STILL
     * means the last change was small, MOVING means it went over the threshold; STILL_DURATION_MS
     * is how long the device must stay still after moving before a focus runs.
     */
    public static final int STATE_STILL = 1;
    public static final int STATE_MOVING = 2;
    public static final int STILL_DURATION_MS = 500;

    /**
     * What codes the handler receives; of these, only MSG_INIT_PREVIEW is sent in this class, 100
     * ms after initialize.
     */
    private static final int MSG_INIT_PREVIEW = 110;
    private static final int MSG_FOCUS = 111;
    private static final int MSG_RESULT = 222;
    private static final int MSG_TIMEOUT = 333;

    /**
     * View ids given to the camera surface and the overlay in buildLayout.
     */
    private static final int SURFACE_VIEW_ID = 0x70000001;
    private static final int OVERLAY_VIEW_ID = 0x70000002;
    // #endregion

    // #region static fields
    public static OcrLauncher resultListener;
    /**
     * Static, so they are shared by every instance and outlive the activity; resultListener must
     * be set before any error or back press, because showError calls it without a null check.
     */
    public static String resultText;
    /**
     * Static bitmap shared across sessions; initialize recycles it and sets it to null so a new
     * session never starts with the previous capture.
     */
    private static Bitmap cachedBitmap;
    // #endregion

    // #region engine
    private TRECAPI recognizer;
    /**
     * Holds the result of TR_SetSupportEngine once initialize has run, because that call
     * overwrites the startup status.
     */
    private TStatus engineStatus;
    // #endregion

    // #region camera
    private int screenWidth;
    private int screenHeight;
    /**
     * Parameters last read in configurePreview; autoFocusAt reads from this field too, so
     * configurePreview must have run first.
     */
    private Camera.Parameters cameraParams;
    private FrameLayout rootLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private OverlayView overlayView;
    private TextView backButton;
    private Button confirmButton;
    private LinearLayout guideBar;
    private LinearLayout footerBar;
    private TextView sideLabel;
    private TextView titleView;
    private ImageView flagIcon;
    private ImageView faceIcon;
    // #endregion

    // #region sensor
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Accelerometer axes from the previous reading, truncated to whole numbers; resetMotion sets
     * them to zero.
     */
    private int lastX;
    private int lastY;
    private int lastZ;
    public Calendar calendar;
    // #endregion

    // #region state
    private CardSide cardSide;
    /**
     * Read and written only through the static accessors below.
     */
    private boolean focusEnabled = true;
    /**
     * Set to true at the end of configurePreview, and to false when the camera is released in
     * onDestroy or surfaceDestroyed; configurePreview checks it to stop a running preview before
     * it changes parameters.
     */
    private boolean previewRunning = false;
    /**
     * Preview size that CameraUtils chose in configurePreview; onSensorChanged passes it to
     * autoFocusAt as the focus point, so it is null until the first surfaceChanged.
     */
    private Point previewSize;
    private Camera camera = null;
    private Bitmap pendingBitmap = null;
    /**
     * Both focus callbacks are created in initialize; before that they are null, and
     * continuousFocusCallback is the one used by the sensor and preview paths.
     */
    private Camera.AutoFocusCallback focusCallback = null;
    private Camera.AutoFocusCallback continuousFocusCallback = null;
    /**
     * One map reused for the session; showError writes ERR_CODE and ERR_MSG into it before handing
     * it to the listener, so any keys added earlier are passed along too.
     */
    private Map<String, String> resultMap = new HashMap<>();
    /**
     * Time in milliseconds when the device was first seen still after moving; it is compared with
     * later readings against STILL_DURATION_MS.
     */
    private long stillStartTime = 0L;
    public int retryCount = 0;
    /**
     * While paused is true, each sensor reading resets the motion state, so no automatic focus
     * fires.
     */
    public boolean paused = false;
    /**
     * Set when a still reading follows a moving one and cleared once that focus has fired, so each
     * move and settle cycle gives at most one focus.
     */
    public boolean stillConfirmed = false;
    public boolean sensorActive = false;
    // #endregion

    // #region private state
    private int motionState = STATE_IDLE;
    private boolean pendingCapture = false;
    /**
     * Gates focus on touch; it is cleared before every stopPreview and release so that a touch
     * never starts autofocus on a stopped or released camera, and set again when configurePreview
     * starts the preview.
     */
    private boolean autoFocusAllowed = true;
    /**
     * Set to true when configurePreview starts the preview; nothing in this class clears it.
     */
    private boolean previewStarted = false;
    // #endregion

    // #region handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new CaptureHandler(this);
    /**
     * Camera callbacks built with this activity at construction time, before onCreate runs; they
     * reach its state through the static accessors.
     */
    public Camera.ShutterCallback shutterCallback = new CaptureShutterListener(this);
    public Camera.PictureCallback pictureCallback = new CapturePictureListener(this);
    private Camera.PictureCallback jpegCallback = new PictureTakenCallback(this);
    // #endregion

    // #region public static getters/setters
    public static Bitmap setCachedBitmap(Bitmap bitmap) {
        // Assigns and returns the new value, so a caller can store and use the bitmap in one
        // expression.
        return CaptureIdCardActivity.cachedBitmap = bitmap;
    }

    /**
     * Returns the last bitmap stored, or null after initialize has cleared it.
     */
    public static Bitmap getCachedBitmap() {
        return CaptureIdCardActivity.cachedBitmap;
    }

    /**
     * Static accessors with the activity as an explicit argument, giving the helper callbacks and
     * handler read access to private fields; each one only returns the field.
     */
    public static Camera.AutoFocusCallback getFocusCallback(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.focusCallback;
    }

    public static boolean isPreviewStarted(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.previewStarted;
    }

    public static Bitmap getPendingBitmap(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.pendingBitmap;
    }

    public static TRECAPI getRecognizer(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.recognizer;
    }

    public static TStatus getEngineStatus(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.engineStatus;
    }

    public static CardSide getCardSide(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.cardSide;
    }

    public static boolean isFocusEnabled(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.focusEnabled;
    }

    public static Map getResultMap(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.resultMap;
    }

    public static TextView getSideLabel(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.sideLabel;
    }

    public static TextView getTitleView(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.titleView;
    }

    public static Button getConfirmButton(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.confirmButton;
    }

    public static ImageView getFaceIcon(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.faceIcon;
    }

    public static ImageView getFlagIcon(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.flagIcon;
    }

    public static Handler getHandler(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.handler;
    }

    public static boolean isPreviewRunning(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.previewRunning;
    }

    public static Point getPreviewSize(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.previewSize;
    }

    /**
     * Each static setter stores the value and returns it unchanged, like an assignment expression.
     */
    public static Bitmap setPendingBitmap(CaptureIdCardActivity captureIdCardActivity, Bitmap bitmap) {
        captureIdCardActivity.pendingBitmap = bitmap;
        return bitmap;
    }

    public static Camera.AutoFocusCallback getContinuousFocusCallback(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.continuousFocusCallback;
    }

    public static boolean setFocusEnabled(CaptureIdCardActivity captureIdCardActivity, boolean enabled) {
        captureIdCardActivity.focusEnabled = enabled;
        return enabled;
    }

    public static boolean setPreviewRunning(CaptureIdCardActivity captureIdCardActivity, boolean running) {
        captureIdCardActivity.previewRunning = running;
        return running;
    }

    public static Camera getCamera(CaptureIdCardActivity captureIdCardActivity) {
        return captureIdCardActivity.camera;
    }

    public static boolean setAutoFocusAllowed(CaptureIdCardActivity captureIdCardActivity, boolean allowed) {
        captureIdCardActivity.autoFocusAllowed = allowed;
        return allowed;
    }

    public static Camera setCamera(CaptureIdCardActivity captureIdCardActivity, Camera camera) {
        captureIdCardActivity.camera = camera;
        return camera;
    }

    public static TStatus setEngineStatus(CaptureIdCardActivity captureIdCardActivity, TStatus status) {
        captureIdCardActivity.engineStatus = status;
        return status;
    }

    /**
     * Lets code outside the instance report an error through showError, which notifies the
     * listener and finishes the activity.
     */
    public static void dispatchError(CaptureIdCardActivity captureIdCardActivity, String errorCode, String errorMessage) {
        captureIdCardActivity.showError(errorCode, errorMessage);
    }

    public static boolean setPreviewStarted(CaptureIdCardActivity captureIdCardActivity, boolean started) {
        captureIdCardActivity.previewStarted = started;
        return started;
    }
    // #endregion

    // #region activity lifecycle
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 256 is the request code passed in requestCameraPermission; the permission is checked
        // again here, and 0 is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 256) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                initialize();
            } else {
                showError("0x14100001", "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends result code 1 with a fixed "Result" text, then releases the camera before
        // showError reports code 0x11000001 to the listener.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Result", "识别结果：null    时间:0ms");
        setResult(1, resultIntent);
        if (camera != null) {
            // Cleared before stopPreview so that a touch arriving now does not call autoFocus on a
            // camera that is stopping.
            autoFocusAllowed = false;
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        showError("0x11000001", "");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing IDCardSide extra means both sides; any other value is cast to CardSide.
        if (getIntent().getSerializableExtra("IDCardSide") == null) {
            cardSide = CardSide.BOTH_SIDE;
        } else {
            cardSide = (CardSide) getIntent().getSerializableExtra("IDCardSide");
        }
        // Window features must be requested before setContentView, which initialize calls later,
        // so the no-title and fullscreen flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The rest of setup runs only after the permission is confirmed, either now or from
        // onRequestPermissionsResult.
        requestCameraPermission();
    }

    @Override
    public void onDestroy() {
        // The sensor is unregistered whether or not a camera is still held, including when
        // surfaceDestroyed already released the camera.
        if (camera != null) {
            autoFocusAllowed = false;
            camera.stopPreview();
            previewRunning = false;
            camera.release();
            camera = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorActive = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 256) {
            // An empty grantResults array, which Android delivers when the request is cancelled,
            // counts as a denial and goes to showError.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                initialize();
            } else {
                showError("0x14100001", "");
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
    // #endregion

    // #region event handlers
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings with no sensor are ignored and leave the motion state as it is.
        if (event.sensor == null) {
            return;
        }
        // Clearing the state while paused means that after resuming, the first reading only sets a
        // new base and cannot trigger a focus straight away.
        if (paused) {
            resetMotion();
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            // Values are truncated to int, so changes smaller than 1 on an axis count as zero.
            int currentX = (int) values[SensorManager.DATA_X];
            int currentY = (int) values[SensorManager.DATA_Y];
            int currentZ = (int) values[SensorManager.DATA_Z];

            Calendar cal = Calendar.getInstance();
            this.calendar = cal;
            long millis = cal.getTimeInMillis();
            cal.get(Calendar.SECOND);

            // From IDLE there is no earlier reading to compare with, so the else branch only
            // records the time and moves to STILL.
            if (motionState != STATE_IDLE) {
                int deltaX = Math.abs(lastX - currentX);
                int deltaY = Math.abs(lastY - currentY);
                int deltaZ = Math.abs(lastZ - currentZ);
                // Euclidean size of the whole-number change on the three axes; for example, going
                // from (0, 9, 1) to (1, 9, 2) gives sqrt(1 + 0 + 1) ≈ 1.414, which is above 1.4
                // and counts as moving, while a change of 1 on one axis gives 1.0 and counts as
                // still.
                double magnitude = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

                if (magnitude > 1.4) {
                    motionState = STATE_MOVING;
                } else {
                    // Only the first still reading after movement starts the timer; later still
                    // readings keep the earlier start time.
                    if (motionState == STATE_MOVING) {
                        stillStartTime = millis;
                        stillConfirmed = true;
                    }
                    // With the timer started at 1000 ms, a still reading at 1400 ms does nothing,
                    // and one at 1600 ms passes the 500 ms test, clears the flag and focuses once
                    // on the preview size point.
                    if (stillConfirmed && millis - stillStartTime > STILL_DURATION_MS && !paused) {
                        stillConfirmed = false;
                        autoFocusAt(previewSize, continuousFocusCallback);
                    }
                    motionState = STATE_STILL;
                }
            } else {
                stillStartTime = millis;
                motionState = STATE_STILL;
            }

            // The current reading becomes the base for the next delta whether or not the device
            // moved.
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity starts one autofocus while focus is allowed and a camera is
        // open; the event is still passed on to the default handling.
        if (autoFocusAllowed && camera != null) {
            camera.autoFocus(new CancelFocusCallback(this));
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    // #endregion

    // #region SurfaceHolder.Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The camera is null if opening it failed in surfaceCreated or it was already released,
        // and configuration is skipped in that case.
        if (camera == null) {
            return;
        }
        configurePreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runtime permission exists only from Android M, so older versions go straight to opening
        // the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                "android.permission.CAMERA") != 0) {
            showError("0x14100001", "");
            return;
        }
        try {
            // Camera.open with no argument opens the first back-facing camera, and the preview is
            // bound to the holder set up in initialize.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            // The 0x12200000 code makes showError add the exception message to the text it looks
            // up.
            showError("0x12200000", e.getMessage());
        } catch (Exception e) {
            showError("0x12200000", e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is removed before the preview stops and the camera is released;
            // the field is then null, so onDestroy skips the camera part of its cleanup.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            autoFocusAllowed = false;
            previewRunning = false;
            camera.release();
            camera = null;
        }
    }
    // #endregion

    // #region initialization
    private void requestCameraPermission() {
        // Below Android M the permission comes with install, so setup starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                String[] permissions = {"android.permission.CAMERA"};
                // Returns without setting up; onRequestPermissionsResult calls initialize once the
                // user grants the permission.
                ActivityCompat.requestPermissions(this, permissions, 256);
                return;
            }
            initialize();
        } else {
            initialize();
        }
    }

    private void initialize() {
        // The layout must be built first because surfaceView, which is used further down, is
        // created inside buildLayout.
        setContentView(buildLayout());

        sensorManager = (SensorManager) getSystemService("sensor");
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Starts the motion tracking from IDLE with zeroed axes before registering, so the first
        // reading only sets the base.
        resetMotion();
        sensorActive = true;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        recognizer = new TRECAPIImpl();
        recognizer.TR_GetUseTimeString();
        // The startup status is only logged; it is overwritten by the next call, so a failed
        // startup does not stop the code from going on.
        engineStatus = recognizer.TR_StartUP(this, recognizer.TR_GetEngineTimeKey());

        if (engineStatus == TStatus.TR_TIME_OUT) {
            System.out.println("初始化引擎返回==引擎时间过期");
        } else if (engineStatus == TStatus.TR_FAIL) {
            System.out.println("初始化引擎返回==引擎初始化失败");
        } else if (engineStatus == TStatus.TR_BUILD_ERR) {
            System.out.println("初始化引擎返回==包名绑定错误");
        } else if (engineStatus == TStatus.TR_OK) {
            System.out.println("初始化引擎正常");
        }

        // Selects the engine type; only a TR_FAIL result is logged and setup goes on whatever the
        // status.
        engineStatus = recognizer.TR_SetSupportEngine(TengineID.TIDCARD2);
        if (this.engineStatus == TStatus.TR_FAIL) {
            System.out.println("引擎不支持");
        }

        recognizer.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        // Each session starts with no retries counted and no cached bitmap from an earlier one.
        retryCount = 0;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        surfaceView.setZOrderOnTop(false);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(-2);
        // Registering the callback is what later calls surfaceCreated and surfaceChanged, which
        // open and configure the camera.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The focus callbacks are created here, before the delayed message, so that autoFocusAt
        // receives them rather than null.
        focusCallback = new FocusRetryCallback(this);
        continuousFocusCallback = new FocusResultCallback(this);
        handler.sendEmptyMessageDelayed(MSG_INIT_PREVIEW, 100L);
    }

    private View buildLayout() {
        AssetManager assetManager = getAssets();

        // Views are stacked in one FrameLayout in order: camera surface at the bottom, then the
        // overlay, the title bar, the guide text and the footer with icons and the confirm button.
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        surfaceView = new SurfaceView(this);
        surfaceView.setId(SURFACE_VIEW_ID);
        rootLayout.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        overlayView = new OverlayView(this, null);
        overlayView.setId(OVERLAY_VIEW_ID);
        rootLayout.addView(overlayView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int screenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The title bar is 8% of the screen height; on a 1080 by 1920 display that is 153 px, and
        // the back icon becomes 64 by 76 px (6% of the width and half the bar height).
        int titleBarHeight = (int) (screenHeight * 0.08);

        FrameLayout titleLayout = new FrameLayout(this);
        titleLayout.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout backRow = new LinearLayout(this);
        backRow.setOrientation(LinearLayout.HORIZONTAL);
        backRow.setGravity(Gravity.CENTER);

        backRow.addView(new TextView(this), new LinearLayout.LayoutParams(
                (int) (screenWidth * 0.04), titleBarHeight));

        InputStream backIconStream = null;
        try {
            // If the asset fails to open, the exception is swallowed and the stream stays null.
            backIconStream = assetManager.open("ocrIcons/icon_back.png");
        } catch (IOException e) {
        }
        Drawable backIcon = Drawable.createFromStream(backIconStream, null);
        backButton = new TextView(this);
        backButton.setBackgroundDrawable(backIcon);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        backButton.setGravity(Gravity.CENTER);
        backButton.setOnClickListener(new CancelClickListener(this));

        backRow.addView(backButton, new LinearLayout.LayoutParams(
                (int) (screenWidth * 0.06), (int) (titleBarHeight * 0.5)));
        titleLayout.addView(backRow, new LinearLayout.LayoutParams(
                (int) (screenWidth * 0.14), titleBarHeight));

        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER);

        titleView = new TextView(this);
        titleView.setText("拍摄证件");
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        titleView.setGravity(Gravity.CENTER);

        titleRow.addView(titleView, new LinearLayout.LayoutParams(screenWidth, titleBarHeight));
        titleLayout.addView(titleRow, new FrameLayout.LayoutParams(screenWidth, titleBarHeight));

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(screenWidth, titleBarHeight);
        // Pushes the title bar 70 px down from the top edge of the screen.
        titleParams.setMargins(0, 70, 0, 0);
        rootLayout.addView(titleLayout, titleParams);

        int overlayWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int overlayHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        guideBar = new LinearLayout(this);
        rootLayout.addView(guideBar, new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.2)));

        footerBar = new LinearLayout(this);
        footerBar.setOrientation(LinearLayout.HORIZONTAL);
        footerBar.setGravity(Gravity.CENTER);
        rootLayout.addView(footerBar, new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.4)));

        LinearLayout guideParent = new LinearLayout(this);
        guideParent.setOrientation(LinearLayout.VERTICAL);
        guideParent.setGravity(Gravity.CENTER);

        // An empty spacer taking the top 30% of the height moves the guide row towards the middle
        // of the screen.
        guideParent.addView(new TextView(this), new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.3)));

        LinearLayout guideRow = new LinearLayout(this);
        guideRow.setOrientation(LinearLayout.HORIZONTAL);
        guideRow.setGravity(Gravity.CENTER);

        TextView guideLeft = new TextView(this);
        guideLeft.setText("将身份证");
        guideLeft.setTextColor(Color.WHITE);
        guideLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        guideLeft.setGravity(Gravity.CENTER);
        guideRow.addView(guideLeft, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        sideLabel = new TextView(this);
        // The label text depends on the side: FLAG_SIDE gets one label, while face side and both
        // sides get the other.
        if (CardSide.FLAG_SIDE.equals(cardSide)) {
            sideLabel.setText("国徽面");
        } else {
            sideLabel.setText("头像面");
        }
        sideLabel.setTextColor(-10040065);
        sideLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        sideLabel.setGravity(Gravity.CENTER);
        guideRow.addView(sideLabel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView guideRight = new TextView(this);
        guideRight.setText("完整放入框内");
        guideRight.setTextColor(Color.WHITE);
        guideRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        guideRight.setGravity(Gravity.CENTER);
        guideRow.addView(guideRight, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        guideParent.addView(guideRow, new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.7)));
        rootLayout.addView(guideParent, new FrameLayout.LayoutParams(overlayWidth, overlayHeight));

        LinearLayout footerParent = new LinearLayout(this);
        footerParent.setOrientation(LinearLayout.VERTICAL);
        footerParent.setGravity(Gravity.CENTER);

        footerParent.addView(new LinearLayout(this), new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.3)));

        LinearLayout footerRow = new LinearLayout(this);
        footerRow.setOrientation(LinearLayout.HORIZONTAL);
        footerRow.setGravity(Gravity.CENTER);

        footerRow.addView(new TextView(this), new LinearLayout.LayoutParams(
                (int) (overlayWidth * 0.1), (int) (overlayHeight * 0.2)));

        InputStream flagIconStream = null;
        try {
            flagIconStream = assetManager.open("ocrIcons/icon_flag.png");
        } catch (IOException e) {
        }
        RelativeLayout flagLayout = new RelativeLayout(this);
        flagLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) (overlayWidth * 0.25), RelativeLayout.LayoutParams.MATCH_PARENT));

        flagIcon = new ImageView(this);
        Drawable flagDrawable = Drawable.createFromStream(flagIconStream, null);
        RelativeLayout.LayoutParams flagIconParams = new RelativeLayout.LayoutParams(
                (int) (overlayWidth * 0.15), (int) (overlayWidth * 0.15));
        flagIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int flagMargin = (int) (overlayWidth * 0.005);
        flagIconParams.setMargins(0, flagMargin, 0, 0);
        flagIcon.setLayoutParams(flagIconParams);
        flagIcon.setBackgroundDrawable(flagDrawable);

        // Only FLAG_SIDE shows the flag icon and hides the face icon; the other side values show
        // only the face icon.
        if (CardSide.FLAG_SIDE.equals(cardSide)) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.INVISIBLE);
        }
        flagLayout.addView(flagIcon);
        footerRow.addView(flagLayout);

        footerRow.addView(new TextView(this), new LinearLayout.LayoutParams(
                (int) (overlayWidth * 0.2), (int) (overlayHeight * 0.2)));

        faceIcon = new ImageView(this);
        InputStream faceIconStream = null;
        try {
            faceIconStream = assetManager.open("ocrIcons/icon_face.png");
        } catch (IOException e) {
        }
        Drawable faceDrawable = Drawable.createFromStream(faceIconStream, null);
        faceIcon.setBackgroundDrawable(faceDrawable);
        if (CardSide.FLAG_SIDE.equals(cardSide)) {
            faceIcon.setVisibility(View.INVISIBLE);
        }
        footerRow.addView(faceIcon, new LinearLayout.LayoutParams(
                (int) (overlayWidth * 0.25), (int) (overlayWidth * 0.25)));

        footerRow.addView(new TextView(this), new LinearLayout.LayoutParams(
                (int) (overlayWidth * 0.1), (int) (overlayHeight * 0.2)));
        footerParent.addView(footerRow, new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.2)));

        LinearLayout confirmRow = new LinearLayout(this);
        confirmRow.setOrientation(LinearLayout.HORIZONTAL);
        confirmRow.setGravity(Gravity.CENTER);

        confirmButton = new Button(this);
        InputStream confirmIconStream = null;
        try {
            confirmIconStream = assetManager.open("ocrIcons/icon_confirm.png");
        } catch (IOException e) {
        }
        Drawable confirmDrawable = Drawable.createFromStream(confirmIconStream, null);
        confirmButton.setBackground(confirmDrawable);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        confirmButton.setPadding(5, 5, 5, 5);
        confirmButton.setVisibility(View.VISIBLE);
        // The confirm button is always visible and hands its clicks to CaptureClickListener.
        confirmButton.setOnClickListener(new CaptureClickListener(this));

        confirmRow.addView(confirmButton, new LinearLayout.LayoutParams(
                (int) (overlayWidth * 0.2), (int) (overlayWidth * 0.2)));
        footerParent.addView(confirmRow, new LinearLayout.LayoutParams(
                overlayWidth, (int) (overlayHeight * 0.5)));

        rootLayout.addView(footerParent, new LinearLayout.LayoutParams(overlayWidth, overlayHeight));

        return rootLayout;
    }

    private void resetMotion() {
        // Clears all motion tracking so the next accelerometer reading is treated as the first.
        motionState = STATE_IDLE;
        stillConfirmed = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }
    // #endregion

    public void configurePreview() {
        // Parameters are changed only with the preview stopped, and focus on touch is blocked
        // while it is down.
        if (previewRunning) {
            autoFocusAllowed = false;
            camera.stopPreview();
        }
        if (camera != null) {
            cameraParams = camera.getParameters();
            List<Camera.Size> sizes = cameraParams.getSupportedPictureSizes();
            if (sizes != null && sizes.size() > 0) {
                // Picks a size from the area ranking in pickPictureSize; the preview size comes
                // separately from CameraUtils.
                Camera.Size bestSize = pickPictureSize(sizes);
                cameraParams.setPictureSize(bestSize.width, bestSize.height);
            }

            previewSize = CameraUtils.getBestPreviewSize(camera, this);
            cameraParams.setPreviewSize(previewSize.x, previewSize.y);

            CameraConfigManager.getInstance().logFocusModes(cameraParams);
            cameraParams.getSupportedFocusModes();

            // Preview starts before the format and rotation below are set into cameraParams, so
            // those settings are applied by a second setParameters call after them.
            camera.setParameters(cameraParams);
            autoFocusAllowed = true;
            previewStarted = true;
            camera.startPreview();
            // Any focus still running is cancelled before the preview size point is focused with
            // the continuous callback.
            camera.cancelAutoFocus();
            autoFocusAt(previewSize, continuousFocusCallback);

            List<Integer> formats = cameraParams.getSupportedPictureFormats();
            if (formats != null && formats.size() > 0) {
                if (formats.contains(ImageFormat.JPEG)) {
                    cameraParams.setPictureFormat(ImageFormat.JPEG);
                }
            }

            // Rotation 90 sets the orientation of the captured picture, and setDisplayOrientation
            // turns the on-screen preview by the same amount for portrait use.
            cameraParams.set("rotation", 90);
            camera.setParameters(cameraParams);
            camera.setDisplayOrientation(90);
            previewRunning = true;
        }
    }

    private Camera.Size pickPictureSize(List<Camera.Size> sizes) {
        // Sizes are ranked by pixel area alone, so two sizes with the same area count as one
        // choice.
        int[] areas = new int[sizes.size()];
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            areas[i] = s.width * s.height;
        }
        Arrays.sort(areas);
        // Prefers the fifth-largest area, or one just above the median for short lists
        int prefArea = areas.length - 5 > areas.length / 2 + 1 ? areas[areas.length - 5]
                : areas[Math.min(areas.length / 2 + 1, areas.length - 1)];
        // Returns the first size in the camera's own order whose area matches the chosen one.
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            if (prefArea == s.width * s.height) {
                return s;
            }
        }
        return null;
    }

    public boolean autoFocusAt(Point point, Camera.AutoFocusCallback callback) {
        // Returns false without focusing when there is no open camera or its parameters cannot be
        // read.
        if (camera == null) {
            return false;
        }
        Camera.Parameters params;
        try {
            params = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Focus areas arrived with API 14; on older versions, and on devices that report no focus
        // areas, focus starts with the parameters left unchanged.
        if (sdk >= 14) {
            if (params.getMaxNumFocusAreas() <= 0) {
                Log.e("cn.org.bjca.signet", "1");
                return startAutoFocus(callback);
            }
            // Reapplies the same picture size, preview size, JPEG format and rotation that
            // configurePreview sets, so this call does not undo that setup.
            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            if (sizes != null && sizes.size() > 0) {
                Camera.Size bestSize = pickPictureSize(sizes);
                params.setPictureSize(bestSize.width, bestSize.height);
            }
            // The point argument is used as the preview size, which is why callers pass
            // previewSize.
            params.setPreviewSize(point.x, point.y);

            List<Integer> formats = params.getSupportedPictureFormats();
            if (formats != null && formats.size() > 0) {
                if (formats.contains(ImageFormat.JPEG)) {
                    params.setPictureFormat(ImageFormat.JPEG);
                }
            }

            params.set("rotation", 90);
            cameraParams.getSupportedFocusModes();

            List<Camera.Area> areas = new ArrayList<>();
            int left = point.x - 300;
            int top = point.y - 300;
            int right = point.x + 300;
            int bottom = point.y + 300;

            int clampedLeft = left < -1000 ? -1000 : left;
            int clampedTop = top < -1000 ? -1000 : top;
            int clampedRight = right > 1000 ? 1000 : right;
            int clampedBottom = bottom > 1000 ? 1000 : bottom;

            areas.add(new Camera.Area(new Rect(clampedLeft, clampedTop, clampedRight, clampedBottom), 100));
            try {
                // If the camera refuses the parameters, the method returns false and no focus is
                // started.
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        Log.e("cn.org.bjca.signet", "2");
        return startAutoFocus(callback);
    }

    private boolean startAutoFocus(Camera.AutoFocusCallback callback) {
        try {
            // Any exception from autoFocus is printed and turned into false, so callers only see
            // whether focus began.
            camera.autoFocus(callback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showError(String errorCode, String errorMessage) {
        // Error text comes from OcrConstants.ERROR_MESSAGES by code, so a code with no entry gives
        // a null message; for 0x12200000 the caller's detail is added after the looked-up text.
        resultMap.put("ERR_CODE", errorCode);
        if (errorCode.equalsIgnoreCase("0x12200000")) {
            resultMap.put("ERR_MSG", OcrConstants.ERROR_MESSAGES.get("0x12200000") + errorMessage);
        } else {
            resultMap.put("ERR_MSG", OcrConstants.ERROR_MESSAGES.get(errorCode));
        }
        // Calls the listener before finishing, so the listener sees the map while the activity is
        // still alive.
        resultListener.onResult(resultMap);
        finish();
    }
}
