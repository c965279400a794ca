package com.valdavel.doctorSite.hx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are sent in a chat: scaled loading, and saving as JPEG.
 */
public class ImageUtil {
    /** Loads the picture scaled down until it fits maxWidth x maxHeight and saves it to target. */
    public static boolean compressImg(String source, String target, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        // An unreadable source returns false and writes nothing.
        if (bitmap == null) return false;
        try {
            saveImage(target, bitmap, 80);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The bitmap is recycled whether or not it was saved.
            bitmap.recycle();
        }
    }

    /** Loads the picture scaled down until its pixels take at most maxBytes. */
    public static Bitmap getMaxBitmap(String path, long maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) * 4 > maxBytes) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveImage(String path, Bitmap bitmap, int quality) throws IOException {
        // The stream is closed even when compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
