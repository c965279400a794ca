/*
 * Gathers device and system identifiers for the rest of the SDK. The constructor stores the
 * context, a TelephonyManager and a ContextHolder. Instance methods read build constants, JVM
 * system properties, the secure settings table or a stored config value, and each needs the
 * context set by the constructor. The two static helpers need no instance: one checks the active
 * network and the other formats the current time.
 */
package com.renlelio.mshield.sof.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renlelio.mshield.sof.utils.context.ContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SystemInfoUtil {
    public TelephonyManager telephonyManager = null;
    public String fileName = "SystemInfoUtil.java";
    public String tag = "SystemInfoUtil";
    public Context context=null;
    public ContextHolder contextHolder=null;
    /**
     * The context must be non-null, since it is dereferenced at once. getSystemService can return
     * null, which leaves telephonyManager null.
     */
    public SystemInfoUtil(Context context) {

        LogHelper.error("SystemInfoUtil", "1SystemInfoUtil_SystemInfoUtil_TAG init");
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.context = context;
        contextHolder=new ContextHolder(context);
    }

	/**
	 * Reads a JVM system property; the result is null when the property is not set.
	 */
	private String getSystemProperty(String name) {
        return System.getProperty(name);
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, and that
     * network reports both isConnected and the CONNECTED state. Any missing piece gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

	public static String getTimeStamp(){
		// Year, month, day, hour, minute, second and millisecond run together with no separators,
		// giving a 17-digit string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Uses a fixed UTC+8 offset whatever the device's own time zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));// 设置北京时间
		Date date = new Date();
		// Stays empty and is returned as is if formatting throws.
		String getTime = "";
		try {
			getTime = sdf.format(date);// 获取时间戳
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getTime;
	}

    public String getOsVersion() {
        return getSystemProperty("os.version");
    }

    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public String getImei() {

        // Logs "true" when telephonyManager is null.
        LogHelper.error(fileName, telephonyManager == null ? "true" : "false");
        // A device_id already saved in config takes priority over generating one.
        String deviceId = ConfigPrefs.getConfigValue(context,"device_id");
        if (StringUtil.isEmpty(deviceId)){
            DeviceIdProvider deviceIdProvider = DeviceIdProvider.getDeviceId(context);
            // Only reached when no stored id exists or it is empty.
            deviceId = deviceIdProvider.getId().toString();
        }

        // Strips every hyphen from either source, so "ab-cd-ef" becomes "abcdef".
        deviceId = deviceId.replace("-","");
        LogHelper.info(tag, "1SystemInfoUtil_imei" + deviceId + "  [] ");
        return deviceId;
    }

	//获取BUILD.TIME
    public String getBuildTime() {
		
        // Build time in milliseconds since the epoch, returned as a decimal string.
        long time = android.os.Build.TIME;
        LogHelper.error("getBUILDTIME","time--------"+time);
        
        return ""+time;
    }
	//获取ANDROID_ID
    public String getAndroidId() {
    	ContentResolver cr = context.getContentResolver();
		// Reads the per-device ANDROID_ID from the secure settings table; the result may be null.
		String andrd = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        LogHelper.error("getANDROIDID","andrd--------"+andrd);
        return andrd;
    }
	//获取SERIAL
	public String getSerial() {
		String SE = android.os.Build.SERIAL;
		LogHelper.error("getSERIAL","SE--------"+SE);

		return SE;
	}
}
