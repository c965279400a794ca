/*
 * Holds one image source (a Bitmap, a resource id or a file path) plus optional size overrides,
 * and turns it into a Bitmap within a maximum size. loadBitmap tries the sources in the order
 * bitmap, resId, path, so an earlier one hides later ones, and hands decoding or scaling to
 * ConfigLoader.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.util.ConfigLoader;

/**
 * 图片信息
 */
public class QNImage {
    public Context appContext;
    public Bitmap bitmap;
    /**
     * -1 means no resource is set; hasImage and loadBitmap both test for it.
     */
    public int resId = -1;
    public String path = null;
    public int overrideWidth = 0;
    public int overrideHeight = 0;

    /**
     * QNImage 的构造函数
     *
     * @param context：用以加载图片的 context
     */
    public QNImage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal context.");
        }
        this.appContext = context.getApplicationContext();
    }

    /**
     * 加载图片
     *
     * @param maxWidth：最大输出宽度
     * @param maxHeight：最大输出高度
     * @return 加载后的 Bitmap
     */
    public Bitmap loadBitmap(int maxWidth, int maxHeight) {
        // A positive override replaces the caller's bound for that axis alone: with overrideWidth
        // 300, loadBitmap(800, 600) uses 300x600.
        maxWidth = overrideWidth > 0 ? overrideWidth : maxWidth;
        maxHeight = overrideHeight > 0 ? overrideHeight : maxHeight;
        if (bitmap != null) {
            return ConfigLoader.scaleBitmap(bitmap, maxWidth, maxHeight);
        } else if (resId != -1) {
            return ConfigLoader.decodeSampledResource(appContext.getResources(), resId, maxWidth, maxHeight);
        } else if (path != null) {
            return ConfigLoader.decodeSampledFile(path, maxWidth, maxHeight);
        }
        // Reached when no source is set, the same case where hasImage returns false.
        return null;
    }

    /**
     * 图片是否已配置
     *
     * @return 图片是否已配置
     */
    public boolean hasImage() {
        return bitmap != null || path != null || resId != -1;
    }

    /**
     * 重设置后的图片高度
     *
     * @return 重设置后的图片高度
     */
    public int getOverrideHeight() {
        return overrideHeight;
    }

    /**
     * 重设置后的图片宽度
     *
     * @return 重设置后的图片宽度
     */
    public int getOverrideWidth() {
        return overrideWidth;
    }
}
