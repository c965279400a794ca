/*
 * Makes sure one AES key per msspId exists in the Android Keystore: the first call creates it and
 * later calls leave it alone.
 */
package cn.org.bjca.signet.component.core.view;

import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;

/** Makes the Android Keystore key under which the PIN is kept for fingerprint signing. */
public class FingerprintHelper {
    public static void prepare(Handler handler, String msspId) throws Exception {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // Each user gets its own key under a fixed prefix plus msspId; a null msspId gives the
        // suffix "null".
        String alias = "mytestkey" + msspId;
        // Returns early so that an existing key is kept, because generating under the same alias
        // would replace it.
        if (ks.containsAlias(alias)) {
            return;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to CBC with PKCS7 padding, so a Cipher using it must ask for
        // AES/CBC/PKCS7Padding.
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        generator.generateKey();
    }
}
