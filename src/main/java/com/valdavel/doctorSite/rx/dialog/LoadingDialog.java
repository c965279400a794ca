/*
 * Themed dialog that shows the loading layout. Outside taps do not close it, but back press still
 * can, because Dialog is cancelable by default and this class does not change that.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valdavel.doctorSite.R;

public class LoadingDialog extends Dialog{

    /**
     * 形参为
     * context :上下文对象
     * theme :style样式
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context,themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口的内容页面
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);


    }
    /**
     * Only delegates to Dialog and adds no behavior.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
