/*
 * Holds one image request's id, ImageRequest, caller context, listener and prefetch flag, plus a
 * list of Cancelable callbacks. cancel() calls takeCallbacks(), which under the object's lock
 * flips cancelled to true and hands back a snapshot of the callbacks. cancelCallbacks then cancels
 * each one outside the lock. A later cancel finds cancelled already set, gets null and does
 * nothing.
 */
package app.imagepipeline.producer;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ProducerContext implements ProducerContextBase {

    public final List<Cancelable> callbacks;
    public final String id;
    public final ImageRequest imageRequest;
    public final Object callerContext;
    public final ProducerListener listener;

    public boolean prefetch;
    public boolean cancelled;

    public ProducerContext(
            ImageRequest imageRequest,
            String id,
            ProducerListener listener,
            Object callerContext,
            ImageRequest.RequestLevel lowestPermittedRequestLevel,
            boolean isPrefetch,
            boolean isIntermediateResultExpected,
            Priority priority) {
        this.imageRequest = imageRequest;
        this.id = id;
        this.listener = listener;
        this.callerContext = callerContext;
        this.prefetch = isPrefetch;
        this.cancelled = false;
        this.callbacks = new ArrayList<>();
    }

    public Object getCallerContext() {
        return callerContext;
    }

    public String getId() {
        return id;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    public synchronized boolean isPrefetch() {
        return this.prefetch;
    }

    public static void cancelCallbacks(List<Cancelable> cancelables) {
        if (cancelables == null) {
            return;
        }
        // Walks the snapshot rather than the live list, so it runs without holding the context's
        // lock.
        for (final Cancelable c : cancelables) {
            c.cancel();
        }
    }

    public void cancel() {
        cancelCallbacks(takeCallbacks());
    }

    // 只在第一次调用时返回回调列表的副本，之后返回 null
    public synchronized List<Cancelable> takeCallbacks() {
        if (this.cancelled) {
            return null;
        }
        // Set before copying, so a concurrent second caller waiting on the lock sees true and gets
        // null.
        this.cancelled = true;
        return new ArrayList<>(callbacks);
    }
}
