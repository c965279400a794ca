/*
 * Runs on a worker thread and reports through the handler. The same request object carries msspId,
 * sign id and token to both server calls, the second time with the signed list added. Results are
 * written to ResultHolder only after both calls return "0", so a failure posts 2111 with no
 * partial data.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.SignetRequest;
import cn.org.bjca.signet.component.core.bean.protocols.SignetResponse;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.view.SignUtil;

/**
 * Runnable that fetches a sign job (m2/getsignjob), signs each datum with the key opened by the
 * PIN, hands the signatures in (m2/signdata) and reports 2020 with the signed data.
 */
public class SignDataTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String msspId;
    private final String signId;
    private final String pin;

    public SignDataTask(Context context, Handler handler, String msspId, String signId, String pin) {
        this.context = context;
        this.handler = handler;
        this.msspId = msspId;
        this.signId = signId;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            StorageManager storage = StorageManager.getInstance(context);
            SignetRequest request = new SignetRequest();
            request.setMsspId(msspId);
            request.setSignId(signId);
            // Uses the token RegisterTask stored; an unknown msspId sends an empty string.
            request.setAccessToken(storage.get(msspId, "_TOKEN"));
            SignetResponse job = HttpUtil.post(context, "m2/getsignjob", JsonUtil.toJson(request), SignetResponse.class);
            // Unlike in requestCert, server codes here are passed on raw, not through
            // ViewIdSets.codeMap.
            if (!"0".equals(job.getErrCode())) {
                throw new ServiceException(job.getErrCode(), job.getErrMsg());
            }
            // Each signature is written into the job's own info objects, using each item's
            // algorithm policy and the PIN-protected key under "_RSA_SIGN_RANDOM". An empty list
            // signs nothing but still calls m2/signdata.
            for (SignDataInfos info : job.getSignDataInfos()) {
                info.setSignature(SignUtil.sign(context, info.getData(), info.getAlgoPolicy(), "SIGN", pin, msspId, "_RSA_SIGN_RANDOM"));
            }
            request.setSignDataInfos(job.getSignDataInfos());
            SignetResponse done = HttpUtil.post(context, "m2/signdata", JsonUtil.toJson(request), SignetResponse.class);
            if (!"0".equals(done.getErrCode())) {
                throw new ServiceException(done.getErrCode(), done.getErrMsg());
            }
            // The stored list is the one just signed and sent, so callbacks see the same
            // signatures the server received.
            ResultHolder.resultValues.put("SIGN_DATA_INFOS", job.getSignDataInfos());
            ResultHolder.resultValues.put("CERT", storage.get(msspId, "_RSA_SIGN_CERT"));
            ResultHolder.resultValues.put("SIGN_ID", signId);
            // The PIN is kept in the results for SignDataBackPinCallBack to hand back.
            ResultHolder.resultValues.put("PIN", pin);
            ResultHolder.resultValues.put("ERR_CODE", "0x00000000");
            ResultHolder.resultValues.put("ERR_MSG", "成功");
            MessageSender.send(2020, null, handler);
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }
}
