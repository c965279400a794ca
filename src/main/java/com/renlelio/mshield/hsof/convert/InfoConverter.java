/*
 * Copies applicant data and encryption-key info field by field into newly built sof-side objects,
 * and picks a key length from an algorithm name. Each converter builds a new target and only calls
 * getters on its source, so the source is left as it was. toUser and toEnterprise both accept the
 * shared ApplyInfo type but cast it, so the caller must pass the matching subtype; isUser() on the
 * source tells the two apart.
 */
package com.renlelio.mshield.hsof.convert;

import com.renlelio.mshield.hsof.entity.EnterpriseInfo;
import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.User;

/**
 * Converts the request-side entities of this package into the entity types of
 * com.renlelio.mshield.sof.entity.
 */
public class InfoConverter {

    /**
     * Only SM2_1 yields 256; any other value, null included, yields 2048.
     */
    public static int getKeyLength(String algorithm) {
        // Worked example: "SM2_1", which AlgorithmMapper returns for the SM4 ciphers and for
        // "SM3_SM2", gives 256, while "RSA" gives 2048.
        int keyLength = 2048;
        if ("SM2_1".equals(algorithm)) {
            keyLength = 256;
        }
        return keyLength;
    }

    public static EncKeyInfo toEncKeyInfo(com.renlelio.mshield.hsof.interfaces.EncKeyInfo encKeyInfo) {
        // The target is built before the null check, so a null source yields an EncKeyInfo on
        // which no setter was called, never null.
        EncKeyInfo encKeyInfo_ = new EncKeyInfo();
        if (encKeyInfo != null) {
            encKeyInfo_.setEncKey(encKeyInfo.getEncKey());
            encKeyInfo_.setEncKeyType(encKeyInfo.getEncKeyType());
        }
        return encKeyInfo_;
    }

    public static User toUser( ApplyInfo applyInfo) {
        // A non-UserInfo argument, such as an EnterpriseInfo whose isUser() is false, throws
        // ClassCastException here; a null argument passes the cast and then fails on the first
        // getter.
        UserInfo userInfo = (UserInfo) applyInfo;
        User user = new User();
        // Each of UserInfo's thirteen fields is copied, including the int fields cardType and
        // gender.
        user.setCardNo(userInfo.getCardNo());
        user.setCardType(userInfo.getCardType());
        user.setUserName(userInfo.getUserName());
        user.setGender(userInfo.getGender());
        user.setEmail(userInfo.getEmail());
        user.setMobile(userInfo.getMobile());
        user.setAddress(userInfo.getAddress());
        user.setZipcode(userInfo.getZipcode());
        user.setProvince(userInfo.getProvince());
        user.setCity(userInfo.getCity());
        user.setOrg(userInfo.getOrg());
        user.setCountry(userInfo.getCountry());
        user.setUnit(userInfo.getUnit());
        user.setAddress(userInfo.getAddress());
        return user;
    }

    public static Enterprise toEnterprise(ApplyInfo applyInfo) {
        // The same cast rule as toUser applies: only an EnterpriseInfo, whose isUser() answers
        // false, gets through.
        EnterpriseInfo enterpriseInfo = (EnterpriseInfo) applyInfo;
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName(enterpriseInfo.getEntName());
        enterprise.setCity(enterpriseInfo.getCity());
        enterprise.setProvince(enterpriseInfo.getProvince());
        enterprise.setCountry(enterpriseInfo.getCountry());
        enterprise.setEntCreditCode(enterpriseInfo.getEntCreditCode());
        enterprise.setEntOrgCode(enterpriseInfo.getEntOrgCode());
        enterprise.setEntRegNo(enterpriseInfo.getEntRegNo());
        enterprise.setEntTINNo(enterpriseInfo.getEntTINNo());
        enterprise.setZipCode(enterpriseInfo.getZipCode());
        enterprise.setEmail(enterpriseInfo.getEmail());
        enterprise.setFax(enterpriseInfo.getFax());

        // The contact fields are copied one-to-one, so all twenty-three EnterpriseInfo fields
        // reach the Enterprise.
        enterprise.setContactMan(enterpriseInfo.getContactMan());
        enterprise.setContactCardType(enterpriseInfo.getContactCardType());
        enterprise.setContactCardNo(enterpriseInfo.getContactCardNo());
        enterprise.setContactGender(enterpriseInfo.getContactGender());
        enterprise.setContactEmail(enterpriseInfo.getContactEmail());
        enterprise.setContactMoblie(enterpriseInfo.getContactMoblie());
        enterprise.setContactAddress(enterpriseInfo.getContactAddress());
        enterprise.setContactZipCode(enterpriseInfo.getContactZipCode());
        enterprise.setContactProvince(enterpriseInfo.getContactProvince());
        enterprise.setContactCity(enterpriseInfo.getContactCity());
        enterprise.setContactUnit(enterpriseInfo.getContactUnit());
        enterprise.setContactOrg(enterpriseInfo.getContactOrg());
        return enterprise;
    }

}
