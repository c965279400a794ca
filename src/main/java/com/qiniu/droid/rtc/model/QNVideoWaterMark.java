package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import app.image.util.ConfigLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频水印信息
 */
public class QNVideoWaterMark extends QNImage {

    public int alpha = 255;
    public float margin = 0f;
    public float positionX = 0f;
    public float positionY = 0f;

    /**
     * QNVideoWaterMark 的构造函数
     *
     * @param context：用以加载图片的 context
     */
    public QNVideoWaterMark(Context context) {
        super(context);
    }

    /**
     * 水印的透明度
     *
     * @return 水印的透明度
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * 水印的边距
     *
     * @return 水印的边距
     */
    public float getMargin() {
        return margin;
    }

    /**
     * 水印在合成后的画布中的水平方向位置
     *
     * @return 水印在合成后的画布中的水平方向位置
     */
    public float getPositionX() {
        return positionX;
    }

    /**
     * 水印在合成后的画布中的垂直方向位置
     *
     * @return 水印在合成后的画布中的垂直方向位置
     */
    public float getPositionY() {
        return positionY;
    }

    /**
     * 将当前水印转换成 Bitmap
     *
     * @param width：画布的宽度
     * @param height：画布的高度
     * @return 当前水印转换成的 Bitmap
     */
    public Bitmap toBitmap(int width, int height) {
        // This call writes the override fields, so the size computed for this canvas is kept for
        // later calls.
        resizeTo(width, height);
        if (bitmap != null) {
            return ConfigLoader.scaleBitmap(bitmap, overrideWidth, overrideHeight);
        } else if (resId != -1) {
            return ConfigLoader.decodeSampledResource(appContext.getResources(), resId, overrideWidth, overrideHeight);
        } else if (path != null) {
            return ConfigLoader.decodeSampledFile(path, overrideWidth, overrideHeight);
        }
        return null;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("PositionX", positionX);
            jsonObj.put("PositionY", positionY);
            jsonObj.put("Alpha", alpha);
            return jsonObj.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            return ex.toString();
        }
    }

    public final void resizeTo(int width, int height) {
        int extractW = 0;
        int extractH = 0;
        // Existing overrides win only when both are positive. Because resizeTo stores its result
        // there, a later call starts from the last result rather than the source size.
        if (overrideWidth > 0 && overrideHeight > 0) {
            extractW = overrideWidth;
            extractH = overrideHeight;
        } else if (bitmap != null) {
            extractW = bitmap.getWidth();
            extractH = bitmap.getHeight();
        } else if (resId != -1) {
            Point size = ConfigLoader.getResourceSize(appContext.getResources(), resId);
            extractW = size.x;
            extractH = size.y;
        } else if (path != null) {
            Point size = ConfigLoader.getImageSize(path);
            extractW = size.x;
            extractH = size.y;
        }

        int newWidth = extractW;
        int newHeight = extractH;
        // Sizes that already fit the canvas are kept as they are.
        if (extractW > width || extractH > height) {
            boolean widthLimits = (float) width / extractW <= (float) height / extractH;
            if (widthLimits) {
                newWidth = width;
            } else {
                // The height limits the scale, so the width follows the aspect ratio. For
                // example, an image of 50x200 on a 100x100 canvas gives a width of 25 and a height
                // of 100.
                newWidth = (int) ((float) height / extractH * extractW);
            }
            // The width limits the scale, so the height follows the aspect ratio. For example, an
            // image of 200x100 on a 100x400 canvas gives 100x50.
            newHeight = widthLimits ? (int) ((float) width / extractW * extractH) : height;
        }
        overrideWidth = newWidth;
        overrideHeight = newHeight;
    }
}
