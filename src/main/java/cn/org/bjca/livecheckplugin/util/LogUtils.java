/*
 * Builds log tags with a fixed prefix; for example, "Camera" gives "livecheck_Camera".
 */
package cn.org.bjca.livecheckplugin.util;

public class LogUtils {
    public static String makeTag(String name) {
        return "livecheck_" + name;
    }
}
