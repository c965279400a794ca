/*
 * Starts fingerprint authentication by building a FingerprintDialog from the caller's context and
 * callback and showing it at once.
 */
package cn.org.bjca.sdk.core.v3.util;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.listener.IFingerprint;
import cn.org.bjca.sdk.core.v3.views.FingerprintDialog;

public final class FingerprintHelper {
    public static void authenticate(Context context, IFingerprint callback) {
        new FingerprintDialog(context, callback).show();
    }
}
