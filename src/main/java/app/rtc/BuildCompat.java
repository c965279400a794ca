/*
 * Reports whether the running Android API level is Lollipop or newer.
 */
package app.rtc;

import android.os.Build;

public class BuildCompat {
	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
