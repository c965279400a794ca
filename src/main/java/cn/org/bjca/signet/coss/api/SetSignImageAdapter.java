/*
 * Adapts the core signature-image callback to CossUploadSignatureImageCallBack. The constructor
 * passes appID and the SetSignImgType to SetSignImageCallBack, and each SignImageResult that
 * reaches onSetSignImageResult is converted and handed to onUploadSignatureImage.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

public class SetSignImageAdapter extends SetSignImageCallBack{

    public final CossUploadSignatureImageCallBack callBack;
    public final SignetCossApiCore apiCore;

    public SetSignImageAdapter(SignetCossApiCore apiCore,
                                Context context,
                                String appID,
                                SetSignImgType setSignImgType,
                                CossUploadSignatureImageCallBack callBack) {
        super(context, appID, setSignImgType);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onSetSignImageResult(SignImageResult result) {
        // Conversion and delivery share one expression, so the adapter never stores the converted
        // result and each call stands alone.
        callBack.onUploadSignatureImage(TransResultFactory.createResult(result));
    }
}
