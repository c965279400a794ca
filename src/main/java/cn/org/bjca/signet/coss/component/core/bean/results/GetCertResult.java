/*
 * Certificate result whose userCertMap is a raw HashMap, so keys and values come back as Object
 * and need casting.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.HashMap;

/**
 * The user's certificates by type (hex DER).
 */
public class GetCertResult extends SignetBaseResult {

    private HashMap userCertMap;

    public HashMap getUserCertMap() {
        return userCertMap;
    }

    public void setUserCertMap(HashMap userCertMap) {
        this.userCertMap = userCertMap;
    }
}
