/*
 * Builds RxJava transformers that run upstream work on the io scheduler and deliver results on the
 * Android main thread. The Context and RxFragment variants also tie the stream to the caller's
 * lifecycle through RxLifecycle, so it ends when the activity or fragment is destroyed and
 * callbacks do not reach a dead screen. The Flowable variant adds no such binding.
 */
package com.valdavel.doctorSite.rx.basehttp;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import com.trello.rxlifecycle2.components.RxFragment;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    /**
     * Only the three RxLifecycle activity types are bound. Any other Context, including null
     * because instanceof is false for it, gets the threaded observable back unbound, so its
     * subscriber must dispose it itself.
     */
    private static <T> ObservableSource<T> composeContext(Context context, Observable<T> observable) {
        if (context instanceof RxActivity) {
            return observable.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return observable.compose(((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return observable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        return observable;
    }

    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return upstream -> {
            // The thread switch is applied first and the lifecycle binding is composed on top of
            // it, so destruction ends the stream that the main thread observes.
            Observable<T> observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return composeContext(context, observable);
        };
    }

    public static <T> ObservableTransformer<T, T> observableIO2Main(final RxFragment oc) {
        return upstream -> bindFragmentDestroy(oc, upstream);
    }


    // 切换线程并在 Fragment 销毁时解除订阅
    public static ObservableSource bindFragmentDestroy(RxFragment offerApi, Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(offerApi.bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * With no lifecycle binding, the subscription lives until completion, error or explicit
     * disposal.
     */
    public static <T> FlowableTransformer<T, T> flowableIO2Main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
