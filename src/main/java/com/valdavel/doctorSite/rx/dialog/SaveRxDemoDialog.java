package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.RxdemoDetailActivity;

/**
 * Names a prescription template and picks its owner (personal "10", department "20", hospital
 * "30"). A new prescription saves it as a template (RxActivity); a template's detail screen
 * renames it (RxdemoDetailActivity), whose layout starts with the current name.
 */
public class SaveRxDemoDialog extends Dialog {
    private Activity context;

    public SaveRxDemoDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a RxdemoDetailActivity host gets the rename layout; any other activity gets the
        // save layout.
        setContentView(context instanceof RxdemoDetailActivity ? R.layout.dialog_update_rxdemo : R.layout.dialog_save_rxdemo);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Nine tenths of the display width, rounded down by integer division: 1080 pixels gives
        // 972.
        p.width = context.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
    }
}
