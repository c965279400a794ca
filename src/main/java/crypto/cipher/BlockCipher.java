/*
 * Declares a block cipher: init sets direction and parameters, then processBlock transforms one
 * getBlockSize block from in to out at the given offsets.
 */
package crypto.cipher;

import org.bouncycastle.crypto.DataLengthException;

public interface BlockCipher
{
    public String getAlgorithmName();

    public int getBlockSize();

    public int processBlock(
        byte[]      in,
        int         inOff,
        byte[]      out,
        int         outOff)
        throws DataLengthException, IllegalStateException;

    void init(boolean forEncryption, CipherParameters params)
            throws IllegalArgumentException;
}
