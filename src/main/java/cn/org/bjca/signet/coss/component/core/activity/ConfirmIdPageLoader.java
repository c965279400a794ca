/*
 * Runnable that loads the bundled confirmID.html page into the WebView of the handler's activity;
 * OcrResultMessageHandler posts it to that WebView when OCR succeeds.
 */
package cn.org.bjca.signet.coss.component.core.activity;

public class ConfirmIdPageLoader implements Runnable {

    public final OcrResultMessageHandler handler;

    public ConfirmIdPageLoader(OcrResultMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        SignetCossApiActivity.getWebView(handler.activity).loadUrl("file:///android_asset/CossPages/confirmID.html");
    }
}
