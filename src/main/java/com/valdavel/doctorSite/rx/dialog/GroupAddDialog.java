/*
 * Plain dialog that only inflates the group-add layout when first created, using the theme the
 * caller passes in.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valdavel.doctorSite.R;

public class GroupAddDialog extends Dialog{

    /**
     * 形参为
     * context :上下文对象
     * theme :style样式
     */
    public GroupAddDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置窗口的内容页面
        setContentView(R.layout.dialog_group_add);
    }
}
