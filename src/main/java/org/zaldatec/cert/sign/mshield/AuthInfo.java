/*
 * Holds an authorization reply (code, message, auth time and timestamp) read from a JSON-like
 * string by plain text search, not by a JSON parser. fromJson checks for a leading brace, reads
 * each string field through getStrValue and reads the numeric timestamp through getTimeStamp.
 */
package org.zaldatec.cert.sign.mshield;

import android.text.TextUtils;

public class AuthInfo {

    public String code;
    public String msg;
    public String authTime;
    public long timestamp;

    public AuthInfo() {
    }

    public AuthInfo(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    /**
     * Returns null for null, empty or non-brace input. Any key that is absent leaves its field
     * null, or 0 for the timestamp.
     */
    public static AuthInfo fromJson(String json) {
        if (TextUtils.isEmpty(json) || !json.startsWith("{")) {
            return null;
        }
        AuthInfo authInfo = new AuthInfo();
        authInfo.setCode(getStrValue(json, "\"code\":\""));
        authInfo.setMsg(getStrValue(json, "\"msg\":\""));
        authInfo.setAuthTime(getStrValue(json, "\"authTime\":\""));
        authInfo.setTimestamp(getTimeStamp(json));
        return authInfo;
    }

    public static String getStrValue(String json, String str) {
        String val = null;
        if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.contains(str)) {
            int valIndex = json.indexOf(str) + str.length();
            // For {"code":"0","msg":"ok"} and the key "code":" the value starts right after the
            // key's quote and runs to the next quote, giving 0. Only the first match of the key
            // counts.
            val = json.substring(valIndex, json.indexOf("\"", valIndex));
        }
        return val;
    }

    public static long getTimeStamp(String json) {
        long stamp = 0;
        if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.contains("\"timestamp\":")) {
            int valIndex = json.indexOf("\"timestamp\":") + "\"timestamp\":".length();
            // Takes the text from the key up to the last character, so
            // {"code":"0","timestamp":1700} gives 1700. The timestamp must be the final field;
            // anything after it makes Long.parseLong throw NumberFormatException.
            stamp = Long.parseLong(json.substring(valIndex, json.length() - 1));
        }
        return stamp;
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
