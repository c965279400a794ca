package crypto.random;

public interface EntropySource
{
    /**
     * EntropyUtil expects each call to return entropySize()/8 bytes.
     */
    byte[] getEntropy();

    /**
     * return the size of the entropy bits provided by this source.
     *
     * @return bits of entropy.
     */
    int entropySize();
}
