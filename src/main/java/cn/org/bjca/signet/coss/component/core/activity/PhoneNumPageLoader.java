/*
 * Runnable that loads the bundled inputPhoneNum.html page into the activity's WebView;
 * ActivityMessageHandler posts it to that WebView on code 2025.
 */
package cn.org.bjca.signet.coss.component.core.activity;

public class PhoneNumPageLoader implements Runnable {

    public final ActivityMessageHandler messageHandler;

    public PhoneNumPageLoader(ActivityMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void run() {
        SignetCossApiActivity.getWebView(messageHandler.activity).loadUrl("file:///android_asset/CossPages/inputPhoneNum.html");
    }
}
