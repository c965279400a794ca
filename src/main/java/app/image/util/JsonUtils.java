/*
 * Puts a value into a JSONObject, logging and swallowing any JSONException, so callers need no try
 * block and never see the failure.
 */
package app.image.util;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class JsonUtils {
    public static void jsonPut(JSONObject jsonParams, String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            Logging.e("JsonUtils", "jsonPut error: " + e.getMessage());
        }
    }
}
