package com.valdavel.doctorSite.hx.easeui.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File and Uri helpers for the chat: a picked Uri back to a file path, and a file to a Uri that
 * the camera may write to (through the app's FileProvider, declared in the manifest).
 */
public class EaseCompat {

    /**
     * Returns null for a null Uri, an empty or failed query, or a row without a path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A content Uri is looked up through its DATA column. Any other scheme, such as a file
        // Uri, gives its own path.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every return, including the exception path.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }
        return uri.getPath();
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the provider in the manifest, for example
        // "com.example.app.chat.fileprovider". The file must lie under that provider's paths, or
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".chat.fileprovider", file);
    }
}
