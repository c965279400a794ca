/*
 * Checks whether the configured server host can be reached and reports one of two message codes to
 * a Handler. run removes "/MSSPServer/" from the stored SERV_URL before the reachability test.
 * When the host is unreachable it records error code 0x18000002 and a message in
 * ResultHolder.resultValues, then sends 2111; otherwise it sends 2112.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.constants.NetworkConstants;
import cn.org.bjca.signet.component.core.constants.ErrorConstants;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.ButtonStyler;
import cn.org.bjca.signet.component.core.view.MessageSender;

public class NetworkChecker implements NetworkConstants, ErrorConstants, Runnable {
    private Handler handler;
    private Context context;

    private NetworkChecker() {
    }

    public NetworkChecker(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        ButtonStyler.init(context);
    }

    @Override
    public void run() {
        try {
            if (!HttpUtil.isReachable(context, PrefUtil.get(context, "SERV_URL").replace("/MSSPServer/", ""))) {
                // The error details go into the shared result map before the message is sent, so
                // the receiver of 2111 can read them.
                ResultHolder.resultValues.put("ERR_CODE", "0x18000002");
                ResultHolder.resultValues.put("ERR_MSG", "网络不可用，请检查网络设置");
                MessageSender.send(2111, null, handler);
            } else {
                MessageSender.send(2112, null, handler);
            }
        } catch (Exception e) {
            MessageSender.sendError(new ServiceException("0x18000002", e.getMessage()), handler);
        }
    }
}
