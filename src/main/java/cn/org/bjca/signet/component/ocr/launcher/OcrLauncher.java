/*
 * Abstract starter for CaptureIdCardActivity; a subclass supplies onResult. start() and
 * startWithSide() store this launcher in the activity's static resultListener and then open the
 * activity, whose handler later calls onResult with the result map. Because the field is static, a
 * later start replaces the listener, and only the most recent launcher receives results.
 */
package cn.org.bjca.signet.component.ocr.launcher;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.ocr.activity.CaptureIdCardActivity;
import cn.org.bjca.signet.component.ocr.constant.CardSide;

import java.util.Map;

public abstract class OcrLauncher {
    private Context context;

    private OcrLauncher() {
    }

    public final boolean start() {
        // With a null context nothing is launched, but true is still returned.
        if(this.context != null) {
            Intent intent = new Intent();
            intent.setClass(this.context, CaptureIdCardActivity.class);
            CaptureIdCardActivity.resultListener = this;
            this.context.startActivity(intent);
        }

        return true;
    }

    public OcrLauncher(Context context) {
        super();
        this.context = context;
    }

    public final boolean startWithSide(CardSide cardSide) {
        if(this.context != null) {
            Intent intent = new Intent();
            // The side travels in the intent under the key IDCardSide; start() sends no side at
            // all.
            intent.putExtra("IDCardSide", cardSide);
            intent.setClass(this.context, CaptureIdCardActivity.class);
            CaptureIdCardActivity.resultListener = this;
            this.context.startActivity(intent);
        }

        return true;
    }

    public abstract void onResult(Map<String, String> result);
}
