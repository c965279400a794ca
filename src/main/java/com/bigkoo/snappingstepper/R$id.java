/*
 * Integer identifiers for five ids, including ivStepperMinus, ivStepperPlus and tvStepperContent,
 * used to find items by these names.
 */
package com.bigkoo.snappingstepper;

public final class R$id {
    public static final int auto = 2131296595;
    public static final int custom = 2131296793;
    public static final int ivStepperMinus = 2131297757;
    public static final int ivStepperPlus = 2131297758;
    public static final int tvStepperContent = 2131298670;

    private R$id() {
    }
}
