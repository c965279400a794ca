/*
 * Base for receiving a seal screen's result. startSeal puts the request code under BUNDLE_REQ_CODE
 * and the source under BUNDLE_IMG_SRC, stores this object as the receiver, and starts the screen.
 * deliver passes the result to the subclass's onResult.
 */
package cn.org.bjca.signet.component.seal.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;

/**
 * Subclass this and implement onResult: startSeal opens SignetSealApiActivity, which reports to
 * the static SignetSealApiActivity.resultReceiver. A source image, when given, is shown for edit.
 */
public abstract class SealResultCallback implements SealResultReceiver {
    private final Context context;
    private final String source;

    public SealResultCallback(Context context) {
        // Without a source, BUNDLE_IMG_SRC is sent as null.
        this(context, null);
    }

    public SealResultCallback(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public abstract void onResult(SealResult result);

    @Override
    public void deliver(SealResult result) {
        onResult(result);
    }

    public final boolean startSeal(int requestCode) {
        // With a null context, nothing starts and the receiver is not replaced, yet true is still
        // returned.
        if (context != null) {
            Intent intent = new Intent(context, SignetSealApiActivity.class);
            intent.putExtra("BUNDLE_REQ_CODE", requestCode);
            intent.putExtra("BUNDLE_IMG_SRC", source);
            // The receiver is one static slot set before the screen starts, so a second startSeal
            // replaces the first callback.
            SignetSealApiActivity.resultReceiver = this;
            context.startActivity(intent);
        }
        return true;
    }
}
