/*
 * Produces an offline signature with a locally stored certificate, checks it against that
 * certificate's public key, and saves the result as a JSON file. run reads the algorithm, data
 * type, text and sign type from the Bundle, then picks the certificate's storage key from the
 * algorithm family and from AUTH versus any other type. Next it takes or computes the hash, calls
 * SignUtil.sign, and verifies the result by SM2 or by a manual RSA check. It writes an
 * OfflineSignStoreBean under external storage, then publishes the certificate and signature in
 * ResultHolder with message 2110. Failures are turned into ServiceException and sent through
 * MessageSender.sendError.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.ByteArrayUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util.SM2Util;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import cn.org.bjca.signet.component.core.bean.params.OfflineSignStoreBean;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.constants.SignConstants;
import cn.org.bjca.signet.component.core.constants.OfflineSignConstants;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.StringUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.view.SignUtil;
import cn.org.bjca.signet.component.core.view.ButtonStyler;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.constants.CommonConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

public class OfflineSignTask implements SignConstants, OfflineSignConstants, Runnable {
    private Context context;
    private Bundle bundle;
    private Handler handler;
    private String signerId;

    static {
        // The provider is registered once per class load; the certificate factory below requests
        // it by the name "MSSP", so this has to happen before any certificate is parsed.
        Security.addProvider(new MSSPProvider());
    }

    private OfflineSignTask() {
    }

    public OfflineSignTask(Context context, Handler handler, Bundle bundle, String signerId) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        this.signerId = signerId;
        ButtonStyler.init(context);
    }

    @Override
    public void run() {
        String signType = null;
        try {
            String signAlgo = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
            String signDataType = bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE");
            String cipherText = bundle.getString("BUNDLE_KEY_OFFLINE_SIGN_TEXT");
            signType = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
            // If signAlgo contains neither "RSA" nor "SM2", certType stays empty and that empty
            // string is used as the storage key.
            String certType = "";
            String currentMsspId = PrefUtil.get(context,"CURRENT_MSSP_ID");
            // Example: "SHA256withRSA" with type "SIGN" selects "_RSA_OFFLINE_SIGN_CERT", and
            // "SM3withSM2" with "AUTH" selects "_SM2_OFFLINE_AUTH_CERT". RSA is tested first, so a
            // string containing both goes the RSA way.
            if (signAlgo.contains("RSA")) {
                if(signType.equalsIgnoreCase("AUTH")){
                    certType = "_RSA_OFFLINE_AUTH_CERT";
                }else{
                    certType = "_RSA_OFFLINE_SIGN_CERT";
                }
            } else if (signAlgo.contains("SM2")) {
                if(signType.equalsIgnoreCase("AUTH")){
                    certType = "_SM2_OFFLINE_AUTH_CERT";
                }else{
                    certType = "_SM2_OFFLINE_SIGN_CERT";
                }
            }

            // Certificates are kept per current MSSP id and certificate key; an empty result stops
            // the task with code 0x14300001.
            String signCert = StorageManager.getInstance(context).get(currentMsspId,certType);
            if (StringUtil.isEmpty(signCert)) {
                throw new ServiceException("0x14300001", "本地无证书");
            }

            Certificate certificate = null;
            try {
                // The stored certificate text is turned into bytes by StringUtil.decode and parsed
                // as X.509 through the registered provider.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(StringUtil.decode(signCert));
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X509", "MSSP");
                certificate = certificateFactory.generateCertificate(inputStream);
            } catch (Exception e) {
                throw new ServiceException(e.getMessage());
            }

            String hash = "";
            String signatrue = "";
            // With data type HASH the Bundle text is already the encoded digest and is used
            // unchanged; otherwise the digest is computed from the text's UTF-8 bytes.
            if (signDataType.equalsIgnoreCase("HASH")) {
                hash = cipherText;
            } else {
                try {
                    // SM3 hashing takes the certificate's public key point as extra input, which
                    // is why the certificate is parsed first. Other algorithms use the part before
                    // "with" as the hash name, so "SHA256withRSA" gives "SHA256".
                    if (signAlgo.contains("SM3")) {
                        byte[] hashBytes = SM2Util.SM3ForSignature(cipherText.getBytes("utf-8"), SEMSM2Util.getPoint(certificate.getPublicKey()));
                        hash = StringUtil.encode(hashBytes);
                    } else {
                        String hashAlgo = signAlgo.split("with")[0];
                        byte[] hashBytes = CipherUtil.hash(hashAlgo, cipherText.getBytes("utf-8"));
                        hash = StringUtil.encode(hashBytes);
                    }
                } catch (Exception e) {
                    throw new ServiceException(e.getMessage());
                }
            }

            try {
                // The signing material key mirrors the certificate key, so
                // "_SM2_OFFLINE_SIGN_CERT" becomes "_SM2_OFFLINE_SIGN_RANDOM". Its SM2 or RSA part
                // also decides which verification runs.
                String random_key = certType.replace("_CERT","_RANDOM");
                // SignUtil.sign receives the original text, not hash, and its result is checked
                // against hash below, so both must follow the same data-type rule.
                signatrue = SignUtil.sign(context, cipherText, signAlgo, signType, signerId, currentMsspId, random_key);
                if(random_key.contains("SM2")){
                    boolean res = SEMSM2Util.verify(certificate.getPublicKey(), StringUtil.decode(signatrue), StringUtil.decode(hash));
                    if(!res){
                        throw new ServiceException("offlineSign SM2 verify signature error");
                    }
                }else if(random_key.contains("RSA")){
                    String hashAlgo = signAlgo.split("with")[0];
                    // RSA is checked by hand. The signature is raised to 65537 modulo the key's
                    // modulus and left-padded to the modulus byte length; for a 2048-bit modulus,
                    // (2048 + 7) / 8 gives 256 bytes. That value is compared with the digest
                    // wrapped for hashAlgo and padded to the key size.
                    RSAPublicKey rsaPublicKey = (RSAPublicKey)certificate.getPublicKey();
                    BigInteger modulus = rsaPublicKey.getModulus();
                    BigInteger s = EncodeUtil.byteArray2BigInteger(StringUtil.decode(signatrue));
                    BigInteger m = s.modPow(BigInteger.valueOf(65537),modulus);
                    byte[] reverse_text = EncodeUtil.bigInteger2ByteArray(m,(modulus.bitLength() + 7) / 8);

                    byte[] d = StringUtil.decode(hash);

                    byte[] prepared_text= SignUtil.wrapDigest(hashAlgo,d);
                    byte[] pad_bytes = SignUtil.pad(prepared_text,modulus.bitLength());

                    boolean result_temp = ByteArrayUtil.equalValue(reverse_text,pad_bytes);
                    if(!result_temp){
                        throw new ServiceException("offlineSign RSA verify signature error");
                    }
                }
            } catch (Exception e) {
                throw new ServiceException(e.getMessage());
            }
            // 保存为文件
            OfflineSignStoreBean offlineSignStoreBean = new OfflineSignStoreBean();
            offlineSignStoreBean.setAlgoPolicy(signAlgo);
            offlineSignStoreBean.setHash(hash);
            offlineSignStoreBean.setSignatrue(signatrue);
            offlineSignStoreBean.setSignCert(signCert);
            offlineSignStoreBean.setSignDate(new Date().getTime());
            String appId = PrefUtil.get(context, "APP_ID");
            String data = JsonUtil.toJson(offlineSignStoreBean);
            // The path is the external storage root, FILE_DIR, APP_ID, the first nine characters
            // of the MSSP id, and the sign time in milliseconds plus ".txt". An id shorter than
            // nine characters throws StringIndexOutOfBoundsException, which the outer catch does
            // not handle. createNewFile does not create missing parent folders, so these must
            // already exist.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CommonConstants.FILE_DIR + "/" + appId + "/" + currentMsspId.substring(0, 9) + "/" + offlineSignStoreBean.getSignDate() + ".txt");
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(data.getBytes("utf-8"));
            } catch (Exception e) {
                throw new ServiceException(e.getMessage());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        throw new ServiceException(e.getMessage());
                    }
                }
            }
            // ResultHolder is reset before the certificate and signature are stored, and the
            // receiver of 2110 reads them from there.
            ResultHolder.reset();
            ResultHolder.resultValues.put("OFFLINE_CERT", signCert);
            ResultHolder.resultValues.put("OFFLINE_SIGNATURE", signatrue);
            MessageSender.send(2110, null, handler);
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }

}
