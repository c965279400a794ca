/*
 * Base subscriber for calls that return BaseResult. When it is subscribed with an activity, it
 * builds a loading dialog and keeps it for at least 500 ms. It then dismisses the dialog once the
 * stream emits, completes or errors. onNext sorts the server's result code and data fields into
 * one call of success or fail, and onError turns the throwable into a message for fail, so
 * subclasses supply only those two callbacks.
 */
package com.valdavel.doctorSite.rx.basehttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.valdavel.doctorSite.rx.dialog.BuilderDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResult<T>> {
    private Dialog dialog;
    private Activity mContext;
    /**
     * Zero means no dialog is being timed; with zero, the elapsed time in closeDialog is always
     * large enough to skip the delay.
     */
    private Long startTime = 0L;
    private WeakReference<Activity> activityWeakReference;

    public BaseObserver(Activity mContext) {
        this.mContext = mContext;
    }

    /** Without an activity no loading dialog is shown. */
    public BaseObserver() {
    }

    /**
     * Dismisses only while the activity is alive and not finishing; otherwise the dialog reference
     * is kept.
     */
    private void dismissDialog(Long aLong) throws Exception {
        if (dialog != null && dialog.isShowing()) {
            if (activityWeakReference != null && activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
                dialog.dismiss();
                dialog = null;
                activityWeakReference.clear();
                activityWeakReference = null;
            }
        }
    }

    private void closeDialog() {
        // Example: the dialog is created at 1000 ms and closed at 1200 ms, so dismissal is
        // scheduled 300 ms later and the dialog stays up 500 ms in all.
        if (System.currentTimeMillis() - startTime < 500) {
            setLimitLoad(startTime + 500 - System.currentTimeMillis());
        } else {
            if (dialog != null && dialog.isShowing()) {
                if (activityWeakReference != null && activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
                    dialog.dismiss();
                    dialog = null;
                    activityWeakReference.clear();
                    activityWeakReference = null;
                }
            }
            startTime = 0L;
        }
    }

    @SuppressLint("CheckResult")
    private void setLimitLoad(long millis) {
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(mContext))
                .subscribe(aLong -> {
                    dismissDialog(aLong);
                });
    }


    @Override
    public void onComplete() {
        // onNext has usually closed the dialog already; a second close does no harm because both
        // dismiss paths check for a null dialog.
        closeDialog();
    }

    @Override
    public void onError(Throwable e) {
        closeDialog();
        fail(BaseException.exceptionHandler(e));
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without an activity no dialog is made and startTime stays zero.
        if (mContext == null) {
            return;
        }
        activityWeakReference = new WeakReference<>(mContext);
        if( activityWeakReference.get()==null||  activityWeakReference.get().isFinishing()){
            return;
        }
        startTime = System.currentTimeMillis();
        dialog = new BuilderDialog.Builder(activityWeakReference.get())
                .setLoadingText("加载中....")
                .setCancelable(true)
                .build();
    }

    @Override
    public void onNext(BaseResult<T> result) {
        closeDialog();
        // Only codes 1, 90011 and 90052 reach the inner checks; any other code goes to fail with
        // the server message, or with a generic text carrying the code.
        if ("1".equals(result.result) || "90011".equals(result.result) || "90052".equals(result.result)) {
            if ("90052".equals(result.result)) {
                // 90052 enters this branch but still fails, with the code appended to the message.
                fail(TextUtils.isEmpty(result.message) ? "后台数据异常90052" : result.message + "90052");
            } else if ("90011".equals(result.result)) {  //90011的时候不区分中第data字段是否为空
                success(null);
            } else if ("1".equals(result.result) && result.data == null && result.data_list == null && result.dataList == null) {
                /*成功success时判断数据是否为空，为空也调用success*/
                success(null);
            } else if (result.data != null) {
                success(result.data);
            } else if (result.data_list != null) {
                success(result.data_list);
            } else if (result.dataList != null) {
                success(result.dataList);
            } else {
                fail(TextUtils.isEmpty(result.message) ? "后台数据异常(错误码"+result.result+")" : result.message);
            }
        } else {
            fail(TextUtils.isEmpty(result.message) ? "后台数据异常(错误码"+result.result+")" : result.message);
        }
    }

    public abstract void success(T result);

    public abstract void fail(String msg);
}
