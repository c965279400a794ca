/*
 * Each of the three methods throws NullPointerException when called, so none returns.
 */
package crypto.random;

public class RandomStub {
    public void reset() {
        throw null;
    }

    public int readBytes(byte[] out, boolean sync) {
        throw null;
    }

    public EntropySource getEntropySource() {
        throw null;
    }
}
