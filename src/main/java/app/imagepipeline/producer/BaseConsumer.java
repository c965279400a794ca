/*
 * Abstract Consumer base that adds nothing beyond the Consumer type itself.
 */
package app.imagepipeline.producer;

public abstract class BaseConsumer<T> implements Consumer<T> {
}
