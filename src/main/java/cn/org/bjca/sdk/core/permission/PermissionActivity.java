/*
 * A bare Activity that runs one runtime permission request and ends with a result code. The caller
 * starts it with startForResult. It passes the permission names in an extra, which onCreate
 * forwards to requestPermissions. onRequestPermissionsResult reduces the answers to 0 or 1 and
 * then finishes.
 */
package cn.org.bjca.sdk.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for the given permissions; answers 0 when all are granted, 1 when one is refused.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    /**
     * The caller reads PERMISSIONS_GRANTED or PERMISSIONS_DENIED as the resultCode in its
     * onActivityResult for this requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code 0 is never checked in the callback, since only one request is made.
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single refusal is enough: for example, grants of {granted, denied} answer 1.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setResult(PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        // An empty result array, which Android gives when the request is interrupted, is treated
        // as a refusal rather than a grant.
        setResult(grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED);
        finish();
    }
}
