package cn.org.bjca.signet.component.qr.activity;

import cn.org.bjca.signet.component.qr.callback.QrScanCallback;

/** Entry point that opens the QR scanner for a callback. */
public class SignetQrApi {

    /**
     * This only forwards; the callback decides how the scanner opens.
     */
    public static void useQrFunc(QrScanCallback callback) {
        callback.startScanner();
    }
}
