/*
 * Empty listener type held by ProducerContext; declares no callbacks.
 */
package app.imagepipeline.producer;

public interface ProducerListener {
}
