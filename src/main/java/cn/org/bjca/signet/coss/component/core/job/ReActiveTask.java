/*
 * Background job that posts a reactivation request carrying device info and the stored current
 * user id. It takes no handler and shows no dialog, so the caller gets no result; any failure is
 * only printed as a stack trace.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.protocols.ReActiveRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReActiveResponse;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class ReActiveTask implements Runnable {
    private Context context;

    private ReActiveTask() {}

    public ReActiveTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ReActiveRequest reActiveRequest = new ReActiveRequest();
            reActiveRequest.setDeviceInfo(MessageUtil.getDeviceInfo(context));
            reActiveRequest.setMsspID(CertStatusUtils.getString(context, "CURRENT_MSSP_ID"));

            // Unlike the other jobs, this passes the request object itself to post rather than its
            // JSON string.
            ReActiveResponse reActiveResponse = ApiClient.post(context, "m/reactive", reActiveRequest,
                    ReActiveResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
