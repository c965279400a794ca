/*
 * Reads the certificates of the given type for msspId without opening any page, and hands them to
 * onGetCertResult on the main thread.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.component.core.activity.SignetApiFacade;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;

/**
 * Reads the user's certificates from the device; the result comes on the main thread.
 */
public abstract class GetCertCallBack {

    protected GetCertCallBack(Context context, String msspId, CertType certType) {
        // Posting rather than calling directly lets the subclass constructor finish before
        // onGetCertResult runs; getCerts itself runs on the main thread, inside the posted task.
        new Handler(Looper.getMainLooper()).post(
                () -> onGetCertResult(SignetApiFacade.getCerts(context, msspId, certType)));
    }

    public abstract void onGetCertResult(GetCertResult result);
}
