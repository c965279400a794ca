/*
 * Declares one native lookup that takes an integer id type and an authority string and returns a
 * String.
 */
package com.bun.miitmdid.supplier.provider.lookup;

import android.content.Context;

public class ProviderLookup {

    public ProviderLookup(Context context) {
    }

    public native String a(int idType, String authority);
}
