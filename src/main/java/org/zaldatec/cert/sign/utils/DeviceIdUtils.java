/*
 * Returns a device id that stays stable between calls by caching it in the private preference
 * ezca_device_info. A file named system_file in the shared Downloads/system_config folder holds a
 * second copy. The lookup order is the cached preference, then the telephony device id below API
 * Q, then that file's first line, and finally a fresh random id, which is written to the file when
 * no file exists. From Q on the file is reached through MediaStore.Downloads, and before Q through
 * java.io. The chosen value is stored back to the preference before returning.
 */
package org.zaldatec.cert.sign.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

public final class DeviceIdUtils {

    /**
     * The context must be non-null. A Downloads file that exists but is empty makes readLine
     * return null, and the method then returns null.
     */
    public static String getDeviceId(Context context) {
        String result = null;
        int sdkVersion = Build.VERSION.SDK_INT;

        SharedPreferences sharedPreferences = context.getSharedPreferences("ezca_device_info", Context.MODE_PRIVATE);
        String storeId = sharedPreferences.getString("ezca_device_id", null);
        // A cached non-empty id ends the lookup, so the telephony and file steps run only until an
        // id has been stored.
        if (!TextUtils.isEmpty(storeId)) return storeId;

        // On Q and later the telephony id is never tried. Below Q, a SecurityException (for
        // example, no phone-state permission) falls through to the random id.
        if (sdkVersion < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                    result = telephonyManager.getDeviceId();
            } catch (Exception e) {
                // no device id available; a random id is used below
            }
        }

        if (TextUtils.isEmpty(result)) {
            // A UUID string has 36 chars, and dropping its four dashes leaves 32 hex chars. This
            // value is kept only when no existing file supplies one.
            result = UUID.randomUUID().toString().replace("-", "");
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = context.getContentResolver();
                // Looks for a Downloads entry titled "system_file" and uses the first row
                // returned.
                Cursor cursor = contentResolver.query(collection, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.TITLE + "=?", new String[]{"system_file"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                    cursor.close();
                    InputStream in = null;
                    try {
                        in = contentResolver.openInputStream(uri);
                        if (in != null) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(in));
                            // The file's first line replaces the random id. On IOException the
                            // random id is kept, and no file is written.
                            result = br.readLine();
                            br.close();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // When no entry is found, a new Downloads item
                    // Download/system_config/system_file is created holding the random id.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, "system_file");
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, "system_file");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "system_config");
                    // If insert returns null, the id lives only in the preference.
                    Uri insertUri = contentResolver.insert(collection, values);
                    if (insertUri != null) {
                        OutputStream os = null;
                        try {
                            os = contentResolver.openOutputStream(insertUri);
                            if (os != null) {
                                os.write(result.getBytes());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File configDirFile = new File(downloadDir, "system_config");
                // A failed mkdirs is only logged. createNewFile then throws an IOException, which
                // is caught and logged below.
                if (!configDirFile.exists() && !configDirFile.mkdirs()) {
                    Log.e("DeviceIdUtils", "文件夹创建失败: " + configDirFile.getPath());
                }
                File configFile = new File(configDirFile, "system_file");
                if (!configFile.exists()) {
                    FileWriter fw = null;
                    try {
                        if (!configFile.createNewFile()) {
                            Log.e("DeviceIdUtils", "文件创建失败：" + configFile.getPath());
                        } else {
                            // false overwrites rather than appends, although the file was just
                            // created empty.
                            fw = new FileWriter(configFile, false);
                            fw.write(result);
                        }
                    } catch (IOException e) {
                        Log.e("DeviceIdUtils", "文件创建失败：" + configFile.getPath());
                        e.printStackTrace();
                    } finally {
                        if (fw != null) {
                            try {
                                fw.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    FileReader fr = null;
                    BufferedReader br = null;
                    try {
                        fr = new FileReader(configFile);
                        br = new BufferedReader(fr);
                        // Replaces the random id with the stored first line, and an IOException
                        // keeps the random one.
                        result = br.readLine();
                        // Closed again in finally. Closing an already closed reader has no effect.
                        br.close();
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fr != null) {
                            try {
                                fr.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
        // apply saves asynchronously, and the next call returns this value at the cache check.
        sharedPreferences.edit().putString("ezca_device_id", result).apply();
        return result;
    }
}
