/*
 * Shows the patient search layout pinned to the bottom of the screen on the bg_new_pay background,
 * sized to the full display width and three quarters of its height.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;

import androidx.core.content.ContextCompat;

public class RxCheckDialog extends Dialog {
    private Activity context;

    public RxCheckDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_patients_layout);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_new_pay));
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = context.getWindowManager().getDefaultDisplay().getWidth();
        // The division happens before the multiply: a 2400-pixel display gives 2400 / 4 = 600,
        // then 600 * 3 = 1800.
        p.height = context.getWindowManager().getDefaultDisplay().getHeight() / 4 * 3;
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
