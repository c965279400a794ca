/*
 * Shows its layout on the bg_new_pay background, sized in pixels from the activity's default
 * display, with the position left to the theme.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;

import androidx.core.content.ContextCompat;

public class XdhzDialog extends Dialog {

    private Activity context;

    public XdhzDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xdhz);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_new_pay));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = context.getWindowManager().getDefaultDisplay().getWidth();
        // The window is 100 pixels shorter than the display; for example, 2400 gives 2300, while
        // the width stays at full display width.
        p.height = context.getWindowManager().getDefaultDisplay().getHeight() - 100;
        getWindow().setAttributes(p);
    }
}
