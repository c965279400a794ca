/*
 * Shows a titled page inside an in-app WebView. The title comes from the "person_message",
 * "sdk_message" or "yycf" extra, and the page address comes from the "url" extra. Links open in
 * the same view. The settings turn on JavaScript and DOM storage, prefer cached content, turn off
 * file access and fit the page to the screen width.
 */
package com.valdavel.doctorSite.h5.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.BaseActivity;

import app.core.module.web.callback.WebViewBackListener;

public class WebViewActivity extends BaseActivity {
     public TextView messageView;
     public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_webview);

        //返回键
        findViewById(R.id.toolbar_back).setOnClickListener(new WebViewBackListener(this));

        messageView=findViewById(R.id.sdk_message);

        // The checks run in sequence, so when several extras are set the later one overwrites the
        // title and "yycf" wins. If none is set, the layout's own text stays.
        if (getIntent().getStringExtra("person_message") != null) {
            messageView.setText(getIntent().getStringExtra("person_message"));
        }

        if (getIntent().getStringExtra("sdk_message") != null) {
            messageView.setText(getIntent().getStringExtra("sdk_message"));
        }

        if (getIntent().getStringExtra("sdk_message") != null) {
            messageView.setText(getIntent().getStringExtra("sdk_message"));
        }
        if (getIntent().getStringExtra("yycf") != null) {
            messageView.setText(getIntent().getStringExtra("yycf"));
        }

        webView=findViewById(R.id.webView);
        // 设置WebViewClient，确保在Webview内部打开链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // 启用DOM存储（localStorage）
        webSettings.setDomStorageEnabled(true);
        // 设置缓存模式，优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 禁止文件访问
        webSettings.setAllowFileAccess(false);
        // 使WebView能够适应页面
        webSettings.setUseWideViewPort(true);
        // 使WebView在加载时缩放以适应内容
        webSettings.setLoadWithOverviewMode(true);
        // 禁止保存密码
        webSettings.setSavePassword(false);

       // 移除系统注入的JavaScript接口
            webView.removeJavascriptInterface("searchBoxJavaBridge");
            webView.removeJavascriptInterface("accessibility");
            // The name passed here matches "accessibilityTraversal" exactly.
            webView.removeJavascriptInterface("accessibilityTraversal");

        //获取url并加载
        String url = getIntent().getStringExtra("url");
        // The load runs after the client and settings are in place, so the first page already uses
        // them.
        webView.loadUrl(url);




    }
}
