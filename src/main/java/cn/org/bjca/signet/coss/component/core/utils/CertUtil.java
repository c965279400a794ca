package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.constants.CertStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Keys of the offline certificates: made on the device, their private key kept encrypted under
 * the PIN in the slot named by the caller, their PKCS#10 request sent to the server. Also the
 * PKCS#1 block an RSA signature is checked against.
 */
public class CertUtil {

    private static final Provider BC = new BouncyCastleProvider();

    public static String genRsaP10(Context context, String subject, int keyLength, String msspId, String slot, String pin) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", BC);
        // Zero or a negative length falls back to 2048 bits.
        generator.initialize(keyLength > 0 ? keyLength : 2048);
        return p10(context, generator.generateKeyPair(), "SHA256withRSA", subject, msspId, slot, pin);
    }

    public static String genSm2P10(Context context, String subject, int keyLength, String msspId, String slot, String pin) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        // keyLength is not used; the SM2 curve fixes the key size.
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return p10(context, generator.generateKeyPair(), "SM3withSM2", subject, msspId, slot, pin);
    }

    private static String p10(Context context, KeyPair keyPair, String alg, String subject, String msspId, String slot, String pin) throws Exception {
        // The encrypted private key is stored before the request is built, as "algorithm:hex".
        // sign reads the algorithm name back from the front of this value.
        CertStore.getInstance(context).put(msspId, SignetCossApiCore.getInstance().getAppId(), slot,
                keyPair.getPrivate().getAlgorithm() + ":" + CodeDecodeUtil.encrypt(keyPair.getPrivate().getEncoded(), pin, msspId));
        // The subject may separate its parts with ';'; they become ',' for X500Name.
        return HexUtil.toHex(new JcaPKCS10CertificationRequestBuilder(new X500Name(subject.replace(';', ',')), keyPair.getPublic())
                .build(new JcaContentSignerBuilder(alg).setProvider(BC).build(keyPair.getPrivate())).getEncoded());
    }

    /**
     * Signs the text with the private key of the slot.
     *
     * @return the signature as hex
     */
    public static String sign(Context context, String text, String alg, String signType, String pin, String msspId, String slot) throws Exception {
        String stored = CertStore.getInstance(context).get(msspId, SignetCossApiCore.getInstance().getAppId(), slot);
        if (HexUtil.isEmpty(stored)) {
            throw new CossException("0x14300001", "本地无证书");
        }
        // The limit of 2 splits at the first colon only, so the hex after it stays whole.
        String[] parts = stored.split(":", 2);
        // A wrong PIN fails here as 0x81200003, before any signing.
        byte[] key = CodeDecodeUtil.decrypt(parts[1], pin, msspId);
        Signature signature = Signature.getInstance(alg, BC);
        signature.initSign(KeyFactory.getInstance(parts[0], BC).generatePrivate(new PKCS8EncodedKeySpec(key)));
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return HexUtil.toHex(signature.sign());
    }

    /**
     * @return the DER DigestInfo of the hash as hex, for digest names like "SHA256"
     */
    public static String digest(String digestName, byte[] hash) throws Exception {
        // Accepts several spellings: "sha256" gives "SHA-256", and "SHA-256" gives "SHA--256" and
        // then "SHA-256" again.
        String name = digestName.toUpperCase().replace("SHA", "SHA-").replace("--", "-");
        return HexUtil.toHex(new DigestInfo(new DefaultDigestAlgorithmIdentifierFinder().find(name), hash).getEncoded("DER"));
    }

    /**
     * @return the PKCS#1 v1.5 block 00 01 FF..FF 00 DigestInfo for a modulus of the given bits
     */
    public static byte[] padSignature(String digestInfoHex, int modulusBits) {
        byte[] t = HexUtil.fromHex(digestInfoHex);
        // One byte per 8 bits, rounded up. Block[0] stays 0.
        byte[] block = new byte[(modulusBits + 7) / 8];
        block[1] = 1;
        // Example: a 2048-bit modulus gives 256 bytes. A SHA-256 DigestInfo is 51 bytes, so FF
        // fills indexes 2 to 203, index 204 stays 0, and the DigestInfo takes 205 to 255.
        for (int i = 2; i < block.length - t.length - 1; i++) {
            block[i] = (byte) 0xff;
        }
        System.arraycopy(t, 0, block, block.length - t.length, t.length);
        return block;
    }
}
