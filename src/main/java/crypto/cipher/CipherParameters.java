package crypto.cipher;

/**
 * Marker interface for cipher parameters.
 */
public interface CipherParameters
{
}
