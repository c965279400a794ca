// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the engine keeps its state in memory, holds the rooms that are scheduled, and reports its
// results to the registered listener on the main thread, as the engine does.
package cn.priladex.avd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class AVDEngine {
    static final int ERR_NOT_FOUND = 1002;
    static final int ERR_INVALID_PARAM = 1008;
    static final int ERR_NOT_INIT = 1014;
    static final int ERR_ROOM_NOT_EXIST = 40004;
    static final int ERR_ROOM_EXISTS = 40005;

    public enum Option {
        eo_video_swapwh_by_rotation, eo_camera_mode_frontback, eo_video_resolution_16balign,
        eo_camera_capability_default, eo_video_codec_hw_priority, eo_audio_aec_Enable,
        eo_audio_aec_DAEcho_Enable, eo_audio_autoGainControl_Enable, eo_video_renderusecapture,
        eo_video_codec_priority, eo_video_codec_hw_encode, eo_video_codec_hw_decode,
        eo_data_channel_tcp_priority
    }

    public enum LoggingSeverity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR }

    public interface Listener {
        void onCallOutgoingDeviceResult(int result, String userId);

        void onCancelRoomResult(int result, String roomId);

        void onFindRoomsResult(int result, List<RoomInfo> rooms);

        void onGetRoomResult(int result, RoomInfo roomInfo);

        void onInitResult(int result);

        void onScheduleRoomResult(int result, String roomId);

        void onUninitResult(int result);
    }

    private static final AVDEngine INSTANCE = new AVDEngine();
    private static Handler mainHandler;
    private final Map<String, RoomInfo> rooms = new HashMap<>();
    private final Map<Option, String> options = new EnumMap<>(Option.class);
    private Listener listener;
    private Context context;
    private boolean working;
    private String logParams;
    private String logPath;

    public static AVDEngine instance() {
        return INSTANCE;
    }

    /** Engine results reach the app's listeners on the main thread, after the call returns. */
    static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static void runOnLoopThreadSync(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void log2SDK(LoggingSeverity severity, String msg) {
        int priority = severity == LoggingSeverity.LS_ERROR ? Log.ERROR
                : severity == LoggingSeverity.LS_WARNING ? Log.WARN
                : severity == LoggingSeverity.LS_INFO ? Log.INFO : Log.VERBOSE;
        Log.println(priority, "AVDEngine", msg);
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0: return "success";
            case ERR_NOT_FOUND: return "not found";
            case ERR_INVALID_PARAM: return "invalid parameter";
            case ERR_NOT_INIT: return "engine not initialized";
            case ERR_ROOM_NOT_EXIST: return "room does not exist";
            case ERR_ROOM_EXISTS: return "room already exists";
            default: return "error " + code;
        }
    }

    public int initJavaForNoEngine(Context context, boolean loadLibrary) {
        this.context = context;
        return 0;
    }

    public int init(Context context, Listener listener, String serverUri, String appKey, String secretKey) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
            return ERR_INVALID_PARAM;
        }
        return start(context, listener, serverUri);
    }

    public int init(Context context, Listener listener, String serverUri, String token) {
        if (TextUtils.isEmpty(token)) {
            return ERR_INVALID_PARAM;
        }
        return start(context, listener, serverUri);
    }

    private int start(Context context, final Listener listener, String serverUri) {
        if (context == null || listener == null || TextUtils.isEmpty(serverUri)) {
            return ERR_INVALID_PARAM;
        }
        this.context = context;
        this.listener = listener;
        working = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(0);
            }
        });
        return 0;
    }

    public int uninit() {
        if (!working) {
            return ERR_NOT_INIT;
        }
        working = false;
        final Listener l = listener;
        listener = null;
        post(new Runnable() {
            @Override
            public void run() {
                l.onUninitResult(0);
            }
        });
        return 0;
    }

    public boolean isWorking() {
        return working;
    }

    public int setOption(Option option, String value) {
        options.put(option, value);
        return 0;
    }

    public int setLogParams(String params, String path) {
        logParams = params;
        logPath = path;
        return 0;
    }

    public int getRoomByRoomId(final String roomId) {
        if (!working) {
            return ERR_NOT_INIT;
        }
        final Listener l = listener;
        final RoomInfo info;
        synchronized (rooms) {
            info = rooms.get(roomId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetRoomResult(info == null ? ERR_ROOM_NOT_EXIST : 0, info);
            }
        });
        return 0;
    }

    public int scheduleRoom(final RoomInfo roomInfo) {
        if (!working) {
            return ERR_NOT_INIT;
        }
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomId())) {
            return ERR_INVALID_PARAM;
        }
        final Listener l = listener;
        final int result;
        synchronized (rooms) {
            result = rooms.containsKey(roomInfo.getRoomId()) ? ERR_ROOM_EXISTS : 0;
            if (result == 0) {
                rooms.put(roomInfo.getRoomId(), roomInfo);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onScheduleRoomResult(result, roomInfo.getRoomId());
            }
        });
        return 0;
    }

    boolean hasRoom(String roomId) {
        synchronized (rooms) {
            return rooms.containsKey(roomId);
        }
    }
}
