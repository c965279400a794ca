/*
 * Entry points that start card capture through an OcrLauncher. The static methods call start() or
 * startWithSide(). The private helpers build a launcher bound to a context and a handler. The int
 * helper maps 1 to INFO_SIDE, 2 to FLAG_SIDE and any other value to BOTH_SIDE, for example 0 or 3
 * both give BOTH_SIDE.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.ocr.launcher.OcrLauncher;
import cn.org.bjca.signet.component.ocr.constant.CardSide;

public class SignetOcrApi {

    public static void useOcrFunc (OcrLauncher ocrLauncher){
        ocrLauncher.start();
    }

    private void useOcrFuncInvoke(final Context context, final Handler handler) {
        OcrLauncher ocrLauncher = new OcrResultHandler(this, context, handler);
        useOcrFunc(ocrLauncher);
    }

    public static void useOcrFunc (CardSide cardSide, OcrLauncher ocrLauncher){
        ocrLauncher.startWithSide(cardSide);
    }

    private void useOcrFuncInvoke(final Context context, int i, final Handler handler) {
        // This INFO_SIDE default is always replaced by one of the branches below.
        CardSide cardSide = CardSide.INFO_SIDE;
        if (i == 1) {
            cardSide = CardSide.INFO_SIDE;
        } else if (i == 2) {
            cardSide = CardSide.FLAG_SIDE;
        } else {
            cardSide = CardSide.BOTH_SIDE;
        }
        OcrLauncher ocrLauncher = new OcrResultRelay(this, context, handler);
        useOcrFunc(cardSide, ocrLauncher);
    }
}
