package app.rtc2;

import android.content.Context;

import app.image.util.ConfigLoader;

import org.webrtc.Logging;

public class ServerEnvironment {
    public static String getServerUrl(Context context) {
        String appServer = "https://rtc.qiniuapi.com";
        // Checked on every call, so the testing switch takes effect without restart and logs each
        // time.
        if (ConfigLoader.isTestingEnabled(context)) {
            appServer = "http://10.200.20.28:3002";
            Logging.w("evn", "using testing env.");
        }
        return appServer;
    }
}
