/*
 * Places one track inside a merged stream layout and serializes that placement to JSON. Position,
 * layering order and size are written under short keys (x, y, z, w, h) together with the track id
 * and SEI flag. The stretch mode is added only when it is set.
 */
package app.rtc.forward;

import static app.image.util.JsonUtils.jsonPut;

import com.qiniu.droid.rtc.model.QNStretchMode;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 单个流的合流配置
 */
public class TranscodingConfig {
    /**
     * 轨道 id
     */
    public String trackId;

    /**
     * 流的 x 坐标
     */
    public int x;

    /**
     * 流的 y 坐标
     */
    public int y;

    /**
     * 流的 z 坐标
     */
    public int z;

    /**
     * 流的宽度
     */
    public int width;

    /**
     * 流的高度
     */
    public int height;

    /**
     * 拉伸模式
     */
    public QNStretchMode stretchMode;

    /**
     * 流是否支持 sei
     */
    public boolean supportsSei;

    public int getHeight() {
        return height;
    }

    public QNStretchMode getStretchMode() {
        return stretchMode;
    }

    public String getTrackId() {
        return trackId;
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

    public int getZ() {
        return z;
    }

    /**
     * This flag has no setter, so it changes only through the public field, and it defaults to
     * false.
     */
    public boolean isSupportsSei() {
        return supportsSei;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStretchMode(QNStretchMode stretchMode) {
        this.stretchMode = stretchMode;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        jsonPut(object, "trackid", getTrackId());
        // A null stretch mode omits the stretchMode key instead of writing null.
        if (getStretchMode() != null) {
            jsonPut(object, "stretchMode", getStretchMode().getMode());
        }
        jsonPut(object, "x", getX());
        jsonPut(object, "y", getY());
        jsonPut(object, "z", getZ());
        // Width and height go out as w and h, and nothing checks that they are positive.
        jsonPut(object, "w", getWidth());
        jsonPut(object, "h", getHeight());
        jsonPut(object, "supportsei", isSupportsSei());
        return object;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the %d output in ASCII digits whatever the device locale is; the
        // stretch mode and SEI flag are left out of this text.
        return String.format(Locale.ENGLISH, "trackId = %s, x = %d, y = %d, z = %d, w = %d, h = %d",
                getTrackId(), getX(), getY(), getZ(), getWidth(), getHeight());
    }
}
