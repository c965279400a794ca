/*
 * Supplies entropy sources that draw bytes from one shared SecureRandom.
 */
package crypto.random;

import java.security.SecureRandom;

import org.bouncycastle.crypto.prng.SP800SecureRandom;
import org.bouncycastle.crypto.prng.X931SecureRandom;

public class SecureRandomProvider
        implements EntropySourceProvider
{
    public final SecureRandom random;

    public SecureRandomProvider(SecureRandom random, boolean isPredictionResistant)
    {
        this.random = random;
    }

    /**
     * Each source reports bitsRequired as its size and returns (bitsRequired + 7) / 8 bytes; for
     * example 256 bits gives 32 bytes and 255 bits also gives 32.
     */
    @Override
    public EntropySource get(final int bitsRequired)
    {
        return new EntropySource()
        {
            @Override
            public byte[] getEntropy()
            {
                // For these two generator types, bytes come from nextBytes. Any other SecureRandom
                // is asked for generateSeed instead.
                if (random instanceof SP800SecureRandom || random instanceof X931SecureRandom)
                {
                    byte[] rv = new byte[(bitsRequired + 7) / 8];

                    random.nextBytes(rv);

                    return rv;
                }

                return random.generateSeed((bitsRequired + 7) / 8);
            }

            @Override
            public int entropySize()
            {
                return bitsRequired;
            }
        };
    }
}
