/*
 * Linear layout that fills its parent and holds one full-size WebView, created in the constructor.
 * The WebView is not kept in a field, so other code can reach it only through the view hierarchy.
 */
package cn.org.bjca.signet.component.seal.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebViewContainer extends LinearLayout {
    public WebViewContainer(Context context) {
        super(context);
        initWebView(context);
    }

    public void initWebView(Context context) {
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The background alpha is 1 of 255, so the container is almost fully transparent.
        this.setBackgroundColor(0x01000000);
        WebView webView = new WebView(context);
        webView.setLayoutParams(new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        addView(webView);
    }
}
