package cn.org.bjca.signet.coss.component.core.errors;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for the SDK's numeric error keys.
 */
public class ErrorMessages {
    public static final Map<Integer, String> messageMap = new HashMap<>();

    static {
        // Keys are ints written in hex; look them up as Integer.
        messageMap.put(0x01000102, "未获得读取手机状态权限");
    }
}
