package app.imagepipeline.producer;

/**
 * Interface for cancelable objects used in the {@link ProducerContext}
 */
public interface Cancelable {
    /**
     * Called by ProducerContext.cancel only on the first cancel, outside the context's lock.
     */
    void cancel();
}
