/*
 * Answers direct questions about local user data without starting a flow: it reads the stored seal
 * image, or blanks stored certificates along with their key entries. Both go through
 * StorageManager under the msspId and return a code and message.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.storage.StorageManager;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.view.StringUtil;

/** Calls on the user's data kept on this device, answered at once. */
public class SignetToolApi {

    public static SignImageResult getSignImage(Context context, String msspId) {
        SignImageResult result = new SignImageResult();
        // Reads the value SignImageTask keeps. An unknown msspId or an image that was never set
        // gives an empty string, and so the error result.
        String image = StorageManager.getInstance(context).get(msspId, "_SIGN_IMAGE");
        if (StringUtil.isEmpty(image)) {
            result.setErrCode("0x81500001");
            result.setErrMsg("用户未设置签章图片");
        } else {
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setSignImageSrc(image);
        }
        return result;
    }

    /** Removes the user's certificates and keys from this device: one type, or all with ALL_CERT. */
    public static SignetBaseResult clearCert(Context context, String msspId, CertType certType) {
        SignetBaseResult result = new SignetBaseResult();
        StorageManager storage = StorageManager.getInstance(context);
        // hasUser checks only the RSA signing certificate, so a user holding only other types is
        // reported as having none.
        if (!storage.hasUser(msspId)) {
            result.setErrCode("0x14300001");
            result.setErrMsg("本地无证书");
            return result;
        }
        CertType[] types = certType == CertType.ALL_CERT
                ? new CertType[]{CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT}
                : new CertType[]{certType};
        for (CertType type : types) {
            // Entries are blanked, not removed. The key entry name comes from the certificate
            // name, e.g. RSA_SIGN_CERT gives "_RSA_SIGN_RANDOM", the entry where RegisterTask
            // keeps the protected key.
            storage.put(msspId, "_" + type.name(), "");
            storage.put(msspId, "_" + type.name().replace("_CERT", "_RANDOM"), "");
        }
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        return result;
    }
}
