/*
 * Maps algorithm names to integer codes and back for hash, signature, asymmetric and symmetric
 * algorithms. It also holds fixed codes for container types, certificate attributes and access
 * rights. Every member is static and nothing is mutable, so the helpers can be called in any
 * order. The string helpers compare against string literals rather than the *_SymAlg constants, so
 * changing a constant's text does not change what they accept. Unknown input gives null from the
 * name helpers and 0 from the code helpers. The switch-based helpers throw NullPointerException on
 * a null name, while the equals-based ones return their default.
 */
package com.renlelio.mshield.sof.constant;

public class AlgorithmConstants {
    /** 哈希算法 **/
    // 哈希算法-SM3
    public static final String SM3_SymAlg  = "SM3";
    /**
     * SM3, SHA1 and SHA256 are 1, 2 and 4, each a single distinct bit; the hash helpers below
     * return one of these, or 0 when nothing matches.
     */
    public static final int SM3  = 0x00000001;
    // 哈希算法-SHA1
    public static final String SHA1_SymAlg  = "SHA1";
    public static final int SHA1 = 0x00000002;

    // 哈希算法-SHA256
    public static final String SHA256_SymAlg  = "SHA256";
    public static final int SHA256 = 0x00000004;

    /** 签名算法 **/
    // 国密数字签名算法-SM2
    public static final String SM2_SymAlg  = "SM2";
    public static final String SM2_1_SymAlg  = "SM2_1";
    /**
     * SM2_1, SM2_2 and SM2_3 differ only in their second-lowest byte (0x01, 0x02, 0x04);
     * getAsyAlgByAsyAlgName maps both "SM2" and "SM2_1" to SM2_1.
     */
    public static final int SM2_1  = 0x00020100;
    public static final String SM2_2_SymAlg  = "SM2_2";
    public static final int SM2_2  = 0x00020200;
    public static final String SM2_3_SymAlg  = "SM2_3";
    public static final int SM2_3  = 0x00020400;
    public static final String SM3_SM2_SymAlg  = "SM3_SM2";
    /**
     * Numerically SM3_SM2 equals SM2_1 | SM3 (0x00020100 | 0x00000001 = 0x00020101), the same
     * arithmetic the RSA signature codes below show with their hash constants.
     */
    public static final int SM3_SM2  = 0x00020101;


    // RSA数字签名算法
    public static final String RSA_SymAlg  = "RSA";
    public static final int RSA  = 0x00010000;

    public static final String SM3_RSA_SymAlg  = "SM3_RSA";
    /**
     * 0x00010001 = RSA | SM3; in the same way SHA1_RSA and SHA256_RSA equal RSA OR'd with SHA1 (2)
     * and SHA256 (4).
     */
    public static final int SM3_RSA  = 0x00010001;

    // RSA签名算法-SHA-1
    public static final String SHA1_RSA_SymAlg  = "SHA1_RSA";
    public static final int SHA1_RSA  = 0x00010002;

    // RSA签名算法-SHA256
    public static final String SHA256_RSA_SymAlg  = "SHA256_RSA";
    public static final int SHA256_RSA  = 0x00010004;

    /** 对称加密算法 **/
    // ECB-AES
    public static final String AES_ECB_SymAlg  = "AES_ECB";
    /**
     * In each of the AES, DES, 3DES and SM4 groups the codes differ only in the low byte, which is
     * 0x01, 0x02, 0x04, 0x08 and 0x10 for ECB, CBC, CFB, OFB and MAC; getSymmAlgBySymmAlgName and
     * getSymmNameBySymmAlg depend on these exact values.
     */
    public static final int AES_ECB  = 0x00001001;

    // CBC-AES
    public static final String AES_CBC_SymAlg  = "AES_CBC";
    public static final int AES_CBC  = 0x00001002;

    // CFB-AES
    public static final String AES_CFB_SymAlg  = "AES_CFB";
    public static final int AES_CFB  = 0x00001004;

    // OFB-AES
    public static final String AES_OFB_SymAlg  = "AES_OFB";
    public static final int AES_OFB  = 0x00001008;

    // MAC-AES
    public static final String AES_MAC_SymAlg  = "AES_MAC";
    public static final int AES_MAC  = 0x00001010;

    // AES
    public static final String AES_SymAlg  = "AES";


    // ECB-DES
    public static final String DES_ECB_SymAlg  = "DES_ECB";
    public static final int DES_ECB  = 0x00002001;

    // CBC-DES
    public static final String DES_CBC_SymAlg  = "DES_CBC";
    public static final int DES_CBC  = 0x00002002;

    // CFB-DES
    public static final String DES_CFB_SymAlg  = "DES_CFB";
    public static final int DES_CFB  = 0x00002004;

    // OFB-DES
    public static final String DES_OFB_SymAlg  = "DES_OFB";
    public static final int DES_OFB  = 0x00002008;

    // MAC-DES
    public static final String DES_MAC_SymAlg  = "DES_MAC";
    public static final int DES_MAC  = 0x00002010;

    // DES
    public static final String DES_SymAlg  = "DES";


    // ECB-3DES
    public static final String DES3_ECB_SymAlg  = "3DES_ECB";
    public static final int DES3_ECB  = 0x00004001;

    // CBC-3DES
    public static final String DES3_CBC_SymAlg  = "3DES_CBC";
    public static final int DES3_CBC  = 0x00004002;

    // CFB-3DES
    public static final String DES3_CFB_SymAlg  = "3DES_CFB";
    public static final int DES3_CFB  = 0x00004004;

    // OFB-3DES
    public static final String DES3_OFB_SymAlg  = "3DES_OFB";
    public static final int DES3_OFB  = 0x00004008;

    // MAC-3DES
    public static final String DES3_MAC_SymAlg  = "3DES_MAC";
    public static final int DES3_MAC  = 0x00004010;

    // 3DES
    public static final String DES3_SymAlg  = "3DES";


    // ECB-SM4
    public static final String SM4_ECB_SymAlg  = "SM4_ECB";
    /**
     * SM4 codes start at 0x0400, AES at 0x1000, DES at 0x2000 and 3DES at 0x4000, so no two
     * symmetric codes are equal and none equals a hash or signature code.
     */
    public static final int SM4_ECB  = 0x00000401;

    // CBC-SM4
    public static final String SM4_CBC_SymAlg  = "SM4_CBC";
    public static final int SM4_CBC  = 0x00000402;

    // CFB-SM4
    public static final String SM4_CFB_SymAlg  = "SM4_CFB";
    public static final int SM4_CFB  = 0x00000404;

    // OFB-SM4
    public static final String SM4_OFB_SymAlg  = "SM4_OFB";
    public static final int SM4_OFB  = 0x00000408;

    // MAC-SM4
    public static final String SM4_MAC_SymAlg  = "SM4_MAC";
    public static final int SM4_MAC  = 0x00000410;

    // SM4算法
    public static final String SM4_SymAlg  = "SM4";


    // 容器类型
    public final static int CONTAINERTYPE_NULL=0x00000000;
    // 容器类型-RSA
    public final static int CONTAINERTYPE_RSA=0x00000001;
    // 容器类型-SM2
    public final static int CONTAINERTYPE_SM2=0x00000002;
    // 容器类型-门限
    public final static int CONTAINERTYPE_Threshold=0x00000003;

    /** 证书属性 **/
    // 版本
    public static final int CERT_VERSION  = 501;
    // 序列号
    public static final int CERT_SERIAL  = 502;

    // 起始日期
    public static final int CERT_NOTBEFORE_TIME  = 505;

    // 终止日期
    public static final int CERT_NOTAFTER_TIME  = 506;

    // 通用名
    public static final int CERT_COMMON_NAME  = 507;

    // DER编码公钥
    public static final int CERT_DER_PUBLIC_KEY  = 508;


    /**
     * The three access values are distinct; SECURE_ANYONE_ACCOUNT (0xFF) has every bit of
     * SECURE_USER_ACCOUNT (0x10) set.
     */
    public final static int SECURE_NEVER_ACCOUNT = 0x00000000; //不可存取
    public final static int SECURE_ANYONE_ACCOUNT = 0x000000FF; //任何人可存取
    public final static int SECURE_USER_ACCOUNT = 0x00000010; //用户权限可存取

    /**
     * 根据对称算法名称获取对称算法名
     */
    public static String getSymmNameBySymmAlgName(String signatureAlg) {
        // Strips the mode from a mode-qualified name, e.g. "3DES_OFB" gives "3DES". The *_MAC
        // names, a bare family name such as "SM4", and null all fall through to null, unlike
        // getSymmNameBySymmAlg, which accepts the MAC codes.
        String algName = null;
        if ("SM4_ECB".equals(signatureAlg)
                || "SM4_CBC".equals(signatureAlg)
                || "SM4_CFB".equals(signatureAlg)
                || "SM4_OFB".equals(signatureAlg)) {
            algName = "SM4";
        }else if ("AES_ECB".equals(signatureAlg)
                || "AES_CBC".equals(signatureAlg)
                || "AES_CFB".equals(signatureAlg)
                || "AES_OFB".equals(signatureAlg)) {
            algName = "AES";
        }else if ("DES_ECB".equals(signatureAlg)
                || "DES_CBC".equals(signatureAlg)
                || "DES_CFB".equals(signatureAlg)
                || "DES_OFB".equals(signatureAlg)) {
            algName = "DES";
        }else if ("3DES_ECB".equals(signatureAlg)
                || "3DES_CBC".equals(signatureAlg)
                || "3DES_CFB".equals(signatureAlg)
                || "3DES_OFB".equals(signatureAlg)) {
            algName = "3DES";
        }
        return algName;
    }

    /**
     * Turns a mode-qualified name into its code, e.g. "AES_CFB" gives 0x00001004. MAC names are
     * included; bare family names and unknown text give 0, and a null name throws
     * NullPointerException from the string switch.
     */
    public static int getSymmAlgBySymmAlgName(String signatureAlg) {
        int alg = 0;
        switch (signatureAlg) {
            case "SM4_ECB":
                alg = SM4_ECB;
                break;
            case "SM4_CBC":
                alg = SM4_CBC;
                break;
            case "SM4_CFB":
                alg = SM4_CFB;
                break;
            case "SM4_OFB":
                alg = SM4_OFB;
                break;
            case "SM4_MAC":
                alg = SM4_MAC;
                break;
            case "AES_ECB":
                alg = AES_ECB;
                break;
            case "AES_CBC":
                alg = AES_CBC;
                break;
            case "AES_CFB":
                alg = AES_CFB;
                break;
            case "AES_OFB":
                alg = AES_OFB;
                break;
            case "AES_MAC":
                alg = AES_MAC;
                break;
            case "DES_ECB":
                alg = DES_ECB;
                break;
            case "DES_CBC":
                alg = DES_CBC;
                break;
            case "DES_CFB":
                alg = DES_CFB;
                break;
            case "DES_OFB":
                alg = DES_OFB;
                break;
            case "DES_MAC":
                alg = DES_MAC;
                break;
            case "3DES_ECB":
                alg = DES3_ECB;
                break;
            case "3DES_CBC":
                alg = DES3_CBC;
                break;
            case "3DES_CFB":
                alg = DES3_CFB;
                break;
            case "3DES_OFB":
                alg = DES3_OFB;
                break;
            case "3DES_MAC":
                alg = DES3_MAC;
                break;
        }

        return alg;
    }

    /**
     * Family lookup by code: any of a family's five codes, MAC included, gives the family name,
     * e.g. 0x00000410 gives "SM4"; 0 or any other value gives null.
     */
    public static String getSymmNameBySymmAlg(int alg) {
        String algName = null;
        if (alg == SM4_ECB || alg == SM4_CBC || alg == SM4_CFB || alg == SM4_OFB || alg == SM4_MAC) {
            algName = "SM4";
        } else if (alg == AES_ECB || alg == AES_CBC || alg == AES_CFB || alg == AES_OFB || alg == AES_MAC) {
            algName = "AES";
        } else if (alg == DES_ECB || alg == DES_CBC || alg == DES_CFB || alg == DES_OFB || alg == DES_MAC) {
            algName = "DES";
        } else if (alg == DES3_ECB || alg == DES3_CBC || alg == DES3_CFB || alg == DES3_OFB || alg == DES3_MAC) {
            algName = "3DES";
        }


        return algName;
    }

    /**
     * Returns only the mode part, e.g. "SM4_CBC" gives "CBC" and "DES_MAC" gives "MAC". The
     * branches test disjoint names, so their order does not change the result, and unmatched or
     * null input gives null.
     */
    public static String getModeNameBySymmAlgName(String signatureAlg) {
        String algName = null;
        if ("AES_CBC".equals(signatureAlg) || "DES_CBC".equals(signatureAlg) || "3DES_CBC".equals(signatureAlg) || "SM4_CBC".equals(signatureAlg)) {
            algName = "CBC";
        }else if ("AES_CFB".equals(signatureAlg) || "DES_CFB".equals(signatureAlg) || "3DES_CFB".equals(signatureAlg) || "SM4_CFB".equals(signatureAlg)) {
            algName = "CFB";
        }else if ("AES_ECB".equals(signatureAlg) || "DES_ECB".equals(signatureAlg) || "3DES_ECB".equals(signatureAlg) || "SM4_ECB".equals(signatureAlg)) {
            algName = "ECB";
        }else if ("AES_OFB".equals(signatureAlg) || "DES_OFB".equals(signatureAlg) || "3DES_OFB".equals(signatureAlg) || "SM4_OFB".equals(signatureAlg)) {
            algName = "OFB";
        }else if ("AES_MAC".equals(signatureAlg) || "DES_MAC".equals(signatureAlg) || "3DES_MAC".equals(signatureAlg) || "SM4_MAC".equals(signatureAlg)) {
            algName = "MAC";
        }
        return algName;
    }

    /**
     * 根据签名算法名称获取摘要算法
     */
    public static int getHashAlgBySignAlgName(String signatureAlg) {
        // Only the three combined signature names carry a hash; e.g. "SHA1_RSA" gives SHA1 (2),
        // while "RSA", "SM2_1" or null give 0.
        int HashAlg = 0;
        if ("SM3_RSA".equals(signatureAlg) || "SM3_SM2".equals(signatureAlg)) {
            HashAlg = SM3;
        } else if ("SHA1_RSA".equals(signatureAlg)) {
            HashAlg = SHA1;
        }else if ("SHA256_RSA".equals(signatureAlg)) {
            HashAlg = SHA256;
        }
        return HashAlg;
    }

    /**
     * 根据签名名称获取摘要算法
     */
    public static String getHashNameBySignAlgName(String signatureAlg) {
        // Same mapping as getHashAlgBySignAlgName but returning the hash name, so both must list
        // the same signature names; unmatched input gives null instead of 0.
        String signatureName = null;
        if ("SM3_RSA".equals(signatureAlg) || "SM3_SM2".equals(signatureAlg)) {
            signatureName = "SM3";
        } else if ("SHA1_RSA".equals(signatureAlg)) {
            signatureName = "SHA1";
        }else if ("SHA256_RSA".equals(signatureAlg)) {
            signatureName = "SHA256";
        }
        return signatureName;
    }

    /**
     * 根据非对称算法名称获取非对称算法名
     */
    public static String getAsyNameByAsyAlgName(String asyAlg) {
        // 国密SM2算法
        String algName = asyAlg;
        // Unlike the other name helpers this returns its input unchanged when nothing matches,
        // e.g. "RSA" stays "RSA" and null stays null; only the three SM2 variants become "SM2".
        // The separate ifs test mutually exclusive values, so at most one assignment runs.
        if ("SM2_1".equals(asyAlg)) {
            algName = "SM2";
        }
        if ("SM2_2".equals(asyAlg)) {
            algName = "SM2";
        }
        if ("SM2_3".equals(asyAlg)) {
            algName = "SM2";
        }
        return algName;
    }

    /**
     * 根据签名算法名称获取非对称算法名
     */
    public static String getAsyNameBySignAlgName(String signatureAlg) {
        // 国密SM2算法
        String algName = null;
        // SM3_SM2 and SM2_1 give "SM2", but SM2_2, SM2_3, plain "SM2" and plain "RSA" are not
        // listed and give null.
        if ("SM3_RSA".equals(signatureAlg) || "SHA1_RSA".equals(signatureAlg) || "SHA256_RSA".equals(signatureAlg)) {
            algName = "RSA";
        }else if ("SM3_SM2".equals(signatureAlg) || "SM2_1".equals(signatureAlg)) {
            algName = "SM2";
        }
        return algName;
    }


    /**
     * 根据摘要算法名称获取摘要算法
     */
    public static int getHashNameByHashAlg(String hashAlg) {
        // Maps a hash name to its integer code despite the method name, e.g. "SHA256" gives 4;
        // unknown names give 0 and null throws NullPointerException from the switch.
        int HashAlg = 0;
        switch (hashAlg) {
            case "SM3":
                HashAlg = SM3;
                break;
            case "SHA1":
                HashAlg = SHA1;
                break;
            case "SHA256":
                HashAlg = SHA256;
                break;
        }
        return HashAlg;
    }

    /**
     * 根据非对称算法名称获取非对称算法
     */
    public static int getAsyAlgByAsyAlgName(String asyAlg) {
        // Both "SM2" and "SM2_1" yield SM2_1 (0x00020100), so a bare SM2 name resolves to the
        // first variant. "RSA" yields 0x00010000, anything else 0, and null throws
        // NullPointerException.
        int HashAlg = 0;
        switch (asyAlg) {
            // 国密SM2算法
            case "SM2":{
                HashAlg = SM2_1;
                break;
            }
            case "SM2_1":{
                HashAlg = SM2_1;
                break;
            }
            case "SM2_2":{
                HashAlg = SM2_2;
                break;
            }
            case "SM2_3":{
                HashAlg = SM2_3;
                break;
            }
            case "RSA":
                HashAlg = RSA;
                break;
        }
        return HashAlg;
    }
}
