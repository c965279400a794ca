/*
 * Every job ends through send or sendError on the handler it was given, which moves the outcome to
 * that handler's thread. sendError stores the error fields before posting, so the callback already
 * sees them when the message arrives. loadCertificates is separate and reads server certificates
 * from the assets.
 */
package cn.org.bjca.signet.component.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

/** Posts job outcomes to the flow's handler; an error becomes ERR_CODE/ERR_MSG and message 2111. */
public class MessageSender {
    public static void send(int what, Object obj, Handler handler) {
        // Messages are taken from the Android pool rather than allocated each time.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public static void sendError(ServiceException e, Handler handler) {
        ResultHolder.resultValues.put("ERR_CODE", e.getErrCode());
        ResultHolder.resultValues.put("ERR_MSG", e.getErrMsg());
        send(2111, null, handler);
    }

    /** The trusted server certificates under assets/MsspClient/certs. */
    public static List<Certificate> loadCertificates(Context context) throws Exception {
        // An empty or absent folder is an error, so at least one certificate is always returned.
        String[] names = context.getAssets().list("MsspClient/certs");
        if (names == null || names.length == 0) {
            throw new ServiceException("0x12200000", "assets目录下未设置可信证书");
        }
        List<Certificate> certs = new ArrayList<>();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (String name : names) {
            // Every file in the folder must parse as X.509, so one bad file fails the whole load.
            // Each stream is closed after use.
            try (InputStream in = context.getAssets().open("MsspClient/certs/" + name)) {
                certs.add(factory.generateCertificate(in));
            }
        }
        return certs;
    }
}
