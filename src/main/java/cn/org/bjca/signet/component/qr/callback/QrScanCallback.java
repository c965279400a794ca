/*
 * Base for scan listeners. A subclass implements onResult, and startScanner stores the instance in
 * QRScanActivity.callback before launching that activity, which later reports results to it.
 */
package cn.org.bjca.signet.component.qr.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;

import java.io.Serializable;

public abstract class QrScanCallback implements Serializable {

    private Context context;

    public QrScanCallback(Context context) {

        this.context = context;
    }

    public abstract void onResult(QrResultBean result);

    public final boolean startScanner() {

        // With a null context nothing is started, but true is still returned.
        if(this.context != null) {
            Intent intent = new Intent();
            intent.setClass(context, QRScanActivity.class);

            QRScanActivity.callback = this;

            context.startActivity(intent);
        }

        return true;
    }

    /**
     * Being private, this constructor leaves subclasses only the context constructor to call.
     */
    private QrScanCallback() {

    }

}
