/*
 * A process-wide event bus. post() pushes each non-null object into a PublishProcessor, and
 * subscribers receive only the events posted after they subscribe. toObservable(Class) narrows the
 * stream to one type.
 */
package cn.priladex.manager.util;

import android.util.Log;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;

public class RxBus {

    /*基于PublishProcessor的事件总线*/
    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        // toSerialized makes onNext safe to call from several threads at once.
        mBus = PublishProcessor.create().toSerialized();
    }

    public static class Holder {
        /**
         * Holder idiom: the bus is created when getInstance() first loads this class.
         */
        private static final RxBus BUS = new RxBus();

        private Holder() {
        }
    }

    public static RxBus getInstance() {
        return Holder.BUS;
    }

    public void post(Object obj) {
        // Null is dropped with a warning because RxJava 2 rejects null values in onNext.
        if (obj == null) {
            Log.w("RxBus", "RxBus.post(obj) param is null!");
            return;
        }
        mBus.onNext(obj);
    }

    /**
     * 订阅所有事件，例如:
     * RxBus.getInstance().toObservable().subscribe(new Consumer<Object>() {
     * @Override
     * public void accept(Object o) throws Exception {
     * //do something ...
     * }
     * });
     *
     * 只接收指定类型的事件时使用 toObservable(Class)
     * @return 事件流
     */
    public Flowable<Object> toObservable() {
        return mBus;
    }

    public boolean hasSubscribers() {
        return mBus.hasSubscribers();
    }

    public <T> Flowable<T> toObservable(Class<T> type) {
        // ofType passes only events that are instances of type, already cast to it.
        return mBus.ofType(type);
    }
}
