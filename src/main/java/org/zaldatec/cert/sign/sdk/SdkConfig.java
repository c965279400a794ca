package org.zaldatec.cert.sign.sdk;

import android.content.Context;

import org.zaldatec.cert.sign.utils.ConfigProvider;

/**
 * The app's entry to the EZCA certificate SDK's configuration: attachBaseContext reads the SDK's asset
 * configuration when the app starts, init sets the signed-in doctor as the login name.
 */
public class SdkConfig {

    public static void attachBaseContext(Context context) {
        ConfigProvider.loadAssetConfig(context);
    }

    /**
     * Only the login name, app id and scene are passed; the other twelve settings are given as
     * null.
     */
    public static void init(String loginName, String certAppId, String certScene) {
        ConfigProvider.setConfigValues(loginName, certAppId, certScene, null, null, null, null, null,
                null, null, null, null, null, null, null);
    }
}
