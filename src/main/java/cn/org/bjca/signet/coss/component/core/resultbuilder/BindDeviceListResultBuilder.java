/*
 * Copies the error fields and the device list from the shared GlobalCache into a
 * BindDeviceListResult, adds a masked mobile number taken from the first device, and then calls
 * GlobalCache.clear(). It works through one lazily created instance.
 */
package cn.org.bjca.signet.coss.component.core.resultbuilder;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.BindDeviceListResult;
import cn.org.bjca.signet.coss.component.core.callback.BindDeviceListApi;

import java.util.List;

public class BindDeviceListResultBuilder extends GlobalCache implements BindDeviceListApi {

    private static BindDeviceListResultBuilder instance = null;

    private BindDeviceListResultBuilder() {

    }

    public synchronized static BindDeviceListResultBuilder getInstance() {
        if (null == instance) {
            instance = new BindDeviceListResultBuilder();
        }
        return instance;
    }

    @Override
    public BindDeviceListResult build() {
        BindDeviceListResult bindDeviceListResult = new BindDeviceListResult();
        bindDeviceListResult.setErrCode(String.valueOf(GlobalCache.cache.get("ERR_CODE")));
        bindDeviceListResult.setErrMsg(String.valueOf(GlobalCache.cache.get("ERR_MSG")));
        List<DeviceInfo> deviceInfoList = (List<DeviceInfo>) GlobalCache.cache.get("DEVICE_LIST");
        bindDeviceListResult.setList(deviceInfoList);
        // Only the first device's mobile is used, keeping its first three and last four
        // characters, so "12345678901" becomes "123****8901". A null or empty list leaves the
        // mobile unset. A null mobile, or one shorter than four characters, throws from the
        // substring chain before clear runs.
        if (deviceInfoList != null && deviceInfoList.size() != 0) {
            bindDeviceListResult.setMobile(deviceInfoList.get(0).getMobile().substring(0, 3) + "****" + deviceInfoList.get(0).getMobile().substring(deviceInfoList.get(0).getMobile().length() - 4));
        }
        GlobalCache.clear();
        return bindDeviceListResult;
    }

}
