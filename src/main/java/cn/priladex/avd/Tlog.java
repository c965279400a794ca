/*
 * Sends log calls either to android.util.Log or, when log2sdk is on, to AVDEngine.log2SDK with the
 * tag folded into the message. The switches are public statics read on every call, so changing
 * them redirects all later output. RtcLogger goes the other way: it turns webrtc Logging
 * severities into calls on these same methods, so messages from that side follow the same
 * switches.
 */
package cn.priladex.avd;

import android.util.Log;

import tee3.webrtc.Loggable;
import tee3.webrtc.Logging;

/**
 * 提供开关控制日志的功能
 */
public class Tlog {
    /**
     * When true, d, e, i and w go to the SDK log instead of logcat; set through enableLog2SDK.
     */
    public static boolean log2sdk = false;
    /**
     * Governs v alone: false drops every v call, and true sends it to sdk_v regardless of log2sdk.
     */
    public static boolean log2sdk_v = false;
    /**
     * Created on first getRtcLogger call and returned on every later one.
     */
    public static RtcLogger rtclogger = null;

    public static final int DEBUG = Log.DEBUG;

    public static final int ERROR = Log.ERROR;

    public static final int INFO = Log.INFO;

    public static final int VERBOSE = Log.VERBOSE;

    public static final int WARN = Log.WARN;

    private Tlog() {
        ;
    }

    public static int d(String tag, String msg) {
        // In SDK mode, debug messages use LS_VERBOSE, the same severity sdk_v sends.
        return log2sdk ? sdk_d(tag, msg) : android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return log2sdk ? sdk_e(tag, msg) : Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        // The stack trace is appended after a newline so both sinks receive it inside one message.
        msg += "\n" + Log.getStackTraceString(tr);

        return log2sdk ? sdk_e(tag, msg) : Log.e(tag, msg);
    }

    public static void enableLog2SDK(boolean enable) {
        Log.i("Tlog", "enableLog2SDK:" + enable);
        log2sdk = enable;
    }

    /**
     * 获取SDK需要的 Loggable 对象
     *
     * @return
     */
    public static Loggable getRtcLogger() {
        if (null == rtclogger) {
            rtclogger = new RtcLogger();
        }

        return rtclogger;
    }

    public static int i(String tag, String msg) {
        return log2sdk ? sdk_i(tag, msg) : Log.i(tag, msg);
    }

    /**
     * Example: tag "MSvrLive" and msg "x" become "MSvrLive::x".
     */
    public static String mergeTagMsg(String tag, String msg) {
        return tag + "::" + msg;
    }

    public static int sdk_d(String tag, String msg) {
        msg = mergeTagMsg(tag, msg);

        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_VERBOSE, msg);
        // Every sdk_* method returns 0, whereas the Log path returns Log's own result.
        return 0;
    }

    public static int sdk_e(String tag, String msg) {
        msg = mergeTagMsg(tag, msg);

        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_ERROR, msg);
        return 0;
    }

    public static int sdk_i(String tag, String msg) {
        msg = mergeTagMsg(tag, msg);

        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_INFO, msg);
        return 0;
    }

    public static int sdk_v(String tag, String msg) {
        msg = mergeTagMsg(tag, msg);

        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_VERBOSE, msg);
        return 0;
    }

    public static int sdk_w(String tag, String msg) {
        msg = mergeTagMsg(tag, msg);

        AVDEngine.log2SDK(AVDEngine.LoggingSeverity.LS_WARNING, msg);
        return 0;
    }

    public static int v(String tag, String msg) {
        // Verbose output exists only while log2sdk_v is true, and then it always takes the sdk_v
        // branch.
        if (!log2sdk_v)
            return 0;

        return log2sdk_v ? sdk_v(tag, msg) : android.util.Log.v(tag, msg);
    }

    public static int w(String tag, String msg) {
        return log2sdk ? sdk_w(tag, msg) : Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);

        return log2sdk ? sdk_w(tag, msg) : Log.w(tag, msg);
    }

    public static class RtcLogger implements Loggable {
        @Override
        public void onLogMessage(String msg, Logging.Severity sev, String tag) {
            // LS_VERBOSE maps to Tlog.d, not Tlog.v, so those messages follow log2sdk rather than
            // log2sdk_v; any other severity is ignored.
            switch (sev) {
                case LS_ERROR: {
                    Tlog.e(tag, msg);
                }
                break;

                case LS_WARNING: {
                    Tlog.w(tag, msg);
                }
                break;

                case LS_INFO: {
                    Tlog.i(tag, msg);
                }
                break;

                case LS_VERBOSE: {
                    Tlog.d(tag, msg);
                }
                break;

                default:
                    break;
            }
        }
    }
}
