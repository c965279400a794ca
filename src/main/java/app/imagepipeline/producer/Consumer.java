package app.imagepipeline.producer;

/**
 * 用于Producer获取它的结果的回调类。
 */
public interface Consumer<T> {
}
