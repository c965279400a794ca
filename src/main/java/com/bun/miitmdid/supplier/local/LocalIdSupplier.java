/*
 * Implements InnerIdSupplier with native methods only: the four identifier getters, isSupported,
 * shutDown, a(SupplierListener) and b(). The context passed to the constructor is not kept in any
 * Java field.
 */
package com.bun.miitmdid.supplier.local;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class LocalIdSupplier implements InnerIdSupplier {

    public LocalIdSupplier(Context context) {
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
