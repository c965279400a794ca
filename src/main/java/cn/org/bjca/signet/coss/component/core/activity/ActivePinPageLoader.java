/*
 * Runnable that loads the bundled active_pin.html asset page into the activity's WebView when it
 * runs, so callers can queue the load on that view with post.
 */
package cn.org.bjca.signet.coss.component.core.activity;

public class ActivePinPageLoader implements Runnable {

    public final SignetCossApiActivity activity;

    public ActivePinPageLoader(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SignetCossApiActivity.getWebView(activity).loadUrl("file:///android_asset/CossPages/active_pin.html");
    }
}
