package crypto.random;

public class EntropyUtil
{
    /**
     * Return a byte array of size numBytes containing entropy provided by source.
     *
     * @param entropySource source of entropy.
     * @param numBytes number of bytes of entropy required.
     * @return a byte[] of entropy.
     */
    public static byte[] getEntropyBytes(EntropySource entropySource, int numBytes)
    {
        byte[] data = new byte[numBytes];

        //
        // we assume here that the entropy size is a multiple of 8
        //
        if (numBytes * 8 <= entropySource.entropySize())
        {
            System.arraycopy(entropySource.getEntropy(), 0, data, 0, numBytes);
        }
        else
        {
            // entropySize() must be at least 8. Otherwise bytesPerRead is 0 and endOfSeed never
            // advances.
            int bytesPerRead = entropySource.entropySize() / 8;
            int endOfSeed = 0;
            while (endOfSeed < numBytes)
            {
                byte[] randBytes = entropySource.getEntropy();
                int countToCopy = numBytes - endOfSeed;    //what we still need
                if (randBytes.length <= countToCopy)
                {
                    System.arraycopy(randBytes, 0, data, endOfSeed, randBytes.length);
                }
                else
                {
                    System.arraycopy(randBytes, 0, data, endOfSeed, countToCopy);
                }
                // Example: a 128-bit source and 40 bytes gives reads at offsets 0, 16 and 32; the
                // last read copies only 8 bytes.
                endOfSeed += bytesPerRead;
            }
        }

        return data;
    }
}
