/*
 * Dialog that inflates the pin layout when first created, using the theme the caller supplies.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valdavel.doctorSite.R;

public class PinDialog extends Dialog {

    private Context context;
    public PinDialog(Context context,int themeResId){
        super(context, themeResId);
        this.context=context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pin);

    }
}
