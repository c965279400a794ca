/*
 * Queues an action on the Android main thread through an RxJava Completable and returns at once;
 * the instance is a lazily made singleton held in Builder.
 */
package cn.priladex.manager.util;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

/*在主线程上执行任务*/
public class RxSyncTask {

    public static class Builder {
        private static final RxSyncTask INSTANCE = new RxSyncTask();

        private Builder() {
        }
    }

    public static RxSyncTask getInstance() {
        return Builder.INSTANCE;
    }

    private RxSyncTask() {
    }

    /*任务排到主线程上执行，调用线程不等待*/
    public void executeOnMainThread(final Task action) {
        // fromAction runs the action when subscribed, and subscribeOn makes that subscription
        // happen on the main thread, after the caller has returned.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                action.onTask();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public interface Task {
        void onTask();
    }
}
