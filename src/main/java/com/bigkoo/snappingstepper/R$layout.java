/*
 * Integer resource identifier of the single layout resource held here.
 */
package com.bigkoo.snappingstepper;

public final class R$layout {
    public static final int view_snappingstepper = 2131493357;

    private R$layout() {
    }
}
