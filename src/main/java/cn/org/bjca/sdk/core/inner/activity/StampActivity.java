/*
 * Lets the user draw a stamp in a local HTML page shown in a WebView, then saves it. The activity
 * registers itself as the JavaScript object "android", so the page calls savePicture with its
 * result. That result goes to StampManager.saveStamp together with the firm and user ids read from
 * the intent; success closes the screen and failure shows the returned message as a toast. Leaving
 * through the header button, the back key or the home menu cancels StampManager before finishing.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.StampManager;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class StampActivity extends BaseYwxActivity {

    private Activity mActivity;

    private String mUserId;
    private String mClientId;
    private WebView mWebView;
    private String mFirmId;

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if(mWebView == null) return;

        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= 19) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        // "android" is the global object name the page calls. Only methods annotated with
        // JavascriptInterface, here savePicture, are reachable through it.
        mWebView.addJavascriptInterface(this, "android");

        mWebView.setFocusableInTouchMode(true);


        mWebView.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient keeps navigation inside this WebView instead of handing
        // links to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public int getHeaderCustomLayoutId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_stamp");
    }

    public void goBack(View v) {
        StampManager.getInstance().cancel();
        finish();
    }

    @Override
    public void onBackPressed() {
        StampManager.getInstance().cancel();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = this;
        setContentView(ResUtil.getLayoutId(this, "mo_ywx_module_activity_stamp"));
        initHeaderView();

        mWebView = (WebView) findViewById(ResUtil.getId(this, "mo_module_ywq_id_stamp_web"));
        initWebView();
        mWebView.loadUrl("file:///android_asset/ywxStamp/stamp_draw.html");

        mClientId = getIntent().getStringExtra("clientId");
        // firmId and userId are the values later passed to saveStamp by savePicture.
        mFirmId = getIntent().getStringExtra("firmId");
        mUserId = getIntent().getStringExtra("userId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            StampManager.getInstance().cancel();
            finish();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @JavascriptInterface
    public void savePicture(String result) {
        // A loading dialog covers the save until the INet callback closes it. On success
        // mActivity.finish ends the screen; otherwise bean.getMessage is shown, and an empty
        // message shows nothing because showToast ignores it.
        DialogUtils.showLoading(this);
        StampManager.getInstance().saveStamp(result, mFirmId, mUserId, new INet() {
            @Override
            public void callback(NetBean bean) {
                DialogUtils.closeLoading();
                if (bean.check()) {
                    mActivity.finish();
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }


}
