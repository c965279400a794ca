/*
 * ProducerContext subclass that adds no members of its own. Its constructor passes all eight
 * arguments unchanged to the ProducerContext constructor, so instances behave exactly like the
 * base context, including its one-time cancel.
 */
package app.imagepipeline.producer;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;

public class SettableProducerContext extends ProducerContext {
    public SettableProducerContext(
            ImageRequest imageRequest,
            String id,
            ProducerListener listener,
            Object callerContext,
            ImageRequest.RequestLevel lowestPermittedRequestLevel,
            boolean isPrefetch,
            boolean isIntermediateResultExpected,
            Priority priority) {
        super(
                imageRequest,
                id,
                listener,
                callerContext,
                lowestPermittedRequestLevel,
                isPrefetch,
                isIntermediateResultExpected,
                priority);
    }
}
