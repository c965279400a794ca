/*
 * Reads session values from the app's private SharedPreferences file and builds Gson JsonObject
 * request parameters from them. getHttpJsonParam starts from getHttpDefaultJsonParam, which adds
 * fixed client fields, the stored token and, when present, the hospital code and identity id.
 * Caller pairs are added after that. The two builders that take no Context add only fixed fields
 * and a nested headers object. The remaining helpers report the version name, whether guide assets
 * exist, the login flag and network state.
 */
package com.valdavel.doctorSite.hx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;

import java.io.IOException;

public class DoctorUtil {


    /**获取聊天的用户id*/
    public static String getChatUserId(Context mContext){
        SharedPreferences preferences = getSharedPreferences(mContext);
        // Returns null when "user_id" was never stored.
        return preferences.getString("user_id",null);
    }


    /**产科打给后台的接口的参数*/
    public static JsonObject getHttpBirthJsonParam(){
        JsonObject param = new JsonObject();

        param.addProperty("token", "YOUR_API_TOKEN");
        param.addProperty("sysId", "LDRK");
        param.addProperty("fromId", "CDXT");

        JsonObject property = new JsonObject();
        property.addProperty("Content-Type", "application/json;charset=utf-8");
        // The content type sits in a nested "headers" object inside the parameter object, not as a
        // top-level property.
        param.add("headers", property);

        return param;
    }


    /**获取公用的接口参数*/
    public static JsonObject getHttpDefaultJsonParam(Context mContext){

        SharedPreferences preferences = getSharedPreferences(mContext);

        //固定参数列表
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sys_version","5.0.0");
        jsonObject.addProperty("sys_type","Android");
        jsonObject.addProperty("channel","000000");
        String token = getToken(mContext);
        // A missing token is still added under the "token" key: Gson stores a null value as JSON
        // null, so the key is always present.
        jsonObject.addProperty("token",token);

        String hos_code = preferences.getString("hospital_code",null);
        // Unlike the token, a missing or empty hospital code leaves the "hos_code" key out
        // entirely; identy_id below works the same way.
        if (!TextUtils.isEmpty(hos_code)){
            jsonObject.addProperty("hos_code",hos_code);
        }

        String identyId = preferences.getString("identyId",null);
        if (!TextUtils.isEmpty(identyId)){
            jsonObject.addProperty("identy_id",identyId);
        }

        return jsonObject;
    }


    /**获取接口请求需要的参数*/
    @SafeVarargs
    public static JsonObject getHttpJsonParam(Context mContext, Pair<String, String>... p) {

        JsonObject jsonObject = getHttpDefaultJsonParam(mContext);

        // An explicit null array or no pairs at all yields just the default parameters.
        if (p != null && p.length>0){
            // Pairs are added in order, so a repeated key keeps the last value, and a pair can
            // replace a default; for example ("token", "x") overrides the stored token.
            for (Pair<String, String> param : p) {
                //自定义参数列表
                jsonObject.addProperty(param.first, param.second);
            }
        }

        return jsonObject;
    }


    /**FYJM系统后台接口的参数*/
    public static JsonObject getHttpPreventiveJsonParam(){
        JsonObject param = new JsonObject();

        param.addProperty("token", "YOUR_API_TOKEN");
        param.addProperty("sysId", "FYJM");
        param.addProperty("fromId", "CDXT");

        JsonObject property = new JsonObject();
        property.addProperty("Content-Type", "application/json;charset=utf-8");
        param.add("headers", property);

        return param;
    }

    /**获取mContext的SharedPreferences*/
    public static SharedPreferences getSharedPreferences(Context mContext) {
        // Every reader in this class uses this one file named after the package, so all of them
        // see the same stored keys.
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    /**获取token*/
    public static String getToken(Context mContext) {
        SharedPreferences preferences=getSharedPreferences(mContext);

        return preferences.getString("token",null);
    }


    /**获取版本名*/
    public static String getVersionName(Context context){
        PackageManager manager = context.getPackageManager();

        // Stays null if the package lookup fails; the overload below returns the caller's default
        // instead.
        String versionName = null;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }



    /**获取版本名*/
    public static String getVersionName(Context context, String defaultValue){
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }


    /**判断是否存在设置新功能引导介绍图片*/
    public static boolean hasUpdateGuideResources(Context context){
        try {
            // Returns true only when the asset folder lists at least one entry; a missing folder
            // or an IOException gives false.
            String[] list = context.getAssets().list("update_guide_images");
            if (list!=null && list.length>0){
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**判断当前是否处于登录状态*/
    public static boolean isLogin(Context mContext){
        SharedPreferences preferences = getSharedPreferences(mContext);
        // Defaults to false when "has_login" was never written.
        boolean hasLogin = preferences.getBoolean("has_login", false);
        return hasLogin;
    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise it
     * reports NetworkInfo.isAvailable(), which is not the same as being connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
        } else {
            NetworkInfo info1 = connectivity.getActiveNetworkInfo();
            if (info1 != null)
                return info1.isAvailable();
        }
        return false;
    }

}
