package com.heytap.openid.sdk;

import android.content.Context;

/**
 * Stand-in for the handset maker's open-id SDK (not served by any registry): it has no device
 * service behind it, so initialising it keeps nothing.
 */
public class OpenIDSDK {

    public static void a(Context context) {
    }
}
