/*
 * Creates a RandomGenerator bound to the supplied entropy source.
 */
package crypto.random;

import vendor.crypto.core.random.drbg.RandomGenerator;

public interface RandomGeneratorFactory
{
    RandomGenerator createGenerator(EntropySource entropySource);
}
