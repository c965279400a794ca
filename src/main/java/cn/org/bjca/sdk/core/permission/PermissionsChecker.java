/*
 * Tells whether any listed permission is denied to the app; PERMISSIONS names the one this SDK
 * checks, reading phone state.
 */
package cn.org.bjca.sdk.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which of the SDK's permissions the app has not been granted.
 */
public class PermissionsChecker {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private final Context context;

    /**
     * Keeps the application context, so no Activity is held.
     */
    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission, and false for an empty list.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
