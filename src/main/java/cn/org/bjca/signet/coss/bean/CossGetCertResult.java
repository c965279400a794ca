/*
 * Holds the error fields plus a raw HashMap of certificates, which TransResultFactory copies from
 * the core GetCertResult.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.HashMap;

/**
 * The user's certificates by type.
 */
public class CossGetCertResult extends CossResultBase {

    private HashMap userCertMap;

    public HashMap getUserCertMap() {
        return userCertMap;
    }

    public void setUserCertMap(HashMap userCertMap) {
        this.userCertMap = userCertMap;
    }
}
