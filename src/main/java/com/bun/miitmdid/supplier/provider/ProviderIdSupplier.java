/*
 * Implements InnerIdSupplier with native methods only, and adds a native a(String appId) overload
 * next to a(SupplierListener) and b(). The constructor keeps nothing from its context.
 */
package com.bun.miitmdid.supplier.provider;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class ProviderIdSupplier implements InnerIdSupplier {

    public ProviderIdSupplier(Context context) {
    }

    public native void a(String appId);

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
