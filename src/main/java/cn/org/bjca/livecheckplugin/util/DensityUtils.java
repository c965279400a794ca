/*
 * Converts dp to pixels using the display density, rounding halves up for positive values.
 */
package cn.org.bjca.livecheckplugin.util;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
