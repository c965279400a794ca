/*
 * Bottom sheet dialog from the Material components library that inflates the message template
 * layout when first created, using the caller's theme.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.valdavel.doctorSite.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MessageTemplateDialog extends BottomSheetDialog {

    private Activity context;
        public MessageTemplateDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.context=context;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            // On a bottom sheet dialog, setContentView places the layout inside the sheet
            // container.
            super.onCreate(savedInstanceState);
            //设置窗口的内容页面
            setContentView(R.layout.dialog_message_template);
        }



}
