package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.HashMap;

/**
 * Users registered on this device: msspId to name.
 */
public class GetUserListResult extends SignetBaseResult {

    /**
     * The map is stored as given; an empty map means no users are registered.
     */
    private HashMap<String, String> userListMap;

    public void setUserListMap(HashMap<String, String> userListMap) {
        this.userListMap = userListMap;
    }
}
