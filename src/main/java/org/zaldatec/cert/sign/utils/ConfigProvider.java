/*
 * Reads a properties asset, reverses a per-character substitution on its text, and keeps the
 * parsed result in one static Properties that the getters read. loadAssetConfig must succeed
 * first. Until then properties is null: the getters return null, false or "UTF-8", and
 * setConfigValues does nothing. Values passed to setConfigValues then overwrite single keys. The
 * static block fills charTable before any method can run.
 */
package org.zaldatec.cert.sign.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigProvider {

    /**
     * Set to a new, empty Properties before decoding starts, so a load that fails partway leaves
     * it empty but non-null.
     */
    public static Properties properties = null;
    /**
     * Key is the char at index i of sourceChars and value is the char at the same index of
     * mappedChars, both as one-char strings.
     */
    public static Map<String,String> charTable = new HashMap<String, String>();
    /**
     * Index of the raw char whose code minus 33 gives how many chars are cut from each end.
     */
    public static byte offsetIndex = 21;
    public static String sourceChars = "\n !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
    /**
     * Must be at least as long as sourceChars, because the static loop reads both strings with the
     * same index.
     */
    public static String mappedChars = "e3dMij !\"#\n$NqfWyJKklYZ[\\]^_`abc89:;<=>?@AORh6UVnXPQ7%&'()*+,LBCoIEFGm-./012rstSTuvH4xpDz{|}~5gw";
    static {
        for(int i = 0; i< sourceChars.length(); i++){
            charTable.put(String.valueOf(sourceChars.charAt(i)),String.valueOf(mappedChars.charAt(i)));
        }
    }

    /**
     * Decodes the obfuscated config text: the char at offsetIndex gives the padding length
     * trimmed from both ends, every other remaining char is mapped back through charTable.
     */
    public static String remapChars(String chars){
        // For example, a '%' (code 37) gives 4, so four chars are cut from each end. Raw text of
        // 21 chars or fewer throws here, and loadAssetConfig catches it.
        char num = (char) (chars.charAt(offsetIndex) - 33);
        chars = chars.substring(num, chars.length() - num);
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i< chars.length(); i++){
            // Only even positions of the trimmed text are decoded, so "aXbY" contributes only a
            // and b.
            if(i % 2 == 1) continue;
            String s = String.valueOf(chars.charAt(i));
            // Each kept char is reverse-looked-up by scanning every entry, so a char that is no
            // value in the table adds nothing to the output.
            for (Map.Entry<String, String> entry : charTable.entrySet()) {
                if(entry.getValue().equals(s)){
                    builder.append(entry.getKey());
                }
            }
        }
        return builder.toString();
    }

    public static void loadAssetConfig(Context context){
        if(context == null) return;
        InputStream in = null;
        try{
            in = context.getAssets().open("EZCACert.properties");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024*4];
            int len = 0;
            // Copies the stream in 4 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            bos.flush();
            byte[] bytes = bos.toByteArray();
            in.close();
            bos.close();
            properties = new Properties();
            String s = new String(bytes, StandardCharsets.UTF_8);
            s = remapChars(s);
            StringReader cfg = new StringReader(s);
            // The decoded text must be key=value lines in Properties format.
            properties.load(cfg);
            cfg.close();
            Log.i("ez_ca","certificate assets file config load succeed");
        }catch (Exception ex){
            Log.e("ez_ca","certificate assets file config load failed");
        }
    }

    /**
     * Each argument replaces its key only when it is non-null and non-empty, so null or "" keeps
     * the value loaded from the asset.
     */
    public static void setConfigValues(String loginName, String certAppId, String certScene, String certHost, String isSM2, String certAppSecret, String signEncoding, String cloudHost,
                                 String smsClientId, String smsClientSecret, String userClientId, String userClientSecret, String isCustomizeServer, String isCustomUserId, String customizeHost){
        if(properties == null)return;
        if(!TextUtils.isEmpty(loginName)) {
            properties.setProperty("loginName", loginName);
        }
        if(!TextUtils.isEmpty(certAppId)) {
            properties.setProperty("certAppId", certAppId);
        }
        if(!TextUtils.isEmpty(certScene)) {
            properties.setProperty("certScene", certScene);
        }
        if(!TextUtils.isEmpty(certHost)) {
            properties.setProperty("certHost", certHost);
        }
        if(!TextUtils.isEmpty(isSM2)) {
            properties.setProperty("isSM2", isSM2);
        }
        if(!TextUtils.isEmpty(certAppSecret)) {
            properties.setProperty("certAppSecret", certAppSecret);
        }
        if(!TextUtils.isEmpty(signEncoding)) {
            properties.setProperty("signEncoding", signEncoding);
        }
        if(!TextUtils.isEmpty(cloudHost)) {
            properties.setProperty("cloudHost", cloudHost);
        }
        if(!TextUtils.isEmpty(smsClientId)) {
            properties.setProperty("smsClientId", smsClientId);
        }
        if(!TextUtils.isEmpty(smsClientSecret)) {
            properties.setProperty("smsClientSecret", smsClientSecret);
        }
        if(!TextUtils.isEmpty(userClientId)) {
            properties.setProperty("userClientId", userClientId);
        }
        if(!TextUtils.isEmpty(userClientSecret)) {
            properties.setProperty("userClientSecret", userClientSecret);
        }
        if(!TextUtils.isEmpty(isCustomizeServer)) {
            properties.setProperty("isCustomizeServer", isCustomizeServer);
        }
        if(!TextUtils.isEmpty(isCustomUserId)) {
            properties.setProperty("isCustomUserId", isCustomUserId);
        }
        if(!TextUtils.isEmpty(customizeHost)) {
            properties.setProperty("customizeHost", customizeHost);
        }

    }


    public static String getCertAppId(){
        return properties == null ? null : properties.getProperty("certAppId");
    }

    public static String getCertHost(){
        return properties == null ? null : properties.getProperty("certHost");
    }

    public static String getCertScene(){
        return properties == null ? null : properties.getProperty("certScene");
    }

    public static String getCloudHost(){
        return properties == null ? null : properties.getProperty("cloudHost");
    }


    public static String getCustomizeHost(){
        return properties == null ? null : properties.getProperty("customizeHost");
    }

    public static String getLoginName(){
        return properties == null ? null : properties.getProperty("loginName");
    }


    public static String getSignEncoding(){
        // Falls back to "UTF-8" both when nothing is loaded and when the key is absent.
        return properties == null ? "UTF-8" : properties.getProperty("signEncoding", "UTF-8");
    }

    public static String getUserClientId(){
        return properties == null ? null : properties.getProperty("userClientId");
    }

    public static String getUserClientSecret(){
        return properties == null ? null : properties.getProperty("userClientSecret");
    }

    public static boolean isCustomizeServer(){
        // parseBoolean gives true only for "true" in any case, and a missing key gives false.
        return properties == null ? false : Boolean.parseBoolean(properties.getProperty("isCustomizeServer"));
    }

    public static boolean isSM2(){
        return properties == null ? false : Boolean.parseBoolean(properties.getProperty("isSM2"));
    }

}
