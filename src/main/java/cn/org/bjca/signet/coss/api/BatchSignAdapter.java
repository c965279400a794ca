/*
 * Adapts the core batch-sign callback to the public Coss interface: the constructor forwards
 * context, appID, password and the sign data list to BatchSignCallBack, and onBatchSign translates
 * each result it receives for the caller.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.callback.BatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;

import java.util.ArrayList;

public class BatchSignAdapter extends BatchSignCallBack{

    public final CossBatchSignCallBack callBack;
    public final SignetCossApiCore apiCore;

    public BatchSignAdapter(SignetCossApiCore apiCore,
                             Context context,
                             String appID,
                             String password,
                             ArrayList signDataList,
                            CossBatchSignCallBack callBack) {
        super(context, appID, password, signDataList);
        this.apiCore = apiCore;
        this.callBack = callBack;
    }

    @Override
    public void onBatchSign(BatchSignResult result) {
        // TransResultFactory.createResult converts the core BatchSignResult before delivery.
        // callBack must be non-null, or this line throws NullPointerException when a result
        // arrives.
        callBack.onCossBatchSignResult(TransResultFactory.createResult(result));

    }
}
