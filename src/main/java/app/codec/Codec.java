package app.codec;

/**
 * 用于定义编码和解码的接口类。
 *
 */
public interface Codec {

    /**
     * 编码。
     *
     * @param encodeData 要编码的bytes。
     * @throws Exception 编码异常。
     * @return 编码后的数据。
     */
    byte[] encode(final byte[] encodeData) throws Exception;

    /**
     * 解码。
     *
     * @param decodeData 要解码的bytes。
     * @throws Exception 解码异常。
     * @return 解码后的数据。
     */
    byte[] decode(final byte[] decodeData) throws Exception;
}
