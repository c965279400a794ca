/*
 * Creating a subclass instance starts call 3002 at once; when it completes, the lambda builds the
 * result from BatchSignResultBuilder and passes it to onBatchSign.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.resultbuilder.BatchSignResultBuilder;

import java.util.ArrayList;

/**
 * Signs several sign jobs the server holds (3002) with one PIN; signJobIds holds their ids.
 */
public abstract class BatchSignCallBack {

    protected BatchSignCallBack(Context context, String msspId, String pin, ArrayList signJobIds) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        bundle.putString("BUNDLE_KEY_USER_PIN", pin);
        // Copies the raw list into a new ArrayList<String>, as putStringArrayList needs; a null
        // signJobIds throws NullPointerException here.
        bundle.putStringArrayList("BUNDLE_KEY_SIGN_ID_LIST", new ArrayList<String>(signJobIds));
        // Runs inside this constructor, before any subclass constructor body or field initializer
        // has run.
        SignetCossApiActivity.startCall(context, 3002, bundle,
                () -> onBatchSign(BatchSignResultBuilder.getInstance().build()));
    }

    public abstract void onBatchSign(BatchSignResult result);
}
