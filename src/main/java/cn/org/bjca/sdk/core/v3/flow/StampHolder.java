/*
 * Keeps one stamp image string in the private SharedPreferences file "yiwangxinStamp" under the
 * key "stampPic", reached through the singleton from getInstance. init stores the application
 * context and moves, once, a stamp kept through PrefsStore into this file. The methods without a
 * Context parameter use that stored context, so init must run before them.
 */
package cn.org.bjca.sdk.core.v3.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.utils.RSAUtil;

/**
 * <p>印模图片持有者
 */
public class StampHolder {

    private static StampHolder stampHolder;
    private Context appContext;

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("yiwangxinStamp", Context.MODE_PRIVATE);
    }

    private void migrateLegacyStamp(Context context) {
        // The flag goes out in the same commit as any copied stamp, so migration runs once; an
        // existing stamp here is never overwritten, RSAUtil.decode output is kept when non-empty
        // and the raw value otherwise, and the PrefsStore copy is removed whenever this step runs.
        if (prefs(context).getBoolean("stampPicHadDealError", false)) return;
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("stampPicHadDealError", true);
        if (!hasStamp()) {
            String legacy = PrefsStore.getEncryptedString("stampPic");
            if (!TextUtils.isEmpty(legacy)) {
                String decoded = RSAUtil.decode(legacy);
                editor.putString("stampPic", TextUtils.isEmpty(decoded) ? legacy : decoded);
            }
        }
        editor.commit();
        PrefsStore.removeValue("stampPic");
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        migrateLegacyStamp(appContext);
    }

    public String getStamp() {
        return getStamp(appContext);
    }

    public void clear() {
        SharedPreferences sp = prefs(appContext);
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    public String getStamp(Context context) {
        return prefs(context).getString("stampPic", "");
    }

    public static StampHolder getInstance(){
        if (stampHolder == null) {
            synchronized (StampHolder.class) {
                if (stampHolder == null) {
                    stampHolder = new StampHolder();
                }
            }
        }
        return stampHolder;
    }

    public boolean hasStamp() {
        return hasStamp(appContext);
    }

    public boolean hasStamp(Context context) {
        return !TextUtils.isEmpty(getStamp(context));
    }

    /**
     * commit writes synchronously, so a following getStamp reads the new value.
     */
    public void saveStamp(Context context, String stamp) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("stampPic", stamp);
        editor.commit();
    }

    public void saveStamp(String stamp) {
        saveStamp(appContext, stamp);
    }
}
