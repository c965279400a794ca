/*
 * Glide bitmap transformation that circle-crops an image to the requested size. Its cache identity
 * comes from a fixed byte key and class-wide equality, so every instance counts as the same
 * transformation.
 */
package com.valdavel.doctorSite.rx.custom;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the avatar of a chat row into a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * These bytes go into the disk cache key, so changing the text makes circles already cached on
     * disk stop matching.
     */
    private static final byte[] ID = "com.valdavel.doctorSite.rx.custom.GlideCircleTransform".getBytes();

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    /**
     * All instances are equal, in step with the shared ID and the class hash, so Glide's memory
     * cache reuses one result for any of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.hashCode();
    }
}
