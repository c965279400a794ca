/*
 * Passes an Observable, together with the RxFragment given at construction, to
 * RxHelper.bindFragmentDestroy, then returns that call's result cast back to Observable.
 */
package app.rx.observable;

import com.valdavel.doctorSite.rx.basehttp.RxHelper;

import com.trello.rxlifecycle2.components.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class RxOperatorWrapper implements ObservableTransformer {
    public RxFragment source;

    public RxOperatorWrapper(RxFragment source) { this.source = source; }

    @Override
    public final ObservableSource apply(Observable observable) {
        observable = (Observable) RxHelper.bindFragmentDestroy(source,observable);
        return  observable;
    }
}
