/*
 * Sets up and tears down the shared AVD engine and passes room-scheduling results to a caller. One
 * instance, reached through getInstance, keeps an application context in a static field. init()
 * configures the log file, then the engine options, then initialises the engine, and reports the
 * engine's init outcome as RxBus messages rather than through its return value. createRoom stores
 * one listener and asks the engine to schedule a room; createRoomCallback later delivers the
 * result to that listener. dispose() uninitialises the engine and clears the context and log
 * state, so a later init starts over.
 */
package cn.priladex.manager.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.priladex.avd.AVDEngine;
import cn.priladex.avd.RoomInfo;
import cn.priladex.manager.bean.CommonBean;
import cn.priladex.manager.bean.RxBusMsgObj;
import cn.priladex.manager.bean.ScheduleRoomBean;
import cn.priladex.manager.util.RxBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EngineConfigure implements IBaseService {
    private String tag = "EngineConfigure";
    /**
     * Static, so it is shared by the single instance and every call. It is set by
     * getInstance(Context) or init(Context) and cleared by dispose(); until it is set again,
     * init() returns FAILURE.
     */
    private static Context context;
    /**
     * Stays empty until the first log setup that succeeds. After that the same timestamped file is
     * reused until dispose() empties it again.
     */
    private String logPath = "";
    /**
     * Only one listener is held. Each createRoom call replaces it, so createRoomCallback reports
     * to whoever called createRoom last.
     */
    private AVDEngineCreateRoomListener listener;
    private static final String CREATE_ROOM_FAILURE_STR = "创建房间失败，errorCode=";
    /**
     * Once true, logFileConfig returns at once. It stays false while storage permission is
     * missing, so each later init() tries the log setup again.
     */
    private boolean isLogParamsConfigured;

    public static EngineConfigure getInstance() {
        return EngineConfigure.Builder.INSTANCE;
    }

    /**
     * Stores the application context rather than the given one, so no Activity is kept alive by
     * the static field.
     */
    public static EngineConfigure getInstance(Context context) {
        EngineConfigure.context = context.getApplicationContext();
        return EngineConfigure.Builder.INSTANCE;
    }

    public interface AVDEngineCreateRoomListener {
        void success(String roomId);
        void error(String error);
    }

    public String init(Context context) {
        EngineConfigure.context = context.getApplicationContext();
        return init();
    }

    @Override
    public String init() {
        // The checks in logFileConfig and engine init both need the context, so nothing runs
        // without it.
        if (context == null) {
            Log.e(tag, "context为空！");
            return FAILURE;
        }

        // The order is log file, then options, then engine init, so the options are in place
        // before the engine is initialised. SUCCESS is returned even when engine init fails; that
        // failure is posted on RxBus as 1008.
        logFileConfig();

        setAVDEngineOptions();

        engineSetup();

        return SUCCESS;
    }

    public void engineSetup() {
        // An engine that is already running is not set up again. Result 0 is posted at once, so
        // listeners see the same message as a fresh success.
        if (AVDEngine.instance().isWorking()) {
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_onInitResult, 0));
            return;
        }

        Setting.AVDAuthentication authentication =
                AVDManager.getInstance().getAuthentication();

        int ret;
        // With no token, the app key and secret key are used; with a token, only the server and
        // token are passed.
        if (TextUtils.isEmpty(authentication.getToken())) {
            ret = AVDEngine.instance().init(context,
                    CallbackManager.getInstance().getAvdEngineCallback(),
                    authentication.getAvd_server(),
                    authentication.getApp_key(),
                    authentication.getSecret_key());
        } else {
            ret = AVDEngine.instance().init(context,
                    CallbackManager.getInstance().getAvdEngineCallback(),
                    authentication.getAvd_server(),
                    authentication.getToken());
        }

        // A zero return posts nothing here. Any non-zero engine code is logged and reported on
        // RxBus as the fixed value 1008.
        if (ret != 0) {
            Log.e(tag, "engineSetup() -> init AVDEngine failed. ret=" + ret);
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_onInitResult,
                    1008));
        }
    }

    /**
     * The resolution, codec priority and hardware encode and decode values come from AVDManager's
     * settings. All other options are fixed strings "true" or "false".
     */
    private void setAVDEngineOptions() {
        Setting.AVDOption option_setting = AVDManager.getInstance().getSetting();

        //1、坚决不使用屏幕旋转角度来修改本地视频分辨率宽高
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_swapwh_by_rotation, "false");
        //2、摄像头使用前后置模式
        AVDEngine.instance().setOption(AVDEngine.Option.eo_camera_mode_frontback, "true");
        //3、采集分辨率进行16字节对齐
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_resolution_16balign, "true");
        //4、修改默认的摄像头采集分辨率
        AVDEngine.instance().setOption(AVDEngine.Option.eo_camera_capability_default, option_setting.getResolution().getValue());
        //5、硬件编解码优先
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_hw_priority, "true");

        //6、启用回音消除
        AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_aec_Enable, "true");
        //7、关闭DAEcho回音消除
        AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_aec_DAEcho_Enable, "false");
        //8、开启自动增益
        AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_autoGainControl_Enable, "true");
        //9、渲染使用采集的视频数据
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_renderusecapture, "true");

        //10.修改视频编解码默认优先级
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_priority, option_setting.getCodecType().getValue());
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_hw_encode, option_setting.isHardwareEncode() ? "true" : "false");
        AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_hw_decode, option_setting.isHardwareDecode() ? "true" : "false");


        //11、数据通道不优先使用TCP协议
        AVDEngine.instance().setOption(AVDEngine.Option.eo_data_channel_tcp_priority, "false");
    }

    public void createRoom(RoomInfo roomInfo, AVDEngineCreateRoomListener listener) {
        this.listener = listener;
        // Scheduling runs when the engine is working, or when no listener is given; with no
        // listener, a failure code is not reported. The room result arrives later through
        // createRoomCallback.
        if (AVDEngine.instance().isWorking() || listener == null) {

            int ret = AVDEngine.instance().scheduleRoom(roomInfo);
            if (ret != 0 && listener != null) {
                listener.error(CREATE_ROOM_FAILURE_STR + ret);
            }
        } else {
            listener.error("AVD SDK 引擎尚未初始化，请先调用 AVDManager.permissionHelper().request(...) 申请动态权限，权限申请成功回调后再调用 AVDManager.permissionHelper().initAVDEngine(...) 初始化引擎！");
        }
    }


    public void createRoomCallback(ScheduleRoomBean scheduleRoomBean) {
        if (listener != null) {
            // Results 0, 40005 and 40003 are all passed to the listener as success. Any other code
            // goes to error with the code added to the message.
            if (scheduleRoomBean.getResult() == 0
                    || scheduleRoomBean.getResult() == 40005
                    || scheduleRoomBean.getResult() == 40003) {
                String roomId = scheduleRoomBean.getRoomId();
                // For 40005 the room id is taken from RoomManager's current room params instead of
                // the scheduling result.
                if (scheduleRoomBean.getResult() == 40005) {
                    roomId = RoomManager.getRoomParams().getRoomId();
                }
                listener.success(roomId);
            } else {
                listener.error(CREATE_ROOM_FAILURE_STR + scheduleRoomBean.getResult());
            }
        }
    }

    public AVDEngine getAVDEngine() {
        return AVDEngine.instance();
    }

    public void logFileConfig() {
        if (isLogParamsConfigured) {
            return;
        }

        // The log file is written only when external storage is emulated and write permission is
        // granted. Otherwise no log params are set.
        int write_permisson = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean externalStorage = Environment.isExternalStorageEmulated();
        if (externalStorage && write_permisson == PackageManager.PERMISSION_GRANTED) {
            // The path is the external storage root, then "doubleRecord/doubleRecord", then the
            // time in yyyyMMdd_HHmmss form, then ".log".
            if (TextUtils.isEmpty(logPath)) {
                logPath = "doubleRecord/doubleRecord"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                        + ".log";
                logPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + logPath;
            }
            // Joins the enum names with spaces, in the form "debug <level> stats append
            // realtstamp", where the level name comes from the settings.
            String paramsStr = CommonBean.LogParams.debug.name()
                    + " " + AVDManager.getInstance().getSetting().getLogLevel().name()
                    + " " + CommonBean.LogParams.stats.name()
                    + " " + CommonBean.LogParams.append.name()
                    + " " + CommonBean.LogParams.realtstamp.name();
                AVDEngine.instance().setLogParams(paramsStr, logPath);
                Log.e("叁体存储文件路径", logPath);
                isLogParamsConfigured = true;
            }

        // Logs the path, or a fixed placeholder when no path was built because permission or
        // storage was missing.
        Log.e("叁体存储文件路径", (TextUtils.isEmpty(logPath) ? "无无语":logPath));
    }

    @Override
    public void dispose() {
        engineRelease();
        // Clearing the context makes init() fail until a context is given again. Resetting logPath
        // and the flag makes the next setup start a new timestamped log file.
        context = null;
        logPath = "";
        isLogParamsConfigured = false;
    }

    public void engineRelease() {
        // uninit is called only on a working engine, so calling dispose twice does nothing the
        // second time.
        if (AVDEngine.instance().isWorking()) {
            AVDEngine.instance().uninit();
        }
    }

    public boolean isWorking() {
        return AVDEngine.instance().isWorking();
    }

    private EngineConfigure() {
    }

    /**
     * The holder class creates the instance when first used, through Java's class-initialisation
     * rules.
     */
    public static class Builder {
        private static final EngineConfigure INSTANCE = new EngineConfigure();

        private Builder() {
        }
    }
}
