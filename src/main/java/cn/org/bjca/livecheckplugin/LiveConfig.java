/*
 * Process-wide static settings and results for a liveness check. Callers set the action list,
 * count, timeout and listeners before starting the check. The check's outcome is later read back
 * from the face fields. Because everything is static, a second check overwrites the first one's
 * listeners and faces.
 */
package cn.org.bjca.livecheckplugin;

import cn.org.bjca.livecheckplugin.callback.LiveResultCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings and outcome of one liveness check: the actions to pick from (1000/1001 head left/right,
 * 1002 nod, 1003 open mouth, 1004/1005 blink), how many, the seconds per step, and the best faces.
 */
public class LiveConfig {
    /** Told of a check that ends without faces: JSON with data, errcode and errmsg. */
    public interface ResultListener {
        void onResult(JSONObject result);
    }

    public static String licenseCode = "";
    /**
     * Mutable list whose default holds 1000 to 1004, so 1005 is not offered unless a caller adds
     * it.
     */
    public static List<Integer> actionList = new ArrayList<>(Arrays.asList(1000, 1001, 1002, 1003, 1004));
    public static int actionCount = 3;
    public static int stepTimeout = 8;
    /**
     * Fixed at 8, the same value as the default stepTimeout.
     */
    public static final int COUNTDOWN_START = 8;
    public static boolean verifyBestImage = true;
    /**
     * SignetApiActivity.startLiveness replaces both this listener and resultCallback before every
     * check, so only the latest registrant is told.
     */
    public static ResultListener resultListener;
    public static LiveResultCallback resultCallback;
    public static byte[] originalBestFace;
    public static byte[] clippedBestFace;
    public static byte[] nextFace;
    public static String bestFaceInfo;
    public static String nextFaceInfo;
}
