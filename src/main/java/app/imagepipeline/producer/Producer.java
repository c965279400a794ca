package app.imagepipeline.producer;

/**
 * 创建新的图像结果的类
 */
public interface Producer<T> {
    /**
     * Produces results. 参数将提供的 {@link Consumer}获取该执行的生产者的结果。
     */
    void produceResults(Consumer<T> consumer, ProducerContextBase producerContext);
}
