package cn.org.bjca.signet.coss.component.core.config;

import java.util.Arrays;
import java.util.List;

/**
 * Request codes whose certificate is requested with a PIN the caller sets (register with an
 * activation code and a PIN).
 */
public class PinRequiredCodes {
    /**
     * Fixed-size list; contains(1004) autoboxes and compares by value.
     */
    public static final List<Integer> codes = Arrays.asList(1004, 2201);
}
