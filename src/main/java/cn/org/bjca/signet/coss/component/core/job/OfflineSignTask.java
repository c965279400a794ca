/*
 * Runs an offline signature as a background task: it picks a locally stored certificate by
 * algorithm and sign type, takes or computes the digest, has CertUtil sign the text, then checks
 * the signature against the certificate's public key before keeping it. A verified result is
 * written as JSON to a timestamped file under external storage, put in the shared ResultCache map
 * and announced to the handler with message 2110. A CossException from any step is sent to the
 * handler as an error instead, and the dialog set up by the constructor is dismissed when run
 * ends.
 */
package cn.org.bjca.signet.coss.component.core.job;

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
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.OfflineSignStoreBean;
import cn.org.bjca.signet.coss.component.core.cache.ResultCache;
import cn.org.bjca.signet.coss.component.core.config.constant.ParamConstants;
import cn.org.bjca.signet.coss.component.core.config.constant.PathConstants;
import cn.org.bjca.signet.coss.component.core.config.constant.ResultConstants;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.CertUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

/**
 * As a Runnable it can run off the UI thread; its results go back only through the handler and
 * ResultCache.
 */
public class OfflineSignTask implements Runnable, ParamConstants, ResultConstants {

    private Context context;
    private Handler handler;
    private String userSecret;
    private Bundle requestBundle;


    private OfflineSignTask() {
    }



    /**
     * All four arguments are kept for run(); DialogUtils is initialised here with the same context
     * that run's finally block later dismisses.
     */
    public OfflineSignTask(Context context, Handler handler, Bundle requestBundle, String userSecret) {
        this.context = context;
        this.handler = handler;
        this.requestBundle = requestBundle;
        this.userSecret = userSecret;

        DialogUtils.init(context);
    }



    static {
        // Registers the MSSP provider when the class loads, because the X509 factory in run is
        // requested by the provider name "MSSP".
        final Provider provider = new MSSPProvider();
        Security.addProvider(provider);

    }

    @Override
    public void run() {

        try {

            String alg = requestBundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
            String dataType = requestBundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE");
            String ori = requestBundle.getString("BUNDLE_KEY_OFFLINE_SIGN_TEXT");
            String signType = requestBundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");

            String storeKey = "";
            String rand_store = "";

            // The current MSSP id selects the certificate, the matching random entry and the
            // output folder.
            String toPut = CertStatusUtils.getCurrentMsspId(context, "CURRENT_MSSP_ID");

            // The store key depends on the algorithm family and on whether signType equals AUTH,
            // ignoring case. For example, SM3withSM2 with SIGN gives _SM2_OFFLINE_SIGN_CERT. An
            // alg containing neither RSA nor SM2 leaves the key empty.
            if(alg.contains("RSA")){
                if(signType.equalsIgnoreCase("AUTH")){
                    storeKey = "_RSA_OFFLINE_AUTH_CERT";
                }else{
                    storeKey = "_RSA_OFFLINE_SIGN_CERT";
                }
            }else if(alg.contains("SM2")){
                if(signType.equalsIgnoreCase("AUTH")){
                    storeKey = "_SM2_OFFLINE_AUTH_CERT";
                }else{
                    storeKey = "_SM2_OFFLINE_SIGN_CERT";
                }
            }

            String signCert = CertStore.getInstance(context).getCert(toPut, SignetCossApiCore.getInstance().getAppId(), storeKey);
            // A missing certificate ends the task before any signing and is reported as
            // CossException 0x14300001.
            if(HexUtil.isEmpty(signCert)){
                throw new CossException("0x14300001", "\u672c\u5730\u65e0\u8bc1\u4e66");
            }

            Certificate cert = null;
            try{
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X509", "MSSP");

                cert = certificateFactory.generateCertificate(new ByteArrayInputStream(HexUtil.decode(signCert)));
            }catch (Exception e){
                throw new CossException(e.getMessage());
            }

            String hash = "";
            // With dataType HASH the text is used as a digest that is already hex-encoded, since
            // it is hex-decoded for verification. Otherwise its UTF-8 bytes are hashed here.
            if (dataType.equalsIgnoreCase("HASH")) {
                hash = ori;
            } else {

                try {
                    // An SM3 digest mixes in the Z value taken from the certificate's public key.
                    // Other algorithms hash with the part before "with", so SHA256withRSA hashes
                    // with SHA256.
                    if (alg.contains("SM3")) {
                        byte[] z = SEMSM2Util.getPoint(cert.getPublicKey());
                        hash = HexUtil.encode(SM2Util.SM3ForSignature(ori.getBytes("utf-8"), z));
                    } else {
                        hash = HexUtil.encode(CipherUtil.hash(alg.split("with")[0], ori.getBytes("utf-8")));
                    }
                }catch (Exception e){
                    throw new CossException(e.getMessage());
                }

            }


            String signResult;
            try {

                // The random key mirrors the certificate key, so _RSA_OFFLINE_SIGN_CERT becomes
                // _RSA_OFFLINE_SIGN_RANDOM.
                rand_store = storeKey.replace("_CERT", "_RANDOM");

                signResult = CertUtil.sign(context, ori, alg, signType, userSecret,toPut, rand_store);

                if (rand_store.contains("SM2")) {
                    // The signature is checked before anything is stored; only a failed check
                    // throws, and a passing check falls through to storage.
                    if (SEMSM2Util.verify(cert.getPublicKey(), HexUtil.decode(signResult), HexUtil.decode(hash))) {

                    } else {
                        throw new CossException("offlineSign SM2 verify signature error");
                    }
                } else if (rand_store.contains("RSA")) {

                    // recover the padded digest with the public exponent and compare it with the expected one
                    BigInteger mod = ((RSAPublicKey) cert.getPublicKey()).getModulus();
                    // The signature integer is raised to 65537 modulo n and written out at modulus
                    // length, for example (2048+7)/8 = 256 bytes for a 2048-bit key.
                    BigInteger s = EncodeUtil.byteArray2BigInteger(HexUtil.decode(signResult));
                    byte[] bytes = EncodeUtil.bigInteger2ByteArray(s.modPow(BigInteger.valueOf(0x10001), mod), (mod.bitLength() + 7) / 8);


                    // The expected block is the digest encoded by CertUtil.digest and padded to
                    // the modulus size, then compared byte for byte with the recovered block.
                    String p = CertUtil.digest(alg.split("with")[0], HexUtil.decode(hash));
                    byte[] data = CertUtil.padSignature(p, mod.bitLength());

                    if(ByteArrayUtil.equalValue(bytes, data)){

                    }else{
                        throw new CossException("offlineSign RSA verify signature error");
                    }
                }
            } catch (Exception e) {
                throw new CossException(e.getMessage());
            }

            // The bean records the algorithm, digest, signature, certificate and the signing time
            // in milliseconds, which also names the file.
            OfflineSignStoreBean bean = new OfflineSignStoreBean();
            bean.setAlgoPolicy(alg);
            bean.setHash(hash);
            bean.setSignatrue(signResult);
            bean.setSignCert(signCert);
            bean.setSignDate(new Date().getTime());


            String appid = SignetCossApiCore.getInstance().getAppId();
            String beanString = JsonUtil.toJson(bean);

            FileOutputStream fos = null;
            // The path is the external storage root, then ROOT_DIR, the app id, the first nine
            // characters of the MSSP id, and the timestamp with .txt appended.
            File txt = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PathConstants.ROOT_DIR+"/"+appid+"/"+toPut.substring(0, 9) + "/" +
                    bean.getSignDate() + ".txt");

            try {

                // The boolean from createNewFile is ignored, because FileOutputStream creates or
                // truncates the file either way. A missing parent directory makes this throw,
                // which becomes a CossException.
                txt.createNewFile();
                fos = new FileOutputStream(txt);
                fos.write(beanString.getBytes("utf-8"));
            } catch (Exception e) {
                throw new CossException(e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }catch (Exception e){
                        throw new CossException(e.getMessage());
                    }
                }
            }

            // The results are placed in the shared static map before message 2110 is sent, so a
            // handler reading ResultCache on that message finds them.
            ResultCache.RESULT_MAP.put("ERR_CODE", "0x00000000");
            ResultCache.RESULT_MAP.put("ERR_MSG", "\u6210\u529f");
            ResultCache.RESULT_MAP.put("OFFLINE_CERT", signCert);
            ResultCache.RESULT_MAP.put("OFFLINE_SIGNATURE", signResult);

            MessageUtil.send(2110, null, handler);

        } catch (CossException e) {
            // A CossException raised anywhere above becomes an error message to the same handler.
            MessageUtil.sendError(e, handler);
        } finally {
            // The dialog is dismissed after success and failure alike.
            DialogUtils.dismiss();
        }
    }

}
