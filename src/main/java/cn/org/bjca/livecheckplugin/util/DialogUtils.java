/*
 * Shows a non-cancelable AlertDialog with a message, a confirm button and a fixed exit button,
 * each forwarding to a View.OnClickListener.
 */
package cn.org.bjca.livecheckplugin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** A message dialog with a confirm and an abort button wired to the given listeners. */
public class DialogUtils {
    public static AlertDialog showDialog(Activity activity, String message, String confirmText, View.OnClickListener confirm, View.OnClickListener abort) {
        // Because the dialog is not cancelable, back or outside taps do nothing and only the two
        // buttons close it. Both listeners are called with a null view.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(confirmText, (d, which) -> confirm.onClick(null))
                .setNegativeButton("退出", (d, which) -> abort.onClick(null))
                .create();
        dialog.show();
        return dialog;
    }
}
