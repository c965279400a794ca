/*
 * Submits a batch of data for signing to the server as a sign-data job, and runs as a Runnable.
 * The constructor reads the current MSSP id and shows a loading dialog. run() checks the key state
 * with the stored token, then validates the cached sign-data list when the data type is
 * CLEAR_DATA. It confirms that a certificate for the chosen algorithm and sign type is stored
 * locally, then posts the job. On success the response is kept as JSON in GlobalCache.tempCache
 * and the handler gets message 2118; a CossException goes to the handler instead, and the dialog
 * is hidden when run() leaves.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.enums.DataType;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

import java.util.List;

/**
 * All inputs come from the bundle given at construction and from GlobalCache. The bundle entries
 * for algorithm, sign type and data type must be non-null, because run() calls contains and
 * equalsIgnoreCase on them directly.
 */
public class AddSignDataTask implements BridgeContract.OfflineSignOp, BridgeContract.PathConstants, Runnable {
    private Context context;

    private String msspId;

    private Handler handler;

    private Bundle bundle;

    /**
     * Key-state value that marks a PIN-locked key; it is compared case-insensitively with the
     * state in the server's reply.
     */
    private final String pinLockedState = "PIN_LOCKED";


    /**
     * Kept private so every instance comes from the public constructor, which sets the fields
     * run() depends on.
     */
    private AddSignDataTask() {
    }

    @Override
    public void run() {

        try {
            // The token is stored per MSSP id and app id, and serves both the key-state query and
            // the sign-data job request.
            String token = CertStore.getInstance(context).get(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            GetKeyStateRequest getKeyStateRequest = new GetKeyStateRequest();
            getKeyStateRequest.setAccessToken(token);
            GetKeyStateResponse getKeyStateResponse = ApiClient.post(context, "m2/getuserkeystate", getKeyStateRequest, GetKeyStateResponse.class);
            // A locked key ends the task before any data is checked or sent; the thrown message
            // embeds the lock time formatted by MessageUtil.
            if (getKeyStateResponse.getState().equalsIgnoreCase(pinLockedState)) {

                String  time = MessageUtil.formatLockTime(getKeyStateResponse.getLockTime());
                throw new CossException("密钥已冻结,请 " + time + "后重试");

            }
            if (bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE").equalsIgnoreCase(DataType.CLEAR_DATA.toString())) {
                //CLEAR_DATA时,验证待签数据格式
                List<SignDataInfos> signDataInfoses = (List<SignDataInfos>) GlobalCache.cache.get("SIGN_DATA_LIST");
                // Each entry's data must parse with HexUtil.fromHex; the decoded bytes are
                // discarded, only a parse failure matters. An empty list passes, and the first
                // failing entry stops the loop by throwing.
                for (SignDataInfos s : signDataInfoses) {
                    String hash = s.getData();
                    try {
                        byte[] decodeData =  HexUtil.fromHex(hash);
                    } catch (Exception ex) {
                        // The error code and message are written to GlobalCache.cache in addition
                        // to being carried by the thrown exception.
                        GlobalCache.cache.put("ERR_CODE","0x12100000");
                        GlobalCache.cache.put("ERR_MSG", "参数异常 :待签数据必须为Base64格式");
                        throw new CossException
                                ("0x12100000",
                                 "参数异常 :待签数据必须为Base64格式");
                    }
                }
            }
            String algoPolicy = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
            String signType = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
            String cert = "";
            // Picks the CertStore key from algorithm and sign type. For example, algorithm "SM2"
            // with type "AUTH" gives _SM2_AUTH_CERT, and any other type gives _SM2_SIGN_CERT. RSA
            // is tested first, so a policy naming both maps to RSA; a policy naming neither leaves
            // cert empty.
            if (algoPolicy.contains("RSA")) {
                if (signType.equalsIgnoreCase("AUTH")) {
                    cert = "_RSA_AUTH_CERT";
                } else {
                    cert = "_RSA_SIGN_CERT";
                }
            } else if (algoPolicy.contains("SM2")) {
                if (signType.equalsIgnoreCase("AUTH")) {
                    cert = "_SM2_AUTH_CERT";
                } else {
                    cert = "_SM2_SIGN_CERT";
                }
            }
            //判断本地是否有证书
            if (HexUtil.isEmpty(CertStore.getInstance(context).get(msspId, SignetCossApiCore.getInstance().getAppId(), cert))) {
                // The job is only posted when a certificate for the chosen algorithm and use is
                // found in CertStore.
                throw new CossException("0x8000100D", "本地无证书");
            }
            AddSignDataJobRequest request = new AddSignDataJobRequest();
            request.setAccessToken(token);
            // The version is fixed at 2.0; the other fields come straight from the bundle and from
            // the shared sign-data list.
            request.setVersion("2.0");
            request.setAlgoPolicy(bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO"));
            request.setDataType(bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE"));
            request.setMemo(bundle.getString("BUNDLE_KEY_ADD_MEMO"));
            // Reads SIGN_DATA_LIST from the cache again, the same list that was checked above for
            // CLEAR_DATA.
            request.setSignDataInfos((List<SignDataInfos>) GlobalCache.cache.get("SIGN_DATA_LIST"));
            request.setSignType(bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE"));         //签名策略

            AddSignDataJobResponse response = ApiClient.post(context,
                            "m2/addsigndatajob",
                            request,
                            AddSignDataJobResponse.class);
            // The result travels through tempCache under TEMP_ADD_SIGN_RESULT, because the message
            // sent to the handler carries no payload.
            GlobalCache.tempCache.put("TEMP_ADD_SIGN_RESULT", JsonUtil.toJson(response));
            MessageUtil.sendMessage(2118, null, handler);

        } catch (CossException ex) {
            // Only CossException is caught here, and it is forwarded to the handler as the failure
            // result.
            MessageUtil.sendMessage(ex, handler);
        }finally {
            // Pairs with showLoading in the constructor, so the dialog closes on success, on a
            // forwarded error, and on any other exception leaving run().
            DialogUtils.hideLoading();
        }

    }


    /**
     * Reads the current MSSP id once and shows the loading dialog at once; the finally block in
     * run() is what hides it.
     */
    public AddSignDataTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        this.msspId = CertStatusUtils.read(context, "CURRENT_MSSP_ID");
        DialogUtils.showLoading(context);
    }
}
