package app.imagepipeline.producer;

/**
 * 一个提供数据的接口{@link Producer} needs.
 */
public interface ProducerContextBase {
}
