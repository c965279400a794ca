/*
 * Sets up the global SDK environment. init logs a version line, initializes two SDK helpers, and
 * starts a background thread that builds a DNS resolver and stores it in sdkConfig while holding
 * lock. The log level and the stored config are read through static getters.
 */
package app.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.QNLogLevel;

import com.qiniu.android.dns.DnsManager;
import app.image.util.ConfigLoader;
import app.image.util.SdkInitializer;

import org.webrtc.Logging;

public class RtcEnv {
	public static QNLogLevel logLevel = QNLogLevel.INFO;
	/**
	 * Null until the background thread stores its resolver, so getSdkConfig can return null right
	 * after init returns.
	 */
	public static DnsManager sdkConfig;
	/**
	 * Starts true and is read under lock before sdkConfig is stored; the resolver is kept only
	 * while it is true.
	 */
	public static volatile boolean initialized = true;
	public static final Object lock = new Object();

	public static void init(Context context) {
		Logging.i("QNRTCEnv", "QNRTCEnv init, version: WebRTC-afc50a;QNDroidRTC-3.0.2");
		SdkInitializer.getInstance().init(context);
		com.qiniu.droid.rtc.support.RtcConfigHelper.getInstance().init(context);
		// Loads the configuration in the background.
		new Thread(() -> {
			// Built outside the lock, which is held only for the check and the store.
			DnsManager config = ConfigLoader.createResolver(context);
			synchronized (lock) {
				if (initialized) {
					sdkConfig = config;
				}
			}
		}).start();
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static DnsManager getSdkConfig() {
		return sdkConfig;
	}

	public static QNLogLevel getLogLevel() {
		return logLevel;
	}
}
