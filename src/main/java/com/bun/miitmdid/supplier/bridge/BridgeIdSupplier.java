/*
 * Declares an identifier supplier in which every method is native, covering InnerIdSupplier's
 * OAID, UDID, VAID and AAID getters, the support check and shutDown. Static native overloads take
 * the supplier as an explicit argument, one of them returning a Context. The class declares no
 * fields, so any state these calls share cannot live in Java.
 */
package com.bun.miitmdid.supplier.bridge;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class BridgeIdSupplier implements InnerIdSupplier {

    public static native String b(BridgeIdSupplier supplier);

    public static native String a(BridgeIdSupplier supplier, String value);

    public static native boolean c(BridgeIdSupplier supplier);

    public static native boolean a(BridgeIdSupplier supplier, boolean supported);

    public static native Context a(BridgeIdSupplier supplier);

    /**
     * The context argument is not stored.
     */
    public BridgeIdSupplier(Context context) {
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
