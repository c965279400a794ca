/*
 * Read-only enterprise activation input holding the person, ID card number and organization, with
 * getters only.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Enterprise activation fields sent by the page.
 */
public class ParamEnterActiveDevice {

    private String name;
    private String idCard;
    private String ORG;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * The getter keeps the upper-case form getORG, matching the field ORG.
     */
    public String getORG() {
        return ORG;
    }
}
