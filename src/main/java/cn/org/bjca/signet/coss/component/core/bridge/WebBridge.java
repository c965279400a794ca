/*
 * Exposes methods to the WebView's JavaScript through @JavascriptInterface and turns page actions
 * into native work. Most methods package the page input, often parsed from JSON into a Bundle.
 * They then start a task on a new thread stored in SignetCossApiActivity.workThread, passing the
 * activity's handler so the task can report back by message. Others show a dialog or toast, or
 * post a code straight to the handler: 2115 for the back action and 2024 once the activity is
 * ready. Page input also goes into the shared GlobalCache maps.
 */
package cn.org.bjca.signet.coss.component.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.ConfirmIdPageInfoBean;
import cn.org.bjca.signet.coss.component.core.bean.params.ParamEnterActiveDevice;
import cn.org.bjca.signet.coss.component.core.bean.params.ParamUserActiveDevice;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.enums.IdCardType;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.callback.BridgeContract;
import cn.org.bjca.signet.coss.component.core.callback.BridgeLifecycle;
import cn.org.bjca.signet.coss.component.core.job.ReActiveTask;
import cn.org.bjca.signet.coss.component.core.job.InputNumberTask;
import cn.org.bjca.signet.coss.component.core.job.SubmitIdInfoTask;
import cn.org.bjca.signet.coss.component.core.job.CertRequestTask;
import cn.org.bjca.signet.coss.component.core.job.UserActiveTask;
import cn.org.bjca.signet.coss.component.core.job.EnterpriseActiveTask;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.HexUtil;
import cn.org.bjca.signet.coss.component.core.utils.DialogUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class WebBridge implements BridgeContract.OfflineSignOp, BridgeLifecycle {

    private Context context;
    private WebView webView;
    private SignetBaseCallBack callBack;
    /**
     * The activity's handler; every task that is given a handler gets this one, and the direct
     * posts use it as well.
     */
    private Handler handler;

    /**
     * Private, so every instance is built through the four-argument constructor.
     */
    private WebBridge(){}

    /**
     * context is cast to Activity in signSettingBack, so it must be an Activity when that method
     * is used.
     */
    public WebBridge(Context context, WebView webView, SignetBaseCallBack callBack, Handler handler) {
        this.context = context;
        this.webView = webView;
        this.callBack = callBack;
        this.handler = handler;
    }

    @JavascriptInterface
    @Override
    public void activeUser(String base64Seal) {
        // Each start replaces workThread with the new thread; the seal string goes straight to
        // CertRequestTask.
        SignetCossApiActivity.workThread = new Thread(new CertRequestTask(context, handler, base64Seal));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void alertWarnig(String data) {
        // The page text is shown as a tip dialog, with the activity's handler passed along.
        DialogUtils.showDialog(context, data, handler, DialogUtils.DialogType.TYPE_TIP);
    }

    @JavascriptInterface
    @Override
    public void enterpriseActiveDevice(String s) {
        ParamEnterActiveDevice activeDevice = JsonUtil.fromJson(s, ParamEnterActiveDevice.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", activeDevice.getName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", activeDevice.getIdCard());
        // The card type is set to SF no matter what the page sends; the name, ID number and ORG
        // come from the JSON.
        bundle.putString("BUNDLE_KEY_CARD_TYPE", IdCardType.SF.toString());
        bundle.putString("BUNDLE_KEY_ENTER_ORG", activeDevice.getORG());
        SignetCossApiActivity.workThread = new Thread(new EnterpriseActiveTask(context, handler, bundle));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void inputNumber(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_MOBILE", phoneNum);
        // The number is also kept in resultParams as USER_MOBILE, the map whose entries are
        // reported through the callback.
        GlobalCache.resultParams.put("USER_MOBILE", phoneNum);
        SignetCossApiActivity.workThread = new Thread(new InputNumberTask(context, handler, bundle));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void onSubmitIDInfo(String checkInfo) {
        // An empty checkInfo skips the overwrite, so the task runs with the idInfo values already
        // cached from OCR; otherwise the edited name, number and period replace them.
        if (!HexUtil.isEmpty(checkInfo)) {
            ConfirmIdPageInfoBean idPageInfoBean = JsonUtil.fromJson(checkInfo, ConfirmIdPageInfoBean.class);
            GlobalCache.idInfo.put("USER_NAME", idPageInfoBean.getName());
            GlobalCache.idInfo.put("USER_ID_CARD_NUMBER", idPageInfoBean.getCardNum());
            GlobalCache.idInfo.put("USER_ID_CARD_PERIOD", idPageInfoBean.getPeriod());
        }
        SignetCossApiActivity.workThread = new Thread(new SubmitIdInfoTask(context, handler));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void reactive() {
        // ReActiveTask gets only the context, not the handler.
        SignetCossApiActivity.workThread = new Thread(new ReActiveTask(context));
        SignetCossApiActivity.workThread.start();
    }

    @JavascriptInterface
    @Override
    public void showToast(String data) {
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    @Override
    public void signSettingBack() {
        // 判断控制方向，当前是否是横屏
        if(((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            // 当前屏幕为横屏，转换为竖屏
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Posting 2115 sends this through the user-cancel branch of ActivityMessageHandler, which
        // runs on the handler's thread and not on the WebView thread that JavaScript bridge calls
        // arrive on.
        MessageUtil.sendMessage(2115, null, handler);
    }

    @JavascriptInterface
    @Override
    public void userActiveDevice(String s) {
        ParamUserActiveDevice activeDevice = JsonUtil.fromJson(s, ParamUserActiveDevice.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", activeDevice.getName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", activeDevice.getIdCardNumber());
        bundle.putString("BUNDLE_KEY_CARD_TYPE", "SF");
        // REQ_CODE is read back from resultParams as text and parsed, so it must be present and
        // numeric. 2203 selects UserActiveTask and any other code EnterpriseActiveTask, both with
        // the same bundle and a card type of SF.
        if(Integer.parseInt(String.valueOf(GlobalCache.resultParams.get("REQ_CODE"))) == 2203)
            SignetCossApiActivity.workThread = new Thread(new UserActiveTask(context, handler, bundle));
        else SignetCossApiActivity.workThread = new Thread(new EnterpriseActiveTask(context, handler, bundle));
        SignetCossApiActivity.workThread.start();
    }

    @Override
    public void notifyActivityReady() {
        // Readiness is signalled by posting 2024, which ActivityMessageHandler routes to loadPage.
        MessageUtil.sendMessage(2024, null, handler);
    }
}
