/*
 * Requests the app's runtime permissions through RxPermissions and reports each answer and an
 * overall result. Almost all state is static: the permission list, the current Activity and its
 * RxPermissions, the running answer count, the overall status and the last subscription. Every
 * Helper returned by permissionHelper therefore shares that state. permissionHelper must be called
 * first, because it builds the permission list and binds the Activity. Helper.requestAll then asks
 * for all of them and posts GRANTED or REFUSE on RxBus once every permission has answered, and
 * dispose() resets the state.
 */
package cn.priladex.manager.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import cn.priladex.avd.Tlog;
import cn.priladex.manager.bean.RxBusMsgObj;
import cn.priladex.manager.util.RxBus;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissions {
    /**
     * Built once, by the first permissionHelper call, and kept by dispose(); requestAll and the
     * all-granted check read it.
     */
    private static List<String> permissionList;
    /**
     * Counts the answers within one requestAll round; check() resets it to 0 when the round is
     * complete.
     */
    private static int permissionNum;
    private static Helper helper;
    private static Activity activity;
    private static PermissionRequestCallback callback;
    private static RxPermissions rxPermissions;
    /**
     * Overall status. It becomes GRANTED only when every listed permission is granted, and each
     * denial in requestAll sets REFUSE or NO_LONGER_ASK.
     */
    private static PermissionCode isGranted = PermissionCode.REFUSE;
    /**
     * Holds only the most recent requestEach subscription, which is the one dispose() cancels.
     */
    private static Disposable disposable;

    public interface PermissionRequestCallback {
        /**
         * 请求结果的回调
         */
        void onRequestCallback(Permission permission);
        /**
         * 被允许的回调
         */
        void onGranted(String permission);
        /**
         * 最后一次拒绝（不再询问选择框）的回调
         */
        void onNoLongerAsk(String permission);
        /**
         * 拒绝
         */
        void onRefused(String permission);
    }

    public interface PermissionRequestTotalCallback {
        /**
         * 权限回调
         */
        void onRequest(boolean isGranted);
    }

    public static class Helper {
        public void requestAll() {
            permissionNum = 0;
            LogHelper.getInstance().appendLog("┃\n┃\t┣  cn.priladex.manager.service :: RequestPermissions.init()").printLog();
            // If an earlier answer already gave GRANTED, the result is posted at once and no
            // dialog is shown.
            if (isGranted == PermissionCode.GRANTED) {
                // 允许
                RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Permission, PermissionCode.GRANTED));
            } else {
                // 未全部允许，一并申请
                // All permissions are requested together; the total result is posted only
                // after all have answered.
                requestEach(new PermissionRequestCallback() {
                    @Override
                    public void onRequestCallback(Permission permission) {

                    }

                    @Override
                    public void onGranted(String permission) {
                        check();
                    }

                    @Override
                    public void onNoLongerAsk(String permission) {
                        // The status is only ever set to NO_LONGER_ASK here, but check() posts
                        // anything other than GRANTED as REFUSE.
                        isGranted = PermissionCode.NO_LONGER_ASK;

                        check();
                    }

                    @Override
                    public void onRefused(String permission) {
                        isGranted = PermissionCode.REFUSE;

                        check();
                    }
                }, permissionList.toArray(new String[0]));
            }
        }

        private void check() {
            permissionNum++;
            // Posts only after as many answers as listed permissions; for five permissions, the
            // fifth answer triggers the post. Because accept updates the status before onGranted
            // calls this, the fifth answer's status is already counted.
            if (permissionNum == permissionList.size()) {
                permissionNum = 0;
                if (isGranted == PermissionCode.GRANTED) {
                    RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Permission, PermissionCode.GRANTED));
                } else {
                    RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Permission, PermissionCode.REFUSE));
                }
            }
        }

        /**
         * 已经基本的过滤判断
         * @return RxPermissions 当前activity的RxPermissions活体
         */
        private RxPermissions objCheck() {
            // Creates RxPermissions from the stored Activity only when none exists. If both are
            // null it returns null.
            if (rxPermissions == null && activity != null) {
                rxPermissions = new RxPermissions(activity);
            }
            return rxPermissions;
        }

        /**
         * 判断传入权限是否被允许使用
         *
         * @param permission 权限名称
         */
        public boolean isGranted(String permission) {
            // objCheck is called for its side effect; the field it fills is then used directly.
            objCheck();
            return rxPermissions.isGranted(permission);
        }

        /**
         * Returns true only when every permission in the given list is granted; an empty list
         * gives true.
         */
        public boolean isGranted(List<String> permissionList) {
            objCheck();
            for (String permission : permissionList) {
                boolean isGranted = rxPermissions.isGranted(permission);
                if (!isGranted) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 单次使用
         */
        @SuppressLint("CheckResult")
        public void request(PermissionRequestCallback permissionRequestCallback, String... permissions) {
            requestEach(permissionRequestCallback, permissions);
        }

        @SuppressLint("CheckResult")
        public void request(String permission, PermissionRequestCallback permissionRequestCallback) {
            requestEach(permissionRequestCallback, permission);
        }

        @SuppressLint("CheckResult")
        private void requestEach(PermissionRequestCallback permissionRequestCallback, String... permissions) {
            // RxPermissions emits one Permission per requested name. Each one is handled on its
            // own in accept.
            disposable = objCheck().requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        // A grant sets GRANTED only when the whole list is granted, so one granted
                        // permission among refused ones changes nothing.
                        if (isGranted(permissionList)) {
                            isGranted = PermissionCode.GRANTED;
                        }
                        // A granted write-storage permission is announced on RxBus by itself,
                        // whatever happens with the other permissions.
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // 通知已获得存储写权限
                            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Permission_Write_External_Storage));
                        }
                    }
                    // The raw result goes out first, then exactly one of onGranted, onRefused or
                    // onNoLongerAsk.
                    if (permissionRequestCallback != null) {
                        permissionRequestCallback.onRequestCallback(permission);

                        if (permission.granted) {
                            Tlog.d("RequestPermissions", permission.name + " ->  granted");
                            // 用户已经同意该权限
                            permissionRequestCallback.onGranted(permission.name);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Tlog.d("RequestPermissions", permission.name + " ->  refused");
                            // 用户拒绝了该权限，没有选中『不再询问』
                            permissionRequestCallback.onRefused(permission.name);
                        } else {
                            Tlog.d("RequestPermissions", permission.name + " ->  noLongerAsk");
                            // 用户拒绝了该权限，并且选中『不再询问』
                            permissionRequestCallback.onNoLongerAsk(permission.name);
                        }
                    }
                }
            });
        }
    }

    public static RequestPermissions getInstance() {
        return RequestPermissions.Builder.INSTANCE;
    }

    /**
     * 初始化以下的所有权限，
     * 请求完成后，权限对应回调，
     * 权限全部完成后，总体的回调
     */
    public static Helper permissionHelper(Activity activityIn) {
        // The list is filled only once. Later calls keep it, and dispose() does not clear it.
        if (permissionList == null) {
            permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.RECORD_AUDIO);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // A new RxPermissions is created only when the Activity changes, so repeat calls with the
        // same Activity reuse it.
        if (activity != activityIn) {
            activity = activityIn;
            rxPermissions = new RxPermissions(activityIn);
        }
        // A new Helper is returned on each call, but it shares all state through the static
        // fields.
        helper = new Helper();
        return helper;
    }

    /**
     * Resets the status to REFUSE and the counter to 0. The next requestAll then asks again rather
     * than posting GRANTED at once.
     */
    public void dispose() {
        activity = null;
        callback = null;
        rxPermissions = null;
        helper = null;
        permissionNum = 0;
        isGranted = PermissionCode.REFUSE;
        if (disposable != null) {
            disposable.dispose();
        }
        LogHelper.getInstance().appendLog("┣   cn.priladex.manager.service :: RequestPermissions.dispose()").printLog();
    }

    public PermissionCode isGranted() {
        return isGranted;
    }

    private RequestPermissions() {
    }

    /**
     * Checks directly with ContextCompat, so it works without an Activity or a prior
     * permissionHelper call.
     */
    public boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public enum PermissionCode {
        /**
         * 已经允许
         */
        GRANTED,
        /**
         * 拒绝
         */
        REFUSE,
        /**
         * 不再询问
         */
        NO_LONGER_ASK,
    }

    public static class Builder {
        /**
         * The holder class creates the instance when first used, through Java's
         * class-initialisation rules.
         */
        private static final RequestPermissions INSTANCE = new RequestPermissions();

        private Builder() {
        }
    }
}
