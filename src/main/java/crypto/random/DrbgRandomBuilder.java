/*
 * Builds an SP800SecureRandom from a caller's SecureRandom. The builder wraps that random in a
 * SecureRandomProvider once, then build requests an entropy source of securityStrength bits and
 * hands a DrbgFactory the cipher, nonce, personalization and maxBits. Settings must be changed
 * before build, since each build reads the current field values.
 */
package crypto.random;

import java.security.SecureRandom;

import crypto.cipher.BlockCipher;
import vendor.crypto.core.random.drbg.DrbgGenerator;
import vendor.crypto.core.random.drbg.RandomGenerator;

import org.bouncycastle.crypto.prng.SP800SecureRandom;

public class DrbgRandomBuilder {

    public final EntropySourceProvider provider;
    public final SecureRandom random;
    /**
     * Null unless assigned directly; no setter exists, and build passes it through unchanged.
     */
    public byte[] personalization;
    /**
     * Passed to each DrbgFactory as its bitLength.
     */
    public int maxBits = 256;
    public int securityStrength = 256;

    public DrbgRandomBuilder(SecureRandom random, boolean isPredictionResistant) {
        this.random = random;
        this.provider = new SecureRandomProvider(random, isPredictionResistant);
    }

    public SP800SecureRandom build(BlockCipher blockCipher, int nonceBit, byte[] nonce, boolean isPredictionResistant) {
        return new SP800SecureRandom(random, provider.get(securityStrength),
                new DrbgFactory(blockCipher, nonceBit, nonce, personalization, maxBits), isPredictionResistant);
    }

    /**
     * Returns this so calls chain; affects only later build calls.
     */
    public DrbgRandomBuilder setSecurityStrength(int securityStrength) {
        this.securityStrength = securityStrength;
        return this;
    }

    /**
     * Each createGenerator call makes a new DrbgGenerator, but all of them share the one cipher
     * instance and nonce array held here.
     */
    public static class DrbgFactory implements RandomGeneratorFactory
    {
        public final BlockCipher cipher;
        public final int nonceBits;
        public final byte[] nonce;
        public final byte[] personalization;
        public final int bitLength;

        public DrbgFactory(BlockCipher cipher, int nonceBits, byte[] nonce, byte[] personalization, int bitLength)
        {
            this.cipher = cipher;
            this.nonceBits = nonceBits;
            this.nonce = nonce;
            this.personalization = personalization;
            this.bitLength = bitLength;
        }

        @Override
        public RandomGenerator createGenerator(EntropySource entropySource)
        {
            return new DrbgGenerator(cipher, nonceBits, bitLength, entropySource, personalization, nonce);
        }
    }
}
