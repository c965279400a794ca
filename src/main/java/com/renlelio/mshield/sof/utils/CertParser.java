/*
 * Wraps signatures, keys and ciphertexts produced elsewhere into DER PKCS#7 structures encoded as
 * Base64, and reads such structures back into the SDK's info objects, using BouncyCastle's ASN.1
 * classes without doing any cryptography itself. The asyAlg flag picks RSA with SHA-256 or SM2
 * with SM3 identifiers through isRsa. Each build or parse method catches any exception, logs it
 * and returns null, so callers have to check for null. One shared instance comes from getInstance.
 */
package com.renlelio.mshield.sof.utils;

import com.renlelio.mshield.sof.constant.AlgorithmConstants;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.P7EnvDataInfo;
import com.renlelio.mshield.sof.entity.P7SignDataInfo;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.BERSet;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Reads certificates and builds and reads PKCS#7 signed data and digital envelopes around
 * signatures and keys that the device has already computed.
 */
public class CertParser {

    public static final ASN1ObjectIdentifier DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1");
    public static final ASN1ObjectIdentifier SM3 = new ASN1ObjectIdentifier("1.2.156.10197.1.401");
    public static final ASN1ObjectIdentifier SM2_SIGN = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
    public static final ASN1ObjectIdentifier SM2_ENCRYPT = new ASN1ObjectIdentifier("1.2.156.10197.1.301.3");
    public static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");
    public static final ASN1ObjectIdentifier RSA = new ASN1ObjectIdentifier("1.2.840.113549.1.1.1");
    /** The symmetric algorithm of an envelope travels as its device algorithm code under this arc. */
    public static final ASN1ObjectIdentifier SYMM_ARC = new ASN1ObjectIdentifier("1.2.156.10197.1.100");

    public static CertParser instance;

    public static CertParser getInstance() {
        // The instance is created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new CertParser();
        }
        return instance;
    }

    public CertInfo parse(byte[] cert) {
        return parseCert(cert);
    }

    /** Subject CN, version, serial (hex), validity (yyyy-MM-dd HH:mm:ss) and the public key (Base64 DER). */
    public CertInfo parseCert(byte[] cert) {
        try {
            Certificate c = Certificate.getInstance(cert);
            CertInfo info = new CertInfo();
            String cn = null;
            // Keeps the value of the last CN in the subject when there are several, and null when
            // there is none.
            for (org.bouncycastle.asn1.x500.RDN rdn : c.getSubject().getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN)) {
                cn = rdn.getFirst().getValue().toString();
            }
            info.setSubjectCN(cn);
            info.setVersion(String.valueOf(c.getVersionNumber()));
            // The serial comes out as lower-case hex without leading zeros; for example, 255 gives
            // ff.
            info.setSerial(c.getSerialNumber().getValue().toString(16));
            // The formatter is given no time zone, so both dates are written in the device's
            // default zone.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            info.setStartDate(f.format(c.getStartDate().getDate()));
            info.setEndDate(f.format(c.getEndDate().getDate()));
            // This is the whole SubjectPublicKeyInfo, algorithm identifier included, not only the
            // key bits.
            info.setPublicKey(Base64Util.encode(c.getSubjectPublicKeyInfo().getEncoded("DER")));
            return info;
        } catch (Exception e) {
            LogHelper.error("CertParser", "parseCert " + e.getMessage());
            return null;
        }
    }

    public static boolean isRsa(int asyAlg) {
        // Tests a bit flag: any asyAlg sharing a bit with AlgorithmConstants.RSA counts as RSA,
        // and every other value, including 0, takes the SM2 path.
        return (asyAlg & AlgorithmConstants.RSA) != 0;
    }

    /** PKCS#7 signed data holding the content. */
    public String p7Sign(byte[] sigBlob, byte[] inputData, byte[] cert, int asyAlg) {
        return signedData(sigBlob, inputData, cert, asyAlg, true);
    }

    /** PKCS#7 signed data without the content. */
    public String p7DetachedSign(byte[] sigBlob, String plainData, byte[] cert, int asyAlg) {
        // getBytes() uses the platform default charset, so the caller's signature has to be over
        // those same bytes.
        return signedData(sigBlob, plainData.getBytes(), cert, asyAlg, false);
    }

    public String signedData(byte[] sigBlob, byte[] data, byte[] cert, int asyAlg, boolean attached) {
        try {
            boolean rsa = isRsa(asyAlg);
            Certificate c = Certificate.getInstance(cert);
            // RSA pairs SHA-256 with the RSA identifier, and anything else pairs SM3 with SM2
            // signing; the same digest identifier goes into the SignerInfo and into the SignedData
            // digest set.
            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(rsa ? SHA256 : SM3);
            // The signer is named by the certificate's issuer and serial and has no signed
            // attributes, so under CMS rules sigBlob is the signature over the content itself.
            SignerInfo signer = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue())),
                    digestAlg, (ASN1Set) null, new AlgorithmIdentifier(rsa ? RSA : SM2_SIGN), new DEROctetString(sigBlob), null);
            // In detached mode the DATA content is absent, so a verifier needs the plain data
            // separately.
            ContentInfo content = new ContentInfo(DATA, attached ? new DEROctetString(data) : null);
            // The single signer certificate is the only certificate included, and there are no
            // CRLs.
            SignedData sd = new SignedData(new DERSet(digestAlg), content, new DERSet(c), null, new DERSet(signer));
            return Base64Util.encode(new ContentInfo(ContentInfo.signedData, sd).getEncoded("DER"));
        } catch (Exception e) {
            LogHelper.error("CertParser", "p7Sign " + e.getMessage());
            return null;
        }
    }

    /** Signature (Base64), content (Base64, if held), signer certificate (Base64) and algorithm. */
    public P7SignDataInfo parseP7(byte[] p7) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(p7).getContent());
            // Only the first signer and the first certificate are read. An empty signer set or an
            // absent certificate set throws, and the method returns null.
            SignerInfo signer = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
            byte[] sig = signer.getEncryptedDigest().getOctets();
            byte[] cert = sd.getCertificates().getObjectAt(0).toASN1Primitive().getEncoded("DER");
            P7SignDataInfo info = new P7SignDataInfo();
            info.setSignBlob(Base64Util.encode(sig));
            info.setSignBlobLen(sig.length);
            info.setCert(Base64Util.encode(cert));
            info.setCertLen(cert.length);
            // Any algorithm other than RSA, including the SM2 identifier that signedData writes,
            // is reported as SM2_1.
            info.setAlgorithm(RSA.equals(signer.getDigestEncryptionAlgorithm().getAlgorithm()) ? AlgorithmConstants.RSA : AlgorithmConstants.SM2_1);
            // For detached data plainData stays null, which parseAttachedP7SignedData relies on to
            // reject it.
            if (sd.getEncapContentInfo().getContent() != null) {
                info.setPlainData(Base64Util.encode(ASN1OctetString.getInstance(sd.getEncapContentInfo().getContent()).getOctets()));
            }
            return info;
        } catch (Exception e) {
            LogHelper.error("CertParser", "parseP7 " + e.getMessage());
            return null;
        }
    }

    public P7SignDataInfo parseAttachedP7SignedData(byte[] p7) {
        P7SignDataInfo info = parseP7(p7);
        // Returns null both on a parse failure and when the structure holds no content.
        return info == null || info.getPlainData() == null ? null : info;
    }

    public P7SignDataInfo parseDetachedP7SignedData(byte[] p7) {
        return parseP7(p7);
    }

    /** A digital envelope: the session key encrypted to the certificate, the data under the session key. */
    public String makeP7EnvelopedData(byte[] cipherData, int cipherDataLen, int symAlg, byte[] keyData, int keyDataLen,
                                      int asyAlg, byte[] cert) {
        try {
            Certificate c = Certificate.getInstance(cert);
            KeyTransRecipientInfo ktri = new KeyTransRecipientInfo(
                    new RecipientIdentifier(new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue())),
                    new AlgorithmIdentifier(isRsa(asyAlg) ? RSA : SM2_ENCRYPT),
                    new DEROctetString(Arrays.copyOf(keyData, keyDataLen)));
            // The symmetric code becomes the last arc; for example, symAlg 7 gives SYMM_ARC with
            // .7 appended, which parseP7EnvelopedData splits off again. A negative code does not
            // form a valid arc and ends in null.
            EncryptedContentInfo eci = new EncryptedContentInfo(DATA, new AlgorithmIdentifier(SYMM_ARC.branch(String.valueOf(symAlg))),
                    new DEROctetString(Arrays.copyOf(cipherData, cipherDataLen)));
            // There is no originator info, exactly one recipient, and no unprotected attributes.
            EnvelopedData ed = new EnvelopedData(null, new DERSet(new RecipientInfo(ktri)), eci, (ASN1Set) null);
            return Base64Util.encode(new ContentInfo(ContentInfo.envelopedData, ed).getEncoded("DER"));
        } catch (Exception e) {
            LogHelper.error("CertParser", "makeP7EnvelopedData " + e.getMessage());
            return null;
        }
    }

    public P7EnvDataInfo parseP7EnvelopedData(byte[] p7) {
        try {
            EnvelopedData ed = EnvelopedData.getInstance(ContentInfo.getInstance(p7).getContent());
            KeyTransRecipientInfo ktri = KeyTransRecipientInfo.getInstance(
                    RecipientInfo.getInstance(ed.getRecipientInfos().getObjectAt(0)).getInfo());
            EncryptedContentInfo eci = ed.getEncryptedContentInfo();
            P7EnvDataInfo info = new P7EnvDataInfo();
            info.keyCipherData = ktri.getEncryptedKey().getOctets();
            info.keyCipherDataLen = info.keyCipherData.length;
            // Any key algorithm other than RSA is reported as SM2_1.
            info.asyAlgorithm = RSA.equals(ktri.getKeyEncryptionAlgorithm().getAlgorithm()) ? AlgorithmConstants.RSA : AlgorithmConstants.SM2_1;
            String oid = eci.getContentEncryptionAlgorithm().getAlgorithm().getId();
            // The text after the last dot is taken as the device code, reversing
            // makeP7EnvelopedData. A last arc too large for an int throws NumberFormatException,
            // so the method returns null.
            info.symAlgorithm = Integer.parseInt(oid.substring(oid.lastIndexOf('.') + 1));
            info.cipherData = eci.getEncryptedContent().getOctets();
            info.cipherDataLen = info.cipherData.length;
            return info;
        } catch (Exception e) {
            LogHelper.error("CertParser", "parseP7EnvelopedData " + e.getMessage());
            return null;
        }
    }
}
