/*
 * Dialog that shows the audit-opinion layout centred at nine tenths of the display width; a tap
 * outside it does not close it.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;

/**
 * The pharmacist's audit opinion for a prescription that is sent back (CheckingPpRxDetaiFragment).
 */
public class ShowPassDialog extends Dialog {
    private Activity context;

    public ShowPassDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_showpassdialog);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The Activity is kept to read the display width, and the window is sized only after
        // setContentView; a 1080 px display gives a 972 px wide dialog.
        p.width = context.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
    }
}
