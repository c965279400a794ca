package app.rx.observable;

import com.valdavel.doctorSite.rx.basehttp.RxHelper;

import h.e0.b.e.a_2;

import k.c.Observable;
import k.c.ObservableSource;
import k.c.ObservableTransformer;

/**
 * Transformer that hands each stream to RxHelper.transformObservable together with the held
 * source.
 */
public final class RxOperatorWrapper implements ObservableTransformer {
    public a_2 source;

    public RxOperatorWrapper(a_2 source) {}

    @Override
    public final ObservableSource apply(Observable observable) {
        observable = RxHelper.transformObservable(source,observable);
        return  observable;
    }
}
