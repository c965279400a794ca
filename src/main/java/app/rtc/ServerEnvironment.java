/*
 * Chooses the app server base URL: the system property value or its default, replaced by a fixed
 * testing address whenever ConfigLoader reports testing enabled for the given context.
 */
package app.rtc;

import android.content.Context;

import app.image.util.ConfigLoader;

import org.webrtc.Logging;

public class ServerEnvironment {
    /**
     * The app server; the system property doctorsite.rtc.url points it elsewhere (read once).
     */
    private static final String APP_SERVER = System.getProperty("doctorsite.rtc.url", "https://rtc.qiniuapi.com");

    public static String getServerUrl(Context context) {
        String appServer = APP_SERVER;
        if (ConfigLoader.isTestingEnabled(context)) {
            appServer = "http://10.200.20.28:3002";
            Logging.w("evn", "using testing env.");
        }
        return appServer;
    }
}
