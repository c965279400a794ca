package cn.org.bjca.signet.component.ocr.camera;

/** Checks of the recognised ID card fields. */
public class TextValidator {
    /**
     * Weight of each of the first 17 characters, by position. Position 0 gets 7 and position 16
     * gets 2.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Chinese characters, with "·" between the parts of a minority name. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** 18-character resident ID number with a matching check character (GB 11643). */
    public static boolean isValidIdNumber(String id) {
        // The pattern ensures the first 17 characters are digits, so each charAt(i) - '0' below
        // lies in 0..9.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder 0..10 indexes CHECK_CODES. A remainder of 2 must end in 'X', and a
        // lowercase 'x' also matches.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
