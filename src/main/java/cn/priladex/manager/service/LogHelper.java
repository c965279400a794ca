/*
 * A process-wide log buffer collects lines and writes them as one info entry under the tag
 * AVDManager. The instance is created lazily, when the nested holder class first loads.
 */
package cn.priladex.manager.service;

import cn.priladex.avd.Tlog;

/**
 * 初始化流程日志：appendLog 逐行累积，printLog 输出已累积的内容，logBufferClear 在一段流程结束时清空。
 */
public class LogHelper {
    private static final String TAG = "AVDManager";
    private final StringBuilder logBuffer = new StringBuilder();

    public static class Builder {
        private static final LogHelper INSTANCE = new LogHelper();

        private Builder() {
        }
    }

    public static LogHelper getInstance() {
        return Builder.INSTANCE;
    }

    private LogHelper() {
    }

    /**
     * All three methods lock the same instance and return it for chaining. printLog leaves the
     * buffer intact, so lines print again until logBufferClear runs.
     */
    public synchronized LogHelper appendLog(String log) {
        logBuffer.append(log).append('\n');
        return this;
    }

    public synchronized LogHelper printLog() {
        Tlog.i(TAG, logBuffer.toString());
        return this;
    }

    public synchronized LogHelper logBufferClear() {
        logBuffer.setLength(0);
        return this;
    }
}
