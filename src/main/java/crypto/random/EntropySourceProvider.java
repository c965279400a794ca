package crypto.random;

/**
 * SecureRandomProvider implements this. requiredSize is in bits and is what entropySize() reports.
 */
public interface EntropySourceProvider
{
    /**
     * Return an entropy source with the size of requiredSize bits.
     */
    EntropySource get(int requiredSize);
}
