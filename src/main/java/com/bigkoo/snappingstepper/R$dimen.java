/*
 * Integer resource identifiers for three dimension resources: button padding, button width and
 * text size.
 */
package com.bigkoo.snappingstepper;

public final class R$dimen {
    public static final int snappingstepper_padding_button = 2131165655;
    public static final int snappingstepper_textSize = 2131165656;
    public static final int snappingstepper_width_button = 2131165657;

    private R$dimen() {
    }
}
