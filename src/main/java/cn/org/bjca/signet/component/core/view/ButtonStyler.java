package cn.org.bjca.signet.component.core.view;

import android.content.Context;
import android.widget.Button;

import cn.org.bjca.signet.component.core.config.AppConfig;

/** Screen density for the component's views, and the letter case of the keypad keys. */
public class ButtonStyler {
    /**
     * Stays 1 until init runs, so dp() returns unscaled values before then.
     */
    public static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, dp(5) is (int)(7.5 + 0.5) = 8.
        return (int) (value * density + 0.5f);
    }

    /** Relabels the letter keys and the characters they type. */
    public static void applyCase(Button[] keys, boolean upperCase) {
        // This rewrites the shared AppConfig.keyCharMap, so the typed case follows the labels for
        // every keypad using that map. Keys with no mapping or with a non-letter are left alone.
        for (Button key : keys) {
            Character c = AppConfig.keyCharMap.get(key.getId());
            if (c == null || !Character.isLetter(c)) {
                continue;
            }
            char next = upperCase ? Character.toUpperCase(c) : Character.toLowerCase(c);
            AppConfig.keyCharMap.put(key.getId(), next);
            key.setText(String.valueOf(next));
        }
    }
}
