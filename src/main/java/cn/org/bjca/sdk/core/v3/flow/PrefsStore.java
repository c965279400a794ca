/*
 * Wraps the "yiWangXinData" SharedPreferences so that String values are stored RSA-encrypted and
 * other primitives are stored raw. It also moves data from the older "ywqData" file into that
 * store. init must run first: it stores the application context weakly, and every accessor returns
 * null or a default while that context is missing. The nested compat classes copy stamp, cookie,
 * user id and every other old entry across, and they depend on running in init's order before the
 * old file is cleared.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.legacy.LegacyDataReader;
import cn.org.bjca.sdk.core.signet.SignetHelper;
import cn.org.bjca.sdk.core.inner.bean.BusinessBean;
import cn.org.bjca.sdk.core.inner.bean.UserInnerBean;
import cn.org.bjca.sdk.core.utils.RSAUtil;
import cn.org.bjca.sdk.core.v3.util.OpenIdUtil;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

/**
 * 偏好存储管家。
 *
 * 同时承担三件事：作为 RSA 加密后的偏好门面；作为遗留独立数据版本的兼容层；
 * 以及为旧独立数据版本补齐尚未迁入当前首选项版本的字段。
 *
 * 父类：Object
 */
public class PrefsStore {

    /**
     * Set only by init, to the application context, so no Activity is retained.
     */
    private static WeakReference<Context> mContextRef;

    /** 初始化安全引擎并执行旧数据兼容 */
    public static void init(Context context) {
        // The security engine and the stamp migration run only on the first init. Later calls skip
        // them even if the weak reference has since been cleared.
        if (mContextRef == null) {
            mContextRef = new WeakReference<>(context.getApplicationContext());
            WSecurityEnginePackage.init(mContextRef.get());
            StampCompat.run();
        }
        // These two run on every init, and the order matters. StampCompat and UserIdCompat read
        // "ywqData" before CompatibilityV341 clears it on the first run.
        UserIdCompat.run();
        CompatibilityV341.migrate();
    }

    public static WeakReference<Context> getAppContextRef() {
        return mContextRef;
    }

    public static SharedPreferences getYiWangXinPrefs() {
        return openYiWangXinPrefs();
    }

    public static SharedPreferences getYwqPrefs() {
        return openYwqPrefs();
    }

    private static SharedPreferences openYwqPrefs(){
        if(getAppContextRef() != null) {
            Context appContext = getAppContextRef().get();
            if (appContext != null) {
                // Returns null when init has not run or the context has been collected. Every
                // public accessor checks for that null and falls back.
                return appContext.getApplicationContext().getSharedPreferences
                        ("ywqData", Context.MODE_PRIVATE);
            }
        }
        return null;
    }

    private static SharedPreferences openYiWangXinPrefs(){
        if(getAppContextRef() != null) {
            Context appContext = getAppContextRef().get();
            if(appContext!=null) {
                return appContext.getApplicationContext().getSharedPreferences
                        ("yiWangXinData", Context.MODE_PRIVATE);
            }
        }
        return null;
    }

    /**
     * 返回Long类型的SharedPreferences值
     *
     * @return 返回Long类型的SharedPreferences值，缺省为 -1
     */
    public static long getLong(String key) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if(sharedPreferences != null){
            return sharedPreferences.getLong(key, -1);
        }
        return -1;
    }

    /**
     * 返回Boolean类型的SharedPreferences值
     *
     * @return 返回Boolean类型的SharedPreferences值，缺省为 false
     */
    public static boolean getBoolean2(String key) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if (sharedPreferences != null){
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    /**
     * 删除数据
     *
     * @return true 删除成功， false 删除失败
     */
    public static boolean removeValue(String key) {
        // Returns false both when the store cannot be opened and when commit fails.
        boolean result = false;
        SharedPreferences preferences = openYiWangXinPrefs();
        if(preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            boolean success = edit.commit();
            if (success) {
                result = true;
            }
        }
        return result;
    }

    /**
     * RSA 加密文本
     */
    public static String encryptText(String str) {
        return RSAUtil.encode(str);
    }

    /**
     * RSA 解密文本
     */
    public static String decryptText(String str) {
        return RSAUtil.decode(str);
    }

    /**
     * 保存数据,此方法自动识别数据类型<br/>
     * String类型数据调用{@link PrefsStore#putEncryptedString(String,
     * String)}方法进行保存时会自动对数据进行RSA加密<br/>
     * 其他基本类型（int、float、long、boolean）直接保存
     * 对于比较复杂的类型通过json序列化字符串后存储<br/>
     */
    public static <T> void putValue(String key, T data) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        // Null data returns without writing, so any existing value for the key stays. Deleting a
        // key needs removeValue.
        if (null == data) {
            return;
        }

        // 判断类型
        if (data instanceof Boolean) {
            // Only the String branch encrypts. Boolean, Integer, Long and Float are round-tripped
            // through their text and stored as raw typed values.
            putBoolean(key, Boolean.valueOf(data.toString()));

        } else if (data instanceof String) {
            putEncryptedString(key, String.valueOf(data));

        } else if (data instanceof Integer) {
            putInt(key, Integer.parseInt(String.valueOf(data)));

        } else if (data instanceof Long) {
            putLong(key, Long.parseLong(String.valueOf(data)));

        } else if (data instanceof Float) {
            putFloat(key, Float.parseFloat(String.valueOf(data)));
        } else {
            // Any other type, such as a string set copied during migration, is stored as plain
            // Gson JSON without encryptText.
            Gson gson = new Gson();
            String string = gson.toJson(data);

            if (sharedPreferences != null){
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString(key, string);
                edit.commit();
            }
        }
    }

    /**
     * 保存字符串，在保存的时候会对其进行RSA加密
     */
    public static void putEncryptedString(String key, String str) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, encryptText(str));
            edit.commit();
        }
    }

    /**
     * 获取字符串类型数据（解密后）
     */
    public static String getEncryptedString(String key) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        String str = "";
        if(sharedPreferences != null){
            // A missing key or an unopened store still goes through decryptText, with an empty
            // input.
            str = sharedPreferences.getString(key, "");
        }
        return decryptText(str);
    }

    /**
     * 保存BOLLEAN类型数据
     */
    public static void putBoolean(String key, boolean data) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, data);
            edit.commit();
        }
    }

    /**
     * 保存INT类型数据
     */
    public static void putInt(String key, int data) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, data);
            edit.commit();
        }
    }

    /**
     * 保存FLOAT类型数据
     */
    public static void putFloat(String key, float data) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putFloat(key, data);
            edit.commit();
        }
    }

    /**
     * 保存LONG类型数据
     */
    public static void putLong(String key, long data) {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(key, data);
            edit.commit();
        }
    }

    /**
     * 清空偏好
     */
    public static void clearAll() {
        SharedPreferences sharedPreferences = openYiWangXinPrefs();
        if(sharedPreferences != null){
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.clear();
            edit.commit();
        }
    }

    /**
     * 旧独立数据版本兼容（hadCompatible341 标识）
     * 将老版本的数据搬运到新版本中，搬运后在新版本中做数据标识并清空老版本
     */
    public static final class CompatibilityV341 {
        public static void migrate() {
            // No null check is made here, so this relies on init having set the context first.
            SharedPreferences sharedPreferences = openYiWangXinPrefs();
            boolean having = sharedPreferences.getBoolean("hadCompatible341",
                    false);
            if (!having) {
                SharedPreferences oldSharedPreferences = openYwqPrefs();
                // Each old entry is copied through putValue. Old plain Strings are therefore
                // re-stored encrypted, primitives keep their type, and anything else becomes JSON.
                Set<? extends Map.Entry<String, ?>> oldEntrys = oldSharedPreferences
                        .getAll().entrySet();
                for (Map.Entry<String, ?> entry : oldEntrys)
                    PrefsStore.putValue(entry.getKey(), entry.getValue());
                // The flag is written only after every entry is copied, so a run that stops
                // part-way copies everything again next time.
                PrefsStore.putValue("hadCompatible341", true);
                SharedPreferences.Editor oldEdit = oldSharedPreferences.edit();
                // apply clears the old file asynchronously, unlike the synchronous commit used
                // elsewhere in this class.
                oldEdit.clear().apply();
            }
        }
    }

    /**
     * 印章兼容
     */
    public static final class StampCompat {

        public static void run() {
            migrate();
        }

        private static void migrate() {
            SharedPreferences oldSharedPreferences = openYwqPrefs();
            if (oldSharedPreferences != null) {
                SharedPreferences.Editor edit = oldSharedPreferences.edit();
                boolean having = oldSharedPreferences.getBoolean(
                        "hadCompatible", false) || PrefsStore.getBoolean2("hadCompatible");
                if (!having) {

                    // The stamp, appId and msspId values come from LegacyDataReader, and each is
                    // written only when non-empty. userInnerBean is dereferenced without a null
                    // check.
                    String appId = LegacyDataReader.getAppId(getAppContextRef().get());
                    String msspId = LegacyDataReader.getMsspId(getAppContextRef().get());
                    UserInnerBean userInnerBean = LegacyDataReader
                            .getUserInnerBean(getAppContextRef().get());
                    String signConfig = userInnerBean.getStampValue();
                    String offSignConfig = userInnerBean.getStampPic();
                    String bid = LegacyDataReader.getBusinessCookie(getAppContextRef().get());
                    // The cookie JSON is stored encrypted and also parsed as a BusinessBean to
                    // pull out stampType.
                    if (bid != null) {
                        Gson gson = new Gson();
                        PrefsStore.putValue("cookie", bid);
                        BusinessBean businessBean = gson.fromJson(bid,
                                BusinessBean.class);
                        String stampType = businessBean.getStampType();
                        if (!TextUtils.isEmpty(stampType))
                            PrefsStore.putValue("stampType", stampType);
                    }
                    if (!TextUtils.isEmpty(signConfig)) {
                        PrefsStore.putValue("stamp", signConfig);
                    }
                    if (!TextUtils.isEmpty(msspId)) {
                        PrefsStore.putValue("msspId", msspId);
                    }
                    if (!TextUtils.isEmpty(appId)) {
                        PrefsStore.putValue("appId", appId);
                    }
                    if (!TextUtils.isEmpty(offSignConfig)) {
                        PrefsStore.putValue("stampPic", offSignConfig);
                    }
                }
                // The flag is written on every run, including runs that skipped the copy, and it
                // lands in the old file.
                edit.putBoolean("hadCompatible", true);
                edit.commit();
            }
        }
    }

    /**
     * 补齐旧独立数据版本中存在而当前首选项版本缺失的用户标识
     */
    public static final class UserIdCompat {

        public static void run() {
            backfillUserId();
        }

        private static void backfillUserId() {
            SharedPreferences oldSharedPreferences = openYwqPrefs();
            // A missing old file counts the same as empty values, which makes the method a no-op.
            String userId = oldSharedPreferences != null ? oldSharedPreferences.getString("userId",
                    "") : "";
            String msspId = oldSharedPreferences != null ? oldSharedPreferences.getString("msspId",
                    "") : "";
            // The user id is derived only when the old file has an msspId but no userId and a
            // signing certificate exists. Once CompatibilityV341 has emptied the old file, later
            // runs do nothing.
            if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(msspId)) {

                String cert = SignetHelper.getRsaSignCert(getAppContextRef().get());
                if (!TextUtils.isEmpty(cert)) {

                    userId = OpenIdUtil.toUserId(SignetHelper
                            .getOpenId(getAppContextRef().get(), cert));

                    PrefsStore.putValue("userId", userId);
                }
            }
        }
    }

}
