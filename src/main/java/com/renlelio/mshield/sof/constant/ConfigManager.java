/*
 * Loads the "config" resource bundle into a static key–value table and serves lookups from it
 * through a lazily created shared instance. getInstance builds the instance on first call, and its
 * constructor fills the table; the getters reload only while the table is still null. Because the
 * table is static, every instance and caller sees the same map, and constructing another
 * ConfigManager replaces it.
 */
package com.renlelio.mshield.sof.constant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class ConfigManager {
    //对应config配置文件键名
    public static String INTERFACE_URL = "url";
    public static final String PIN_RETRY_TIMES = "pin_retry_times";
    public static final String PIN_CACHE_LENGTH = "pin_cache_length";
    public static final String PIN_LOCK_LENGTH = "pin_lock_length";
    public static final String SDK_VERSION = "sdk_version";
    public static final String NET_OVERTIME = "net_overtime";
    public static final String NET_SWITCH = "net_switch";
    public static final String VIEW_SWITCH = "view_switch";
    /**
     * 单例
     */
    public static ConfigManager singleton;
    /**
     * 配置文件
     */
    public static Hashtable<String, String> confAttris;

    /**
     * 构造函数
     */
    public ConfigManager() {
        initConfig();
    }

    /**
     * 获取单例
     * @return  ConfigManager
     */
    public static synchronized ConfigManager getInstance() {
        if (singleton == null) {
            singleton = new ConfigManager();
        }
        return singleton;
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        Locale locale = Locale.ENGLISH;
        // getBundle is outside the try, so a missing bundle throws MissingResourceException out of
        // the constructor. Only failures while copying keys are caught, which can leave the table
        // partly filled.
        ResourceBundle rb = ResourceBundle.getBundle("config", locale);
        confAttris = new Hashtable<>();
        try {
            Enumeration<String> enu = rb.getKeys();
            while (enu.hasMoreElements()) {
                Object key = enu.nextElement();
                confAttris.put(key.toString(), ((String) rb.getObject(key.toString())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置文件
     * @return Hashtable<String, String> value
     */
    public Hashtable<String, String> getConfAttris() {
        if (confAttris == null) {
            initConfig();
        }
        return confAttris;
    }

    /**
     *  通过key获取value
     * @param key 键名
     * @return String
     */
    public String getValueFormFile(final String key) {
        if (confAttris == null) {
            initConfig();
        }
        // Returns null for a key absent from the bundle; a null key makes Hashtable.get throw
        // NullPointerException.
        return confAttris.get(key);
    }
}
