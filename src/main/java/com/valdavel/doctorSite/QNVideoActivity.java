/*
 * Runs a one-to-one video call over the Qiniu RTC engine. Once the runtime permissions are held,
 * initView builds the engine, creates a local camera track and a local microphone track, and joins
 * the room with the token from the "roomToken" intent extra. It publishes both tracks when the
 * room reports CONNECTED. From then on, engine callbacks drive the call: a remote join marks it
 * answered, subscribed remote video is drawn in the second surface view, and a remote leave,
 * kick-out or error finishes the activity. A chronometer ends an unanswered call after 30 seconds.
 * The "ANDROID_STOPVIDEO" broadcast ends the call from outside.
 */
package com.valdavel.doctorSite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.List;

public class QNVideoActivity extends AppCompatActivity implements QNRTCEngineEventListener, View.OnClickListener {
    private QNRTCEngine mEngine;
    private QNSurfaceView mLocalWindow;
    //用户
    private QNSurfaceView mRemoteWindow;
    /**
     * Both tracks are built in initView and published together on CONNECTED; the video track also
     * feeds the local preview.
     */
    QNTrackInfo localAudioTrack;
    QNTrackInfo localVideoTrack;
    /**
     * Each row is {width, height}. initView uses row 1, 640x480.
     */
    public static final int[][] DEFAULT_RESOLUTION = {// w,h
            {352, 288}, {640, 480}, {960, 544}, {1280, 720}
    };
    // 推流视频帧率选项,与分辨率匹配
    public static int[] DEFAULT_FPS = {15, 15, 15, 20};
    //通话计时
    Chronometer chronometer;
    //震动
    Vibrator vibrator;
    //廣播
    private StopVideoBroadcast stopVideoBroadcast;
    //挂断按钮
    ImageButton disconnect_button;
    //判断对方是否接听
    Boolean isConnect = false;
    //用作扬声器切换
    private boolean isSpeak = false;
    //用作静音切换
    private boolean isVoice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qnvideo);
        // initView may run right here or later from the permission callback. Until it runs,
        // mEngine, the surfaces and the receiver stay null, which the click handlers and onDestroy
        // check for.
        checkPermission();
    }

    private void initView() {
        //获取呼叫取消广播
        stopVideoBroadcast = new StopVideoBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ANDROID_STOPVIDEO");
        // This registration is undone in onDestroy, which checks stopVideoBroadcast for null so it
        // only unregisters what was registered here.
        registerReceiver(stopVideoBroadcast, intentFilter);

        //初始化控件
        disconnect_button = findViewById(R.id.disconnect_button);
        disconnect_button.setOnClickListener(this);
        chronometer = findViewById(R.id.time);

        //扬声器
        ImageButton speak_button = findViewById(R.id.microphone_button);
        speak_button.setOnClickListener(v -> {
            if (mEngine != null) {
                // isSpeak starts false, so the first tap turns the speakerphone on and the second
                // turns it off.
                isSpeak = !isSpeak;
                mEngine.setSpeakerphoneOn(isSpeak);
                if (isSpeak) {
                    Toast.makeText(this, "扬声器开启成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "已关闭扬声器!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //前后置摄像头切换
        ImageButton camera_button = findViewById(R.id.camera_button);
        camera_button.setOnClickListener(v -> {
            if (mEngine != null) {
                mEngine.switchCamera(new QNCameraSwitchResultCallback() {
                    @Override
                    public void onCameraSwitchDone(boolean isFront) {
                        Toast.makeText(QNVideoActivity.this, "切换摄像头成功!", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCameraSwitchError(String errorMessage) {

                    }
                });
            }
        });
        //静音
        ImageButton speaker_button = findViewById(R.id.speaker_button);
        speaker_button.setOnClickListener(v -> {
            if (mEngine != null) {
                // isVoice starts true. The first tap sets it false, unmutes remote audio and shows
                // the loudspeaker icon. The next tap mutes again, shows the nospeaker icon and the
                // toast.
                isVoice = !isVoice;
                mEngine.muteRemoteAudio(isVoice);
                if (isVoice) {
                    speaker_button.setBackgroundResource(R.mipmap.nospeaker);
                    Toast.makeText(this, "已静音!", Toast.LENGTH_SHORT).show();
                } else {
                    speaker_button.setBackgroundResource(R.mipmap.loudspeaker);
                }
            }
        });

        mLocalWindow = findViewById(R.id.local_surface_view);
        mRemoteWindow = findViewById(R.id.remote_surface_view);

        // Row 1 gives 640x480 and DEFAULT_FPS[3] gives 20, so both encoding and preview use
        // 640x480 at 20 fps.
        int width = DEFAULT_RESOLUTION[1][0];
        int height = DEFAULT_RESOLUTION[1][1];
        int fps = DEFAULT_FPS[3];
        QNVideoFormat videoFormat = new QNVideoFormat(width, height, fps);
        QNRTCSetting mSetting = new QNRTCSetting();
        mSetting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)
                .setHWCodecEnabled(true)
                .setMaintainResolution(false)
                .setVideoEncodeFormat(videoFormat)
                .setVideoPreviewFormat(videoFormat);

        // The engine is built with the application context and this activity as its event
        // listener. Everything after this point needs mEngine to be set.
        mEngine = QNRTCEngine.createEngine(getApplicationContext(), mSetting, this);

        // 600 * 1000 = 600000 bits per second for the camera track.
        localVideoTrack = mEngine.createTrackInfoBuilder()
                .setVideoEncodeFormat(videoFormat)
                .setSourceType(QNSourceType.VIDEO_CAMERA)
                .setBitrate(600 * 1000)
                .setMaster(true)
                .create();

        // 64 * 1000 = 64000 bits per second for the audio track.
        localAudioTrack = mEngine.createTrackInfoBuilder()
                .setSourceType(QNSourceType.AUDIO)
                .setBitrate(64 * 1000)
                .setMaster(true)
                .create();

        mEngine.setEventListener(QNVideoActivity.this);
        // The local preview is bound before joining, so the caller sees their own camera while the
        // join is still pending.
        mEngine.setRenderWindow(localVideoTrack, mLocalWindow);
        // joinRoom does not deliver the outcome here; the connection state comes back through
        // onRoomStateChanged.
        mEngine.joinRoom(getIntent().getStringExtra("roomToken"));
    }

    /**
     * 内部类
     */
    private class StopVideoBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ANDROID_STOPVIDEO".equals(intent.getAction())) {
                stopVideo();
            }
        }
    }

    /**
     * 房间状态回调
     */
    @Override
    public void onRoomStateChanged(QNRoomState roomState) {
        // Only CONNECTED does anything. That case has no break and falls into default, which just
        // breaks.
        switch (roomState) {
            case CONNECTED:
                // Tracks can only be published after the room is connected, which is why this
                // happens here and not in initView.
                mEngine.publishTracks(Arrays.asList(localVideoTrack, localAudioTrack));
                //开始计时
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                chronometer.setOnChronometerTickListener(chronometer -> {
                    //如果30秒未接通，且对方没有接听
                    if (SystemClock.elapsedRealtime() - chronometer.getBase() > 30 * 1000L && !isConnect) {
                        Toast.makeText(this, "对方未接听", Toast.LENGTH_SHORT).show();
                        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(1000L);
                        finish();
                    }
                });
            default:
                break;
        }
    }

    @Override
    public void onLocalPublished(List<QNTrackInfo> list) {

    }

    @Override
    public void onRemoteUserJoined(String userId, String userData) {
        // This is the only place isConnect is set, and nothing clears it. It decides both the
        // 30-second timeout and what the hang-up button does.
        isConnect = true;
    }

    /**
     * 对方取消连接  退出通话
     *
     * @param userId
     */
    @Override
    public void onRemoteUserLeft(String userId) {
        Log.e("threanem", Thread.currentThread().getName());
        // The activity finishes after a 1000 ms vibration. onDestroy then leaves the room and
        // frees the engine.
        Toast.makeText(this, "对方已关闭视频!", Toast.LENGTH_SHORT).show();
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000L);
        finish();
    }

    @Override
    public void onRemotePublished(String userId, List<QNTrackInfo> trackInfoList) {
    }

    @Override
    public void onRemoteUserMuted(String userId, List<QNTrackInfo> trackInfoList) {

    }

    @Override
    public void onRemoteUnpublished(String userId, List<QNTrackInfo> trackInfoList) {

    }

    /**
     * 渲染对方实时视频
     * @param userId
     * @param trackInfoList
     */
    @Override
    public void onSubscribed(String userId, List<QNTrackInfo> trackInfoList) {

        // 选择开始接收到的远端用户音视频信息
        for (QNTrackInfo trackInfo : trackInfoList) {
            // Only video tracks get a render window. Tracks of any other kind are passed over.
            if (trackInfo.getTrackKind().equals(QNTrackKind.VIDEO)) {
                mEngine.setRenderWindow(trackInfo, mRemoteWindow);
            }
        }
    }

    @Override
    public void onKickedOut(String userId) {
        Toast.makeText(this, "您被踢出房间!", Toast.LENGTH_SHORT).show();
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000L);
        finish();
    }

    /**
     * 对方关闭视频  退出通话
     *
     * @param description
     */
    @Override
    public void onError(int errorCode, String description) {
        // Every error code ends the call with the same message used when the remote user leaves.
        // errorCode and description are not shown to the user.
        Toast.makeText(this, "对方已关闭视频!", Toast.LENGTH_SHORT).show();
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000L);
        finish();
    }

    @Override
    public void onCreateMergeJobSuccess(String mergeJobId) {

    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {

    }

    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {

    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        // Each release below is null-checked because initView may never have run, for example when
        // permissions were denied.
        super.onDestroy();
        if (chronometer != null) {
            chronometer.stop();
        }

        if (mEngine != null) {
            // The room is left before the engine is destroyed, since leaveRoom needs a live
            // engine.
            mEngine.leaveRoom();
            mEngine.destroy();
        }

        if (mLocalWindow != null) {
            mLocalWindow.release();
        }

        if (mRemoteWindow != null) {
            mRemoteWindow.release();
        }

        if (stopVideoBroadcast != null) {
            unregisterReceiver(stopVideoBroadcast);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disconnect_button) {
            // Once a remote user has joined, hanging up just finishes the activity. Before that,
            // the cancel broadcast goes out first.
            if (isConnect) {
                vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(1000L);
                finish();
            } else {
                // The action matches the filter registered in initView, so receivers for
                // "ANDROID_STOPVIDEO", including this activity's own while registered, get it
                // along with the "value" extra.
                Intent intent = new Intent("ANDROID_STOPVIDEO");
                intent.putExtra("value", "fashi");
                sendBroadcast(intent);
                vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(1000L);
                finish();
            }
        }
    }

    private void checkPermission() {
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.BLUETOOTH", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"
        };
        // If all five permissions are already held, initView runs at once inside onCreate.
        // Otherwise it waits for the runtime request to be granted.
        boolean hasPermissions = AndPermission.hasPermissions(this, permissions);
        if (hasPermissions) {
            initView();
        } else {
            // The same five permissions as the array above; keep both lists in step.
            AndPermission.with(this).runtime()
                    .permission("android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO",
                            "android.permission.BLUETOOTH",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_PHONE_STATE"
                    )
                    .onGranted(permissions1 -> {
                        // 权限申请通过
                        initView();
                    })
                    .onDenied(permissions1 -> {
                        // 权限申请失败
                        Toast.makeText(QNVideoActivity.this, "用户拒接了权限，部分功能无法使用", Toast.LENGTH_SHORT).show();
                        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(1000L);
                        // On denial the activity finishes without calling initView, so onDestroy
                        // finds every engine field still null.
                        finish();
                    })
                    .start();
        }
    }

    public void stopVideo() {
        // Posting to the UI thread means stopVideo can be called from any thread and still show
        // the toast and finish on the UI thread.
        runOnUiThread(() -> {
            Toast.makeText(QNVideoActivity.this, "已取消视频", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
