/*
 * Application subclass that wires up the doctor app's third-party SDKs at process start and reacts
 * to login, logout and message-clearing broadcasts sent inside the app. onCreate fills the static
 * fields other classes read, registers MessageReceiver as a non-exported receiver, and calls
 * initSdks. initSdks starts the push, chat, database, RTC and crash SDKs, tracks the resumed
 * activity and prepares a size-capped log file. MessageReceiver turns login extras into
 * SharedPreferences entries and certificate-SDK settings. It then counts the doctor's stored
 * messages, broadcasts that count and starts a chat or WebSocket service once the profile has been
 * committed.
 */
package com.valdavel.doctorSite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.priladex.manager.service.AVDManager;

import com.valdavel.doctorSite.hx.helper.EmClientHelper;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.DesktopCornerUtil;
import com.valdavel.doctorSite.rx.help.Helper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.R;

import app.rtc.RtcEnv;

import io.dcloud.application.DCloudApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.zaldatec.cert.sign.sdk.EZCACert;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.greenrobot.eventbus.EventBus;

import org.zaldatec.cert.sign.sdk.SdkConfig;

/**
 * Most shared state is held in static fields, so anything read through them only has values after
 * onCreate and the matching broadcasts have run in this process.
 */
public class MyApplication extends DCloudApplication {
    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    public static MyApplication instance;
    /**
     * Overwritten by the lifecycle callback in initSdks with the class name of each activity as it
     * resumes.
     */
    public static String currentActivityName;
    public SharedPreferences preferences;
    /**
     * Filled only when Helper reports a debug build; release builds keep the empty string.
     */
    public static  String androidId="";
    /**
     * Cleared when the chat SDK logout succeeds. The login branches read it and skip the profile
     * save and service start while it is true.
     */
    public static boolean hxLoggedIn;
    public MessageReceiver messageReceiver;
    /**
     * Created only when a login broadcast carries ca_type "3", after SdkConfig has been
     * initialised with that doctor's his_no.
     */
    public static EZCACert ezcaCert;
    public static String resumedActivityName;
    public static String pushClientId="";
    /**
     * Path of the app log file chosen in initSdks.
     */
    public static String logFilePath;
    /**
     * Set from the identy_id extra by both login branches. In "inmain_hx" it is set only after the
     * doctorId check passes.
     */
    public static String identyId="";
    public static MyApplication getInstance(){
        return instance;
    }


    /**
     * Forwards the AVD engine result to the caller's listener. Each callback checks for null, so
     * callers that don't care about the outcome may pass null. The method is static and touches no
     * application state.
     */
    public static void initAvdEngine(final Context context, final AVDManager.InitAVDEngineListener callback) {
        AVDManager.getInstance().initAVDEngine(context, new AVDManager.InitAVDEngineListener() {
            @Override
            public void error(String error) {
                if (callback != null) {
                    callback.error(error);
                }
            }

            @Override
            public void success() {
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }
    /**
     * Runs before onCreate. SdkConfig gets the raw base context here, so it is attached before any
     * broadcast calls SdkConfig.init.
     */
    @SuppressLint("CheckResult")
    @Override
    public void attachBaseContext(Context base){
        // The base context must be attached to the application before it is handed on, or context
        // calls made later would fail.
        super.attachBaseContext(base);
        SdkConfig.attachBaseContext(base);
    }

    /**
     * Multiplied by 512 in initSdks to give the log-file cap.
     */
    public int logSizeLimit=1024*1024;//1M
    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        // The DCloud superclass has to initialise first, because everything after it uses the
        // application's resources and context.
        super.onCreate();

        if (Helper.getInstance().isApkInDebug(this)){
            // Read from Settings.System, where ANDROID_ID is a deprecated alias of the secure
            // setting.
            androidId=Settings.System.getString(getContentResolver(),Settings.System.ANDROID_ID);
        }
        DisplayMetrics dp = getResources().getDisplayMetrics();
        int width = dp.widthPixels;
        int height = dp.heightPixels;
        // Published before initSdks and the receiver can run, so code they reach can already call
        // getInstance.
        instance=this;
        // Kept as the application's preferences handle. The receiver fetches its own through
        // DoctorUtil each time.
        preferences=DoctorUtil.getSharedPreferences(this);
        messageReceiver=new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These three actions carry the logout, in-hospital login and main-screen login data
        // handled in MessageReceiver.
        intentFilter.addAction("outlogin_hx");
        intentFilter.addAction("inlogin_hx");
        intentFilter.addAction("inmain_hx");

        intentFilter.addAction("pricy");
        intentFilter.addAction("clearmessage");
        intentFilter.addAction("androidprivacy");
        // API 33 and later require an explicit exported flag for dynamic receivers.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // On older releases the receiver is guarded by a permission string instead, so only
            // senders holding it can deliver. The null scheduler runs onReceive on the main
            // thread.
            registerReceiver(messageReceiver, intentFilter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }

        // Written as true on every process start, before any SDK is initialised.
        preferences.edit().putBoolean("isandroidprivacy", true).apply();
        // Runs after the receiver is registered and instance is set. Code reached from the SDK
        // setup can therefore already use getInstance and the preferences.
        initSdks();

    }

    @Override
    public void onTerminate() {

        super.onTerminate();
    }



    /**
     * Called from onCreate. It starts the SDKs in a fixed order, installs the activity tracker and
     * prepares the log file. Each step runs again whenever the process starts.
     */
    @SuppressLint("CheckResult")
    public final void initSdks() {
        // Passes the package and launcher entry class to DesktopCornerUtil.
        DesktopCornerUtil.init("com.valdavel.doctorSite","com.valdavel.doctorSite.io.dcloud.PandoraEntry",this);
        //忽略未处理的 Rx 异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // An empty handler swallows every undeliverable Rx error. Without it, RxJava 2 hands
            // such errors to the thread's uncaught-exception handler, which normally ends the
            // process.
            @Override
            public void accept(Throwable e) throws Exception {
            }
        });
        // Starts the push SDK. The receiver later binds and unbinds aliases on it, so it must be
        // initialised before any login broadcast arrives.
        PushManager.getInstance().initialize(this.getApplicationContext());
        // The "ywx_statue" key is written by the login branches from the ywx_env_status extra. A
        // null extra removes the key, so the next start falls back to this default again.
        if (preferences.getString("ywx_statue","").isEmpty()){
            //未配置时默认集成环境
            BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);
        }
        // Initialises the chat client helper, which must run before the receiver's isSdkInited
        // check can report true.
        EmClientHelper.getInstance().init(getApplicationContext());
        // DBFlow needs this before any database access, including the message queries and
        // deletions made through Helper below and in the receiver.
        FlowManager.init(FlowConfig.builder(getApplicationContext()).build());
        RtcEnv.init(getApplicationContext());
        // One setting points the crash reports at this machine; unset, the SDK's own server is used.
        if (System.getProperty("doctorsite.crash.url") != null) {
            // The property is read a second time when the URL is passed on.
            CrashReport.setServerUrl(System.getProperty("doctorsite.crash.url"));
        }
        // The final false argument turns off the SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Only onActivityResumed does any work. The other callbacks are required by the interface
        // and left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
               // The class name comes from the activity's ComponentName, so it is the fully
               // qualified name of the resumed activity.
               currentActivityName = activity.getComponentName().getClassName();

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // The log file lives in the app's external Downloads directory, named after the app_name
        // string plus a fixed suffix.
        File file =new File( getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name)+"日志文件.txt");
        // If creation fails, the stack trace is printed and the exists check below is skipped.
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The cap is logSizeLimit*512 = 1,048,576 * 512 = 536,870,912, in whatever unit
        // Helper.getFileSize returns. A larger file is deleted and recreated empty, so it never
        // keeps growing across launches.
        if (file.exists()){

            if (Helper.getInstance().getFileSize(file)>(logSizeLimit*512)){
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // The path is recorded even when the file could not be created, so readers must not assume
        // the file exists.
        logFilePath=file.getPath();
        // Both Helper cleanups run on each start, after FlowManager.init, which the database work
        // needs.
        Helper.getInstance().deletePreSendMessage();
        Helper.getInstance().deleteReSendMessage();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Inner receiver that uses the application's context for preferences, services and broadcasts.
     * It dispatches on the intent action. "pricy" matches no branch and "androidprivacy" has an
     * empty branch, so both arrive with no effect here.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @SuppressLint("CheckResult")
        @Override
        public void onReceive(final Context context, Intent intent) {
        // Logout: unbinds the push alias, marks the EZCA SDK as not initialised and, if the chat
        // SDK was set up, logs out of it.
        if ("outlogin_hx".equals(intent.getAction())){
            // The alias is identy_id plus "android", matching what "inlogin_hx" binds. The serial
            // is the current time in milliseconds plus "android".
            PushManager.getInstance().unBindAlias( getApplicationContext(), intent.getStringExtra("identy_id") + "android", false, System.currentTimeMillis() + "android");
            // Reset first, so the next login forces the certificate SDK to set up again.
            DoctorUtil.getSharedPreferences(context).edit().putBoolean("ezca_isinit",false).apply();
            if (EMClient.getInstance().isSdkInited()){
                // Passing true asks the chat SDK to unbind the device token during logout. Errors
                // and progress are ignored, so a failed logout leaves hxLoggedIn unchanged.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        hxLoggedIn=false;
                        Log.d("退出登录","退出登录");
                        // Subscribers watching for "outlogin_hx" learn about the logout only after
                        // the chat SDK confirms it.
                        EventBus.getDefault().post(new EventBusData<>("outlogin_hx",0,"outlogin_hx"));
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        }else if ("inlogin_hx".equals(intent.getAction())){
                // Any exception thrown in this branch is caught and logged at the end, so one bad
                // extra cannot crash the receiver.
                try {
                    // Stores the login time in the format yyyy-MM-dd HH:mm:ss, e.g. "2024-01-05
                    // 09:30:00".
                    DoctorUtil.getSharedPreferences(context).edit().putString("LOGIN_TIMESUB",Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss")).apply();
                    identyId=intent.getStringExtra("identy_id");
                // A missing identy_id gives the alias "nullandroid", because string concatenation
                // turns null into "null".
                PushManager.getInstance().bindAlias( getApplicationContext(), intent.getStringExtra("identy_id") + "android");
                if (intent.getStringExtra("ca_type")!=null&&intent.getStringExtra("ca_type").equals("0")){
                    // For ca_type "0" the stored certificate is cleared when no identyId is saved
                    // yet or it differs from the incoming one. For example, stored "A" and
                    // incoming "B" clears it, while "A" and "A" keeps it. This stops one doctor
                    // signing with another's certificate.
                    if ((TextUtils.isEmpty(DoctorUtil.getSharedPreferences(context).getString("identyId","")))||(!DoctorUtil.getSharedPreferences(context).getString("identyId","").equals(intent.getStringExtra("identy_id")))){
                        if (BJCASDK.getInstance().existsCert( context)){
                            BJCASDK.getInstance().clearCert(context );
                            // Removes the saved certificate state. ywx_statue becomes empty, so a
                            // restart before the next login falls back to the integration
                            // environment.
                            DoctorUtil.getSharedPreferences(context).edit().putBoolean("ywx_isdowncert",false).putBoolean("ywx_keeppin",false)
                                    .putString("ywx_clientid","").putString("ywx_unique_id","").putString("ywx_openid","").putBoolean("ywx_keeppin",false)
                                    .putString("ywx_service_openid","")
                                    .putString("ywx_audit_unique_id","")
                                    .putString("ywx_statue","").apply();
                        }
                    }
                }
                // Chooses the certificate server: ywx_env_status "0" selects PUBLIC, and any other
                // value, including a missing extra, selects INTEGRATE.
                if (intent.getStringExtra("ca_type")!=null&&intent.getStringExtra("ca_type").equals("0")){
                   try {
                       if (intent.getStringExtra("ywx_env_status")!=null&&"0".equals(intent.getStringExtra("ywx_env_status"))){
                           BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);
                       }else {
                           BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }

                }
                // Without a doctorId the branch stops here. Alias binding, the timestamp and any
                // certificate clearing have already happened.
                if (intent.getStringExtra("doctorId")==null){
                    return;
                }

                // One editor is used both here and in the asynchronous callbacks below. Its first
                // batch is written with apply and the profile batch later with commit.
                SharedPreferences.Editor editor= DoctorUtil.getSharedPreferences(MyApplication.this).edit();
                // Cleared on every login, as on logout, so the EZCA SDK is set up again for the
                // new session.
                editor.putBoolean("ezca_isinit",false);
                // ca_type picks the signing provider saved under "xby_or_ywx": "0" gives ywx, "1"
                // xby, "2" yb_xby and "3" dfzx. An empty, missing or unknown value gives ywx.
                if (!TextUtils.isEmpty(intent.getStringExtra("ca_type"))){
                    switch (intent.getStringExtra("ca_type")){
                        case "0":
                            editor.putString("xby_or_ywx","ywx");
                            break;
                        case "1":
                            editor.putString("xby_or_ywx","xby");
                            break;
                        case "2":
                            editor.putString("xby_or_ywx","yb_xby");
                            break;
                        case "3":
                            // Only the "3" provider configures the SDK with the hospital number
                            // and builds a fresh EZCACertImpl, replacing any earlier static
                            // instance.
                            SdkConfig.init(intent.getStringExtra("his_no"),null,null);
                            ezcaCert = new EZCACertImpl( MyApplication.this );

                            editor.putString("xby_or_ywx","dfzx");
                            break;
                        default:
                            editor.putString("xby_or_ywx","ywx");
                    }

                }else {
                    editor.putString("xby_or_ywx","ywx");
                }
                // A null extra passed to putString removes that key rather than storing a value.
                editor.putString("ywx_statue",intent.getStringExtra("ywx_env_status"));
                editor.putString("ywx_clientid",intent.getStringExtra("ywx_client_id"));
                editor.putString("ywx_service_openid",intent.getStringExtra("ywx_openid"));
                // The same iSignet mssp id and QR code are saved under both the xby_* and ybeyy_*
                // keys, so either provider's code finds them.
                editor.putString("xby_msspid",intent.getStringExtra("isignet_mssp_id"));
                editor.putString("xby_code",intent.getStringExtra("isignet_qr_code"));
                editor.putString("ybeyy_msspid",intent.getStringExtra("isignet_mssp_id"));
                editor.putString("ybeyy_code",intent.getStringExtra("isignet_qr_code"));
                editor.putString("ybeyy_appid",intent.getStringExtra("isignet_appid"));
                editor.putString("ybeyy_servceurl",intent.getStringExtra("isignet_url"));
                editor.putString("xby_phone",intent.getStringExtra("xby_phone"));
                // Applied asynchronously. The later commit on the same editor writes only the
                // profile keys added after this point.
                editor.apply();

                // Log.e throws when its message is null, so logging stops at the first missing
                // extra. The catch keeps that from reaching the outer handler.
                try{
                    Log.e("ca_type",intent.getStringExtra("ca_type"));
                    Log.e("XBY_MSSPID",intent.getStringExtra("isignet_mssp_id"));
                    Log.e("XBY_CODE",intent.getStringExtra("isignet_qr_code"));
                    Log.e("YWX_STATUE",intent.getStringExtra("ywx_env_status"));
                    Log.e("ywx_client_id",intent.getStringExtra("ywx_client_id"));
                    Log.e("ywx_openid",intent.getStringExtra("ywx_openid"));
                    Log.e("YBEYY_APPID",intent.getStringExtra("isignet_appid"));
                    Log.e("YBEYY_SERVCEURL",intent.getStringExtra("isignet_url"));
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The stored message count for the doctor is queried through Helper inside
                // fromCallable and passed through RxHelper's transformer. A null result or a
                // thrown query becomes an onError, which goes to the second consumer.
                Observable.fromCallable(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        return Helper.getInstance().queryMessagelistByDoctorId(intent.getStringExtra("doctorId"));
                    }
                }).compose(RxHelper.<Integer>observableIO2Main(context)).subscribe(new Consumer<Integer>() {
                    // On success, the count is broadcast first and then the profile is saved and a
                    // service started.
                    @Override
                    public void accept(Integer num) throws Exception {
                        // Listeners for "NEW_MESSAGE" receive the count in the "msgcount" extra.
                        Intent countBroadcast = new Intent("NEW_MESSAGE");
                        countBroadcast.putExtra("msgcount", num);
                        sendBroadcast(countBroadcast);
                        // If chat is already logged in, the profile is not rewritten and no
                        // service is started. The count broadcast above has still been sent.
                        if (hxLoggedIn) {
                            Log.e("环信已登录","环信已登录");
                            return;
                        }

                        // All four extras are required before the profile is saved. If any is
                        // missing, a toast is shown and nothing is stored.
                        if (intent.getStringExtra("doctorId")==null||intent.getStringExtra("doctorName")==null||
                                intent.getStringExtra("hos_code")==null||intent.getStringExtra("identy_id")==null){
                            Helper.getInstance().toast(MyApplication.this,"医生信息异常");
                            return;
                        }
                        // Unlike the earlier apply, these keys are written with commit below, so
                        // the service starts only after they are on disk.
                        editor.putString("hospital_code", intent.getStringExtra("hos_code"));
                        editor.putString("hospital_name", intent.getStringExtra("hos_name"));
                        editor.putString("user_id", intent.getStringExtra("doctorId"));
                        editor.putString("user_name", intent.getStringExtra("doctorName"));
                        editor.putString("identyId", intent.getStringExtra("identy_id"));
                        editor.putString("token", intent.getStringExtra("token"));
                        editor.putString("role", intent.getStringExtra("role"));
                        editor.putString("dept_id", intent.getStringExtra("dept_id"));
                        editor.putString("emp_id", intent.getStringExtra("emp_id"));
                        editor.putString("his_no", intent.getStringExtra("his_no"));
                        editor.putString("prescribe", intent.getStringExtra("prescribe"));
                        editor.putString("subRole", intent.getStringExtra("subRole"));
                        editor.putString("watermark", intent.getStringExtra("watermark"));
                        // commit is synchronous and returns false on a failed write, in which case
                        // no service is started.
                        if (editor.commit()) {
                            // Release builds start ChatService and debug builds start
                            // WebSocketService, both addressed by explicit component name in this
                            // package.
                            if (!Helper.getInstance().isApkInDebug(getApplicationContext())){
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.ChatService"));
                                startService(intent);
                            }else {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.WebSocketService"));
                                startService(intent);
                            }

                        }

                    }
                },new Consumer<Throwable>() {
                    // The error path repeats the success path without the count broadcast. The
                    // doctor's profile and service are still set up when the message query fails.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The same chat-login guard as on success, so an error does not start a
                        // second service.
                        if (hxLoggedIn) {
                            Log.e("环信已登录","环信已登录");
                            return;
                        }
                        // The error path also rejects incomplete doctor data with the same toast.
                        if (intent.getStringExtra("doctorId")==null||intent.getStringExtra("doctorName")==null||
                                intent.getStringExtra("hos_code")==null||intent.getStringExtra("identy_id")==null){
                            Helper.getInstance().toast(MyApplication.this,"医生信息异常");
                            return;
                        }
                        // These are the same keys as on success, including watermark.
                        editor.putString("hospital_code", intent.getStringExtra("hos_code"));
                        editor.putString("user_id", intent.getStringExtra("doctorId"));
                        editor.putString("user_name", intent.getStringExtra("doctorName"));
                        editor.putString("identyId", intent.getStringExtra("identy_id"));
                        editor.putString("token", intent.getStringExtra("token"));
                        editor.putString("role", intent.getStringExtra("role"));
                        editor.putString("hospital_name", intent.getStringExtra("hos_name"));
                        editor.putString("dept_id", intent.getStringExtra("dept_id"));
                        editor.putString("emp_id", intent.getStringExtra("emp_id"));
                        editor.putString("his_no", intent.getStringExtra("his_no"));
                        editor.putString("prescribe", intent.getStringExtra("prescribe"));
                        editor.putString("subRole", intent.getStringExtra("subRole"));
                        editor.putString("watermark", intent.getStringExtra("watermark"));
                        // As on success, the service starts only after a successful synchronous
                        // write.
                        if (editor.commit()) {

                            if (!Helper.getInstance().isApkInDebug(getApplicationContext())){
                                Intent serviceIntent = new Intent();
                                serviceIntent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.ChatService"));
                                startService(serviceIntent);
                            }else {
                                Intent serviceIntent = new Intent();
                                serviceIntent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.WebSocketService"));
                                startService(serviceIntent);
                            }
                        }
                    }
                });


            }catch (Exception e){
                // Failures anywhere in the login branch end here and are logged with their
                // message.
                e.printStackTrace();
                Log.e("院内登录",String.valueOf(e.getMessage()));

            }

        }else if ("inmain_hx".equals(intent.getAction())){
            // Main-screen login: it matches "inlogin_hx" but does not set the login time, bind the
            // push alias or clear certificates, and no exception handler surrounds it.
            if (intent.getStringExtra("ca_type")!=null&&intent.getStringExtra("ca_type").equals("0")){
                try {
                    if (intent.getStringExtra("ywx_env_status")!=null&&"0".equals(intent.getStringExtra("ywx_env_status"))){
                        BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);
                    }else {
                        BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Returns before identyId is touched, so a broadcast without doctorId leaves the
            // previous identyId in place.
            if (intent.getStringExtra("doctorId")==null){
                return;
            }
            identyId=intent.getStringExtra("identy_id");
            // As in the other login branch, this editor is applied once here and committed later
            // in the callbacks.
            SharedPreferences.Editor editor= DoctorUtil.getSharedPreferences(MyApplication.this).edit();
            editor.putBoolean("ezca_isinit",false);
            // The provider mapping is the same as in "inlogin_hx": "0" gives ywx, "1" xby, "2"
            // yb_xby, "3" dfzx, and anything else gives ywx.
            if (!TextUtils.isEmpty(intent.getStringExtra("ca_type"))){
                switch (intent.getStringExtra("ca_type")){
                    case "0":
                        editor.putString("xby_or_ywx","ywx");
                        break;
                    case "1":
                        editor.putString("xby_or_ywx","xby");
                        break;
                    case "2":
                        editor.putString("xby_or_ywx","yb_xby");
                        break;
                    case "3":
                        SdkConfig.init(intent.getStringExtra("his_no"),null,null);
                        ezcaCert = new EZCACertImpl( MyApplication.this );

                        editor.putString("xby_or_ywx","dfzx");
                        break;
                    default:
                        editor.putString("xby_or_ywx","ywx");
                }
            }else {
                editor.putString("xby_or_ywx","ywx");
            }
            // Missing extras remove their keys rather than storing null.
            editor.putString("ywx_statue",intent.getStringExtra("ywx_env_status"));
            editor.putString("ywx_clientid",intent.getStringExtra("ywx_client_id"));
            editor.putString("ywx_service_openid",intent.getStringExtra("ywx_openid"));
            editor.putString("xby_msspid",intent.getStringExtra("isignet_mssp_id"));
            editor.putString("xby_code",intent.getStringExtra("isignet_qr_code"));
            editor.putString("ybeyy_msspid",intent.getStringExtra("isignet_mssp_id"));
            editor.putString("ybeyy_code",intent.getStringExtra("isignet_qr_code"));
            editor.putString("ybeyy_appid",intent.getStringExtra("isignet_appid"));
            editor.putString("ybeyy_servceurl",intent.getStringExtra("isignet_url"));
            editor.putString("xby_phone",intent.getStringExtra("xby_phone"));

            // Written asynchronously before the message query starts.
            editor.apply();

            // Stops at the first null extra, because Log.e rejects a null message.
            try{
                Log.e("ca_type",intent.getStringExtra("ca_type"));
                Log.e("XBY_MSSPID",intent.getStringExtra("isignet_mssp_id"));
                Log.e("XBY_CODE",intent.getStringExtra("isignet_qr_code"));
                Log.e("YWX_STATUE",intent.getStringExtra("ywx_env_status"));
                Log.e("ywx_client_id",intent.getStringExtra("ywx_client_id"));
                Log.e("ywx_openid",intent.getStringExtra("ywx_openid"));
                Log.e("YBEYY_APPID",intent.getStringExtra("isignet_appid"));
                Log.e("YBEYY_SERVCEURL",intent.getStringExtra("isignet_url"));
            }catch (Exception e){
                e.printStackTrace();
            }

            // The message count query is the same as in the login branch. A null or failing result
            // goes to the error consumer.
            Observable.fromCallable(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return Helper.getInstance().queryMessagelistByDoctorId(intent.getStringExtra("doctorId"));
                }
            }).compose(RxHelper.<Integer>observableIO2Main(context)).subscribe(new Consumer<Integer>() {
                // Broadcasts the count and then sets up the profile and service, as in
                // "inlogin_hx".
                @Override
                public void accept(Integer num) throws Exception {
                    // Sent before the chat-login check, so the count arrives even when chat is
                    // already logged in.
                    Intent countBroadcast = new Intent("NEW_MESSAGE");
                    countBroadcast.putExtra("msgcount", num);
                    sendBroadcast(countBroadcast);

                    // An active chat login skips the profile save and the service start.
                    if (hxLoggedIn) {
                        Log.e("环信已登录","环信已登录");
                        return;
                    }
                    // doctorId, doctorName, hos_code and identy_id must all be present, or only a
                    // toast is shown.
                    if (intent.getStringExtra("doctorId")==null||intent.getStringExtra("doctorName")==null||
                            intent.getStringExtra("hos_code")==null||intent.getStringExtra("identy_id")==null){
                        Helper.getInstance().toast(MyApplication.this,"医生信息异常");
                        return;
                    }
                    // Unlike "inlogin_hx", this branch writes no "watermark" key, so any earlier
                    // value stays in place.
                    editor.putString("user_id", intent.getStringExtra("doctorId"));
                    editor.putString("user_name", intent.getStringExtra("doctorName"));
                    editor.putString("identyId", intent.getStringExtra("identy_id"));
                    editor.putString("token", intent.getStringExtra("token"));
                    editor.putString("role", intent.getStringExtra("role"));
                    editor.putString("hospital_code", intent.getStringExtra("hos_code"));
                    editor.putString("hospital_name", intent.getStringExtra("hos_name"));
                    editor.putString("dept_id", intent.getStringExtra("dept_id"));
                    editor.putString("emp_id", intent.getStringExtra("emp_id"));
                    editor.putString("his_no", intent.getStringExtra("his_no"));
                    editor.putString("prescribe", intent.getStringExtra("prescribe"));
                    editor.putString("subRole", intent.getStringExtra("subRole"));
                    // The service starts only if the synchronous commit succeeds. Debug builds use
                    // WebSocketService and release builds use ChatService.
                    if (editor.commit()) {
                        if (!Helper.getInstance().isApkInDebug(getApplicationContext())){
                            Intent serviceIntent = new Intent();
                            serviceIntent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.ChatService"));
                            startService(serviceIntent);
                        }else {
                            Intent serviceIntent = new Intent();
                            serviceIntent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.WebSocketService"));
                            startService(serviceIntent);
                        }

                    }

                }
            },new Consumer<Throwable>() {
                // The error path repeats the success path, minus the count broadcast.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The same chat-login guard prevents a duplicate service start.
                    if (hxLoggedIn) {
                        Log.e("环信已登录","环信已登录");
                        return;
                    }
                    if (intent.getStringExtra("doctorId")==null||intent.getStringExtra("doctorName")==null||
                            intent.getStringExtra("hos_code")==null||intent.getStringExtra("identy_id")==null){
                        Helper.getInstance().toast(MyApplication.this,"医生信息异常");
                        return;
                    }
                    // As on success, no watermark key is written here.
                    editor.putString("hospital_code", intent.getStringExtra("hos_code"));
                    editor.putString("user_id", intent.getStringExtra("doctorId"));
                    editor.putString("user_name", intent.getStringExtra("doctorName"));
                    editor.putString("identyId", intent.getStringExtra("identy_id"));
                    editor.putString("hospital_name", intent.getStringExtra("hos_name"));
                    editor.putString("token", intent.getStringExtra("token"));
                    editor.putString("role", intent.getStringExtra("role"));
                    editor.putString("dept_id", intent.getStringExtra("dept_id"));
                    editor.putString("emp_id", intent.getStringExtra("emp_id"));
                    editor.putString("his_no", intent.getStringExtra("his_no"));
                    editor.putString("prescribe", intent.getStringExtra("prescribe"));
                    editor.putString("subRole", intent.getStringExtra("subRole"));
                    // Same commit-then-start rule as the success consumer.
                    if (editor.commit()) {
                        if (!Helper.getInstance().isApkInDebug(getApplicationContext())){
                            Intent serviceIntent = new Intent();
                            serviceIntent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.ChatService"));
                            startService(serviceIntent);
                        }else {
                            Intent serviceIntent = new Intent();
                            serviceIntent.setComponent(new ComponentName(MyApplication.this.getPackageName(),"com.valdavel.doctorSite.hx.service.WebSocketService"));
                            startService(serviceIntent);
                        }

                    }
                }
            });


        }else if ("clearmessage".equals(intent.getAction())){
            // Deletes messages for the saved user_id. With no stored user the id is the empty
            // string.
            Helper.getInstance().deleteByDoctorId(DoctorUtil.getSharedPreferences(MyApplication.this).getString("user_id",""));
            // The toast appears after the call returns, whatever the deletion did.
            Helper.getInstance().toast(MyApplication.this.getApplicationContext(),"清除成功");
        }else if ("androidprivacy".equals(intent.getAction())){

        }

        }
    }
}
