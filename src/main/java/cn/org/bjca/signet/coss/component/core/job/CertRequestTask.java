/*
 * Obtains certificates through a two-party key generation with the server, for each app
 * certificate policy whose generation type is COORDINATION, and runs as a Runnable. run() derives
 * a public point from each policy's locally decrypted client secret and posts these points to
 * genkey. If the reply already holds a certificate it is stored. Otherwise the client co-signs the
 * server's hash and posts that to reqcert, then stores each returned certificate under a key
 * chosen by algorithm and sign type. Offline mode keeps the key id in CertStatusUtils until
 * reqcert returns a certificate, then moves it into CertStore and rotates the random factors
 * through refreshRandomKeys(). Results reach the handler as message 2116, 2027 or a CossException.
 */
package cn.org.bjca.signet.coss.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.config.PinRequiredCodes;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.ApiClient;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.CodeDecodeUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;
import cn.org.bjca.signet.coss.params.GenKeyParams;
import cn.org.bjca.signet.coss.protocol.CossGenKeyRequest;
import cn.org.bjca.signet.coss.protocol.CossGenKeyResponse;
import cn.org.bjca.signet.coss.protocol.CossReqCertResponse;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIN arrives as keyTag, and run() uses it to decrypt the stored client secret and the sign
 * random of each policy.
 */
public class CertRequestTask implements BridgeContract.CertCallback, BridgeContract.PathConstants, Runnable {

    private CertRequestTask() {
    }
    private Context context;
    private Handler handler;
    /**
     * Used as the PIN throughout run(); the constructor stores it unchanged.
     */
    private String keyTag;

    /**
     * For each COORDINATION policy, copies the current client random factor from CertStatusUtils
     * into CertStore under the same key, then blanks the local value. A CossException on one
     * policy is printed, and the loop carries on with the next policy.
     */
    private void refreshRandomKeys(){//更新客户端随机因子
        //遍历所有证书策略
        List<CertPolicy> certPolicies = (JsonUtil.fromJson(CertStatusUtils.read(context, "APP_POLICY"), AppPolicy.class)).getCertPolicys();
        for (int j = 0; j < certPolicies.size(); j++) {
            if (certPolicies.get(j).getCertGenType().equalsIgnoreCase("COORDINATION")){
                GenKeyParams genKeyParamsOld = new GenKeyParams();
                genKeyParamsOld.setId(certPolicies.get(j).getId());
                // Key choice: SM2 with SIGN gives _SM2_SIGN_RANDOM, SM2 with any other type gives
                // _SM2_AUTH_RANDOM, and RSA works the same way. Any other algorithm leaves the key
                // empty, so the copy and the clear then use an empty key.
                String clientRankey = "";
                //当前算法、用途对应的客户端是随机因子
                if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2") && certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {//SM2签名
                    clientRankey = "_SM2_SIGN_RANDOM";
                } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2")) {//SM2认证
                    clientRankey = "_SM2_AUTH_RANDOM";
                } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA") && certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {//RSA签名
                    clientRankey = "_RSA_SIGN_RANDOM";
                } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA")) {//RSA认证
                    clientRankey = "_RSA_AUTH_RANDOM";
                }
                try {
                    /* 旧随机因子存入证书存储 */
                    CertStore.getInstance(context).put(CertStatusUtils.read(context, "CURRENT_MSSP_ID"),
                            SignetCossApiCore.getInstance().getAppId(),
                            clientRankey,
                            CertStatusUtils.read(context, clientRankey));
                    /* 清空本地随机因子 */
                    CertStatusUtils.save(context, clientRankey, "");
                } catch (CossException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            String pin = keyTag;
            // REQ_CODE later decides, through PinRequiredCodes, whether the stored request type is
            // ReqCertWithPin or ReqCertWithoutPin. A missing entry becomes the string "null",
            // parseInt throws, and the catch below reports the error.
            int getCode = Integer.parseInt(String.valueOf(GlobalCache.cache.get("REQ_CODE")));
            // The current MSSP id keys every CertStore read and write in this run.
            String MSSP_ID = CertStatusUtils.read(context, "CURRENT_MSSP_ID");

            /**
             1.genKey
             */
            CossGenKeyRequest request = new CossGenKeyRequest();
            // Holds one GenKeyParams for each COORDINATION policy, carrying the policy id and the
            // client's public point.
            List<GenKeyParams> reqCertParamses = new ArrayList<GenKeyParams>();
            // Policies come from the APP_POLICY JSON saved in CertStatusUtils. The same list is
            // walked again when signing and when storing certificates, always matching by id.
            List<CertPolicy> certPolicies = (JsonUtil.fromJson(CertStatusUtils.read(context, "APP_POLICY"), AppPolicy.class)).getCertPolicys();
            for (int j = 0; j < certPolicies.size(); j++) {
                // Only COORDINATION policies take part; all other policies are left out of the
                // genkey request.
                if (certPolicies.get(j).getCertGenType().equalsIgnoreCase("COORDINATION")){
                    GenKeyParams genKeyParamsOld = new GenKeyParams();
                    genKeyParamsOld.setId(certPolicies.get(j).getId());
                    String clientRankey = "";

                    if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2") && certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {//SM2签名
                        clientRankey = "_SM2_SIGN_RANDOM";
                    } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2")) {//SM2认证
                        clientRankey = "_SM2_AUTH_RANDOM";
                    } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA") && certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {//RSA签名
                        clientRankey = "_RSA_SIGN_RANDOM";
                    } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA")) {//RSA认证
                        clientRankey = "_RSA_AUTH_RANDOM";
                    }
                    // The offline and online paths differ only in which CodeDecodeUtil call
                    // decrypts the secret. Both turn the hex secret into an SM2 point and
                    // hex-encode it as clientSecret.
                    if (CertStatusUtils.isOffline(context)) { //离线判断
                        //客户端解密la
                        String clientSecret2 = CodeDecodeUtil.decodeSecretOffline(context, MSSP_ID, clientRankey, pin);
                        // P=lA×G
                        genKeyParamsOld.setClientSecret(HexUtil.toHex(SEMSM2Util.generateSM2PublicKeyPoint(HexUtil.fromHex(clientSecret2))));
                    } else {
                        //客户端解密la
                        String clientSecret2 = CodeDecodeUtil.decodeSecret(context, MSSP_ID, clientRankey, pin);
                        // P=lA×G
                        genKeyParamsOld.setClientSecret(HexUtil.toHex(SEMSM2Util.generateSM2PublicKeyPoint(HexUtil.fromHex(clientSecret2))));
                    }
                    //放入集合
                    reqCertParamses.add(genKeyParamsOld);
                }
            }
            // The parameter list is serialized to JSON and nested as the request's data field, and
            // the request itself is then sent as a JSON string.
            String jsonData = JsonUtil.toJson(reqCertParamses);
            request.setData(jsonData);
            request.setAccessToken(CertStore.getInstance(context).get(MSSP_ID, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            CossGenKeyResponse response = ApiClient.post(context, "/mobile/v1/genkey", JsonUtil.toJson(request), CossGenKeyResponse.class);

            CossGenKeyResponse.GenKeyData responseData = response.getData();
            // A status of 200 is required before anything is stored. Any other status sets
            // CERT_UPDATE_STATUS to UPDATING_FAILED and throws the server's message.
            if (response.getStatus() == 200) {
                // Offline, the new key id waits in CertStatusUtils and is moved to CertStore only
                // after reqcert returns certificates. Online, it goes straight to CertStore.
                if (CertStatusUtils.isOffline(context)) {//离线判断
                    CertStatusUtils.save(context, "_KEY_ID", responseData.getKeyId());
                } else {
                    CertStore.getInstance(context).put(MSSP_ID, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID", responseData.getKeyId());
                }
                Gson gc = new Gson();
                // The response data is itself a JSON string, parsed into a list through the
                // TypeToken subclass. Index 0 is read next, so an empty list raises an exception
                // that the catch reports.
                List<GenKeyParams> genKeyParams = gc.fromJson(responseData.getData(), new GenKeyParamsListToken(CertRequestTask.this).getType());
                // A certificate at index 0 means genkey issued it directly. String.valueOf turns a
                // null cert into "null", which is why both the emptiness test and the "null"
                // comparison are needed. The certificate is always stored as _SM2_SIGN_CERT,
                // whatever the policy.
                if (!HexUtil.isEmpty(String.valueOf (genKeyParams.get(0).getCert()))
                        && !String.valueOf(genKeyParams.get(0).getCert()).equalsIgnoreCase("null")) {
                    //保存用户身份策略同意状态
                    CertStore.getInstance(context)
                            .put(MSSP_ID,
                                    SignetCossApiCore.getInstance().getAppId(),
                                    "_PRIVACY_READ_STATUS", "ACCEPTED");

                    //保存到本地
                    CertStore.getInstance(context).put(MSSP_ID, SignetCossApiCore.getInstance().getAppId(), "_SM2_SIGN_CERT", String.valueOf(genKeyParams.get(0).getCert()));
                    // The privacy acceptance and the certificate are both written before the
                    // handler receives 2116.
                    MessageUtil.sendMessage(2116, null, handler);
                } else if (!HexUtil.isEmpty(String.valueOf (genKeyParams.get(0).getCert()))
                        && !String.valueOf(genKeyParams.get(0).getCert()).equalsIgnoreCase("null")) {

                    //保存到本地
                    CertStore.getInstance(context).put(MSSP_ID, SignetCossApiCore.getInstance().getAppId(), "_SM2_SIGN_CERT", String.valueOf(genKeyParams.get(0).getCert()));
                    if (PinRequiredCodes.codes.contains(getCode)) {
                        CertStore.getInstance(context)
                                .put(MSSP_ID,
                                        SignetCossApiCore.getInstance().getAppId(),
                                        "_REQ_CERT_TYPE", "ReqCertWithPin");
                    } else {
                        CertStore.getInstance(context)
                                .put(MSSP_ID,
                                        SignetCossApiCore.getInstance().getAppId(),
                                        "_REQ_CERT_TYPE", "ReqCertWithoutPin");
                    }
                    MessageUtil.sendMessage(2116, null, handler);
                } else {
                    //2.签名协同平台需要的数据签名
                    List<GenKeyParams> clientSignKeyParams = new ArrayList<GenKeyParams>();//客户端生成签名值
                    GenKeyParams clientSignGenKeyParams = new GenKeyParams();
                    for (int j = 0; j < certPolicies.size(); j++) {
                        for (int i = 0; i < genKeyParams.size(); i++) {
                            clientSignGenKeyParams.setId(String.valueOf(genKeyParams.get(i).getId()));
                            clientSignGenKeyParams.setP10(String.valueOf(genKeyParams.get(i).getP10()));//csr
                            clientSignGenKeyParams.setHash(String.valueOf(genKeyParams.get(i).getHash()));
                            String random = "";
                            //如果Id匹配
                            if (certPolicies.get(j).getId().equalsIgnoreCase(String.valueOf(genKeyParams.get(i).getId()))) {//如果uuid和传的id一致则判断用途算法获取该条ID的客户端随机因子存值
                                if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2") && certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {//SM2签名
                                    random = "_SM2_SIGN_RANDOM";
                                } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2")) {//SM2认证
                                    random = "_SM2_AUTH_RANDOM";
                                } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA") && certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {//RSA签名
                                    random = "_RSA_SIGN_RANDOM";
                                } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA")) {//RSA认证
                                    random = "_RSA_AUTH_RANDOM";
                                }
                            }
                            byte[] random22 = SymKeyUtil.GenRandomKey(32);
                            // P'=P+r×G
                            SEMSM2Util.calckG(random22);
                            byte[] sign_random;
                            // The sign random is decrypted with the PIN through either the offline
                            // or the online CodeDecodeUtil decoder.
                            if (CertStatusUtils.isOffline(context)) { //离线判断
                                //客户端解密signRankey
                                sign_random = CodeDecodeUtil.decodeSignOffline(context, MSSP_ID, pin, random);
                            } else {
                                sign_random = CodeDecodeUtil.decodeSign(context, MSSP_ID, pin, random);
                            }
                            // semsign2 takes the server's Base64-decoded signParam, the decrypted
                            // sign random and the hex-decoded hash, and returns three byte arrays.
                            byte[][] rs = SEMSM2Util.semsign2(EncodeUtil.base64Decode(String.valueOf(genKeyParams.get(i).getSignParam())), sign_random, HexUtil.fromHex(String.valueOf(genKeyParams.get(i).getHash())));
                            String s = EncodeUtil.base64Encode(sign_random);
                            // The three parts are Base64-encoded and joined with ';' in order, for
                            // example "A;B;C", to form the clientSign value.
                            clientSignGenKeyParams.setClientSign(EncodeUtil.base64Encode(rs[0]) + ";" + EncodeUtil.base64Encode(rs[1]) + ";" + EncodeUtil.base64Encode(rs[2]));
                        }
                    }
                    // 3.客户端调用ReqCert请求证书
                    clientSignKeyParams.add(clientSignGenKeyParams);
                    CossGenKeyRequest reqCertRequest = new CossGenKeyRequest();
                    // Uses the same double JSON wrapping as the genkey request.
                    reqCertRequest.setData(JsonUtil.toJson(clientSignKeyParams));
                    reqCertRequest.setAccessToken(CertStore.getInstance(context).get(MSSP_ID, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
                    CossReqCertResponse reqCertResponse = ApiClient.post(context, "/mobile/v1/reqcert", JsonUtil.toJson(reqCertRequest), CossReqCertResponse.class);
            /**
             4.if(reqcert.status == 200)则保存证书，else返回错误
             */
                    if (reqCertResponse.getStatus() == 200) {
                        // Codes listed in PinRequiredCodes give ReqCertWithPin and all others give
                        // ReqCertWithoutPin. The type is written before the returned certificate
                        // is checked.
                        if (PinRequiredCodes.codes.contains(getCode)) {
                            CertStore.getInstance(context)
                                    .put(MSSP_ID,
                                            SignetCossApiCore.getInstance().getAppId(),
                                            "_REQ_CERT_TYPE", "ReqCertWithPin");
                        } else {
                            CertStore.getInstance(context)
                                    .put(MSSP_ID,
                                            SignetCossApiCore.getInstance().getAppId(),
                                            "_REQ_CERT_TYPE", "ReqCertWithoutPin");
                        }
                        Gson gc2 = new Gson();
                        // Parsed like the genkey data. A non-empty certificate at index 0 is taken
                        // as success for the whole list.
                        List<GenKeyParams> reqGenKeyParams = gc2.fromJson(reqCertResponse.getData().getData(), new ReqCertParamsListToken(CertRequestTask.this).getType());
                        if (!HexUtil.isEmpty(reqGenKeyParams.get(0).getCert())) {

                            boolean offlineKeysRefreshed = false;
                            // Matches each policy against each returned entry by id,
                            // case-insensitively, and stores every matched certificate under the
                            // CertStore key for its algorithm and use. For example, an RSA policy
                            // with sign type AUTH is stored under _RSA_AUTH_CERT.
                            for (int j = 0; j < certPolicies.size(); j++) {
                                GenKeyParams updateGenKeyParams = new GenKeyParams();
                                for (int i = 0; i < reqGenKeyParams.size(); i++) {
                                    updateGenKeyParams.setId(String.valueOf(reqGenKeyParams.get(i).getId()));
                                    updateGenKeyParams.setCert(String.valueOf(reqGenKeyParams.get(i).getCert()));
                                    if (certPolicies.get(j).getId()
                                            .equalsIgnoreCase(updateGenKeyParams.getId())) {
                                        //SM2证书算法、用途获取存证书key值
                                        String cert = "";
                                        if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("SM2")) {
                                            if (certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {
                                                cert = "_SM2_SIGN_CERT";
                                            } else {
                                                cert = "_SM2_AUTH_CERT";
                                            }
                                        } else if (certPolicies.get(j).getAlgoPolicy().equalsIgnoreCase("RSA")) {
                                            if (certPolicies.get(j).getSignType().equalsIgnoreCase("SIGN")) {
                                                cert = "_RSA_SIGN_CERT";
                                            } else {
                                                cert = "_RSA_AUTH_CERT";
                                            }
                                        }
                                        // When offline, the key id is promoted to CertStore, the
                                        // random factors are rotated, and the status is set to
                                        // UPDATED. This runs once, at the first matching certificate.
                                        if (CertStatusUtils.isOffline(context) && !offlineKeysRefreshed) {//离线状态存储密钥标识_key_id
                                            CertStore.getInstance(context).put(MSSP_ID,
                                                    SignetCossApiCore.getInstance().getAppId(),
                                                    "_KEY_ID",
                                                    CertStatusUtils.read(context, "_KEY_ID"));
                                            // Runs after _KEY_ID has been copied; it moves the
                                            // random factor of each COORDINATION policy into
                                            // CertStore and clears the local copy.
                                            refreshRandomKeys();
                                            // CERT_UPDATE_STATUS becomes UPDATED only on this
                                            // offline path; the online path does not change it.
                                            CertStatusUtils.save(context, "CERT_UPDATE_STATUS", "UPDATED");
                                            offlineKeysRefreshed = true;
                                        }
                                        // This write happens for each id match, so a policy
                                        // matched by several entries ends up with the last
                                        // certificate.
                                        CertStore.getInstance(context)
                                                .put(MSSP_ID,
                                                        SignetCossApiCore.getInstance().getAppId(),
                                                        cert, updateGenKeyParams.getCert());
                                    }
                                }
                            }

                            //保存用户身份策略同意状态
                            CertStore.getInstance(context)
                                    .put(MSSP_ID,
                                            SignetCossApiCore.getInstance().getAppId(),
                                            "_PRIVACY_READ_STATUS", "ACCEPTED");

                            MessageUtil.sendMessage(2116, null, handler);
                        } else if (HexUtil.isEmpty(reqGenKeyParams.get(0).getCert())
                                && reqGenKeyParams.get(0).getCertStatus().equals("WAITING")) {
                            // With no certificate but a WAITING status, the handler gets 2027
                            // rather than an error. A null certStatus throws here, and the catch
                            // reports it.
                            MessageUtil.sendMessage(2027, null, handler);
                        } else {
                            // Any other outcome throws the reqcert message. CERT_UPDATE_STATUS is
                            // set to UPDATING_FAILED only when a response status is not 200.
                            throw new CossException(reqCertResponse.getMessage());
                        }
                    } else {
                        CertStatusUtils.save(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                        throw new CossException(reqCertResponse.getMessage());
                    }
                }
            } else {
                CertStatusUtils.save(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                throw new CossException(response.getMessage());
            }
        } catch (Exception ex) {//标准错误结构体
            // Every exception, CossException and runtime failures such as parsing errors alike, is
            // rewrapped as a new CossException built from its message before it reaches the
            // handler.
            MessageUtil.sendMessage(new CossException(ex.getMessage()), handler);
        }finally {
            // Hides the dialog shown by the constructor whether run() succeeds or fails.
            DialogUtils.hideLoading();
        }
    }

    /**
     * Stores the fields and shows the loading dialog right away; the finally block in run() is
     * what hides it.
     */
    public CertRequestTask(Context context,Handler handler,String keyTag){
        this.context = context;
        this.handler = handler;
        this.keyTag = keyTag;
        DialogUtils.showLoading(context);
    }
    
}
