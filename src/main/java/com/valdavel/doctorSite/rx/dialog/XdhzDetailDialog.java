/*
 * Shows the detail layout on the bg_new_pay background at the full display width. Its position
 * comes from the theme, since no gravity is set.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;

import androidx.core.content.ContextCompat;

public class XdhzDetailDialog extends Dialog {
    private Activity context;

    public XdhzDetailDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xdhz_detail);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_new_pay));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = context.getWindowManager().getDefaultDisplay().getWidth();
        // The height is 100 pixels short of the display; for example, a 1080 by 1920 display gives
        // a window of 1080 by 1820.
        p.height = context.getWindowManager().getDefaultDisplay().getHeight() - 100;
        getWindow().setAttributes(p);
    }
}
