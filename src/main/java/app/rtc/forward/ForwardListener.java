/*
 * Describes one forward job and builds the JSON object for it. Callers fill the public fields or
 * setters, then call toJson. That method always writes the id, URL, size, frame rate, bitrate and
 * holdLastFrame keys, and adds the other keys only when their values are set. Bitrates are
 * converted from bits to kilobits by integer division, and watermarks are handed to
 * Watermark.toJson once each passes Watermark.isValid.
 */
package app.rtc.forward;

import static app.image.util.JsonUtils.jsonPut;

import com.qiniu.droid.rtc.model.QNStretchMode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForwardListener {
    public String id;
    public String publishUrl;
    /**
     * Output size and frame rate are written unchanged, and no range check is made here.
     */
    public int width;
    public int height;
    public int fps;
    /**
     * Bitrate fields are in bits per second; toJson divides by 1000, so 1500000 becomes 1500 and
     * anything below 1000 becomes 0.
     */
    public int bitrate;
    public int minBitrate;
    public int maxBitrate;
    public QNStretchMode stretchMode;
    /**
     * A null or empty list means no watermarks key, and invalid entries are dropped one by one.
     */
    public List<Watermark> watermarks;
    public Extension extension;
    public boolean holdLastFrame;

    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public String getId() {
        return id;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public QNStretchMode getStretchMode() {
        return stretchMode;
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public void setStretchMode(QNStretchMode stretchMode) {
        this.stretchMode = stretchMode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        jsonPut(object, "id", getId());
        jsonPut(object, "publishUrl", getPublishUrl());
        jsonPut(object, "width", getWidth());
        jsonPut(object, "height", getHeight());
        jsonPut(object, "fps", getFps());
        jsonPut(object, "kbps", getBitrate() / 1000);
        jsonPut(object, "holdLastFrame", holdLastFrame);
        // A zero or negative limit counts as unset, so the minRate key is left out rather than
        // sent as 0; maxRate below follows the same rule.
        if (getMinBitrate() > 0) {
            jsonPut(object, "minRate", getMinBitrate() / 1000);
        }

        if (getMaxBitrate() > 0) {
            jsonPut(object,  "maxRate", getMaxBitrate() / 1000);
        }

        // A null stretch mode leaves the key out; otherwise the value from QNStretchMode.getMode
        // is written.
        if (getStretchMode() != null) {
            jsonPut(object, "stretchMode", getStretchMode().getMode());
        }

        if (watermarks != null && !watermarks.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Watermark watermark : watermarks) {
                if (watermark.isValid()) {
                    array.put(watermark.toJson());
                }
            }

            // If every watermark fails isValid, the array ends up empty and is not added, so a
            // list of only invalid entries serializes the same as no list.
            if (array.length() > 0) {
                jsonPut(object, "watermarks", array);
            }
        }

        if (extension != null) {
            extension.isEnabled();
            throw null;
        }
        return object;
    }
}
