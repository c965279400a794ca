/*
 * Handles the popup's action button. It cancels and clears ScanHolder.cancellationSignal,
 * dismisses the popup and posts message 2115 to the Handler the Builder was made with.
 */
package cn.org.bjca.signet.component.core.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.org.bjca.signet.component.core.view.ScanHolder;

public class CancelClickListener implements View.OnClickListener {

    public final PopupDialog.Builder builder;

    public final PopupDialog popup;


    public CancelClickListener(PopupDialog.Builder builder, PopupDialog popup) {
        super();
        this.builder = builder;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Cleared first because dismiss() triggers DismissListener, which would otherwise cancel
        // again and post 2115 a second time.
        PopupDialog.cancelOnDismiss = false;
        if (ScanHolder.cancellationSignal != null) {
            ScanHolder.cancellationSignal.cancel();
        }
        ScanHolder.cancellationSignal = null;
        this.popup.dismiss();
        Message doneMsg = Message.obtain();
        doneMsg.what = 2115;
        Handler mHandler = PopupDialog.Builder.getHandler(this.builder);
        mHandler.sendMessage(doneMsg);
    }
}
