/*
 * Creates a key pair and a Base64 PKCS#10 certificate request for a subject name, using either RSA
 * through the BC provider's JCA builders or SM2 on the sm2p256v1 curve through hand-built ASN.1.
 * The static block registers the BouncyCastle provider so that the "BC" lookups in the RSA branch
 * resolve. generateP10 picks the branch; the SM2 branch draws its keys from generateKeyPair over
 * the static domainParams and signs with createP10. The private key is then Java-serialized into a
 * string, and the result map carries it under "privateKey" with the request under "p10".
 */
package org.zaldatec.cert.sign.utils;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import android.util.Log;

import org.bouncycastle.util.encoders.Base64;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

/**
 * 1、生成p10
 * * 1、椭圆曲线参数
 * 2、随机生成私钥
 * 3、公钥生成 公钥参数
 */
public class P10Request {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * The order and cofactor below are read from this curve, and static fields initialise in
     * textual order, so it must stay declared above them.
     */
    public static final SM2P256V1Curve curve = new SM2P256V1Curve();


    /**
     * algorithmName must be non-null; "RSA" in any case selects RSA-2048 with SHA256WithRSA, and
     * every other value falls through to SM2 with SM3WithSM2. account is parsed as a BCStyle X.500
     * name, e.g. "CN=test,O=demo". Any failure while generating keys or building the request
     * returns null instead of a map.
     */
    public Map<String, String> generateP10(String algorithmName, String account) {
        int keyLength;
        String signature;
        if (algorithmName.toUpperCase().equals("RSA")) {
            keyLength = 2048;
            signature = "SHA256WithRSA";
        } else {
            signature = "SM3WithSM2";
            keyLength = 256;
        }
        String privateKeyStr = null, p10 = null;
        Map<String, String> stringMap = new HashMap<>();
        // 待序列化保存的私钥
        Object privateKey;
        try {

            byte[] p10Bytes;

            if ("RSA".equalsIgnoreCase(algorithmName)) {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "BC");
                keyPairGenerator.initialize(keyLength, new SecureRandom());
                KeyPair keyPair = keyPairGenerator.generateKeyPair();
                privateKey = keyPair.getPrivate();

                // ContentSigner实例
                JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder(signature);
                signerBuilder.setProvider("BC");
                ContentSigner signer = signerBuilder.build(keyPair.getPrivate());
                // The request carries the public key and is signed with the matching private key,
                // which binds the subject name to that key.
                JcaPKCS10CertificationRequestBuilder requestBuilder = new JcaPKCS10CertificationRequestBuilder(new X500Name(BCStyle.INSTANCE, account), keyPair.getPublic());

                p10Bytes = requestBuilder.build(signer).toASN1Structure().getEncoded();
                p10 = Base64.toBase64String(p10Bytes);

            } else {
                // 以下用于生成p10
                AsymmetricCipherKeyPair asymmetricKeyPair = generateKeyPair(domainParams);
                // 获取信息公钥
                ECPublicKeyParameters publicKeyParameters = (ECPublicKeyParameters) asymmetricKeyPair.getPublic();

                // 获取信息私钥
                ECPrivateKeyParameters privateKeyParameters = (ECPrivateKeyParameters) asymmetricKeyPair.getPrivate();

                // The curve parameters and public key are rebuilt as JCA BC objects so the private
                // key saved below is a BCECPrivateKey carrying its public key and domain spec.
                ECDomainParameters keyDomain = privateKeyParameters.getParameters();
                ECParameterSpec domainSpec = new ECParameterSpec(keyDomain.getCurve(), keyDomain.getG(), keyDomain.getN(), keyDomain.getH());
                BCECPublicKey serializablePublicKey = new BCECPublicKey("EC", publicKeyParameters, domainSpec, BouncyCastleProvider.CONFIGURATION);

                // p10
                p10Bytes = createP10(privateKeyParameters, publicKeyParameters, account);
                p10 = Base64.toBase64String(p10Bytes);
                // 保存到私钥
                privateKey = new BCECPrivateKey("EC", privateKeyParameters, serializablePublicKey, domainSpec, BouncyCastleProvider.CONFIGURATION);

            }

        } catch (Exception e) {
            return null;
        }
        // This is reached only when the try block completed, so privateKey is assigned in both
        // branches; if serialization fails, the map holds a null privateKey.
        privateKeyStr = serializePrivateKey(privateKey);

        Log.i("ez_ca", "p10 ---> " + p10);
        stringMap.put("privateKey", privateKeyStr);
        stringMap.put("p10", p10);
        return stringMap;
    }

    // 序列化私钥，失败时返回null
    private String serializePrivateKey(Object privateKey) {
        // The serialized bytes are mapped one byte to one char under ISO-8859-1, which covers all
        // 256 byte values, so getBytes("ISO-8859-1") on the result returns the same bytes.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(privateKey);

            return byteArrayOutputStream.toString("ISO-8859-1");
        } catch (Exception e) {
            return null;
        }
    }


    // sm2
    public static final BigInteger order = curve.getOrder();
    public static final BigInteger cofactor = curve.getCofactor();

    /**
     * These are parsed as base-16 integers and combined into basePoint, the generator G that
     * generateKeyPair multiplies.
     */
    public static final BigInteger basePointX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
    public static final BigInteger basePointY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

    // 椭圆曲线上的点
    public static final ECPoint basePoint = curve.createPoint(basePointX, basePointY);

    // 密钥域参数
    public static final ECDomainParameters domainParams = new ECDomainParameters(curve, basePoint, order, cofactor, null);


    /**
     * Builds the request by hand: the public key as an uncompressed point under id_ecPublicKey
     * with the sm2p256v1 curve OID and an empty attribute set, then an SM2 signature over the
     * DER-encoded request info. The result is returned as DER bytes.
     */
    private byte[] createP10(ECPrivateKeyParameters privateKeyParameters, ECPublicKeyParameters publicKeyParameters  //用于生成p10
            , String subjectName) throws Exception {
        /*
         * 创建P10
         */
        // 创建SubjectPublicKeyInfo对象 绑定加密算法和公钥
        ECPoint point = publicKeyParameters.getQ();
        SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), point.getEncoded(false));

        // 创建CertRequestInfo实例
        CertificationRequestInfo certRequestInfo = new CertificationRequestInfo(new X500Name(BCStyle.INSTANCE, subjectName), subjectPublicKeyInfo, new DERSet());

        // 创建signature
        byte[] signedMessage;
        SM2Signer sm2Signer;
        // The signature covers exactly these DER bytes of certRequestInfo, which a verifier
        // re-encodes and checks against the signature.
        byte[] aSign = certRequestInfo.getEncoded("DER");
        sm2Signer = new SM2Signer();
        sm2Signer.init(true, new ParametersWithRandom(privateKeyParameters, new SecureRandom()));
        sm2Signer.update(aSign, 0, aSign.length);
        // The signature bytes are wrapped in a bit string with zero unused bits and tagged with
        // the sm2sign-with-sm3 algorithm OID.
        signedMessage = sm2Signer.generateSignature();

        // 创建CertRequest实例
        CertificationRequest certRequest = new CertificationRequest(certRequestInfo, new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3), new DERBitString(signedMessage, 0));

        return certRequest.getEncoded();
    }



    /**
     * Draws a private scalar d from [1, n-1] by rejection sampling and keeps it only if its
     * non-adjacent-form weight is at least a quarter of n's bit length. It then returns d together
     * with the public point d·G.
     */
    public static AsymmetricCipherKeyPair generateKeyPair(ECDomainParameters domainParams) {
        SecureRandom random = new SecureRandom();
        int bitLength = domainParams.getN().bitLength();

        // 创建EC密钥对生成器实例
        ECKeyPairGenerator gen = new ECKeyPairGenerator();

        // 初始化椭圆曲线域参数
        gen.init(new ECKeyGenerationParameters(domainParams, random));

        //获取阶的值
        BigInteger order = domainParams.getN();

        // 获取位长
        int bitLength2 = order.bitLength();
        //除以4
        int minWeight = bitLength2 >>> 2;

        // 生成密钥对
        BigInteger n;
        while (true) {
            BigInteger d;

            // Rejects 0 and any value at or above n. Each draw is uniform over [0, 2^bitLength -
            // 1], and since that bit length equals n's, at least half of the draws are accepted.
            while (true) {
                // 生成随机数d
                d = new BigInteger(bitLength2, random);
                // 边界情况检查
                if (d.compareTo(ECConstants.ONE) >= 0 && d.compareTo(order) < 0) {
                    break;
                }
            }

            // 汉明权重满足要求
            int nafWeight = d.signum() == 0 ? 0 : d.shiftLeft(1).add(d).xor(d).bitCount();
            // (3d xor d) has one set bit per nonzero NAF digit of d. For example, d = 7 gives 21
            // xor 7 = 10010 in binary, weight 2, matching the NAF 100(-1). For a 256-bit order
            // minWeight is 64, and lower-weight scalars are redrawn by the outer loop.
            if (nafWeight >= minWeight) {
                // 基点乘以随机数
                ECPoint point = new FixedPointCombMultiplier().multiply(domainParams.getG(), d);
                n = d;
                ECPublicKeyParameters publicKeyParameters = new ECPublicKeyParameters(point, domainParams);
                ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(n, domainParams);
                return new AsymmetricCipherKeyPair(publicKeyParameters, privateKeyParameters);
            }
        }
    }


}
