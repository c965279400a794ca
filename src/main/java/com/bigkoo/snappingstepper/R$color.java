/*
 * Integer resource identifiers for four color resources, so code and layouts can refer to each
 * color by these constant names.
 */
package com.bigkoo.snappingstepper;

public final class R$color {
    public static final int cl_snappingstepper_button_normal = 2131099716;
    public static final int cl_snappingstepper_button_press = 2131099717;
    public static final int cl_snappingstepper_text = 2131099718;
    public static final int cl_snappingstepper_text_bg = 2131099719;

    private R$color() {
    }
}
