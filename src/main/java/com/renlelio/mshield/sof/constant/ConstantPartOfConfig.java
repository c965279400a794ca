/*
 * Copies eight configuration values into static fields once, when the class is first initialized,
 * reading each through ConfigManager.getInstance(). The values do not follow later changes to the
 * table. A key missing from the bundle leaves its field null, and a missing bundle makes class
 * initialization fail.
 */
package com.renlelio.mshield.sof.constant;

public class ConstantPartOfConfig {

    public static String base_url = ConfigManager.getInstance().getValueFormFile(ConfigManager.INTERFACE_URL); //请求URL
    public static String sdk_version = ConfigManager.getInstance().getValueFormFile(ConfigManager.SDK_VERSION);  //SDK版本
    public static String net_overtime = ConfigManager.getInstance().getValueFormFile(ConfigManager.NET_OVERTIME); //请求超时时间
    public static String pin_lock_length = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_LOCK_LENGTH);//PIN码锁定时长
    public static String pin_retry_times = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_RETRY_TIMES);//pin码重试次数
    public static String pin_cache_length = ConfigManager.getInstance().getValueFormFile(ConfigManager.PIN_CACHE_LENGTH);//PIN码缓存时长
    public static String view_switch = ConfigManager.getInstance().getValueFormFile(ConfigManager.VIEW_SWITCH);//界面开关
    public static String net_switch = ConfigManager.getInstance().getValueFormFile(ConfigManager.NET_SWITCH);//网络开关
}
