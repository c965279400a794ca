package app.codec;

/**
 * 编解码器的工厂类。
 *
 */
public final class CodecFactory {

    /**
     * 按类型创建编解码器：1 为 Zip，2 为 Gzip，其他类型返回 null。
     */
    public static Codec create(final int type) {
        // Callers must null-check the result, since any type other than 1 or 2 yields null.
        return type == 1 ? new ZipCodec() : type == 2 ? new GzipCodec() : null;
    }
}
