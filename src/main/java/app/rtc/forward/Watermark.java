/*
 * Image overlay with a position, a size and a source URL, serialized to JSON by toJson once
 * isValid accepts it.
 */
package app.rtc.forward;

import static app.image.util.JsonUtils.jsonPut;

import android.text.TextUtils;

import org.json.JSONObject;

public class Watermark {
    public int width;
    public int height;
    public int x;
    public int y;
    public String url;

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Requires a positive width and height and a non-empty URL; x and y are not checked, so a 0x50
     * overlay is rejected but one at negative coordinates passes.
     */
    public boolean isValid() {
        return getWidth() > 0 && getHeight() > 0 && !TextUtils.isEmpty(getUrl());
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        jsonPut(object, "w", getWidth());
        jsonPut(object, "h", getHeight());
        jsonPut(object,"x", getX());
        jsonPut(object, "y", getY());
        jsonPut(object, "url", getUrl());
        return object;
    }
}
