/*
 * Opens a fixed web page in a WebView, hands it three intent extras and returns whatever the page
 * reports back. After a load finishes and isCheckPage matches the address, doCheck calls the
 * page's mcSetCheck with the escaped appId, appSecret and appParam. The page answers through the
 * object registered as "mcProtocol". Its callBack puts the message into the result intent as
 * "callBackMsg" with RESULT_OK and finishes the activity. The back key is swallowed while this
 * screen is open.
 */
package com.valdavel.doctorSite.rx.activity;

import com.valdavel.doctorSite.rx.basehttp.HttpUrl;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valdavel.doctorSite.R;

public class CheckActivity extends BaseActivity {
    private WebView webView;
    private String appId, appSecret, appParam;
    private final static String url = "https://service.clinic-portal.example:8196/server/app.html";
    private final static String protocol = "mcProtocol";

    private void doCheck() {
        String str = "javascript:" +
                "mcSetCheck('" + jsEscape(appId) + "','" + jsEscape(appSecret) + "','" + jsEscape(appParam) + "')";
        // Whatever mcSetCheck returns is ignored.
        webView.evaluateJavascript(str, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Compares scheme and host ignoring case, and port and path exactly; query and fragment are
     * not compared. The same page with "?a=1" appended still matches, but a different port or path
     * does not.
     */
    private static boolean isCheckPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri expected = Uri.parse(HttpUrl.at(url));
        Uri actual = Uri.parse(pageUrl);
        return actual.getScheme() != null && actual.getScheme().equalsIgnoreCase(expected.getScheme())
                && actual.getHost() != null && actual.getHost().equalsIgnoreCase(expected.getHost())
                && actual.getPort() == expected.getPort()
                && TextUtils.equals(actual.getPath(), expected.getPath());
    }

    //转义后放入js单引号字符串
    private static String jsEscape(String value) {
        // String.valueOf turns a null extra into the text "null". Backslashes are doubled first so
        // the backslash later added before each quote is not doubled again; for example, it's
        // becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Called by page JavaScript on a WebView background thread, not on the main thread.
     */
    @JavascriptInterface
    public void callBack(String msg) {
        Log.e("callBack",msg);
        Intent intent = new Intent();
        intent.putExtra("callBackMsg", msg);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        appSecret = intent.getStringExtra("appSecret");
        appParam = intent.getStringExtra("appParam");
        Log.e("appParam",appParam);
        webView = (WebView) findViewById(R.id.wv_check);
        //获取websettings,设置WebView属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置网页url地址
        webView.loadUrl(HttpUrl.at(url));
        //设置在当前web页面显示，而不调用系统浏览器显示
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished load of the fixed check page, so a reload sends the
                // values again.
                if (isCheckPage(url)) {
                    doCheck();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String ur) {
                // Returning false keeps every navigation inside this WebView instead of an
                // external browser.
                return false;
            }
        });
        //设置默认的弹框
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (message != null) {
                    Toast.makeText(CheckActivity.this, message, Toast.LENGTH_LONG).show();
                }
                // Cancelling the JsResult lets the page's alert call return, and returning true
                // suppresses the default alert dialog, so alerts appear only as long toasts.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webView.addJavascriptInterface(this, protocol);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; other keys return false without reaching the superclass handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return false;
    }
}
