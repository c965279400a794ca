/*
 * Routes an event id from obj to the background task that matches the activity's operation type,
 * or ends the activity with an error. For what 1, types 1003 and 1004 save obj as the active code
 * in the activity's bundle and run RegWithAuthCodeTask. Types 1008, 1009 and 3002 are first
 * rewritten, save obj as the sign id, and run SignTaskWithUpdate or SignTask depending on the
 * update status. Any other type does nothing. For what -1, an error is recorded, the static result
 * callback fires and the activity finishes.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.job.RegWithAuthCodeTask;
import cn.org.bjca.signet.coss.component.core.job.SignTask;
import cn.org.bjca.signet.coss.component.core.job.SignTaskWithUpdate;
import cn.org.bjca.signet.coss.component.core.resultbuilder.GlobalCache;

public class SignFlowHandler extends Handler {
    public final SignetCossApiActivity activity;

    public SignFlowHandler(SignetCossApiActivity signetCossApiActivity) {
        this.activity = signetCossApiActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String eventId = String.valueOf(msg.obj);
            if (SignetCossApiActivity.getOperationType(this.activity) == 1003 || SignetCossApiActivity.getOperationType(this.activity) == 1004) {
                SignetCossApiActivity.getBundle(this.activity).putString("BUNDLE_KEY_ACTIVE_CODE", eventId);
                SignetCossApiActivity
                        activity =
                        this.activity;
                SignetCossApiActivity.workThread =
                        new Thread(new RegWithAuthCodeTask(activity, SignetCossApiActivity.getHandler(activity),
                                SignetCossApiActivity.getBundle(this.activity)));
                SignetCossApiActivity
                        .workThread
                        .start();
            }
            else if (SignetCossApiActivity.getOperationType(this.activity) == 1009
                    || SignetCossApiActivity.getOperationType(this.activity) == 1008
                    || SignetCossApiActivity.getOperationType(this.activity) == 3002) {
                // The rewrite is stored on the activity before the task starts. Example: 1008
                // becomes 3001, so the 3002 test below no longer matches and only one rewrite
                // applies. A later what 1 message would then match neither branch, because 3001
                // and 3003 are not listed.
                if (SignetCossApiActivity.getOperationType(this.activity) == 1009
                        || SignetCossApiActivity.getOperationType(this.activity) == 1008) {
                    SignetCossApiActivity.setOperationType(this.activity, 3001);
                }
                if (SignetCossApiActivity.getOperationType(this.activity) == 3002) {
                    SignetCossApiActivity.setOperationType(this.activity, 3003);
                }
                // getUpdateStatus must not return null here, because equals is called on it. The
                // check only picks which task runs; both paths store the sign id first.
                if (SignetCossApiActivity.getUpdateStatus(this.activity).equals("NO_UPDATE_STATUS")) {
                    SignetCossApiActivity.getBundle(this.activity).putString("BUNDLE_KEY_SIGN_ID", eventId);
                    SignetCossApiActivity
                            activity =
                            this.activity;
                    SignetCossApiActivity.workThread =
                            new Thread(new SignTaskWithUpdate(activity, SignetCossApiActivity.getHandler(activity),
                                    SignetCossApiActivity.getSignParams(this.activity)));
                    SignetCossApiActivity
                            .workThread
                            .start();
                }
                else {
                    SignetCossApiActivity.getBundle(this.activity).putString("BUNDLE_KEY_SIGN_ID", eventId);
                    SignetCossApiActivity
                            activity =
                            this.activity;
                    SignetCossApiActivity.workThread =
                            new Thread(new SignTask(activity, SignetCossApiActivity.getHandler(activity)));
                    SignetCossApiActivity.workThread.start();
                }
            }
        }
        else if (msg.what == -1) {
            // ERR_CODE keeps obj itself rather than its string form. The comparison ignores case,
            // so "0X11000001" also gets the cancel message, while any other code gets the camera
            // message, including a null obj, which is read as "null".
            GlobalCache.resultMap.put("ERR_CODE", msg.obj);
            String errCode = String.valueOf(msg.obj);
            if (errCode.equalsIgnoreCase("0x11000001")) {
                GlobalCache.resultMap.put("ERR_MSG", "用户取消操作");
            }
            else {
                GlobalCache.resultMap.put("ERR_MSG", "请保证相机功能正常且权限开启");
            }
            // resultCallback is a static field and must be set before this branch runs, or the
            // call throws NullPointerException and finish is skipped.
            SignetCossApiActivity.resultCallback.onSignetResult();
            this.activity.finish();
        }
    }
}
