/*
 * Static helpers that copy a run of bytes into a new array of exactly that size.
 */
package com.renlelio.mshield.hskf.bytes;

/**
 * @Description 字节处理
 */
public class ByteArrays {

    public static byte[] copyPrefix(byte[] input, int length) {
        return copyRange(input, 0, length);
    }

    // copies "to" bytes starting at "from"
    public static byte[] copyRange(byte[] input, int from, int to) {
        // A count of 0 gives an empty array, and reading past the end of input throws
        // ArrayIndexOutOfBoundsException.
        byte[] output = new byte[to];

        for(int i = from; i < (from+to); i++){
            output[i-from] = input[i];
        }

        return output;
    }


}
