/*
 * Turns a room token into the identity fields needed to join, then trades it over HTTP for an
 * access token and session id. parseRoomToken must succeed before fetchAccessToken, since the
 * request URL is built from the appId, roomName and userId it stores. Results come back as
 * RtcError, where code 0 means success. clear nulls the identity fields and the fetched access
 * token and session id.
 */
package app.rtc.session;

import android.content.Context;
import android.net.Uri;

import app.image.util.ConfigLoader;
import app.image.util.HttpConnection;
import app.rtc.RtcError;
import app.rtc.ServerEnvironment;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class TokenProcessor {
    public Context appContext;

    public String appId;
    public String roomName;
    public String userId;

    public String accessToken;
    public String sessionId;
    public String signalToken;

    public TokenProcessor(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }

    public RtcError parseRoomToken(String token) {
        Logging.d("TokenProcessor", "parseRoomToken()");
        if (token == null) {
            return new RtcError(20103,
                    "parseRoomToken error: roomToken is null!");
        }
        // A token must have exactly three ':'-separated parts, and only the third is decoded, as
        // base64 JSON. Every failure in this method returns 20103.
        String[] splitStr = token.split(":");
        if (splitStr.length != 3) {
            return new RtcError(20103,
                    "parseRoomToken error: roomToken does not match the rules that have been agreed!");
        }
        String jsonStr = ConfigLoader.base64Decode(splitStr[2]);
        if (jsonStr == null) {
            return new RtcError(20103,
                    "parseRoomToken error: roomToken contain illegal characters!");
        }
        try {
            JSONObject _jsonObject = new JSONObject(jsonStr);
            // optString does not fail on missing keys, so JSON without them still succeeds. The
            // fields change only after the JSON parses.
            appId = _jsonObject.optString("appId");
            roomName = _jsonObject.optString("roomName");
            userId = _jsonObject.optString("userId");
        } catch (JSONException e) {
            String errorMsg = "parseRoomToken error: " + e.getMessage();
            return new RtcError(20103, errorMsg);
        }
        return new RtcError(0, null);
    }

    /**
     * This builds the URL from the fields set by parseRoomToken, so that must run first. Both a
     * missing response and bad JSON return 20111.
     */
    public RtcError fetchAccessToken(String roomToken) {
        Logging.d("TokenProcessor", "fetchSignalAccessToken()");
        // Room name, user id and token are URI-encoded, while appId is inserted as is.
        String getUrl = ServerEnvironment.getServerUrl(appContext)
                + "/v3/apps/" + appId
                + "/rooms/" + Uri.encode(roomName)
                + "/auth?user=" + Uri.encode(userId)
                + "&token=" + Uri.encode(roomToken);

        HttpConnection conn = new HttpConnection("GET", getUrl, null);
        String response = conn.sendRequest(false);
        if (response == null) {
            return new RtcError(20111, conn.getErrorMessage());
        }

        try {
            JSONObject _jsonObject = new JSONObject(response);
            accessToken = _jsonObject.optString("accessToken");
            sessionId = _jsonObject.optString("sessionId");
        } catch (JSONException e) {
            return new RtcError(20111, "getAccessToken error: " + e.getMessage());
        }
        return new RtcError(0, null);
    }

    public void clear() {
        appId = null;
        roomName = null;
        userId = null;
        accessToken = null;
        sessionId = null;
    }
}
