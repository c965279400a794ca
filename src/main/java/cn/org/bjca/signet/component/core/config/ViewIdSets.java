/*
 * Holds static lookup tables read directly by other code, plus a configuration loader. Static
 * initializers map numeric codes to permission names, permission hint texts and error messages.
 * They also sort error codes into category sets that overlap, and map error-code strings to
 * replacement strings. loadConfig reads signet_config.json from assets and parses it into
 * CoreApiConfigBean. It stores the app id, a service URL that ends up containing /MSSPServer/, and
 * the self-signed-certificate flag in preferences, and installs certificates when that flag is
 * "true". It writes the random seed and the privacy mode only when they are absent, so repeated
 * loads keep them.
 */
package cn.org.bjca.signet.component.core.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import cn.org.bjca.signet.component.core.bean.params.CoreApiConfigBean;
import cn.org.bjca.signet.component.core.callback.CallbackHolder;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.RandomUtil;
import cn.org.bjca.signet.component.core.view.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ViewIdSets implements CallbackHolder.CodeConstants, CallbackHolder.KeyConstants, CallbackHolder.TypeConstants {

    /**
     * permissionNames and permissionHints use the same four keys, so one code yields both the
     * Android permission string and the prompt text for it.
     */
    public static HashMap<Integer, String> permissionNames = new HashMap<>();

    public static HashMap<Integer, String> permissionHints = new HashMap<>();

    public static HashMap<Integer, String> errorMessages = new HashMap<>();

    /**
     * The error-code sets overlap and are tested independently; for example, 1051 is in
     * noRetryErrorCodes, serverErrorCodes and networkErrorCodes, and 1009 is in the server, retry
     * and silent sets.
     */
    public static Set<Integer> noRetryErrorCodes = new HashSet<>();

    public static Set<Integer> retryErrorCodes = new HashSet<>();

    public static Set<Integer> networkErrorCodes = new HashSet<>();

    public static Set<Integer> serverErrorCodes = new HashSet<>();

    public static Set<Integer> warningErrorCodes = new HashSet<>();

    public static Set<Integer> silentErrorCodes = new HashSet<>();

    // Privacy modes (SignetCoreApi.setShowPrivacyMode): 1 always shows the agreement, 2 shows it
    // when new or unread; other modes skip it.
    public static Set<Integer> privacyShowTypes = new HashSet<>(java.util.Collections.singleton(1));

    public static Set<Integer> privacyCheckTypes = new HashSet<>(java.util.Collections.singleton(2));

    // Page ids whose web container is drawn fully transparent.
    public static Set<Integer> transparentIds = new HashSet<>();

    static {

        errorMessages.put(2001, "网络异常");
        errorMessages.put(-1, "未知异常");
        errorMessages.put(2002, "assets目录下未设置可信证书");

        permissionHints.put(256, "为正确使用功能，请开启相机权限");
        permissionHints.put(257, "为正确使用功能，请开启指纹权限");
        permissionHints.put(16777474, "为正确使用功能，请开启设备信息或电话权限");
        permissionHints.put(16777475, "为正确使用功能，请开启存储权限");

        permissionNames.put(16777474, "android.permission.READ_PHONE_STATE");
        permissionNames.put(256, "android.permission.CAMERA");
        permissionNames.put(257, "android.permission.USE_FINGERPRINT");
        permissionNames.put(16777475, "android.permission.WRITE_EXTERNAL_STORAGE");

        noRetryErrorCodes.add(1015);
        noRetryErrorCodes.add(1051);
        noRetryErrorCodes.add(1064);
        noRetryErrorCodes.add(1016);

        serverErrorCodes.add(1031);
        serverErrorCodes.add(1032);
        serverErrorCodes.add(1036);
        serverErrorCodes.add(1002);
        serverErrorCodes.add(1001);
        serverErrorCodes.add(1009);
        serverErrorCodes.add(1008);
        serverErrorCodes.add(1051);
        serverErrorCodes.add(1052);
        serverErrorCodes.add(1050);
        serverErrorCodes.add(1042);
        serverErrorCodes.add(1079);
        serverErrorCodes.add(1078);
        serverErrorCodes.add(1063);
        serverErrorCodes.add(1065);
        serverErrorCodes.add(1060);
        serverErrorCodes.add(1061);
        serverErrorCodes.add(1062);
        serverErrorCodes.add(1080);
        serverErrorCodes.add(2201);
        serverErrorCodes.add(2202);

        retryErrorCodes.add(1003);
        retryErrorCodes.add(1009);
        retryErrorCodes.add(1008);
        retryErrorCodes.add(1016);
        retryErrorCodes.add(1012);
        retryErrorCodes.add(1015);
        retryErrorCodes.add(1013);
        retryErrorCodes.add(1064);

        networkErrorCodes.add(1050);
        networkErrorCodes.add(1051);

        warningErrorCodes.add(1003);
        warningErrorCodes.add(1005);
        warningErrorCodes.add(1012);
        warningErrorCodes.add(1007);
        warningErrorCodes.add(1011);
        warningErrorCodes.add(2201);
        warningErrorCodes.add(2202);

        silentErrorCodes.add(1002);
        silentErrorCodes.add(1001);
        silentErrorCodes.add(1009);
        silentErrorCodes.add(1008);
        silentErrorCodes.add(1042);
        silentErrorCodes.add(1078);
        silentErrorCodes.add(1010);
        silentErrorCodes.add(1013);


    }

    /**
     * This is not final, so assigning another name before loadConfig changes which asset is read.
     */
    public static String CONFIG_FILE_NAME = "signet_config.json";

    /**
     * Keys are code strings and values are replacement codes. "0" and "0x14300001" map to
     * themselves, while 0x80004004 and 0x8000402C both map to 0x8180000A, so the map cannot be
     * reversed.
     */
    public static HashMap<String, String> codeMap = new HashMap<>();

    public static boolean initialized = false;

    static {

        codeMap.put("0", "0");
        codeMap.put("0x14300001", "0x14300001");
        codeMap.put("0x8000100D", "0x8120000A");
        codeMap.put("0x8000100C", "0x81200003");
        codeMap.put("0x8000100E", "0x81200006");
        codeMap.put("0x80001008", "0x8120000B");
        codeMap.put("0x8000300A", "0x81800009");
        codeMap.put("0x80004004", "0x8180000A");
        codeMap.put("0x8000402C", "0x8180000A");
        codeMap.put("0x80001009", "0x81200001");

    }


    /**
     * Each call overwrites APP_ID, SERV_URL and USE_SELF_SIGN_CERT, and fails with
     * ServiceException when the asset cannot be read.
     */
    public static void loadConfig(Context context) throws ServiceException {


        StringBuilder builder = new StringBuilder();

        try {

            AssetManager assetManager = context.getAssets();

            // Lines are appended without separators, which JSON tolerates because newlines are
            // only whitespace between tokens.
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(CONFIG_FILE_NAME)));


            String line;

            while ((line = bf.readLine()) != null) {

                builder.append(line);

            }

            bf.close();

        } catch (IOException e) {

            // Any IOException, including one raised while reading, is reported with the
            // missing-file message.
            throw new ServiceException("assets目录下配置文件缺失");

        }

        String configJson = builder.toString();

        Log.e("configJson",configJson);

        // appId and signetServUrl must be present because they are trimmed without a null check;
        // useSelfSignCert may be absent.
        CoreApiConfigBean coreApiConfigBean = JsonUtil.fromJson(configJson, CoreApiConfigBean.class);

        PrefUtil.putString(context, "APP_ID", coreApiConfigBean.getAppId().trim());

        if (!coreApiConfigBean.getSignetServUrl().contains("/MSSPServer/")) {

            PrefUtil.putString(context, "SERV_URL", coreApiConfigBean.getSignetServUrl().trim() + "/MSSPServer/");

        } else {

            PrefUtil.putString(context, "SERV_URL", coreApiConfigBean.getSignetServUrl().trim());

        }

        // An absent flag is stored as an empty string.
        PrefUtil.putString(context, "USE_SELF_SIGN_CERT", coreApiConfigBean.getUseSelfSignCert() == null ? "" : coreApiConfigBean.getUseSelfSignCert().trim());

        if (!StringUtil.isEmpty(coreApiConfigBean.getUseSelfSignCert())) {

            // Only "true" in any letter case installs certificates, so "TRUE" does and "yes" does
            // not.
            if (coreApiConfigBean.getUseSelfSignCert().equalsIgnoreCase("true")) {

                try {

                    HttpUtil.initSelfSignCert(MessageSender.loadCertificates(context));

                } catch (Exception e) {

                    // The preferences written above stay in place when this throws.
                    throw new ServiceException(e.getMessage());

                }
            }
        }

        if (StringUtil.isEmpty(PrefUtil.getString(context,"SEED_RANDOM"))) {

            // The 32-character seed is created once and kept by every later load.
            PrefUtil.putString(context, "SEED_RANDOM", RandomUtil.randomString(32));
        }

        if (StringUtil.isEmpty(PrefUtil.getString(context,"SHOW_PRIVACY_MODE"))) {

            // Mode 0 is in neither privacyShowTypes nor privacyCheckTypes, so by default the
            // agreement is skipped.
            PrefUtil.putString(context, "SHOW_PRIVACY_MODE", String.valueOf(0));
        }

    }

}
