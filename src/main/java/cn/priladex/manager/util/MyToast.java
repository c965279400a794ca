/*
 * Wraps Toast.makeText, choosing between short and long duration and placing the toast at the
 * default position, the centre, or a bottom offset.
 */
package cn.priladex.manager.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/*吐丝小封装*/
public class MyToast {
    public static void showToast(Context context, String text, boolean isLongShow) {
        int duration = Toast.LENGTH_SHORT;
        if (isLongShow) duration = Toast.LENGTH_LONG;
        Toast.makeText(context, text, duration).show();
    }
    public static void showToast(Context context, String text, boolean isLongShow, boolean isButtonShow) {
        int duration = Toast.LENGTH_SHORT;
        if (isLongShow) duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        // When isButtonShow is false the toast is centred; when it is true the toast keeps the
        // system's default placement.
        if (!isButtonShow) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //默认在底部弹出
    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // Long toast anchored to the bottom and raised by a fixed 500 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 500);
        toast.show();
    }
    //默认在底部弹出
    public static void showToast(Context context, String text, int yOffset) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // yOffset is in pixels and is measured upward from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, yOffset);
        toast.show();
    }
}
