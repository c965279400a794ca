package cn.org.bjca.livecheckplugin.c;

public class LogUtils {
    public static String makeTag(String name) {
        // makeTag("Camera") gives "livecheck_Camera".
        return "livecheck_" + name;
    }
}
