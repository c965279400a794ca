/*
 * Exercises the software key device end to end under Robolectric. Each test connects the
 * SoftDevice instance, creates an application with a random name and a container named "sign", and
 * then drives the SDK classes: key generation, CSR creation, certificate import, signing, PKCS#7,
 * encryption, PIN handling and certificate status. Every test that signs, decrypts or reports
 * status calls enroll() first, so the container holds a key pair and an imported certificate
 * before those classes are used. Where possible, results are also checked with independent
 * BouncyCastle verifiers, so a signature has to satisfy a standard SM3withSM2 check as well as the
 * SDK's own verify.
 */
package com.renlelio.mshield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import android.view.KeyEvent;

import com.renlelio.mshield.hskf.container.SoftDevice;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.asymmetric.impl.AsymmetricWithPinImpl;
import com.renlelio.mshield.sof.certoper.impl.CertOperImpl;
import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.dialog.PinInputDialog;
import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.signature.impl.PinSignatureImpl;
import com.renlelio.mshield.sof.signature.impl.SignatureImpl;
import com.renlelio.mshield.sof.utils.CryptoUtils;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.UUID;

/** The soft device through SoftDevice and the SDK's signature and asymmetric classes. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyTest {

    static final String PIN = "123456";
    /**
     * One provider instance is passed explicitly to every getInstance and builder call, so the SM2
     * and SM3 algorithms resolve without adding it to the JCA provider list.
     */
    static final BouncyCastleProvider BC = new BouncyCastleProvider();
    static final byte[] DATA = "prescription 42".getBytes(StandardCharsets.UTF_8);

    Context context;
    HSKF_Device device;
    HSKF_Container container;
    String appName;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        device = SoftDevice.getInstance();
        // Connecting must report code 0 before anything else. Code 0 is read as success here, as
        // in the other result checks.
        assertEquals(0, device.HSKF_ConnectDev("SoftDevice").getCode());
        // A random name gives each test its own application and "sign" container, whatever earlier
        // tests left on the device.
        appName = "user-" + UUID.randomUUID();
        // The signing tests pass PIN to the SDK classes and expect success, so PIN is the PIN
        // these calls check.
        HSKF_Appliction app = device.HSKF_CreateApplication(appName, "888888", 255, PIN, 255, 3);
        container = app.HSKF_CreateContainer("sign");
    }

    /** Makes a key pair and a CSR in the container and imports a certificate issued for it. */
    String enroll() throws Exception {
        // No key pair is generated before this call, so the key that the certificate must certify
        // is taken from the CSR itself.
        byte[] csr = container.HSKF_GenerateCSR(AlgorithmConstants.SM2_1, 0, "CN=Dr Li,C=CN", "");
        PublicKey key = new JcaPKCS10CertificationRequest(csr).setProvider(BC).getPublicKey();
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
        g.initialize(new ECNamedCurveGenParameterSpec("sm2p256v1"));
        // A new CA key on sm2p256v1 is made on each call. Only the subject key has to match the
        // container's.
        KeyPair ca = g.generateKeyPair();
        long now = System.currentTimeMillis();
        // Validity starts one minute (60,000 ms) in the past, so small clock differences cannot
        // make the certificate not yet valid. It ends one day (86,400,000 ms) later. The subject
        // repeats the CSR's DN.
        byte[] cert = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.TEN, new Date(now - 60000),
                new Date(now + 86400000L), new X500Name("CN=Dr Li,C=CN"), key)
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(ca.getPrivate())).getEncoded();
        assertEquals(0, container.HSKF_ImportCertificate(true, cert).getCode());
        // NO_WRAP matters because SignResultVo.getCert() is compared to this string exactly, and a
        // wrapped form would differ by its line breaks.
        return Base64.encodeToString(cert, Base64.NO_WRAP);
    }

    SignatureImpl signer() {
        // Targets the application and "sign" container made in setUp, so enroll() must have filled
        // that container before this signer is used.
        return new SignatureImpl(context, device, "user", appName, "sign", "SM2_1", "SM3_SM2");
    }

    @Test
    public void keyPairInContainerAndCsr() throws Exception {
        byte[] pub = container.HSKF_GenECCKeyPair(AlgorithmConstants.SM2_1);
        // The key returned at generation must equal what the container later exports.
        assertArrayEquals(pub, container.HSKF_ExportPublicKey(true));

        byte[] csr = container.HSKF_GenerateCSR(AlgorithmConstants.SM2_1, 0, "CN=Dr Li,C=CN", "");
        JcaPKCS10CertificationRequest req = new JcaPKCS10CertificationRequest(csr).setProvider(BC);
        assertTrue(req.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(req.getSubjectPublicKeyInfo())));
        assertEquals("CN=Dr Li,C=CN", req.getSubject().toString());
        // The CSR's self-signature is checked with the key it carries. That key's encoded
        // SubjectPublicKeyInfo must then equal the export, so the export yields the full
        // DER-encoded key.
        assertArrayEquals(req.getSubjectPublicKeyInfo().getEncoded(), container.HSKF_ExportPublicKey(true));
    }

    @Test
    public void signAndVerify() throws Exception {
        String cert = enroll();
        SignatureImpl signer = signer();
        SignResultVo result = signer.signData(DATA, PIN);
        assertEquals(0, result.getResultCode());
        // The result carries the container's certificate in the same Base64 form that enroll()
        // returned.
        assertEquals(cert, result.getCert());

        // a standard SM3withSM2 verifier with the default ID accepts the device's signature
        Signature check = Signature.getInstance("SM3withSM2", BC);
        check.initVerify(CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.NO_WRAP))).getPublicKey());
        check.update(DATA);
        // The Base64-decoded signature must be in the DER form that the BouncyCastle SM2 verifier
        // reads.
        assertTrue(check.verify(Base64.decode(result.getSignData(), Base64.NO_WRAP)));

        assertTrue(signer.verifyData(result.getSignData(), DATA, cert));
        // Changing one character of the data ("42" to "43") must make the SDK's own verify refuse
        // it.
        assertFalse(signer.verifyData(result.getSignData(), "prescription 43".getBytes(StandardCharsets.UTF_8), cert));
    }

    @Test
    public void pkcs7SignAndVerify() throws Exception {
        enroll();
        SignatureImpl signer = signer();
        SignResultVo attached = signer.signDataByP7(DATA, PIN);
        assertEquals(0, attached.getResultCode());
        // The attached form carries the data, so verifying it needs only the signed blob. The
        // detached form below needs DATA passed back in, and fails with other data.
        assertTrue(signer.verifyDataByP7(attached.getSignData()));

        SignResultVo detached = signer.signDataByP7De(DATA, PIN);
        assertTrue(signer.verifyDataByP7De(detached.getSignData(), DATA));
        assertFalse(signer.verifyDataByP7De(detached.getSignData(), "other".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void encryptAndDecrypt() throws Exception {
        String cert = enroll();
        AsymmetricWithPinImpl asym = new AsymmetricWithPinImpl(context, device, "user", appName, "sign", "SM2_1");
        // Encryption uses only the public key in the certificate string. Decryption needs PIN to
        // reach the container's private key, so the round trip shows that the two keys form a
        // pair.
        String enc = asym.pubKeyEncrypt(cert, DATA);
        assertNotNull(enc);
        assertArrayEquals(DATA, asym.priKeyDecrypt(PIN, enc));
    }

    @Test
    public void protectedPinFromDialogSigns() throws Exception {
        enroll();
        String typed = CryptoUtils.encrypt(PIN, device);
        // The protected form must differ from the plain PIN. PinSignatureImpl is then expected to
        // accept that form where the plain PIN would otherwise be passed.
        assertFalse(PIN.equals(typed));
        PinSignatureImpl signer = new PinSignatureImpl(context, device, "user", appName, "sign", "SM2_1", "SM3_SM2");
        assertEquals(0, signer.signData(DATA, typed).getResultCode());
    }

    @Test
    public void wrongPinRefusedThenLocked() throws Exception {
        enroll();
        SignatureImpl signer = signer();
        SignResultVo wrong = signer.signData(DATA, "000000");
        assertEquals(0x0A000024, wrong.getResultCode());
        // A refused PIN yields no signature data at all.
        assertNull(wrong.getSignData());

        // The second wrong PIN's result is not checked. The third wrong PIN already returns the
        // second code, and afterwards the correct PIN gets that same code, so the lock outlasts a
        // valid entry.
        signer.signData(DATA, "000001");
        assertEquals(0x0A000025, signer.signData(DATA, "000002").getResultCode());
        assertEquals(0x0A000025, signer.signData(DATA, PIN).getResultCode());
    }

    @Test
    public void revokeWhoseStatusReportFailsKeepsTheContainer() throws Exception {
        enroll();
        // no key is registered with the box service here, so the status report fails
        CertOperImpl certOper = new CertOperImpl(context, device, "user", appName, "sign", "SM2_1", "", 0, false);
        // The assertion only needs a nonzero result code for this call.
        assertFalse(0 == certOper.updateCertStatus(3, "").getResultCode());
        // Reopening the application by name and listing its containers shows that a failed report
        // leaves "sign" in place.
        assertTrue(device.HSKF_OpenApplication(appName).HSKF_EnumContainer().contains("sign"));
    }

    @Test
    public void aKeyOtherThanBackOnThePinDialogIsHandled() {
        PinInputDialog dialog = new PinInputDialog(context, pin -> { });
        dialog.show();
        // The listener ignores the PIN. Volume-down is dispatched as a key other than back, and
        // the dialog must still be showing afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(dialog.isShowing());
    }
}
