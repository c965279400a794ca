package cn.org.bjca.signet.component.core.config;

import java.util.HashMap;

/**
 * State of the PIN keypad: letter case, plain or masked display, pressed colour and the character
 * of each key id.
 */
public class AppConfig {
    public static boolean upperCase = false;
    public static boolean showPlainText = false;
    public static int keyPressedColor = 0xFFD2D2D2;
    /**
     * These are static and mutable, shared by every keypad. The 0xFF alpha makes the pressed
     * colour opaque.
     */
    public static HashMap<Integer, Character> keyCharMap = new HashMap<>();
}
