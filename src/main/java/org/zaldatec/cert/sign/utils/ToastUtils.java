/*
 * Shows a formatted message as a long Snackbar, restyled to sit centred and content-width with a
 * rounded background and white centred text of up to three lines.
 */
package org.zaldatec.cert.sign.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import org.zaldatec.cert.sign.R;

public class ToastUtils {

    public static void showToast(View view, String format, Object... args) {
        // The format uses Locale.CHINESE for locale-sensitive specifiers, and a format/argument
        // mismatch throws before anything is shown.
        Snackbar snackbar = Snackbar.make(view, String.format(Locale.CHINESE, format, args), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // The cast requires the snackbar view's params to be CoordinatorLayout params; any other
        // type throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.CENTER;

        // Wrap-content width plus centre gravity shrinks the bar around the text instead of
        // spanning the parent.
        params.width = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
        snackbarView.setLayoutParams(params);
        snackbarView.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.bg_corner));
        // Both views are found by the Material library's own snackbar ids.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Button button = snackbarView.findViewById(R.id.snackbar_action);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(3);
        textView.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty(null)) {
            snackbar.setAction(null, null);

        }
        snackbar.show();
    }
}
