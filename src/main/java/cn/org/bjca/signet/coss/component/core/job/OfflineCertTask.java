/*
 * Worker job that asks the server for offline certificates tied to a given sign-data job id. It
 * reads the current user id, access token and stored app policy. For each soft-certificate policy
 * it builds a P10 request (RSA or SM2, for auth or sign use) with the given PIN, collects them by
 * policy id and posts the map to the local-cert endpoint. Results reach the handler as code 2116
 * or as an error, and the dialog shown by the constructor is dismissed in finally.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReqOffliceCertRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReqOfflineCertResponse;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.CertUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineCertTask implements BridgeContract.OfflineCertOp,
        BridgeContract.RegisterOp, BridgeContract.CertOp,
        BridgeContract.ReqSignIdOp, BridgeContract.PathConstants, Runnable {
    private String signDataJobId;
    private Context context;
    private Handler handler;
    private String pin;

    private OfflineCertTask() {}

    public OfflineCertTask(Context context, Handler handler, String signDataJobId,
                    String pin) {
        this.context = context;
        this.handler = handler;
        this.signDataJobId = signDataJobId;
        this.pin = pin;

        // Shown before the thread starts; run() dismisses it in finally.
        DialogUtils.showDialog(context);
    }

    @Override
    public void run() {
        try {

            // CURRENT_MSSP_ID and APP_POLICY are written by RegWithAuthCodeTask, so registration
            // has to have run before this job.
            String msspid = CertStatusUtils.getString(context, "CURRENT_MSSP_ID");
            ReqOffliceCertRequest reqOffliceCertRequest = new ReqOffliceCertRequest();
            String token = CertStore.getInstance(context).getValue(msspid, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            reqOffliceCertRequest.setAccessToken(token);
            reqOffliceCertRequest.setSignDataJobID(signDataJobId);
            AppPolicy appPolicy = JsonUtil.fromJson(CertStatusUtils.getString(context, "APP_POLICY"), AppPolicy.class);
            // Throws if APP_POLICY was never stored, because appPolicy is then null; a runtime
            // exception like this is caught below and reported through the handler.
            List<CertPolicy> certPolicyList = appPolicy.getCertPolicys();
            // Keyed by policy id, so a repeated id in the policy list replaces the earlier
            // request.
            Map<String, String> p10map = new HashMap<String, String>();
            for (CertPolicy certPolicy : certPolicyList) {
                // The subject is rebuilt on every pass, for example C=CN;CN=<stored user
                // name>;UID=<msspid>, even for policies the check below skips.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("C=CN");
                stringBuilder.append(";CN=");
                stringBuilder.append(CertStore.getInstance(context).getValue(msspid, SignetCossApiCore.getInstance().getAppId(), "_USER_NAME"));
                stringBuilder.append(";UID=");
                stringBuilder.append(msspid);

                // Only SOFT_CERT policies, compared case-insensitively, add an entry to the map;
                // all others are left out.
                if (!certPolicy.getCertGenType().equalsIgnoreCase("SOFT_CERT")) {
                    continue;
                }

                try {
                    // Any algorithm other than RSA takes the SM2 branch, and the suffix comes from
                    // algorithm and sign type: RSA with AUTH gives _RSA_OFFLINE_AUTH_RANDOM, while
                    // SM2 with any other sign type gives _SM2_OFFLINE_SIGN_RANDOM.
                    if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                        String certusetype = "";
                        if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                            certusetype = "_RSA_OFFLINE_AUTH_RANDOM";
                        } else certusetype = "_RSA_OFFLINE_SIGN_RANDOM";

                        p10map.put(certPolicy.getId(), CertUtil.genRsaP10(context, String.valueOf(stringBuilder), certPolicy.getKeyLength(), msspid, certusetype, pin));
                    } else {
                        String certusetype = "";
                        if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                            certusetype = "_SM2_OFFLINE_AUTH_RANDOM";
                        } else
                            certusetype = "_SM2_OFFLINE_SIGN_RANDOM";

                        p10map.put(certPolicy.getId(), CertUtil.genSm2P10(context, String.valueOf(stringBuilder), certPolicy.getKeyLength(), msspid, certusetype, pin));
                    }

                } catch (Exception e) {
                    // A generator failure is rewrapped as CossException, which ends the loop at
                    // the first failing policy and is reported by the outer catch.
                    throw new CossException(e.getMessage());
                }
            }

            // If no policy is a soft cert, an empty map is still sent.
            reqOffliceCertRequest.setP10Map(p10map);

            ReqOfflineCertResponse reqOfflineCertResponse = ApiClient.post(context, "m2/reqlocalcert", JsonUtil.toJson(reqOffliceCertRequest), ReqOfflineCertResponse.class);
            MessageUtil.sendMessage(2116, null, handler);

        } catch (CossException e) {
            // CossExceptions are passed on unchanged; any other exception is wrapped with only its
            // message.
            MessageUtil.sendError(e, handler);
        } catch (Exception e) {
            MessageUtil.sendError(new CossException(e.getMessage()), handler);
        } finally {
            DialogUtils.dismissDialog();
        }
    }
}
