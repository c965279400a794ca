/*
 * Shows the pin and code setup layout on the bg_new_pay background, sized from the display in
 * pixels. It sets no gravity, so its position comes from the theme.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;

import androidx.core.content.ContextCompat;

public class SetPinandCodeDialog extends Dialog {
    private Activity context;

    public SetPinandCodeDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_pin_code_layout);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_new_pay));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Leaves 100 pixels of width free; for example, a 1080-pixel display gives 980.
        p.width = context.getWindowManager().getDefaultDisplay().getWidth()-100;
        // Forty percent of the height plus 100 pixels, with the division done first; for example,
        // 1920 / 10 = 192, 192 * 4 = 768, and 768 + 100 = 868.
        p.height = (context.getWindowManager().getDefaultDisplay().getHeight() / 10*4)+100;
        getWindow().setAttributes(p);

    }
}
