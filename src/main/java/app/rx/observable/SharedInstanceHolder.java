/*
 * A FlowableTransformer that returns its upstream untouched, so composing with the shared static
 * instance leaves a Flowable unchanged.
 */
package app.rx.observable;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public final  class SharedInstanceHolder  implements FlowableTransformer {
   public static final SharedInstanceHolder instance = new SharedInstanceHolder();

   @Override
   public Flowable apply(Flowable upstream) {
      return upstream;
   }
}
