/*
 * Loads native libraries and reports whether beauty support is enabled. getSoName maps each SoType
 * to a library name, and the two load helpers route that name through loadLibrary. The shared
 * instance lives in a holder class, which the JVM initialises once on first use.
 */
package com.qiniu.droid.rtc.support;

import app.beauty.BeautySupport;

import org.webrtc.Logging;

public class SharedLibraryLoader {

    public enum SoType {
        PL_SO_TYPE_BEAUTY,
        PL_SO_TYPE_AMIX,
    }

    public String beautySoName = "qndroid_beauty";
    public String amixSoName = "qndroid_amix";

    /**
     * The default branch cannot be reached with the two current constants.
     */
    public String getSoName(SoType type) {
        switch (type) {
            case PL_SO_TYPE_BEAUTY:
                return beautySoName;
            case PL_SO_TYPE_AMIX:
                return amixSoName;
            default:
                throw new IllegalArgumentException("cannot support the so type:" + type);
        }
    }

    public SharedLibraryLoader() { }

    public static class InstanceHolder {
        public static final SharedLibraryLoader INSTANCE = new SharedLibraryLoader();
    }

    public static SharedLibraryLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean checkBeautyAvailable(boolean printLog) {
        // Logs only when asked to and when support is off; the flag is returned either way.
        if (printLog && !BeautySupport.enabled) {
            Logging.e("SharedLibraryNameHelper", "Beauty is not available");
        }
        return BeautySupport.enabled;
    }

    /**
     * A name containing "/" is treated as a path for System.load; otherwise System.loadLibrary
     * resolves a short name such as qndroid_beauty to libqndroid_beauty.so. A null name returns
     * false without trying, and an UnsatisfiedLinkError is logged and returns false.
     */
    public final boolean loadLibrary(String libName) {
        boolean loaded = false;
        try {
            if (null != libName) {
                if (libName.contains("/")) {
                    System.load(libName);
                } else {
                    System.loadLibrary(libName);
                }
                loaded = true;
            }
        } catch (UnsatisfiedLinkError e) {
            Logging.e("SharedLibraryNameHelper", "Load error:" + e.getMessage());
        }
        return loaded;
    }

    public boolean loadBeautyLibrary() {
        return loadLibrary(getSoName(SoType.PL_SO_TYPE_BEAUTY));
    }

    public boolean loadAmixLibrary() {
        return loadLibrary(getSoName(SoType.PL_SO_TYPE_AMIX));
    }
}
