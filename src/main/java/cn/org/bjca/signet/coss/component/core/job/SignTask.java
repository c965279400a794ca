/*
 * Signs one or more server sign jobs with the user's SM2 key. It checks that a certificate is
 * stored and recovers the key bytes from the PIN. Then, for each job, it fetches the job's items,
 * signs each item's hex data and posts the items with their signatures back. Once every job
 * succeeds, it stores the results, the certificate and the PIN in GlobalCache for the page and
 * sends 2020. Any failure stops the loop and goes to the handler as a CossException, and the
 * loading dialog opened by the constructor is closed in finally.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CodeDecodeUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signs the server's sign jobs of the call (BUNDLE_KEY_SIGN_ID, or BUNDLE_KEY_SIGN_ID_LIST for a
 * batch): the PIN opens the client's SM2 signing factor, each item of a job is signed with it
 * (SM3withSM2) and the signatures go back to the server, which checks them against the user's
 * certificate. Ends with 2020, or fails the call.
 */
public class SignTask implements Runnable {

    private static final Provider BC = new BouncyCastleProvider();

    private final SignetCossApiActivity activity;
    private final Handler handler;
    private final Bundle bundle;

    public SignTask(SignetCossApiActivity activity, Handler handler) {
        // Reads the call's parameters from the activity's bundle.
        this(activity, handler, SignetCossApiActivity.getBundle(activity));
    }

    protected SignTask(SignetCossApiActivity activity, Handler handler, Bundle bundle) {
        this.activity = activity;
        this.handler = handler;
        this.bundle = bundle;
        DialogUtils.showLoading(activity);
    }

    @Override
    public void run() {
        try {
            String msspId = SignetCossApiActivity.getUserId(activity);
            String appId = SignetCossApiCore.getInstance().getAppId();
            // Checked before the PIN is used, so a device without the SM2 signing certificate
            // fails with 0x14300001 before any key is decoded.
            String cert = CertStore.getInstance(activity).getValue(msspId, appId, "_SM2_SIGN_CERT");
            if (HexUtil.isEmpty(cert)) {
                throw new CossException("0x14300001", "本地无证书");
            }
            String pin = bundle.getString("BUNDLE_KEY_USER_PIN");
            // The same factor signs every item of every job, so it is decoded once, outside the
            // loop.
            byte[] factor = CodeDecodeUtil.decodeSign(activity, msspId, pin, "_SM2_SIGN_RANDOM");
            List<String> jobIds = bundle.getStringArrayList("BUNDLE_KEY_SIGN_ID_LIST");
            if (jobIds == null) {
                // A single id becomes a one-item list so that one loop serves both cases; with
                // neither key set, the list holds a single null.
                jobIds = Collections.singletonList(bundle.getString("BUNDLE_KEY_SIGN_ID"));
            }
            List<Map<String, Object>> signedJobs = new ArrayList<>();
            List<SignDataInfos> infos = null;
            for (String jobId : jobIds) {
                Map<String, Object> request = new HashMap<>();
                // The token is read from the store again for every job.
                request.put("accessToken", CertStore.getInstance(activity).getValue(msspId, appId, "_TOKEN"));
                request.put("signDataJobID", jobId);
                CossResponseBase job = ApiClient.post(activity, "m2/getsigndatajob", request, CossResponseBase.class);
                // The data map's value is turned back into JSON and parsed with Gson to get typed
                // SignDataInfos objects.
                infos = new Gson().fromJson(JsonUtil.toJson(job.getData().get("signDataInfos")),
                        new TypeToken<List<SignDataInfos>>() {}.getType());
                for (SignDataInfos info : infos) {
                    // Each item's data is hex that is decoded to bytes before signing, and the
                    // signature is stored as hex on the same object that is then sent.
                    info.setSignature(HexUtil.toHex(sign(factor, HexUtil.fromHex(info.getData()))));
                }
                // The same request map, still holding the token and the job id, now also carries
                // the signed items.
                request.put("signDataInfos", infos);
                ApiClient.post(activity, "m2/signdata", request, CossResponseBase.class);
                Map<String, Object> signed = new HashMap<>();
                signed.put("signDataJobID", jobId);
                signed.put("signDataInfos", infos);
                signedJobs.add(signed);
            }
            // Only the last job's id and items are kept under these two keys, while every job is
            // in BATCH_SIGN_RESULT_LIST. An empty id list makes get(-1) throw here, which the
            // generic catch reports.
            GlobalCache.cache.put("SIGN_DATA_JOB_ID", jobIds.get(jobIds.size() - 1));
            GlobalCache.cache.put("SIGN_DATA_LIST", infos);
            GlobalCache.cache.put("BATCH_SIGN_RESULT_LIST", signedJobs);
            GlobalCache.cache.put("USER_CERT", cert);
            GlobalCache.cache.put("USER_PIN", pin);
            MessageUtil.sendMessage(2020, null, handler);
        } catch (CossException e) {
            MessageUtil.sendError(e, handler);
        } catch (Exception e) {
            // Other exceptions, such as a bad hex string or a crypto error, are wrapped with only
            // their message.
            MessageUtil.sendError(new CossException(e.getMessage()), handler);
        } finally {
            DialogUtils.hideLoading();
        }
    }

    /**
     * The factor is read as an unsigned big-endian number and used as the private scalar on curve
     * sm2p256v1; a new Signature and key are made for each call.
     */
    private static byte[] sign(byte[] factor, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SM3withSM2", BC);
        signature.initSign(KeyFactory.getInstance("EC", BC).generatePrivate(
                new ECPrivateKeySpec(new BigInteger(1, factor), ECNamedCurveTable.getParameterSpec("sm2p256v1"))));
        signature.update(data);
        return signature.sign();
    }
}
