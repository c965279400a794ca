/*
 * Shows a NumericKeypad in a full-width PopupWindow near the bottom of the screen. The constructor
 * wraps the caller's listener: digit and delete presses pass straight through, while a close press
 * dismisses the popup. showAtBottom builds the popup on first use and reuses it afterwards.
 */
package com.renlelio.mshield.sof.keypad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class KeypadPopup {
    public NumericKeypad keypad;
    public PopupWindow popupWindow;
    public Context context;
    public NumericKeypad.KeypadListener listener;

    public KeypadPopup(Context context, NumericKeypad.KeypadListener listener) {
        this.context = context;
        if (keypad == null) {
            keypad = new NumericKeypad(context, new NumericKeypad.KeypadListener() {
                @Override
                public void onDelete() {
                    // Calls the constructor's parameter directly, not the listener field assigned
                    // below.
                    listener.onDelete();
                }

                @Override
                public void onDigit(String digit) {
                    listener.onDigit(digit);
                }

                @Override
                public void onClose() {
                    // popupWindow exists by the time this runs, because the close button is only
                    // created inside showAtBottom.
                    popupWindow.dismiss();
                }
            });
        }

        this.listener = listener;
    }

    public void showAtBottom(View anchorView) {
        if (popupWindow == null) {
            LinearLayout keyboardView = keypad.createView();
            popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
        }

        if (!popupWindow.isShowing()) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            // measure(0, 0) passes unspecified specs, giving the content's natural height.
            // Example: a 2000 px screen and an 800 px keypad give y = 2000 - 800 - 50 = 1150,
            // leaving 50 px below the keypad.
            popupWindow.getContentView().measure(0, 0);
            int height = popupWindow.getContentView().getMeasuredHeight();
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, screenHeight - height - 50);
            popupWindow.update();
            // Needed when showing again, because the close key hides the keypad's root layout.
            keypad.show();
        }
    }
}
