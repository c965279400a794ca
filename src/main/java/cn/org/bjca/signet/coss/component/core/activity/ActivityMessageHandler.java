/*
 * Turns the numeric message codes posted to the activity's handler into the steps of the signing
 * flow. Some codes write a result code and message into GlobalCache.resultParams, call the static
 * baseCallBack and finish the activity. Others hand off to static helpers on SignetCossApiActivity
 * that show pages or dialogs, or start certificate work. Messages are handled one at a time on the
 * Looper of the thread that built the handler, so each branch reads and writes the shared
 * GlobalCache and CertStatusUtils state in message order. Several branches post another code back
 * to the same handler, so one message can lead to a later second dispatch. Unknown codes are
 * ignored.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtils;
import cn.org.bjca.signet.coss.component.core.utils.MessageUtil;

public class ActivityMessageHandler extends Handler {

    public final SignetCossApiActivity activity;

    public ActivityMessageHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // The branches that end the flow follow one pattern: fill resultParams where they do, call
        // baseCallBack if it is set or log that it is missing, then finish the activity; the log
        // text names the branch that hit a missing callback.
        switch (msg.what) {
            // 2111 writes no code of its own, so it reports whatever resultParams already hold.
            case 2111:
                if (SignetCossApiActivity.baseCallBack != null)
                    SignetCossApiActivity.baseCallBack.onSignetResult();
                else
                    Log.e("bjca", "MSG_THREAD_REQ_FAIL---baseCallBack is null");
                activity.finish();
                break;

            /**************************************************************
             *                      用户取消操作
             **************************************************************/
            case 2115:

                // The user-cancel code 0x11000001 is also used by the permission-denied branch
                // 2026 and by the -1 result in BestFaceMessageHandler.
                GlobalCache.resultParams.put("ERR_CODE", "0x11000001");
                GlobalCache.resultParams.put("ERR_MSG", "用户取消操作");

                // A cancel during a certificate update stores UPDATING_FAILED under
                // CERT_UPDATE_STATUS before the result is reported, so later reads of that status
                // see the failure.
                if (CertStatusUtils.isCertUpdating(activity))
                    CertStatusUtils.putString(activity, "CERT_UPDATE_STATUS", "UPDATING_FAILED");

                if (SignetCossApiActivity.baseCallBack != null)
                    SignetCossApiActivity.baseCallBack.onSignetResult();
                else
                    Log.e("bjca", "MSG_USER_CANCEL---baseCallBack is null");
                activity.finish();
                break;

            // 4001 records the page code before it shows the result page; 2119 later compares
            // against this code to pick the network error page.
            case 4001:
                SignetCossApiActivity.setPageCode(activity, 4001);
                SignetCossApiActivity.showResultPage(activity);
                break;

            case 2023:
                SignetCossApiActivity.backToApp(activity);
                break;

            case 2036:
                SignetCossApiActivity.startCertUpdate(activity);
                break;

            /**************************************************************
             *                        签章成功
             **************************************************************/
            case 2020:

                GlobalCache.resultParams.put("ERR_CODE","0x00000000");
                GlobalCache.resultParams.put("ERR_MSG","成功");

                // The flow ends at once outside CERT_UPDATE mode, or when an update is already
                // running. In CERT_UPDATE mode with no update running, it posts 2031 to start one
                // and does not finish, which keeps the activity alive for the update.
                if(SignetCossApiActivity.getCertUpdateMode(activity).equals("CERT_UPDATE")) {
                    if (CertStatusUtils.isCertUpdating(activity)) {
                        if(SignetCossApiActivity.baseCallBack != null)
                            SignetCossApiActivity.baseCallBack.onSignetResult();
                        else
                            Log.e("bjca", "MSG_SIGNDATA_FINISH_SUCCESS---baseCallBack is null");
                        activity.finish();
                    } else {
                        // return has the same effect as break here, because nothing runs after the
                        // switch.
                        MessageUtil.sendMessage(2031, null, SignetCossApiActivity.getHandler(activity));
                        return;
                    }
                }else {
                    if(SignetCossApiActivity.baseCallBack != null)
                        SignetCossApiActivity.baseCallBack.onSignetResult();
                    else
                        Log.e("bjca", "MSG_SIGNDATA_FINISH_SUCCESS---baseCallBack is null");
                    activity.finish();
                }

                break;

            /**************************************************************
             *                        指纹设置成功
             **************************************************************/
            case 2022:

                GlobalCache.resultParams.put("ERR_CODE","0x00000000");
                GlobalCache.resultParams.put("ERR_MSG","成功");
                if(SignetCossApiActivity.baseCallBack != null)
                    SignetCossApiActivity.baseCallBack.onSignetResult();
                else
                    Log.e("bjca", "MSG_SET_FINGER_SUCCESS---baseCallBack is null");
                activity.finish();
                break;

            case 2118:
                SignetCossApiActivity.showResultPage(activity);
                break;

            case 2114:
                SignetCossApiActivity.backToApp(activity);
                break;

            case 2025:
                // The load is posted to the WebView instead of being run here, so it runs from
                // that view's message queue after this message returns.
                SignetCossApiActivity.getWebView(activity).post(new PhoneNumPageLoader(this));
                break;

            // Like the other cancel paths, a denied permission reports the result and finishes
            // the activity.
            case 2026:

                GlobalCache.resultParams.put("ERR_CODE","0x11000001");
                GlobalCache.resultParams.put("ERR_MSG","用户取消操作");
                if(SignetCossApiActivity.baseCallBack != null)
                    SignetCossApiActivity.baseCallBack.onSignetResult();
                else
                    Log.e("bjca", "MSG_PERMISSION_DENIED---baseCallBack is null");
                activity.finish();
                break;

            case 2027:
                SignetCossApiActivity.finishActivation(activity);
                break;

            case 2028:
                // An update must be running for either special path, and the stored
                // OLD_CERT_STATUS picks between them. TEMPORARY returns the result if a local cert
                // exists and otherwise handles the temporary cert. EXPERIED_LESS_THAN_ONE_MONTH
                // returns error 0x81400007. Every other case, including no update running, goes to
                // modifyPhoneNumber.
                if (CertStatusUtils.isCertUpdating(activity) && "TEMPORARY"
                        .equals(CertStatusUtils.getString(activity, "OLD_CERT_STATUS"))) {
                    if (SignetCossApiActivity.hasLocalCert(activity))
                        SignetCossApiActivity.returnResult(activity);
                    else
                        SignetCossApiActivity.handleTemporaryCert(activity);
                } else if (CertStatusUtils.isCertUpdating(activity) && "EXPERIED_LESS_THAN_ONE_MONTH"
                        .equals(CertStatusUtils.getString(activity, "OLD_CERT_STATUS"))) {

                    GlobalCache.resultParams.put("ERR_CODE", "0x81400007");
                    GlobalCache.resultParams.put("ERR_MSG", "操作失败，证书未导入，请等待证书导入");

                    SignetCossApiActivity.returnResult(activity);
                } else
                    SignetCossApiActivity.modifyPhoneNumber(activity);
                break;

            case 2029:
                // For request codes 1010 and 1013, expiry ends with error 0x81400006. Other
                // requests finish activation if an update is running; if not, they open the update
                // dialog tagged with code 2029, and the dialog's click listeners branch on that
                // code.
                if (SignetCossApiActivity.getRequestCode(activity) == 1010
                        || SignetCossApiActivity.getRequestCode(activity) == 1013) {

                    GlobalCache.resultParams.put("ERR_CODE", "0x81400006");
                    GlobalCache.resultParams.put("ERR_MSG", "证书已过期，请更新证书");

                    // Posting 2110 instead of finishing here sends the exit through the shared
                    // finish branch below.
                    MessageUtil.sendMessage(2110, null, SignetCossApiActivity.getHandler(activity));
                }else {
                    if (CertStatusUtils.isCertUpdating(activity)) {
                        SignetCossApiActivity.finishActivation(activity);
                    } else {
                        SignetCossApiActivity.showCertUpdateDialog(activity, 2029);
                    }
                }
                break;

            // This uses the same request-code split as 2029, but for 1010 and 1013 activation goes
            // on instead of failing, and the dialog is tagged 2030.
            case 2030:
                if (SignetCossApiActivity.getRequestCode(activity) == 1010
                        || SignetCossApiActivity.getRequestCode(activity) == 1013) {
                    SignetCossApiActivity.continueActivation(activity);
                } else {
                    if (CertStatusUtils.isCertUpdating(activity)) {
                        SignetCossApiActivity.finishActivation(activity);
                    } else {
                        SignetCossApiActivity.showCertUpdateDialog(activity, 2030);
                    }
                }
                break;

                // 2039 and the plain cases below each pass one step to a static helper on the
                // activity and read no state here.
                case 2039:
                    SignetCossApiActivity.handleCertExpired(activity);
                    break;

            case 2033:
                SignetCossApiActivity.showCertUpdatePrompt(activity);
                break;

            // 2031 does the same as 2036 and starts the certificate update; it is the code posted
            // by the 2020 success branch and by CertUpdateClickListener.
            case 2031:
                SignetCossApiActivity.startCertUpdate(activity);
                break;

            case 2021:
                SignetCossApiActivity.handleRequestResult(activity);
                break;

            case 2024:
                SignetCossApiActivity.loadPage(activity);
                break;

            case 2038:
                SignetCossApiActivity.handleCertStatus(activity);
                break;

            // 2110 is the common exit that other branches and helper classes post to. It writes
            // nothing, so the codes set before posting are the ones reported.
            case 2110:
                if (SignetCossApiActivity.baseCallBack != null)
                    SignetCossApiActivity.baseCallBack.onSignetResult();
                else
                    Log.e("bjca", "MSG_ACTIVITY_FINISH---baseCallBack is null");
                activity.finish();
                break;

            case 2112:
                SignetCossApiActivity.startActivation(activity);
                break;

            case 2116:
                SignetCossApiActivity.startRealNaming(activity);
                break;

            case 2117:
                SignetCossApiActivity.continueActivation(activity);
                break;

            case 2119:
                // The message object is stored through String.valueOf, so a null obj becomes the
                // text "null" in both the stored error and the shown page.
                SignetCossApiActivity.setErrorMessage(activity, String.valueOf(msg.obj));
                // a network failure shows its own page, other failures the common one
                if (SignetCossApiActivity.getPageCode(activity) == 4001) {
                    SignetCossApiActivity.showNetworkError(activity, String.valueOf(msg.obj));
                } else {
                    SignetCossApiActivity.showErrorMessage(activity, String.valueOf(msg.obj));
                }
                break;

            default:
                break;
        }
    }
}
