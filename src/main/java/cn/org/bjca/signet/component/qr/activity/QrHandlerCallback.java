/*
 * Turns a scan result into a Message for the supplied Handler. When the error code equals
 * "0x00000000", ignoring case, the message carries what 1 and the QR text. Otherwise it carries
 * what -1 and the error code.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrScanCallback;

public class QrHandlerCallback extends QrScanCallback {

    public final SignetQrApi api;
    public final Handler handler;

    public QrHandlerCallback(SignetQrApi api, Context context, Handler handler) {

        super(context);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(QrResultBean qrResultBean) {

        Message msg = Message.obtain();

        if(qrResultBean.getErrCode().equalsIgnoreCase("0x00000000")) {

            msg.what = 1;
            msg.obj = qrResultBean.getQrCode();
        } else {

            msg.what = -1;
            msg.obj = qrResultBean.getErrCode();
        }

        handler.sendMessage(msg);
    }

}
