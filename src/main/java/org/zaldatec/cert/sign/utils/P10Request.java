package org.zaldatec.cert.sign.utils;

import platform.security.provider.impl.CryptoProvider;

import android.util.Log;

import app.codec2.Base642;

import lib.crypto.asn.DerBitString;
import lib.crypto.asn.EmptyAttributes;
import lib.crypto.asn.name.SubjectName;
import lib.crypto.asn.keyinfo.AlgorithmId;
import lib.crypto.asn.keyinfo.PublicKeyInfo;
import lib.crypto.asn.oid.PublicKeyOids;
import lib.crypto.asn.sm2.CurveOids;
import lib.crypto.asn.request.CertRequest;
import lib.crypto.asn.request.CertRequestInfo;
import lib.crypto.engine.AsymmetricKeyPair;
import lib.crypto.engine.generators.EcKeyPairGenerator;
import lib.crypto.engine.params.DomainParameters;
import lib.crypto.engine.params.ParametersWithRandom;
import lib.crypto.engine.params.PrivateKeyParameters;
import lib.crypto.engine.params.PublicKeyParameters;
import lib.crypto.engine.signers.Sm2Signer;
import lib.crypto.provider.helpers.NamedHelper;
import lib.crypto.spec.ec.DomainSpec;
import lib.crypto.math.ec.NumberConstants;
import lib.crypto.math.ec.Point;
import lib.crypto.math.ec.PointMultiplier;
import lib.crypto.math.ec.custom.sm2.CurveParams;
import lib.crypto.operator.ContentSigner;
import lib.crypto.operator.builder.ContentSignerBuilder;
import lib.crypto.operator.builder.HelperWrapper;
import lib.crypto.pkcs.builder.RequestBuilder;

import platform.security.keys.asymmetric.ec.impl.SerializablePrivateKey;
import platform.security.keys.asymmetric.ec.impl.SerializablePublicKey;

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
        Security.addProvider(new CryptoProvider());
    }

    public static final CurveParams curve = new CurveParams();


    public Map<String, String> generateP10(String algorithmName, String account) {
        int keyLength;
        String signature;
        if (algorithmName.toUpperCase().equals("RSA")) {
            keyLength = 1024;
            signature = "SHA1WithRSA";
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
                ContentSignerBuilder signerBuilder = new ContentSignerBuilder(signature);
                signerBuilder.helper = new HelperWrapper(new NamedHelper("BC"));
                ContentSigner signer = signerBuilder.build(keyPair.getPrivate());
                RequestBuilder requestBuilder = new RequestBuilder(new SubjectName(SubjectName.SUBJECT_OID, account), keyPair.getPublic());

                p10Bytes = requestBuilder.build(signer).request.getEncoded();
                p10 = Base642.encodeToString(p10Bytes);

            } else {
                // 以下用于生成p10
                AsymmetricKeyPair asymmetricKeyPair = generateKeyPair(domainParams);
                // 获取信息公钥
                PublicKeyParameters publicKeyParameters = (PublicKeyParameters) asymmetricKeyPair.publicKey;

                // 获取信息私钥
                PrivateKeyParameters privateKeyParameters = (PrivateKeyParameters) asymmetricKeyPair.privateKey;

                DomainParameters keyDomain = privateKeyParameters.domainParameters;
                DomainSpec domainSpec = new DomainSpec(keyDomain.curve, keyDomain.basePoint, keyDomain.order, keyDomain.cofactor);
                SerializablePublicKey serializablePublicKey = new SerializablePublicKey("EC", publicKeyParameters, domainSpec, CryptoProvider.DEFAULT_PARAMS);

                // p10
                p10Bytes = createP10(privateKeyParameters, publicKeyParameters, account);
                p10 = Base642.encodeToString(p10Bytes);
                // 保存到私钥
                privateKey = new SerializablePrivateKey("EC", privateKeyParameters, serializablePublicKey, domainSpec, CryptoProvider.DEFAULT_PARAMS);

            }

        } catch (Exception e) {
            return null;
        }
        privateKeyStr = serializePrivateKey(privateKey);

        Log.i("ez_ca", "p10 ---> " + p10);
        stringMap.put("privateKey", privateKeyStr);
        stringMap.put("p10", p10);
        return stringMap;
    }

    // 序列化私钥，失败时返回null
    private String serializePrivateKey(Object privateKey) {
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
    public static final BigInteger order = curve.order;
    public static final BigInteger cofactor = curve.cofactor;

    public static final BigInteger basePointX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
    public static final BigInteger basePointY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

    // 椭圆曲线上的点
    public static final Point basePoint = curve.createPoint(basePointX, basePointY, false);

    // 密钥域参数
    public static final DomainParameters domainParams = new DomainParameters(curve, basePoint, order, cofactor, null);


    private byte[] createP10(PrivateKeyParameters privateKeyParameters, PublicKeyParameters publicKeyParameters  //用于生成p10
            , String subjectName) throws Exception {
        /*
         * 创建P10
         */
        // 创建SubjectPublicKeyInfo对象 绑定加密算法和公钥
        Point point = publicKeyParameters.point;
        PublicKeyInfo subjectPublicKeyInfo = new PublicKeyInfo(new AlgorithmId(PublicKeyOids.EC_PUBLIC_KEY, CurveOids.SM2_CURVE), point.getEncoded(point.withCompression));

        // 创建CertRequestInfo实例
        CertRequestInfo certRequestInfo = new CertRequestInfo(new SubjectName(SubjectName.SUBJECT_OID, subjectName), subjectPublicKeyInfo, new EmptyAttributes());

        // 创建signature
        byte[] signedMessage;
        Sm2Signer sm2Signer;
        byte[] aSign = certRequestInfo.getEncoded("DER");
        sm2Signer = new Sm2Signer();
        sm2Signer.init(true, new ParametersWithRandom(privateKeyParameters, new SecureRandom()));
        sm2Signer.digest.update(aSign, 0, aSign.length);
        signedMessage = sm2Signer.generateSignature();

        // 创建CertRequest实例
        CertRequest certRequest = new CertRequest(certRequestInfo, new AlgorithmId(CurveOids.SM2_SIGN_ALGORITHM), new DerBitString(signedMessage, 0));

        return certRequest.getEncoded();
    }



    public static AsymmetricKeyPair generateKeyPair(DomainParameters domainParams) {
        SecureRandom random = new SecureRandom();
        int bitLength = domainParams.getOrder().bitLength();

        // 创建EC密钥对生成器实例
        EcKeyPairGenerator gen = new EcKeyPairGenerator();

        // 初始化椭圆曲线域参数
        gen.random  = random;
        gen.params = domainParams;

        //获取阶的值
        BigInteger order = domainParams.order;

        // 获取位长
        int bitLength2 = order.bitLength();
        //除以4
        int minWeight = bitLength2 >>> 2;

        // 生成密钥对
        BigInteger n;
        while (true) {
            BigInteger d;

            while (true) {
                // 生成随机数d
                d = new BigInteger(bitLength2, gen.random);
                // 边界情况检查
                if (d.compareTo(NumberConstants.ONE) >= 0 && d.compareTo(order) < 0) {
                    break;
                }
            }

            // 汉明权重满足要求
            int nafWeight = d.signum() == 0 ? 0 : d.shiftLeft(1).add(d).xor(d).bitCount();
            if (nafWeight >= minWeight) {
                // 基点乘以随机数
                Point point = new PointMultiplier().multiply(domainParams.basePoint, d);
                n = d;
                PublicKeyParameters publicKeyParameters = new PublicKeyParameters(point, domainParams);
                PrivateKeyParameters privateKeyParameters = new PrivateKeyParameters(n, domainParams);
                return new AsymmetricKeyPair(publicKeyParameters, privateKeyParameters);
            }
        }
    }


}
