/*
 * Shows the single-choice common layout pinned to the bottom of the screen, spanning the full
 * display width and three quarters of its height, on the bg_new_pay background.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.valdavel.doctorSite.R;

import androidx.core.content.ContextCompat;

public class CheckDeptDialog extends Dialog {
    private Activity activity;

    public CheckDeptDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_single_layout);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_new_pay));
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Integer division runs first: a 1920-pixel display gives 1920 / 4 = 480, then 480 * 3 =
        // 1440, and any remainder from the division by 4 is lost.
        p.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 4 * 3;
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);



    }


}
