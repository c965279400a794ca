/*
 * Receives the outcome of certificate activation and reports it to a YWXListener as CertResultBean
 * JSON. On success it first stores msspId, appId, userId, phone number and stamp picture in
 * PrefsStore, where SignetHelper later reads msspId and appId, then reports status "0". On failure
 * it forwards the bean's own status and message.
 */
package cn.org.bjca.sdk.core.inner.cert;

import android.content.Context;

import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;
import cn.org.bjca.sdk.core.inner.listener.ICertActive;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.v3.flow.PrefsStore;

public class CertActiveHandler implements ICertActive {

    private YWXListener listener;

    private Context appContext;

    public CertActiveHandler(Context activity, YWXListener listener) {
        this.listener = listener;
        // Keeps the application context rather than the context passed in.
        this.appContext = activity.getApplicationContext();
    }

    private void saveCertInfo(CertActiveBean bean) {
        PrefsStore.putValue("msspId", (Object) bean.getMsspId());
        PrefsStore.putValue("appId", (Object) bean.getAppId());
        PrefsStore.putValue("userId", (Object) bean.getUserId());
        PrefsStore.putValue("phoneNum", (Object) bean.getPhone());
        PrefsStore.putValue("stampPic", (Object) bean.getStampPic());
    }

    @Override
    public void success(CertActiveBean bean) {
        ResultBean rs = new ResultBean();
        saveCertInfo(bean);
        rs.setStatus("0");
        rs.setMessage("操作成功");

        // Both paths map the status string through ErrorCode.getErrorCode before building the
        // result.
        CertResultBean crb = new CertResultBean(ErrorCode.getErrorCode(rs.getStatus()), rs.getMessage());
        listener.callback(crb.toJson());
    }

    @Override
    public void failure(CertActiveBean bean) {
        CertResultBean crb = new CertResultBean(ErrorCode.getErrorCode(bean.getStatus()), bean.getMessage());
        listener.callback(crb.toJson());
    }
}
