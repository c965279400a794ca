/*
 * Receives an OCR result as a string map in msg.obj and stores it as GlobalCache.idInfo. It then
 * either ends the flow or moves on to ID confirmation. With page code 1015, or when msg.what is
 * not 1, the map's ERR_CODE and ERR_MSG become the result and the activity finishes. On what 1 it
 * installs a WebViewClient and loads confirmID.html.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.coss.component.core.bean.params.OcrConfig;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

import java.util.Map;

public class OcrResultMessageHandler extends Handler {

    public final SignetCossApiActivity activity;

    public OcrResultMessageHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Map<String, String> result = (Map<String, String>) msg.obj;

        GlobalCache.idInfo = result;

        // Page 1015 returns the OCR result to the caller whatever msg.what is.
        if (SignetCossApiActivity.getPageCode(activity) == 1015) {

            GlobalCache.resultParams.put("ERR_CODE", result.get("ERR_CODE"));
            GlobalCache.resultParams.put("ERR_MSG", result.get("ERR_MSG"));

            SignetCossApiActivity.baseCallBack.onSignetResult();
            activity.finish();
            return;

        }

        if (msg.what == 1) {

            // The retry limit from the cached OCR config JSON and the current attempt count are
            // read now and captured as finals for the page-finished callback.
            OcrConfig ocrconfig = JsonUtil.fromJson(GlobalCache.tempParams.get("TEMP_OCR_CONFIG"),OcrConfig.class);
            final int ocrRetryTime = ocrconfig.getOcrRetryTime();
            final int currentTime = Integer.parseInt(GlobalCache.tempParams.get("TEMP_OCR_CURRENT_TIME"));

            // The client is set before the page load is posted, so its onPageFinished runs for
            // confirmID.html.
            SignetCossApiActivity.getWebView(activity).setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    if (!view.getSettings().getLoadsImagesAutomatically()) {

                        view.getSettings().setLoadsImagesAutomatically(true);
                    }

                    // Once the attempt count reaches the limit, for example current 3 with a limit
                    // of 3, the page is told to switch to another identification method.
                    if(currentTime >= ocrRetryTime) {

                        view.loadUrl("javascript:onChangeIdentifyMethod()");
                    }

                }

            });

            SignetCossApiActivity.getWebView(activity).post(new ConfirmIdPageLoader(this));

        } else {
            GlobalCache.resultParams.put("ERR_CODE", result.get("ERR_CODE"));
            GlobalCache.resultParams.put("ERR_MSG", result.get("ERR_MSG"));

            SignetCossApiActivity.baseCallBack.onSignetResult();

            activity.finish();
        }
    }
}
