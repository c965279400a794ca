/*
 * Integer resource identifier of one string resource, the app name.
 */
package com.bigkoo.snappingstepper;

public final class R$string {
    public static final int app_name = 2131820649;

    private R$string() {
    }
}
