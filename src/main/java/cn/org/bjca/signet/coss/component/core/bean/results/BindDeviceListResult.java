package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;

/**
 * Devices bound to the user and the masked mobile number.
 */
public class BindDeviceListResult extends SignetBaseResult {

    /**
     * The list is stored as given, not copied; an empty list means no bound devices.
     */
    private List<DeviceInfo> list;
    private String mobile;

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
