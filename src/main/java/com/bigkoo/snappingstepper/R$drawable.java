/*
 * Integer resource identifiers for three drawable resources, looked up by these constant names
 * rather than by value.
 */
package com.bigkoo.snappingstepper;

public final class R$drawable {
    public static final int ic_snappingstepper_minus = 2131231143;
    public static final int ic_snappingstepper_plus = 2131231144;
    public static final int sl_snappingstepper_button = 2131231331;

    private R$drawable() {
    }
}
