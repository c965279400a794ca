/*
 * Chooses and runs the Signet SDK signing call for a job id. signDataAuto uses the remembered PIN
 * when PinManage reports one that is still valid, and otherwise asks the user for a PIN. Each path
 * initialises the SDK, reads the msspId from UserSession and sends the result to a different
 * ISignetSign method, so callers must handle both. Codes other than success and one other listed
 * code are logged, unless the message is empty or starts with the PIN-error prefix.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.signet.SignetHelper;
import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.UserSession;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataWithPinCallBack;

public final class SignPinHelper {

    /**
     * 根据已记住的PIN是否有效决定采取的签章方式
     * <p>
     * <li> 有效:采用静默方式
     * <li> 否则:提示用户输入PIN
     *
     * @param ctx      上下文实例
     * @param strBs64  签章任务id
     * @param callback 自动签章回调
     */
    public static void signDataAuto(final Context ctx, final String strBs64, final ISignetSign callback) {
        // SDK初始化
        SignetHelper.getSignetSdk(ctx);
        // 读取已记住的pin信息
        PinRememberBean pinRemember = PinManage.readRememberedPin();
        // 记住的pin有效时静默签章
        if (pinRemember != null && pinRemember.pinValid()) {
            // A result from the remembered PIN arrives at signDataWithPinCallBack, not at
            // signDataPinResult.
            signDataWithPin(ctx, strBs64, pinRemember.getPin(), callback);
        } else {
            // 提示用户输入pin
            signDataWithPinPrompt(ctx, strBs64, callback);
        }
    }

    /**
     * 提示用户输入PIN签章
     *
     * @param ctx      上下文实例
     * @param strBs64  签章任务id
     * @param callback 自动签章回调
     */
    public static void signDataWithPinPrompt(Context ctx, String strBs64, final ISignetSign callback) {
        // sdk初始化
        SignetHelper.getSignetSdk(ctx);
        String msspId = UserSession.getMsspId();
        // The SDK collects the PIN itself. No loading dialog is shown on this path, unlike
        // signDataWithPin.
        SignetCoreApi.useCoreFunc(new SignDataBackPinCallBack(ctx, msspId, strBs64) {
            @Override
            public void onSignDataPinResult(SignDataPinResult pinResult) {
                // This check only controls logging; the callback below runs for every code,
                // success or not.
                if (!TextUtils.equals(pinResult.getErrCode(), "0x00000000") &&
                        !TextUtils.equals(pinResult.getErrCode(), "0x11000001")) {
                    if (!TextUtils.isEmpty(pinResult.getErrMsg()) &&
                            !pinResult.getErrMsg().startsWith("PIN口令错误")) {
                        Logs.e("[errorCode:]" + pinResult.getErrCode() +
                                pinResult.getErrMsg());
                    }
                }
                // 回调签章结果
                callback.signDataPinResult(pinResult);
            }
        });
    }

    /**
     * 静默签章
     *
     * @param ctx      上下文实例
     * @param strBs64  签章任务id
     * @param pin      用户输入pin
     * @param callback 静默签章回调
     */
    public static void signDataWithPin(Context ctx, String strBs64, String pin,
                                       final ISignetSign callback) {
        // SDK初始化
        SignetHelper.getSignetSdk(ctx);
        // The dialog shown before the SDK call is closed first thing in its callback, whatever the
        // result code.
        DialogUtils.showLoading(ctx);
        String msspId = UserSession.getMsspId();
        SignetCoreApi.useCoreFunc(new SignDataWithPinCallBack(ctx, msspId, strBs64, pin) {
            @Override
            public void onSignDataPinResult(SignDataPinResult pinResult) {
                DialogUtils.closeLoading();

                if (!TextUtils.equals(pinResult.getErrCode(), "0x00000000") &&
                        !TextUtils.equals(pinResult.getErrCode(), "0x11000001")) {
                    if (!TextUtils.isEmpty(pinResult.getErrMsg())
                            && !pinResult.getErrMsg().startsWith("PIN口令错误")) {
                        Logs.e("[errorCode:]" + pinResult.getErrCode() + pinResult.getErrMsg());
                    }
                }
                // Every outcome is forwarded; callers must check the error code themselves.
                callback.signDataWithPinCallBack(pinResult);

            }
        });
    }
}
