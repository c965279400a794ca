/*
 * Certificate parse result whose infoMap maps subject field names to values, next to the inherited
 * errCode and errMsg.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.HashMap;

/**
 * Subject fields of a parsed certificate.
 */
public class AnalyzeCertResult extends SignetBaseResult {

    private HashMap<String, String> infoMap;

    public void setInfoMap(HashMap<String, String> infoMap) {
        this.infoMap = infoMap;
    }
}
