/*
 * Runs on a worker thread and ends every path with one handler message. It posts 2020 after
 * RegisterTask.requestCert has stored the key, certificate and token, or 2111 through sendError.
 * Only the identity fields are set here; requestCert fills in the app id, public key and encrypted
 * PIN.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.SignetRequest;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.MessageSender;

/**
 * Runnable that recovers a registered user on this device by name and identity number
 * (m2/findbackuser): a new key under the new PIN and a new certificate, then 2020.
 */
public class FindBackTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String userName;
    private final String idCardNo;
    private final String idCardType;
    private final String pin;

    public FindBackTask(Context context, Handler handler, String userName, String idCardNo, String idCardType, String pin) {
        this.context = context;
        this.handler = handler;
        this.userName = userName;
        this.idCardNo = idCardNo;
        this.idCardType = idCardType;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            SignetRequest request = new SignetRequest();
            request.setUserName(userName);
            request.setIdCardNo(idCardNo);
            request.setIdCardType(idCardType);
            // requestCert also writes MSSP_ID and the success code into ResultHolder for the
            // callback. A recovered msspId overwrites any key and certificate already stored for
            // it.
            RegisterTask.requestCert(context, request, pin, "m2/findbackuser");
            MessageSender.send(2020, null, handler);
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }
}
