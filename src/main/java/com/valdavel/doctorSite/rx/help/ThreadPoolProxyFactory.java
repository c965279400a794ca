package com.valdavel.doctorSite.rx.help;

/**
 * Hands out the shared ThreadPoolProxy for ordinary background work.
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy normalThreadPoolProxy;

    /**
     * Synchronized so that concurrent first calls still create a single pool, which every caller
     * then shares.
     */
    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) normalThreadPoolProxy = new ThreadPoolProxy(3, 5);
        return normalThreadPoolProxy;
    }
}
