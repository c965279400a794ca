/*
 * Reads and writes string settings in a private SharedPreferences file named "config". Both
 * methods open the file on first use and then share the static preferences field. A key that is
 * missing gives the empty string, never null.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
	public static SharedPreferences preferences;
	/**
	 * 根据key获取value
	 */
	public static String getConfigValue(Context context, String key){
		if(preferences == null){
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return preferences.getString(key, "");
	}
	/**
	 * 保存配置信息
	 */
	public static void setConfigValue(Context context, String key, String value){
		if(preferences == null){
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		// commit writes synchronously and returns a success flag, which is ignored here.
		preferences.edit().putString(key, value).commit();
	}
}
