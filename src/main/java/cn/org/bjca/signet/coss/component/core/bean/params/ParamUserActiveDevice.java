package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * Personal activation fields sent by the page.
 */
public class ParamUserActiveDevice {

    /**
     * There are no setters, so these fields are filled only by reflection, by name; keep the field
     * names.
     */
    private String name;
    private String idCardNumber;

    public String getName() {
        return name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }
}
