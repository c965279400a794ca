package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;

/**
 * Receives the result of setting the signature image.
 */
public interface CossUploadSignatureImageCallBack {
    /**
     * Implemented by the app; the SDK hands it the image setting outcome.
     */
    void onUploadSignatureImage(CossUploadSignatureResult result);
}
