/*
 * Implements InnerIdSupplier with native methods, but its constructor first hands the context to
 * OpenIDSDK.a. The four identifier getters, isSupported, shutDown, a(SupplierListener) and b() all
 * run in native code.
 */
package com.bun.miitmdid.supplier.openid;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;
import com.heytap.openid.sdk.OpenIDSDK;

public class OpenIdSupplier implements InnerIdSupplier {

    public OpenIdSupplier(Context context) {
        // This call runs once for each new supplier, before any native method can be called on
        // that object.
        OpenIDSDK.a(context);
    }

    public native void a(SupplierListener listener);

    public native boolean b();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();
}
