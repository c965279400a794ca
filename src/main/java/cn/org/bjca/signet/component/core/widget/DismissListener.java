/*
 * Runs whenever the popup closes. If the cancel button has not already handled the close, it
 * cancels and clears the ScanHolder signal and posts message 2115 to the builder's handler.
 */
package cn.org.bjca.signet.component.core.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import cn.org.bjca.signet.component.core.view.ScanHolder;

public class DismissListener implements PopupWindow.OnDismissListener {


    public final PopupDialog.Builder builder;


    public DismissListener(PopupDialog.Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void onDismiss() {
        // PopupDialog.Builder.build() sets this flag back to true for each new popup.
        if (PopupDialog.cancelOnDismiss) {
            if(ScanHolder.cancellationSignal != null) {
                ScanHolder.cancellationSignal.cancel();
            }
            ScanHolder.cancellationSignal = null;
            Message doneMsg = Message.obtain();
            doneMsg.what = 2115;
            Handler mHandler = PopupDialog.Builder.getHandler(this.builder);
            mHandler.sendMessage(doneMsg);
        }
    }
}
