/*
 * Holds device-specific media settings in a process-wide singleton. init loads stored values from
 * private SharedPreferences. fetchConfigAsync starts a background GET against the server config
 * endpoint, and fetchRtcConfig writes successfully parsed values back to those preferences. init
 * must come first: fetchRtcConfig returns early without appContext, and loadConfig and saveConfig
 * both dereference prefs. Device checks combine built-in model lists with the stored or fetched
 * values, keyed on getModelName.
 */
package com.qiniu.droid.rtc.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.rtc.ServerEnvironment;
import app.image.util.HttpConnection;
import app.image.util.ConfigLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class RtcConfigHelper
{
    /**
     * Matched by exact, case-sensitive equality against getModelName.
     */
    public static final List<String> compatibleModels = Arrays.asList("MI 8", "MI 5s", "MI 5s Plus", "Nexus 6P", "OE106", "OPPO R9s", "vivo X7", "BAH-W09", "oi118 V18 Pro", "vivo X9s Plus", "MI 5X", "LLD-AL00", "PCRM00", "S3", "MI CC 9 Meitu Edition", "OPPO R9s Plus", "HWI-AL00", "vivo X21i A", "vivo x9puls", "SM-G9750", "SHT-W09", "MI NOTE PRO", "vivo X20A", "BND-AL10", "V1913A", "MI PAD 4 PLUS", "MI PAD 4", "vivo X7Plus", "ANE-AL00", "vivoY7s", "LYA-AL00", "V1818CA", "Mi Note 3", "LLD-AL10", "V1901A", "vivo X6S A");
    /**
     * Models in this list get soft AEC no matter what the server reports.
     */
    public static final List<String> specialModels = Arrays.asList("V1913A", "ANE-AL00");

    static
    {
        // Per-model alignment table; built but not stored anywhere
        new HashMap<String, Integer>()
        {
            {
                put("SCH-I959", 16);
                put("DUK-AL20", 32);
                put("STF-AL00", 32);
            }
        };
    }

    public static String TAG = "RTCConfigHelper";

    /**
     * Preference file name and keys; the soft AEC preference key differs from the JSON field it is
     * read from.
     */
    public static String CONFIG_PREFS_NAME = "com.qiniu.droid.rtc.config";
    public static String KEY_AUDIO_SAMPLE_RATE = "audioSampleRate";
    public static String KEY_RESOLUTION_ALIGNMENT = "resolutionAlignmentForMediaCodec";
    public static String KEY_SOFT_AEC = "webrtcSoftAec";

    public Context appContext;

    public SharedPreferences prefs;

    /**
     * Updated only after a response parses, so 0 means no fetch has succeeded yet.
     */
    public long lastFetchTime;

    /**
     * Each is -1 (or false) when it is missing from preferences or from the server response.
     */
    public int audioSampleRate;
    public int resolutionAlignment;
    public boolean softAecEnabled;

    /**
     * ConfigFetchTask holds this true for the whole fetch, so fetchConfigAsync calls made
     * meanwhile return without starting another thread.
     */
    public boolean overrideEnabled = false;
    /**
     * When non-empty, replaces Build.MODEL in the model checks and the request URL, and turns on
     * URL logging.
     */
    public String modelOverride;

    /**
     * Makes init run once; later calls, even with another context, are ignored.
     */
    public boolean initialized = false;

    public RtcConfigHelper()
    {
    }

    public static RtcConfigHelper instance = null;

    public static synchronized RtcConfigHelper getInstance()
    {
        if (null == instance)
        {
            instance = new RtcConfigHelper();
        }
        return instance;
    }

    public void init(Context appContext)
    {
        if (initialized)
        {
            return;
        }
        initialized = true;

        Logging.d(TAG, "init()");

        this.appContext = appContext.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);


        loadConfig();
    }

    public final void setOverrideEnabled(boolean enabled)
    {
        this.overrideEnabled = enabled;
    }

    /**
     * Throttles fetches: after a success at t=10000 ms, a call at 14000 is skipped (4000 is not
     * above 5000) but one at 15001 runs. A failed fetch leaves lastFetchTime unchanged, so retries
     * are not throttled.
     */
    public void fetchConfigAsync()
    {
        if (overrideEnabled)
        {
            return;
        }

        if (lastFetchTime == 0 || System.currentTimeMillis() - lastFetchTime > 5000)
        {
            new Thread(new ConfigFetchTask()).start();
        }
    }

    /**
     * True for a listed model or when the stored sample rate is exactly 16000.
     */
    public boolean isSupportedDevice()
    {
        return compatibleModels.contains(getModelName()) || isSampleRate16k();
    }

    public boolean isSampleRate16k()
    {
        return audioSampleRate == 16000;
    }

    public boolean needsSoftAec()
    {
        return specialModels.contains(getModelName()) || softAecEnabled;
    }

    /**
     * Returns 32 when ConfigLoader reports a Huawei device, else 16; the resolutionAlignment field
     * is not consulted.
     */
    public int getResolutionAlignment()
    {
        if (ConfigLoader.isHuawei()) {
            Logging.i(TAG, "Resolution Alignment : " + 32);
            return 32;
        }

        return 16;
    }

    public final void loadConfig()
    {
        audioSampleRate = prefs.getInt(KEY_AUDIO_SAMPLE_RATE, -1);
        resolutionAlignment = prefs.getInt(KEY_RESOLUTION_ALIGNMENT, -1);
        softAecEnabled = prefs.getBoolean(KEY_SOFT_AEC, false);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public final void saveConfig()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_AUDIO_SAMPLE_RATE, audioSampleRate);
        editor.putInt(KEY_RESOLUTION_ALIGNMENT, resolutionAlignment);
        editor.putBoolean(KEY_SOFT_AEC, softAecEnabled);
        editor.apply();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no override.
     */
    public final String getModelName()
    {
        if (TextUtils.isEmpty(modelOverride))
        {
            return Build.MODEL;
        } else
        {
            return modelOverride;
        }
    }

    /**
     * Performs blocking network I/O, so it runs on the thread ConfigFetchTask starts. Uri.Builder
     * encodes each query value.
     */
    public final void fetchRtcConfig()
    {
        Logging.d(TAG, "fetchRtcConfigToken()");

        if (null == appContext)
        {
            return;
        }

        String rtcConfigUrl = Uri.parse(ServerEnvironment.getServerUrl(appContext) + "/v3/config/android").buildUpon()
                .appendQueryParameter("osVersion", Build.VERSION.RELEASE)
                .appendQueryParameter("brand", Build.BRAND)
                .appendQueryParameter("model", getModelName())
                .appendQueryParameter("sdkVersion", "3.0.2")
                .appendQueryParameter("packageName", ConfigLoader.getPackageName(appContext))
                .build().toString();

        if (!TextUtils.isEmpty(modelOverride))
        {
            Logging.d(TAG, "fetchRtcConfigToken, " + rtcConfigUrl);
        }

        HttpConnection httpConnection = new HttpConnection("GET", rtcConfigUrl, null);
        String rtcConfigResponse = httpConnection.sendRequest(false);
        // A failed request leaves every stored value untouched.
        if (rtcConfigResponse == null)
        {
            Logging.w(TAG, "fetchRtcConfigToken error, " + httpConnection.getErrorMessage());
            return;
        }

        Logging.d(TAG, "fetchRtcConfigToken success, " + rtcConfigResponse);

        // Only the JSONObject constructor can throw here, and optInt and optBoolean fall back to
        // defaults. So either all three fields are overwritten, with absent keys becoming -1 or
        // false, or none are.
        try
        {
            //parse response
            JSONObject rtcConfigObject = new JSONObject(rtcConfigResponse);
            audioSampleRate = rtcConfigObject.optInt("audioSampleRate", -1);
            resolutionAlignment = rtcConfigObject.optInt("resolutionAlignmentForMediaCodec", -1);
            softAecEnabled = rtcConfigObject.optBoolean("enableSoftAec", false);

            lastFetchTime = System.currentTimeMillis();

            saveConfig();
        } catch (JSONException e)
        {
            Logging.w(TAG, "fetchRtcConfigToken error, " + e.getMessage());
        }

    }

    /**
     * The private constructor means only this class can create it.
     */
    public static class ConfigFetchTask implements Runnable
    {
        private ConfigFetchTask()
        {
        }

        @Override
        public void run()
        {
            RtcConfigHelper.getInstance().setOverrideEnabled(true);
            RtcConfigHelper.getInstance().fetchRtcConfig();
            RtcConfigHelper.getInstance().setOverrideEnabled(false);
        }
    }
}
