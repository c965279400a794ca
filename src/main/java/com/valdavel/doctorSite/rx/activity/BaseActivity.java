/*
 * Gives the app's screens shared behaviour: it copies launch extras into a BundleData, signs every
 * server call with a version, an app id and a timestamp shifted back five minutes, and offers
 * dialog, date, ID-age and permission helpers to subclasses. It also drives the certificate flows
 * picked by the stored xby_or_ywx value. SignetCoreApi state checks branch into register,
 * find-back, login or sign, each ending in a server verify. SignetCossApi state checks lead to a
 * PIN dialog or a code-and-PIN download, then challenge, sign and verify. These steps run through
 * SDK and Rx callbacks that share prefs, dialog, needLogin, rx_flag and xbyResult, so callers set
 * those first.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.LoginCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.RegisterType;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.netty.ClientByNetty;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.AuthCodeReuslt;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.MedicalHistoryPost;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.Sign;
import com.valdavel.doctorSite.rx.bean.SignData;
import com.valdavel.doctorSite.rx.bean.SignPic;
import com.valdavel.doctorSite.rx.bean.VerifySign;
import com.valdavel.doctorSite.rx.custom.WaterMarkBg;
import com.valdavel.doctorSite.rx.db.PinTable;
import com.valdavel.doctorSite.rx.dialog.BuilderDialog;
import com.valdavel.doctorSite.rx.dialog.PinDialog;
import com.valdavel.doctorSite.rx.dialog.SetPinandCodeDialog;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.help.SignUtil;
import com.valdavel.doctorSite.rx.params.A057;
import com.valdavel.doctorSite.rx.params.AuthCode;
import com.valdavel.doctorSite.rx.params.PatientMedical;
import com.valdavel.doctorSite.rx.params.Phone;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.valdavel.doctorSite.rx.params.SaveTrustDoctor;
import com.valdavel.doctorSite.rx.params.SaveTrustMedical;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trycatch.mysnackbar.TSnackbar;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.greenrobot.eventbus.ThreadMode;

import org.zaldatec.cert.sign.sdk.SdkConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses inherit the request signing, the single dialog slot and both certificate flows. Every
 * flow keeps its progress in fields and in SharedPreferences rather than in return values, because
 * each step finishes in an asynchronous SDK or network callback and the next step reads what the
 * previous one stored.
 */
public class BaseActivity extends RxAppCompatActivity {


    /**
     * Chooses, once a SignetCoreApi certificate is ready, between the login path (getSignId then
     * XBY_LOGIN) and the sign path (XBY_SIGNDATA). It is set by showDialogByXBY_STATE and
     * cossGetUserState and read later inside asynchronous callbacks, so changing it mid-flow
     * changes where that flow ends.
     */
    public boolean needLogin;
    /**
     * Names the operation a COSS flow finishes with. cossSignChallengePin, submitVerifyCodeAndPin,
     * cossSignWithPin and YbVerifySign all branch on it. Values used here include medical, postRx,
     * saveRx, setSignImage, destoryCert, findCert, downCert and updatePassword. cossGetUserState
     * sets it from its flagstr argument.
     */
    public String rx_flag;
    /**
     * Callback a caller hands in to learn that signing, verification or a certificate download
     * finished. Where it is null, several branches skip the call or, in showDialogByXBY_STATE,
     * take a different path altogether.
     */
    public XbyResult xbyResult;
    /**
     * Created in onCreate only when xby_or_ywx is yb_xby. Every coss* method and the COSS helpers
     * dereference it, so those flows need that setting to be in place before the screen starts.
     */
    public SignetCossApi apiInstance;

    /**
     * Completion signal for the certificate flows; success() is the only outcome reported, and
     * failures surface as dialogs or toasts instead.
     */
    public interface XbyResult {
        void success();
    }

    /**
     * First step of the COSS record-signing path. It builds a SaveTrustMedical from bundleData
     * with a VerifySign holding the encoded record, and asks the server for a sign job. It then
     * stores the returned plain text and unique id in prefs and runs the PIN challenge, which
     * later signs that job through cossSignWithPin.
     */
    private void getSignId(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter, String pin, MedicalHistoryPost medicalHistoryPost) {
        SaveTrustMedical saveTrustMedical = new SaveTrustMedical();
        saveTrustMedical.setDoctor_id(bundleData.getOrdered_doctor_id());
        saveTrustMedical.setHos_code(bundleData.getHos_code());
        saveTrustMedical.setMsg_tag(bundleData.getTopic_id());
        VerifySign verifySign = new VerifySign();
        verifySign.setAlgo("SM3withSM2");
        verifySign.setHos_code(prefs.getString("hospital_code", ""));
        try {
            // The record is serialised with Gson, encoded as UTF-8 and then as Base64.
            // Base64.DEFAULT inserts a line break every 76 characters, and replaceAll removes them
            // so the server receives one unbroken string.
            verifySign.setData(Base64.encodeToString(new Gson().toJson(medicalHistoryPost).getBytes("UTF-8"), Base64.DEFAULT).replaceAll("\n", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            verifySign.setData("".replaceAll("\n", ""));
        }
        verifySign.setData_type("DATA");
        verifySign.setMssp_id(prefs.getString("ybeyy_msspid", ""));
        verifySign.setTitle("病历");
        saveTrustMedical.setCoss_bean(verifySign);

        // The header comes from getSignBody over the JSON that reqDataBody produces from the same
        // bean that is posted, so the signature and the payload describe the same object state.
        RetrofitUtil.getInstance().getClass(Api.Xby.class).save_trust_medical(getSignBody(reqDataBody(saveTrustMedical)), saveTrustMedical)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<SignData>(this) {
            @Override
            public void fail(String throwable) {
                showFailDialog("获取签名数据异常", throwable, activity);
            }

            @Override
            public void success(SignData signData) {
                // A missing body or an empty unique id stops the flow with a toast, and the PIN
                // challenge is never reached.
                if (signData == null || TextUtils.isEmpty(signData.getUnique_id())) {
                    Helper.getInstance().toast(activity, "获取签名signid异常");
                } else {
                    // commit() writes synchronously and returns whether the write succeeded. Each
                    // step only continues when its write landed, because cossSignWithPin later
                    // reads ybeyy_plan and ybeyy_signid back from prefs rather than receiving them
                    // as arguments.
                    if (prefs.edit().putString("ybeyy_plan", signData.getPlain()).commit()) {
                        if (prefs.edit().putString("ybeyy_signid", signData.getUnique_id()).commit()) {
                            cossSignChallengePin(activity, updateAdapter, pin);
                        }
                    }
                }
            }
        });

    }


    /**
     * Removes the local certificate kept by BJCASDK. The ywx_ preferences (download flag, keep-PIN
     * flag, client, open ids, unique ids and status) are reset only when a certificate existed and
     * clearCert returned a non-empty result. Otherwise prefs stay untouched.
     */
    public void clearLocalYwx(Activity activity) {
        if (BJCASDK.getInstance().existsCert(activity)) {
            if (!BJCASDK.getInstance().clearCert(activity).isEmpty()) {
                prefs.edit().putBoolean("ywx_isdowncert", false).putBoolean("ywx_keeppin", false).putString("ywx_clientid", "").putString("ywx_openid", "").putString("ywx_service_openid", "").putString("ywx_unique_id", "").putString("ywx_audit_unique_id", "").putString("ywx_statue", "").apply();
            }
        }
    }

    /**
     * Points at the last bitmap setSign decoded, and onDestroy recycles it if it is still alive.
     * decodedByte holds a strong reference to the same bitmap, so the weak reference cannot clear
     * while this activity lives.
     */
    public WeakReference<Bitmap> bitmapWeakReference;
    /**
     * View whose root hosts the patient-online snackbar. It is set by setSnackBar and cleared when
     * the EventBus receiver unregisters.
     */
    public View setSnackBarView;
    /**
     * Incoming message whose sender the snackbar announces. getPatient matches its msgTag against
     * the patient list, and enterChatFromSnackBar builds the chat record from it.
     */
    public EmMessage emMessage;

    public Bitmap decodedByte;

    /**
     * Decodes a Base64 image into decodedByte and shows it in iv. A decode error leaves an empty
     * array, BitmapFactory then yields null and the view keeps its old image.
     * MedicalAdviceActivity.doctorIsSign is set to true in either case.
     */
    public void setSign(String base, final ImageView iv) {
        byte[] decode = new byte[0];
        try {
            decode = Base64.decode(base, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exception", e.getMessage());
        }
        decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        bitmapWeakReference = new WeakReference<Bitmap>(decodedByte);
        if (bitmapWeakReference != null) {
            if (bitmapWeakReference.get() != null) {
                iv.setImageBitmap(bitmapWeakReference.get());
            }
        }
        MedicalAdviceActivity.doctorIsSign = true;

    }


    /**
     * Called by checkPermission once the audio, camera and storage permissions are held.
     */
    public void initSpeech(Context context, EditText editText, boolean advice) {

    }


    //进入系统设置界面
    private void startAppSettingActivity() {
        // Opens this app's details page in system settings, the only place a permission refused
        // with "don't ask again" can still be granted. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
        // that settings screen out of the back stack and out of the recents list.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addCategory(intent.CATEGORY_DEFAULT);
        intent.addFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }


    /**
     * Loaded in onCreate from DoctorUtil. Nearly every method reads or writes it, so none of them
     * may run before onCreate.
     */
    public SharedPreferences prefs;
    /**
     * Static, so all instances share it. It is overwritten whenever an intent carries
     * presc_template_type, which means the latest screen that received one decides the value for
     * all.
     */
    public static String presc_template_type = "1";


    //判断字符串是否是数字字母组合
    public boolean isLetterDigit(String str) {
        // Requires at least one digit, at least one letter and nothing outside ASCII letters and
        // digits. For example "abc123" gives true, "abcdef" false (no digit) and "ab_12" false
        // (rejected by the regex). Character.isLetter also accepts non-ASCII letters, which the
        // regex then rejects. An empty string gives false.
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // Length is not checked here; submitVerifyCodeAndPin checks the 6 to 12 range on its own.
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

    /**
     * Built in onCreate from the launching intent, and many flows read doctor and hospital values
     * from it. It is set to null in onDestroy, so callbacks that arrive after that must not use
     * it.
     */
    public BundleData bundleData;
    public String presc_hid;//处方hid

    /**
     * A Parcelable bundleData extra replaces everything. Otherwise each known extra is copied one
     * by one when Helper.checkIsNull reports a value, and extras missing from the intent leave the
     * BundleData defaults in place.
     */
    private void IntentDataToBundleData() {
        bundleData = new BundleData();
        if (getIntent().getParcelableExtra("bundleData") != null) {
            bundleData = getIntent().getParcelableExtra("bundleData");
        } else {
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("dept_name"))) {
                bundleData.setDept_name(getIntent().getStringExtra("dept_name"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("medical_perssion", false))) {
                bundleData.setMedical_perssion(getIntent().getBooleanExtra("medical_perssion", false));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("sqd_perssion", false))) {
                bundleData.setSqd_perssion(getIntent().getBooleanExtra("sqd_perssion", false));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("cz_perssion", false))) {
                bundleData.setCz_perssion(getIntent().getBooleanExtra("cz_perssion", false));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("xy_perssion", false))) {
                bundleData.setXy_perssion(getIntent().getBooleanExtra("xy_perssion", false));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("zcy_perssion", false))) {
                bundleData.setZcy_perssion(getIntent().getBooleanExtra("zcy_perssion", false));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("cy_perssion", false))) {
                bundleData.setCy_perssion(getIntent().getBooleanExtra("cy_perssion", false));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("identy_id"))) {
                bundleData.setIdenty_id(getIntent().getStringExtra("identy_id"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("ordered_doctor_id"))) {
                bundleData.setOrdered_doctor_id(getIntent().getStringExtra("ordered_doctor_id"));
            }
            // Read after ordered_doctor_id, and both write the same ordered-doctor field, so when
            // an intent carries both extras doctor_id wins.
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id"))) {
                bundleData.setOrdered_doctor_id(getIntent().getStringExtra("doctor_id"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code"))) {
                bundleData.setHos_code(getIntent().getStringExtra("hos_code"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_name"))) {
                bundleData.setHos_name(getIntent().getStringExtra("hos_name"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_name"))) {
                bundleData.setDoctor_name(getIntent().getStringExtra("doctor_name"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("token"))) {
                bundleData.setToken(getIntent().getStringExtra("token"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("dept_id"))) {
                bundleData.setDept_id(getIntent().getStringExtra("dept_id"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("role"))) {
                bundleData.setRole(getIntent().getStringExtra("role"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("emp_id"))) {
                bundleData.setEmp_id(getIntent().getStringExtra("emp_id"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("phone"))) {
                bundleData.setPhone(getIntent().getStringExtra("phone"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("prescribe"))) {
                bundleData.setPrescribe(getIntent().getStringExtra("prescribe"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("topic_id"))) {
                bundleData.setTopic_id(getIntent().getStringExtra("topic_id"));
            }


            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("patient_id"))) {
                bundleData.setPatient_id(getIntent().getStringExtra("patient_id"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("user_name"))) {
                bundleData.setUser_name(getIntent().getStringExtra("user_name"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("p_identy_id"))) {
                bundleData.setP_identy_id(getIntent().getStringExtra("p_identy_id"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("presc_id"))) {
                bundleData.setPresc_id(getIntent().getStringExtra("presc_id"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("presc_id"))) {
                bundleData.setPresc_id(getIntent().getStringExtra("presc_id"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("p_name"))) {
                bundleData.setP_name(getIntent().getStringExtra("p_name"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("p_age"))) {
                bundleData.setP_age(getIntent().getStringExtra("p_age"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_sex"))) {
                bundleData.setDoctor_sex(getIntent().getStringExtra("doctor_sex"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getIntExtra("doctor_age", 0))) {
                bundleData.setDoctor_age(getIntent().getIntExtra("doctor_age", 0));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("p_sex"))) {
                bundleData.setP_sex(getIntent().getStringExtra("p_sex"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("msg_tag"))) {
                bundleData.setMsg_tag(getIntent().getStringExtra("msg_tag"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getIntExtra("state", 0))) {
                bundleData.setState(getIntent().getIntExtra("state", 0));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("presc_type"))) {
                bundleData.setPresc_type(getIntent().getStringExtra("presc_type"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("drugType"))) {
                bundleData.setDrugType(getIntent().getStringExtra("drugType"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("torx"))) {
                bundleData.setTorx(getIntent().getStringExtra("torx"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("toopen"))) {
                bundleData.setToopen(getIntent().getStringExtra("toopen"));
            }
            if (!Helper.getInstance().checkIsNull(getIntent().getBooleanExtra("isImport", false))) {
                bundleData.setIsImport(getIntent().getBooleanExtra("isImport", false));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("diagnosis"))) {
                bundleData.setDiagnosis(getIntent().getStringExtra("diagnosis"));
            }


            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("his_code"))) {
                bundleData.setHis_code(getIntent().getStringExtra("his_code"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("userCode"))) {
                bundleData.setUserCode(getIntent().getStringExtra("userCode"));
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("presc_template_type"))) {
                // Besides the BundleData, this copies the value into the static
                // presc_template_type shared by every instance.
                bundleData.setPresc_template_type(getIntent().getStringExtra("presc_template_type"));
                presc_template_type = bundleData.getPresc_template_type();
            }

            if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("ipi_reg_id"))) {
                bundleData.setIpi_reg_id(getIntent().getStringExtra("ipi_reg_id"));
            }

        }
    }


    /**
     * 获取bs参数
     */
    public <T> TreeMap<String, Object> reqData(String key, T bean) {
        TreeMap<String, Object> params = new TreeMap<>();
        if (!Helper.getInstance().checkIsNull(key)) {
            params.put("bs_code", key);
        }
        if (!Helper.getInstance().checkIsNull(bean)) {
            params.put("reqData", new GsonBuilder().disableHtmlEscaping().create().toJson(bean));
        } else {
            // A null bean still yields a reqData key, holding a null value.
            params.put("reqData", null);
        }
        Log.e("reqData", new Gson().toJson(params));
        return params;
    }


    /**
     * 获取bs参数
     */
    public <T> String reqDataBody(T bean) {
        // Returns the bean's JSON, with HTML escaping off, for use both as the signed body text
        // and in logs. The TreeMap only frames the log line. The result is null when checkIsNull
        // reports the bean as empty.
        TreeMap<String, Object> params = new TreeMap<>();

        if (!Helper.getInstance().checkIsNull(bean)) {
            params.put("object", new GsonBuilder().disableHtmlEscaping().create().toJson(bean));
        } else {
            params.put("object", null);
        }
        Log.e("reqDataBody", new Gson().toJson(params));
        Log.e("object", (String) params.get("object"));
        return (String) params.get("object");
    }

    /**
     * Builds the signature map for form-style calls: version, a timestamp 300000 ms (5 × 60 ×
     * 1000) before now, and appid. SignUtil then derives sign from those entries, treeMap and
     * APP_SECRET. The sign entry is added only after it is computed, so it is not part of its own
     * input.
     */
    public TreeMap<String, Object> getSign(TreeMap<String, Object> treeMap) {
        TreeMap<String, Object> signParams = new TreeMap<>();
        signParams.put("version", version);
        signParams.put("timestamp", System.currentTimeMillis() - 5 * 60 * 1000);
        signParams.put("appid", appID);
        signParams.put("sign", SignUtil.getSign(signParams, treeMap, null, APP_SECRET));
        return signParams;
    }


    /**
     * Same header as getSign, but the business data enters as the JSON body string, with an empty
     * parameter map. Every JSON-body call here passes reqDataBody(bean) as that body and the same
     * bean as the payload.
     */
    public TreeMap<String, Object> getSignBody(String body) {
        TreeMap<String, Object> signParams = new TreeMap<>();
        signParams.put("version", version);
        signParams.put("timestamp", System.currentTimeMillis() - 5 * 60 * 1000);
        signParams.put("appid", appID);
        signParams.put("sign", SignUtil.getSign(signParams, new TreeMap<String, Object>(), body, APP_SECRET));
        return signParams;
    }

    /**
     * version, appID and APP_SECRET are the fixed inputs to getSign and getSignBody, shared by
     * every signed call.
     */
    private final String version = "5.0.0";
    private final String appID = "YOUR_APP_ID";
    private final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Overwritten in onCreate with the display's densityDpi; 160 only holds before any screen has
     * started.
     */
    public static int dpi = 160;
    /**
     * One SimpleDateFormat per thread, because SimpleDateFormat keeps mutable parse state and is
     * not safe to share between threads. getDateFormat fills it lazily.
     */
    private final ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal();
    /**
     * Single dialog slot shared by the loading, success, failure, PIN and download dialogs.
     * Opening one replaces the reference, and the dismiss helpers act on whichever dialog it holds
     * at that moment.
     */
    public Dialog dialog;
    /**
     * Activity the last dialog was opened for. It is weak so a finished activity can be collected,
     * and closeDialog checks it before dismissing.
     */
    public WeakReference<Activity> activityWeakReference;
    /** Set to "2" by screens opened as a page of their own (evaluations, video playback, certificate). */
    public String pageType, pageMode;

    /** Dims the window behind a popup (alpha below 1) and restores it (1). */
    public void setBackgroundAlpha(float alpha) {
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Dismisses any dialog in the slot first, so at most one helper dialog from this class is on
     * screen. It shows the new one only while the target activity is alive and not finishing,
     * because showing a dialog over a finishing activity can throw
     * WindowManager.BadTokenException.
     */
    public void showSuccessDialog(String title, String msg, Activity context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        activityWeakReference = new WeakReference<Activity>(context);
        Activity activity = activityWeakReference.get();
        if (activity != null && !activity.isFinishing()) {
            dialog = new MaterialDialog.Builder(activity)
                    .title(title)
                    .content(msg)
                    .negativeText("确定")
                    .onNegative((dialog1, which) -> dialog1.dismiss())
                    .icon(activity.getResources().getDrawable(R.mipmap.dialog_icon_success))
                    .show();
        }
    }

    /**
     * Same lifecycle as showSuccessDialog but with the warning icon. Most network and SDK failure
     * paths in this class end here.
     */
    public void showFailDialog(String title, String msg, Activity context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        activityWeakReference = new WeakReference<Activity>(context);
        Activity activity = activityWeakReference.get();
        if (activity != null && !activity.isFinishing()) {
            dialog = new MaterialDialog.Builder(activity)
                    .title(title)
                    .content(msg)
                    .negativeText("确定")
                    .onNegative((dialog1, which) -> dialog1.dismiss())
                    .icon(activity.getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
    }

    /**
     * Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and a null or
     * empty list gives "".
     */
    public String listToString(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    stringBuilder.append(list.get(i) + ",");
                } else {
                    stringBuilder.append(list.get(i));
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same output shape as listToString, but the order follows HashSet iteration, which is not
     * defined, so {"x","y"} may come out as "x,y" or as "y,x". The flag makes only the first
     * element skip the leading comma.
     */
    public String setToString(HashSet<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean flag = false;
        for (String i : list) {
            if (!flag) {
                flag = true;
            } else {
                stringBuilder.append(",");
            }
            stringBuilder.append(i);
        }
        return stringBuilder.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: prefs must exist before the watermark, the BundleData copy and the
        // CA setup below read from it.
        prefs = DoctorUtil.getSharedPreferences(this);
        watermark = prefs.getString("watermark", "");
        DisplayMetrics dm = new DisplayMetrics();

        //取得窗口属性

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Published in the static dpi for other classes to read.
        dpi = dm.densityDpi;
        IntentDataToBundleData();
        // xby_or_ywx selects the CA back end. yb_xby creates the SignetCossApi used by every coss*
        // method, and dfzx initialises the EZCA certificate once.
        if (!TextUtils.isEmpty(prefs.getString("xby_or_ywx", ""))) {
            if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
                apiInstance = SignetCossApi.getCossApiInstance(prefs.getString("ybeyy_appid", ""), prefs.getString("ybeyy_servceurl", ""));
            }
            // Runs only while ezca_isinit is false, and only after READ_EXTERNAL_STORAGE is
            // granted. The result callback sets ezca_isinit to true whatever the result code, so a
            // failed initialisation is not retried on later screens. ezca_isdown is set only when
            // the code is 0.
            if ("dfzx".equals(prefs.getString("xby_or_ywx", "")) && !prefs.getBoolean("ezca_isinit", false)) {

                checkStoragePermission(new CheckPermissionResult() {
                    @Override
                    public void success() {
                        // MyApplication.ezcaCert is shared process-wide, so SdkConfig is set up
                        // and the instance created only by the first screen that gets here.
                        if (MyApplication.ezcaCert == null) {
                            SdkConfig.init(prefs.getString("his_no", ""), null, null);
                            MyApplication.ezcaCert = new EZCACertImpl(getApplicationContext());
                        }

                        MyApplication.ezcaCert.CertInitialize(prefs.getString("his_no", ""), new CertResultBack() {
                            @Override
                            public void onResult(EZCAResult result) {
                                prefs.edit().putBoolean("ezca_isinit", true).apply();
                                if (result.getResultCode() == 0) {
                                    prefs.edit().putBoolean("ezca_isdown", true).apply();
                                }
                                Log.e("ezcaResult", new Gson().toJson(result));
                            }
                        });
                    }

                    @Override
                    public void fail() {

                    }
                }, this);
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what this screen holds: the dialog slot, the BundleData, the weak activity
        // reference, the decoded bitmap (recycled only if not already recycled) and the EventBus
        // registration. Unregistering also clears emMessage and the snackbar view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        bundleData = null;

        if (activityWeakReference != null) {
            activityWeakReference = null;
        }

        if (bitmapWeakReference != null) {
            if (bitmapWeakReference.get() != null) {
                if (!bitmapWeakReference.get().isRecycled()) {
                    bitmapWeakReference.get().recycle();
                }
            }
        }

        // Unregistering stops sticky and later events from reaching this destroyed screen.
        if (mEventBusReceiver != null) {
            mEventBusReceiver.unRegister();
        }
    }


    /**
     * Asks the COSS SDK for the user's signature picture. On the success code, the SDK's signPic
     * string is itself JSON, which is parsed into SignPic, and its Base64 image opens in
     * Base64ImageActivity. Any other code shows the SDK's message as a toast.
     */
    public void onCossGetSignPicResult(Activity activity) {
        apiInstance.cossGetSignPic(activity, prefs.getString("ybeyy_msspid", ""), "", cossGetSignPicResult -> {
            Log.e("cossGetSignPicResult", new Gson().toJson(cossGetSignPicResult));
            if (cossGetSignPicResult.getErrCode().equals("0x00000000")) {
                SignPic signPic = new Gson().fromJson(cossGetSignPicResult.getSignPic(), SignPic.class);
                startActivity(new Intent(activity, Base64ImageActivity.class).putExtra("base64", signPic.getSignPic()));
                return;
            }
            Helper.getInstance().toast(activity, cossGetSignPicResult.getErrMsg());
        });

    }

    /**
     * Opens the PIN dialog in the shared slot. The send button checks the PIN locally, then either
     * fetches a server sign id first (flag true or a record given) or goes straight to the
     * challenge.
     */
    public void showPinDialog(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, boolean flag, MedicalHistoryPost medicalHistoryPost) {
        activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference != null) {
            if (activityWeakReference.get() != null) {
                if (!activityWeakReference.get().isFinishing()) {
                    dialog = new PinDialog(activityWeakReference.get(), R.style.PinDialogStyle);
                    dialog.show();
                    dialog.findViewById(R.id.btnDismiss).setOnClickListener(v1 -> dismissPinDialog(v1));
                    EditText pinEt = dialog.findViewById(R.id.pinEt);
                    dialog.findViewById(R.id.btnSend).setOnClickListener(v1 -> verifyPinAndSign(pinEt, activity, flag, medicalHistoryPost, updateAdapter, v1));
                }
            }
        }
    }

    private void dismissPinDialog(View v) {
        dialog.dismiss();
    }

    /**
     * Checks run in order and stop at the first failure: empty input, missing user_id, no stored
     * PIN row, then PIN mismatch. The stored PIN is decrypted and compared with the trimmed input,
     * so spaces around the entry do not count.
     */
    private void verifyPinAndSign(EditText editText, Activity activity, boolean flag, MedicalHistoryPost medicalHistoryPost, PersonalSealActivity.UpdateAdapter updateAdapter, View view) {
        if (editText.getText().toString().isEmpty()) {
            editText.requestFocus();
            editText.setError("请输入Pin口令");
            return;
        }
        if (prefs.getString("user_id", "").isEmpty()) {
            dialog.dismiss();
            Helper.getInstance().toast(activity, "用户信息不全,请尝试回到主页后重试!");
            return;
        }
        PinTable pinTable = Helper.getInstance().searchPinByuserID(prefs.getString("user_id", ""));
        if (pinTable == null) {//未查询到pin
            showFailDialog("温馨提示!", "未查询到对应Pin口令,请重新尝试找回证书或者联系管理员", activity);
            return;
        }
        if (!editText.getText().toString().trim().equals(Helper.getInstance().decrypt(pinTable.pin))) {
            editText.requestFocus();
            editText.setError("请输入正确的Pin口令");
            return;
        }
        dialog.dismiss();
        // A record to sign needs a server sign id first: getSignId stores ybeyy_signid and
        // ybeyy_plan, then runs the challenge. Otherwise the challenge runs with the PIN alone,
        // and rx_flag decides what follows it.
        if (flag || medicalHistoryPost != null) {
            getSignId(activity, updateAdapter, editText.getText().toString().trim(), medicalHistoryPost);
        } else {
            cossSignChallengePin(activity, updateAdapter, editText.getText().toString().trim());
        }

    }

    /**
     * Replaces any dialog in the slot with a cancelable loading dialog built by BuilderDialog;
     * closeDialog removes it again.
     */
    public void showLoading(Activity context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        activityWeakReference = new WeakReference<Activity>(context);
        Activity activity = activityWeakReference.get();
        if (activity != null && !activity.isFinishing()) {
            dialog = new BuilderDialog.Builder(activity)
                    .setLoadingText("加载中....")
                    .setCancelable(true)
                    .build();
        }

    }

    /**
     * Dismisses only when a dialog is showing, this activity's window lacks focus, and the
     * activity the dialog was opened for is alive and not finishing. A dialog window on top takes
     * focus from the activity, so a visible dialog normally passes the focus test.
     */
    public void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (!hasWindowFocus()) {
                    if (activityWeakReference != null) {
                        if (activityWeakReference.get() != null) {
                            if (!activityWeakReference.get().isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Creates the yyyy-MM-dd formatter for the calling thread on first use and reuses it after
     * that.
     */
    public SimpleDateFormat getDateFormat() {
        if (null == this.DateLocal.get()) {
            this.DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return this.DateLocal.get();
    }

    /**
     * Maps null, empty and "0" to "", and anything else to its toString(): 12 gives "12", while 0
     * and "0" both give "".
     */
    public String checkString(Object str) {
        return str == null || str.toString().isEmpty() || str.toString().equals("0") ? "" : str.toString();
    }

    /**
     * Reads JSON shaped as ws[], where each entry holds cw[] with text w, and concatenates the
     * first w of every ws entry. For example, ws [[{w:"ab"}],[{w:"c"}]] yields "abc". Each ws
     * entry needs at least one cw entry, since get(0) is read.
     */
    public String parseVoice(String jsonData) {
        Gson gson = new Gson();
        Voice voice = gson.fromJson(jsonData, Voice.class);
        StringBuffer recogBuffer = new StringBuffer();
        for (Voice.WSBean wsBean : voice.ws) {
            recogBuffer.append(wsBean.cw.get(0).w);
        }
        return recogBuffer.toString();
    }

    //是否当天时间
    public boolean isToday(String datetime, Long current) {
        // True only when datetime falls on the same calendar day as current, given in
        // milliseconds. parse(String) reads only the leading yyyy-MM-dd, so a value with a time
        // part after it still parses. The year and the day of the year are compared.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(current));
        Calendar pre = Calendar.getInstance();
        Date date;
        try {
            date = getDateFormat().parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        pre.setTime(date);
        if (pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            //今天
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }


    //是否为今年内今天之前的日期
    public boolean IsYesterday(String datetime) throws ParseException {
        // True for any earlier date within the current calendar year, not only the previous day.
        // With today at day 100, days 99 and 1 both give true and day 100 gives false. Dates in
        // another year give false, and an unparseable value throws ParseException to the caller.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        Calendar pre = Calendar.getInstance();
        pre.setTime(getDateFormat().parse(datetime));
        if (pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            int diffDay = pre.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            if (diffDay <= -1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Computes whole years of age from a 15- or 18-character ID number, using the birth-date
     * digits that follow the six-character prefix. A null, empty or differently sized value
     * returns the error text in etime. Otherwise the result is an age as a number string.
     */
    public String evaluate(String idNum) {
        String etime = "身份证件号有误,无法计算年龄";// 用作返回的结果
        int CardLength = 0;// 身份证件号码长度
        int year = 0;
        int month = 0;
        int day = 0;// 用于存储截取到的 出生日期的年,月,日
        int nowyear = 0;
        int nowmonth = 0;
        int nowday = 0;// 用于存储当前系统时间 年,月,日
        String Birthday = ""; // 用于身份证出生时间的截取
        int age = 0;// 用于存取获取到的年龄
        if (idNum == null || "".equals(idNum)) {
            return etime;
        }
        CardLength = idNum.length();

        if (CardLength == 15 || CardLength == 18) {
            etime = "身份证件号有误";
        } else {
            return etime;
        }

        String Nowtime = idNum;
        if (Nowtime != etime) {
            // 获取当前系统时间
            Calendar calendar = Calendar.getInstance();
            nowyear = calendar.get(Calendar.YEAR);
            nowmonth = calendar.get(Calendar.MONTH) + 1;
            nowday = calendar.get(Calendar.DAY_OF_MONTH);
            Birthday = idNum;
            int offset = CardLength == 15 ? 2 : 0; // a 15-character number holds its birth date as yyMMdd
            // With offset 2, the two year digits at positions 6–7 get 1900 added, and month and
            // day shift two places left. A 15-character value therefore reads month from 8–9 and
            // day from 10–11, while an 18-character one reads year 6–9, month 10–11 and day 12–13.
            // Non-digit characters there make Integer.valueOf throw NumberFormatException.
            year = offset == 2 ? 1900 + Integer.valueOf(Birthday.substring(6, 8)) : Integer.valueOf(Birthday.substring(6, 10));
            month = Integer.valueOf(Birthday.substring(10 - offset, 12 - offset));
            day = Integer.valueOf(Birthday.substring(12 - offset, 14 - offset));

            // A birthday already reached this year counts the full year difference, otherwise one
            // less. Birth month 7, day 12 against a current month of 3 gives nowyear − year − 1.
            // Against month 7, day 12 it gives nowyear − year.
            if ((month < nowmonth) || (month == nowmonth && day <= nowday)) {
                age = nowyear - year;
                etime = String.valueOf(age);
            } else {
                age = nowyear - year - 1;
                etime = String.valueOf(age);
            }
        }

        return etime;

    }


    /**
     * Entry point for the SignetCoreApi certificate. Without xby_msspid it stops with a dialog;
     * otherwise it checks the key state, stores the returned code in xby_state and branches on it.
     * State 0 leads to login (needLogin with a callback), a list refresh (adapter, no login, no
     * callback) or signing (no login, with a callback). The other listed codes each offer a dialog
     * whose confirm runs XBY_REGISTER or XBY_FIND.
     */
    public void showDialogByXBY_STATE(boolean needLogin, PersonalSealActivity.UpdateAdapter updateAdapter, XbyResult xbyResult, Activity activity) {
        this.needLogin = needLogin;
        if (prefs.getString("xby_msspid", "").isEmpty()) {
            showFailDialog("CA参数异常", "CA参数缺少,不能正常开方，请联系管理员", activity);
        } else {
            Log.e("XBY_MSSPID", prefs.getString("xby_msspid", ""));
            this.xbyResult = xbyResult;
            SignetCoreApi.useCoreFunc(new CheckStateCallBack(activity, prefs.getString("xby_msspid", "")) {
                @Override
                public void onCheckKeyStateResult(UserStateResult userStateResult) {
                    Log.e("userStateResult", new Gson().toJson(userStateResult));
                    // This code is handled as a network failure, and xby_state keeps its earlier
                    // value.
                    if (userStateResult.getErrCode().equals("0x18000002")) {
                        showFailDialog("网络延迟", "连接到信步云服务异常", activity);
                    } else {
                        prefs.edit().putString("xby_state", userStateResult.getUserStateCode()).apply();


                        // A code not listed below leaves only the stored xby_state behind, with no
                        // dialog.
                        switch (userStateResult.getUserStateCode()) {
                            case "0":
                                // needLogin without a callback matches none of these three
                                // branches, so nothing follows in that case.
                                if (needLogin && xbyResult != null) {
                                    getSignId(activity);
                                } else if (updateAdapter != null && !needLogin && xbyResult == null) {
                                    updateAdapter.updateAdapter();
                                    Helper.getInstance().toast(activity, "本地已有证书!");
                                } else if (!needLogin && xbyResult != null) {
                                    XBY_SIGNDATA(activity);
                                }
                                break;
                            // 0x81200003 and 0x8120000A lead through a confirm dialog to
                            // XBY_REGISTER. 0x81200006, 0x8120000B and 0x14300001 lead to
                            // XBY_FIND.
                            case "0x81200003":
                                new MaterialDialog.Builder(activity)
                                        .title("温馨提示!")
                                        .content("用户未激活过证书,是否注册并生成证书?")
                                        .negativeText("取消")
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .positiveText("确定")
                                        .onPositive((dialog, which) -> onRegisterConfirmed(updateAdapter, activity, dialog, which))
                                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                        .show();
                                break;
                            case "0x81200006":
                                new MaterialDialog.Builder(activity)
                                        .title("温馨提示!")
                                        .content("用户已激活且在设备上有证书但证书被锁定,等待或者找回证书?")
                                        .negativeText("等待")
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .positiveText("找回")
                                        .onPositive((dialog, which) -> onFindLockedConfirmed(updateAdapter, activity, dialog, which))
                                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                        .show();
                                break;
                            case "0x8120000A":
                                new MaterialDialog.Builder(activity)
                                        .title("温馨提示!")
                                        .content("平台内无此用户,是否注册并生成证书?")
                                        .negativeText("取消")
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .positiveText("确定")
                                        .onPositive((dialog, which) -> onRegisterNewUser(updateAdapter, activity, dialog, which))
                                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                        .show();
                                break;
                            case "0x8120000B":
                                new MaterialDialog.Builder(activity)
                                        .title("温馨提示!")
                                        .content("用户已激活且在设备上有证书但证书已废止,是否找回证书?")
                                        .negativeText("取消")
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .positiveText("确定")
                                        .onPositive((dialog, which) -> onFindRevokedConfirmed(updateAdapter, activity, dialog, which))
                                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                        .show();
                                break;
                            case "0x14300001":

                                new MaterialDialog.Builder(activity)
                                        .title("温馨提示!")
                                        .content("用户已激活但在设备上无证书,是否找回证书?")
                                        .negativeText("取消")
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .positiveText("确定")
                                        .onPositive((dialog, which) -> onFindBackConfirmed(updateAdapter, activity, dialog, which))
                                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                        .show();
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Each of the five confirm handlers below dismisses its dialog and starts either registration
     * or find-back.
     */
    private void onRegisterConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        XBY_REGISTER(updateAdapter, activity);
    }

    private void onRegisterNewUser(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        XBY_REGISTER(updateAdapter, activity);
    }

    private void onFindLockedConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        XBY_FIND(updateAdapter, activity);
    }

    private void onFindBackConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        XBY_FIND(updateAdapter, activity);
    }

    private void onFindRevokedConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        XBY_FIND(updateAdapter, activity);
    }


    /**
     * Lets the user pick handwriting (index 0) or a photo (index 1) and passes the matching
     * SetSignImgType to the SDK. Success is silent, and failure toasts the SDK message. Returning
     * true from the choice callback lets the list accept the selection.
     */
    public void XBY_SETSIGN(Activity activity) {
        List<String> isMonthly = new ArrayList<>();
        isMonthly.add("手写签章");
        isMonthly.add("拍照签章");

        new MaterialDialog.Builder(activity)
                .items(isMonthly)
                .title("选择方式")
                .positiveText("确定")
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {

                    Log.e("XBY_MSSPID", prefs.getString("xby_msspid", ""));

                    SetSignImageCallBack setSignImageCallBack = new SetSignImageCallBack(activity, prefs.getString("xby_msspid", ""), which == 0 ? SetSignImgType.SET_HANDWRITING : SetSignImgType.PICTURE_HANDWRITING) {
                        @Override
                        public void onSetSignImageResult(SignImageResult signImageResult) {
                            Log.e("signImageResult", new Gson().toJson(signImageResult));
                            if (signImageResult.getErrCode().equals("0x00000000")) {
                                return;
                            }
                            Helper.getInstance().toast(activity, signImageResult.getErrMsg());
                        }
                    };
                    SignetCoreApi.useCoreFunc(setSignImageCallBack);
                    return true;
                })
                .show();
    }


    /**
     * Reads the stored signature image synchronously through SignetToolApi and opens it in
     * Base64ImageActivity under the key base64. A non-success code shows the SDK message instead.
     */
    public void XBY_SIGN(Activity activity) {
        SignImageResult signImageResult = SignetToolApi.getSignImage(activity, prefs.getString("xby_msspid", ""));
        Log.e("signImageResult", new Gson().toJson(signImageResult));
        if (signImageResult.getErrCode().equals("0x00000000")) {
            Intent intent = new Intent();
            intent.setClass(activity, Base64ImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("base64", signImageResult.getSignImageSrc());
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        Helper.getInstance().toast(activity, signImageResult.getErrMsg());
    }


    /**
     * type "login" runs a login callback, and any other type runs a sign-data callback. Both only
     * report success or the SDK error; unlike XBY_LOGIN and XBY_SIGNDATA, nothing is sent to the
     * server afterwards.
     */
    public void XBY_SCAN(Activity activity, String type) {
        if (prefs.getString("xby_msspid", "").isEmpty()) {
            showFailDialog("CA参数异常", "CA参数缺少,不能正常开方，请联系管理员", activity);
        } else {
            Log.e("XBY_MSSPID", prefs.getString("xby_msspid", ""));
            if ("login".equals(type)) {
                SignetCoreApi.useCoreFunc(new LoginCallBack(activity, prefs.getString("xby_msspid", "")) {
                    @Override
                    public void onLoginResult(LoginResult loginResult) {
                        Log.e("登录认证", new Gson().toJson(loginResult));
                        if (loginResult.getErrCode().equals("0x00000000")) {
                            Helper.getInstance().toast(activity, "认证成功");
                        } else {
                            showFailDialog("认证失败", loginResult.getErrMsg(), activity);
                        }
                    }
                });
            } else {
                SignetCoreApi.useCoreFunc(new SignDataCallBack(activity, prefs.getString("xby_msspid", "")) {
                    @Override
                    public void onSignDataResult(SignDataResult signDataResult) {
                        Log.e("签名认证", new Gson().toJson(signDataResult));
                        if (signDataResult.getErrCode().equals("0x00000000")) {
                            Helper.getInstance().toast(activity, "认证成功");
                        } else {
                            showFailDialog("认证失败", signDataResult.getErrMsg(), activity);
                        }
                    }
                });
            }
        }
    }


    /**
     * Asks for confirmation before clearing every SignetCoreApi certificate through
     * clearCertByTool.
     */
    public void XBY_CLEAR(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity) {
        new MaterialDialog.Builder(activity)
                .title("温馨提示!")
                .content("是否确认注销证书?")
                .negativeText("取消")
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText("确定")
                .onPositive((dialog, which) -> clearCertByTool(activity, updateAdapter, dialog, which))
                .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                .show();


    }

    /**
     * Clears all certificates for xby_msspid. On success, xby_state becomes 0x14300001, the code
     * that showDialogByXBY_STATE answers with a find-back offer. The list refresh and the SDK
     * message happen whatever the result.
     */
    private void clearCertByTool(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        SignetBaseResult signetBaseResult = SignetToolApi.clearCert(activity, prefs.getString("xby_msspid", ""), cn.org.bjca.signet.component.core.enums.CertType.ALL_CERT);
        Log.e("signetBaseResult", new Gson().toJson(signetBaseResult));
        if (signetBaseResult.getErrCode().equals("0x00000000")) {
            prefs.edit().putString("xby_state", "0x14300001").apply();
        }
        if (updateAdapter != null) {
            updateAdapter.updateAdapter();
        }
        Helper.getInstance().toast(activity, signetBaseResult.getErrMsg());
    }


    @SuppressLint("CheckResult")
    public void XBY_LOGIN(Activity activity) {
        Log.e("---", "sddd");

        // Waits 300 ms on a timer delivered on the main thread through RxHelper, then starts the
        // login callback. The returned Disposable is not kept, which is what the CheckResult
        // suppression covers.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(throwable -> {
                }).subscribe(aLong -> {
            loginAfterDelay(activity, aLong);
        });

    }

    /**
     * Logs in with the stored xby_signid. On success, the first sign-data job id goes to
     * VerifySign with SHA256withRSA, the hospital code and the msspid, and the server's answer
     * decides whether xbyResult is told. The SDK must return at least one SignDataInfos entry,
     * since get(0) is read.
     */
    private void loginAfterDelay(Activity activity, Long aLong) throws Exception {
        SignetCoreApi.useCoreFunc(new LoginCallBack(activity, prefs.getString("xby_msspid", ""), prefs.getString("xby_signid", "")) {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                Log.e("loginResult", new Gson().toJson(loginResult));
                if (loginResult.getErrCode().equals("0x00000000")) {
                    VerifySign verifySign = new VerifySign();

                    verifySign.setData_sign_algo("SHA256withRSA");
                    verifySign.setHos_code(prefs.getString("hospital_code", ""));
                    List<SignDataInfos> signDataInfos = loginResult.getSignDataInfos();
                    verifySign.setSign_job_id(signDataInfos.get(0).getSignDataJobID());

                    verifySign.setMssp_id(prefs.getString("xby_msspid", ""));
                    VerifySign(verifySign, activity);

                } else {
                    Helper.getInstance().toast(activity, loginResult.getErrMsg());
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    public void XBY_SIGNDATA(Activity activity) {
        // Same 300 ms main-thread delay as XBY_LOGIN before the SDK call.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(throwable -> {
                }).subscribe(aLong -> {
            signDataAfterDelay(activity, aLong);
        });
    }


    /**
     * Signs the job stored in xby_signid, then verifies it on the server exactly as the login path
     * does. A failed signature shows the SDK's message and never reaches the server.
     */
    private void signDataAfterDelay(Activity activity, Long aLong) throws Exception {
        SignetCoreApi.useCoreFunc(new SignDataCallBack(activity, prefs.getString("xby_msspid", ""), prefs.getString("xby_signid", "")) {
            @Override
            public void onSignDataResult(SignDataResult signDataResult) {
                if (signDataResult.getErrCode().equals("0x00000000")) {

                    VerifySign verifySign = new VerifySign();

                    verifySign.setData_sign_algo("SHA256withRSA");
                    verifySign.setHos_code(prefs.getString("hospital_code", ""));
                    List<SignDataInfos> signDataInfos = signDataResult.getSignDataInfos();
                    verifySign.setSign_job_id(signDataInfos.get(0).getSignDataJobID());
                    verifySign.setMssp_id(prefs.getString("xby_msspid", ""));

                    VerifySign(verifySign, activity);
                    Log.e("signDataResult", new Gson().toJson(signDataResult));
                    return;
                }
                showFailDialog("签名失败!", signDataResult.getErrMsg(), activity);
            }
        });
    }


    @SuppressLint("CheckResult")
    public void XBY_REGISTER(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity) {
        // Same 300 ms main-thread delay before registration starts.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(throwable -> {
                }).subscribe(aLong -> {
            registerXby(activity, updateAdapter, aLong);
        });
    }


    /**
     * Registers the user with the invitation code stored in xby_code. When it is empty, a default
     * JSON code is written and the call stops with a dialog, so the next call finds xby_code
     * non-empty and registers with that stored value. A successful registration stores the msspid,
     * the phone (later used for SMS codes) and state 0.
     */
    private void registerXby(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter, Long aLong) throws Exception {
        if (prefs.getString("xby_code", "").isEmpty()) {
            String xby_code = "{\"data\":\"YOUR_INVITE_CODE\",\"operType\":\"ActiveUser\",\"version\":\"2.0\"}";
            prefs.edit().putString("xby_code", xby_code).apply();
            showFailDialog("邀请码不能为空!", "请联系系统管理员后利用邀请码注册!", activity);
        } else {
            Log.e("XBY_CODE", prefs.getString("xby_code", ""));
            SignetCoreApi.useCoreFunc(new RegisterCallBack(activity, prefs.getString("xby_code", "").trim(), RegisterType.COORDINATE) {
                @Override
                public void onRegisterResult(RegisterResult registerResult) {
                    Log.e("result", new Gson().toJson(registerResult));
                    if ("0x00000000".equals(registerResult.getErrCode())) {
                        if (prefs.edit().putString("xby_msspid", registerResult.getMsspID()).putString("xby_phone", registerResult.getUserMobile()).putString("xby_state", "0").commit()) {
                            Helper.getInstance().toast(activity, registerResult.getErrMsg());
                        }
                    } else {
                        showFailDialog("注册失败", registerResult.getErrMsg(), activity);
                    }
                    if (updateAdapter != null) {
                        updateAdapter.updateAdapter();
                    }
                    // These follow-ups run whether or not registration succeeded. With no adapter
                    // and a callback present, needLogin picks the login path (getSignId) or the
                    // signing path (XBY_SIGNDATA).
                    if (updateAdapter == null && needLogin && xbyResult != null) {//验证流程
                        getSignId(activity);
                    } else if (updateAdapter == null && xbyResult != null && !needLogin) {//签名流程
                        XBY_SIGNDATA(activity);
                    }
                }
            });

        }

    }


    @SuppressLint("CheckResult")
    public void XBY_FIND(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity) {
        // Find-back sends the stored user_name and identyId pair, so an empty identyId stops the
        // flow here.
        if (prefs.getString("identyId", "").isEmpty()) {
            Helper.getInstance().toast(activity, "用户信息不全");
            return;
        }
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(throwable -> {
                }).subscribe(aLong -> {
            findBackCert(activity, updateAdapter, aLong);
        });
    }

    /**
     * On success, stores the returned msspID and then sets xby_state to 0 only after that commit
     * succeeds. The list refresh and the login or sign follow-up run even when find-back failed.
     */
    private void findBackCert(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter, Long aLong) throws Exception {
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(activity, prefs.getString("user_name", ""), prefs.getString("identyId", ""), IdCardType.SF) {
            @Override
            public void onFindBackResult(FindBackUserResult findBackUserResult) {
                Log.e("namenmane", prefs.getString("user_name", ""));
                Log.e("shenfzsfz", prefs.getString("identyId", ""));
                Log.e("findBackUserResult", new Gson().toJson(findBackUserResult));
                if (findBackUserResult.getErrCode().equals("0x00000000")) {
                    if (prefs.edit().putString("xby_msspid", findBackUserResult.getMsspID()).commit()) {
                        prefs.edit().putString("xby_state", "0").apply();
                        Helper.getInstance().toast(activity, "证书已找回");
                    }
                }
                if (updateAdapter != null) {
                    updateAdapter.updateAdapter();
                }
                if (updateAdapter == null && needLogin && xbyResult != null) {
                    getSignId(activity);
                }
                if (updateAdapter == null && xbyResult != null && !needLogin) {
                    XBY_SIGNDATA(activity);
                }
            }
        });

    }


    /**
     * Asks the server to verify a finished SignetCoreApi job. Result "1" calls xbyResult if one is
     * set, while any other result or a network error shows a failure dialog. Unlike YbVerifySign,
     * it ignores rx_flag.
     */
    public void VerifySign(VerifySign verifySign, Activity activity) {
        RetrofitUtil.getInstance().getClass(Api.Xby.class).verify_sign(getSignBody(reqDataBody(verifySign)), verifySign)
                .compose(RxHelper.observableIO2Main(activity)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onError(Throwable e) {
                showFailDialog("认证失败", e.getMessage(), activity);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {

                if ("1".equals(normalSaveResult.result)) {
                    if (xbyResult != null) {
                        xbyResult.success();
                    }

                } else {
                    showFailDialog("认证失败", normalSaveResult.message, activity);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

    /**
     * Verifies a COSS signature on the server. On result "1", xbyResult is told only when rx_flag
     * is postRx or medical, so saveRx and every other flag get no callback from here.
     */
    public void YbVerifySign(VerifySign verifySign, Activity activity) {
        RetrofitUtil.getInstance().getClass(Api.Xby.class).yb_verify_sign(getSignBody(reqDataBody(verifySign)), verifySign)
                .compose(RxHelper.observableIO2Main(activity)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onError(Throwable e) {
                showFailDialog("验证失败", e.getMessage(), activity);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                if ("1".equals(normalSaveResult.result)) {
                    if (xbyResult != null) {
                        if (!TextUtils.isEmpty(rx_flag)) {
                            if ("postRx".equals(rx_flag)) {
                                xbyResult.success();
                            }
                        }

                    }
                    if (xbyResult != null) {
                        if (!TextUtils.isEmpty(rx_flag)) {
                            if ("medical".equals(rx_flag)) {
                                xbyResult.success();
                            }
                        }

                    }

                } else {
                    showFailDialog("验证失败", normalSaveResult.message, activity);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }


    /**
     * Syncs the doctor to the server from bundleData and the stored role: role 03 is sent as 03
     * and any other role as 01. A loading dialog covers the request, and on result "1" the dialog
     * offers a fresh login.
     */
    public void bindCa(String type) {
        showLoading(this);
        SaveTrustDoctor saveTrustDoctor = new SaveTrustDoctor();
        saveTrustDoctor.department = bundleData.getDept_name();
        saveTrustDoctor.doctor_id = bundleData.getOrdered_doctor_id();
        saveTrustDoctor.doctor_name = bundleData.getDoctor_name();
        saveTrustDoctor.hos_code = bundleData.getHos_code();
        saveTrustDoctor.identy_id = bundleData.getIdenty_id();
        saveTrustDoctor.phone = bundleData.getPhone();
        String role = prefs.getString("role", "");
        saveTrustDoctor.role = !"03".equals(role) ? "01" : "03";
        saveTrustDoctor.title = "其他";
        saveTrustDoctor.trust_doctor_id = "";
        saveTrustDoctor.trust_doctor_id_type = "01".equals(role) ? "YS" : "YJ";
        saveTrustDoctor.trust_doctor_id_type = "QT";
        saveTrustDoctor.type = type;
        RetrofitUtil.getInstance().getClass(Api.Xby.class).save_trust_doctor(getSignBody(reqDataBody(saveTrustDoctor)), saveTrustDoctor)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            // Finishes this screen and broadcasts RELOGIN_MESSAGE for whichever component listens
            // for it.
            private void relogin(MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();
                finish();
                Intent intent = new Intent("RELOGIN_MESSAGE");
                sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable e) {
                // Closes the loading dialog from showLoading before the failure dialog takes the
                // slot.
                closeDialog();
                showFailDialog("同步医生信息失败", e.getMessage(), BaseActivity.this);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                closeDialog();
                if ("1".equals(normalSaveResult.result)) {
                    new MaterialDialog.Builder(BaseActivity.this)
                            .title("同步CA成功")
                            .content("请退出账号重新登录后再下载证书!")
                            .negativeText("取消")
                            .negativeColorRes(R.color.dialog_negative_gray)
                            .onNegative((dialog1, which) -> dialog1.dismiss())
                            .positiveText("重新登录")
                            .onPositive((dialog1, which) -> relogin(dialog1, which))
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_success))
                            .show();
                } else {
                    showFailDialog("同步医生信息失败", normalSaveResult.message, BaseActivity.this);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    /**
     * Signs the job stored in ybeyy_signid with the verified PIN. On success it sends the stored
     * plain text, the returned sign id and the user's msspid to YbVerifySign with SM3withSM2. On
     * failure, postRx shows a dialog and every other flag gets a toast.
     */
    private void cossSignWithPin(Activity activity, String pin) {
        apiInstance.cossSignWithPin(this, prefs.getString("ybeyy_msspid", ""), prefs.getString("ybeyy_signid", ""), pin, cossSignPinResult -> {
            Log.e("cossSignResult", new Gson().toJson(cossSignPinResult));
            if ("0x00000000".equals(cossSignPinResult.getErrCode())) {
                VerifySign verifySign = new VerifySign();
                verifySign.setHos_code(prefs.getString("hospital_code", ""));
                verifySign.setPlain(prefs.getString("ybeyy_plan", ""));
                verifySign.setSign_alg("SM3withSM2");
                verifySign.setSign_job_id(cossSignPinResult.getSignId());
                verifySign.setUser_id(prefs.getString("ybeyy_msspid", ""));
                YbVerifySign(verifySign, activity);
            } else {
                String errMsg = "该处方已经存在签名任务,您可尝试以下操作:\n" +
                        "1.检查当前网络环境是否正常\n" +
                        "2.点击当前页面\"修改处方\"按钮并重新保存后签名";
                // When the SDK gives a message, it replaces the opening of the fixed text, while
                // the numbered instructions after it stay the same.
                if ("postRx".equals(rx_flag)) {
                    if (!TextUtils.isEmpty(cossSignPinResult.getErrMsg())) {
                        errMsg = cossSignPinResult.getErrMsg() + ",您可尝试以下操作:\n" +
                                "1.检查当前网络环境是否正常\n" +
                                "2.点击当前页面\"修改处方\"按钮并重新保存后签名";
                    }
                    SpannableString msp = new SpannableString(errMsg);
                    // Colours the six characters from length − 16 up to length − 10, which are the
                    // quoted button name inside the fixed ending. Both messages share that ending,
                    // so changing its wording moves the highlight.
                    msp.setSpan(new ForegroundColorSpan(Color.RED), errMsg.length() - 16, errMsg.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // However the dialog closes, its dismiss listener posts a signerrorreplay
                    // event on EventBus.
                    new MaterialDialog.Builder(activity)
                            .title("温馨提示!")
                            .content(msp)
                            .negativeColorRes(R.color.dialog_positive_blue)
                            .negativeText("确定")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .icon(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning))
                            .show()
                            .setOnDismissListener(dialog -> EventBus.getDefault().post(new EventBusData<>("", 0, "signerrorreplay")));
                } else if ("postRx".equals(rx_flag)) {

                    if (!TextUtils.isEmpty(cossSignPinResult.getErrMsg())) {
                        errMsg = cossSignPinResult.getErrMsg() + ",您可尝试以下操作:\n" +
                                "1.检查当前网络环境是否正常\n" +
                                "2.点击当前页面\"修改处方\"按钮并重新保存后签名";
                    }
                    SpannableString msp = new SpannableString(errMsg);
                    msp.setSpan(new ForegroundColorSpan(Color.RED), errMsg.length() - 16, errMsg.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    new MaterialDialog.Builder(activity)
                            .title("温馨提示!")
                            .content(msp)
                            .negativeColorRes(R.color.dialog_positive_blue)
                            .negativeText("确定")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .icon(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning))
                            .show()
                            .setOnDismissListener(dialog -> EventBus.getDefault().post(new EventBusData<>("", 0, "signerrorreplay")));
                } else {
                    // Flags other than postRx get only the SDK message, as a toast.
                    Helper.getInstance().toast(this, cossSignPinResult.getErrMsg());
                }

            }
        });

    }

    @SuppressLint("CheckResult")
    public void cossSignChallengePin(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter, String pin) {

        Log.e("YBEYY_MSSPID", prefs.getString("ybeyy_msspid", ""));
        // Checks the PIN against the COSS certificate, then dispatches on rx_flag. medical and
        // postRx go on to cossSignWithPin, saveRx reports success at once, setSignImage uploads a
        // handwritten image and destoryCert asks before clearing. Any other flag ends silently,
        // and a challenge failure shows the SDK message.
        apiInstance.cossSignChallengePin(activity, prefs.getString("ybeyy_msspid", ""), pin, cossSignResult -> {
            Log.e("cossSignResult", new Gson().toJson(cossSignResult));
            if ("0x00000000".equals(cossSignResult.getErrCode())) {
                // A switch on a String throws NullPointerException for null, so rx_flag must be
                // set before this callback runs; cossGetUserState sets it.
                switch (rx_flag) {
                    case "medical"://病历
                        cossSignWithPin(activity, pin);
                        break;
                    case "postRx"://发送处方
                        cossSignWithPin(activity, pin);
                        break;
                    case "saveRx"://保存处方
                        if (xbyResult != null) {
                            xbyResult.success();
                        }
                        break;
                    case "setSignImage":
                        cossSetSignatureImage(activity);
                        break;
                    case "destoryCert":
                        cossClearCert(updateAdapter, activity);
                        break;

                }
            } else {
                showFailDialog("Pin口令错误", cossSignResult.getErrMsg(), activity);
            }
        });
    }


    /**
     * Shown from doOnError, ahead of whatever BaseObserver then does with the same error.
     */
    private void showAuthCodeError(Activity activity, Throwable throwable) throws Exception {
        showFailDialog("获取激活码异常", throwable.getMessage(), activity);
    }


    /**
     * Fetches an activation code for ybeyy_msspid, stores it in ybeyy_code and opens the
     * code-and-PIN dialog. On failure or an empty code, the dialog still opens, and the download
     * uses whatever ybeyy_code already holds.
     */
    public void cossReqCertWithPin(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity) {
        AuthCode authCode1 = new AuthCode();
        authCode1.hos_code = prefs.getString("hospital_code", "");
        authCode1.user_id = prefs.getString("ybeyy_msspid", "");
        RetrofitUtil.getInstance().getClass(Api.Xby.class).get_auth_code(getSignBody(reqDataBody(authCode1)), authCode1)
                .doOnError(throwable -> showAuthCodeError(activity, throwable)).compose(RxHelper.observableIO2Main(activity)).subscribe(new BaseObserver<AuthCodeReuslt>(activity) {
            @Override
            public void fail(String throwable) {
                showFailDialog("获取激活码异常", throwable, activity);
                realRegisterCert(activity, updateAdapter);
            }

            @Override
            public void success(AuthCodeReuslt authCodeReuslt) {
                Log.e("authCodeReuslt", authCodeReuslt.getAuth_code());
                if (!TextUtils.isEmpty(authCodeReuslt.getAuth_code())) {
                    // The dialog opens only after the code is written, because
                    // submitVerifyCodeAndPin later reads it back from prefs.
                    if (prefs.edit().putString("ybeyy_code", authCodeReuslt.getAuth_code()).commit()) {
                        realRegisterCert(activity, updateAdapter);
                    }
                } else {
                    realRegisterCert(activity, updateAdapter);
                }
            }
        });

    }


    private void realRegisterCert(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter) {
        showDownCertDialog(activity, updateAdapter);//首先弹出窗口，输入pin 和 验证码后 下载证书

    }

    /**
     * Turns a received message record into a ChatRecord and opens ChatMessageActivity, finishing
     * this screen with no transition animation. msgTag must be numeric for Long.parseLong.
     */
    private void intentActivityAction(EmMessageRecord receivedMessageBean, NewPatientList.ListBean patientList, Activity activity) {
        ChatRecord record = new ChatRecord();
        record.setSender(receivedMessageBean.senderId);
        record.setSenderName(receivedMessageBean.senderName);
        record.setReceiver(receivedMessageBean.receiverId);
        record.setReceiverName(receivedMessageBean.receiverName);
        record.setTitle(receivedMessageBean.msgContent);
        record.setOrderId(receivedMessageBean.orders_id);
        record.setMessageTag(Long.parseLong(receivedMessageBean.msgTag));
        record.setMsgFlag(receivedMessageBean.msgFlag);
        record.setSendMsgTime(String.valueOf(receivedMessageBean.msgSendTime));
        record.setMsgTopicName(patientList.getDescribe());
        record.setTopicId(patientList.getTopic_id());
        Intent intent = new Intent(activity, ChatMessageActivity.class);
        intent.putExtra("user_name", receivedMessageBean.senderName);
        intent.putExtra("chatRecord", record);
        intent.putExtra("patientList", patientList);
        intent.putExtra("userId", record.getReceiverName());
        intent.setPackage(activity.getPackageName());
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the code-and-PIN dialog in the shared slot and wires its three buttons: close, send
     * code (sendVerifyCode) and submit (submitVerifyCodeAndPin).
     */
    @SuppressLint("CheckResult")
    public void showDownCertDialog(Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter) {
        activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference != null) {
            if (activityWeakReference.get() != null) {
                if (!activityWeakReference.get().isFinishing()) {

                    dialog = new SetPinandCodeDialog(activityWeakReference.get(), R.style.PinDialogStyle);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    Button btn_close = dialog.findViewById(R.id.btn_close);

                    btn_close.setOnClickListener(v -> dismissDialogView(v));

                    EditText editcode = (EditText) dialog.findViewById(R.id.editcode);
                    /**
                     * 获取验证码实现60秒倒计时
                     */

                    Button btn_getcode = dialog.findViewById(R.id.btn_getcode);
                    btn_getcode.setOnClickListener(v -> sendVerifyCode(activity, btn_getcode, v));
                    EditText editPin = (EditText) dialog.findViewById(R.id.editPin);
                    Button btnSubmitCodeAndPin = (Button) dialog.findViewById(R.id.btnSubmitCodeAndPin);
                    btnSubmitCodeAndPin.setOnClickListener(v -> submitVerifyCodeAndPin(editcode, editPin, btn_getcode, activity, updateAdapter, v));
                }
            }
        }

    }

    /**
     * Validates in order and stops at the first error, marking that field: code present, PIN
     * present, PIN of ASCII letters and digits with both kinds present, PIN length 6 to 12. It
     * then checks the SMS code on the server and, for the listed rx_flag values, downloads the
     * certificate with the PIN.
     */
    private void submitVerifyCodeAndPin(EditText editcode, EditText editPin, Button btn_getcode, Activity activity, PersonalSealActivity.UpdateAdapter updateAdapter, View v) {
        if (editcode.getText().toString().isEmpty()) {
            editcode.requestFocus();
            editcode.setError("请输入验证码");
            return;
        }
        if (editPin.getText().toString().isEmpty()) {
            editPin.requestFocus();
            editPin.setError("请设置Pin口令(6-12位数字和字母组合)");
            return;
        }
        if (!isLetterDigit(editPin.getText().toString())) {
            editPin.requestFocus();
            editPin.setError("请设置Pin口令(6-12位数字和字母组合)");
            return;
        }
        if (editPin.getText().toString().length() < 6 || editPin.getText().toString().length() > 12) {
            editPin.requestFocus();
            editPin.setError("请设置Pin口令(6-12位数字和字母组合)");
            return;
        }
        // The get-code button stays disabled while the code is checked and is re-enabled on either
        // outcome.
        btn_getcode.setEnabled(false);
        com.valdavel.doctorSite.rx.params.Phone newPhone = new com.valdavel.doctorSite.rx.params.Phone();
        newPhone.hos_code = prefs.getString("hospital_code", "");
        // Debug builds send a fixed phone number, and other builds use xby_phone, which
        // registration stores. sendVerifyCode picks the number the same way, so both requests name
        // the same phone.
        if (Helper.getInstance().isApkInDebug(this)) {
            newPhone.phone = "13800000000";
        } else {
            newPhone.phone = prefs.getString("xby_phone", "");
        }
        newPhone.verify_code = editcode.getText().toString().trim();
        RetrofitUtil.getInstance().getClass(Api.Xby.class).verifyCode(getSignBody(reqDataBody(newPhone)), newPhone)
                .compose(RxHelper.observableIO2Main(activity)).subscribe(normalSaveResult -> {
            btn_getcode.setEnabled(true);
            if (normalSaveResult.result.equals("1")) {
                dialog.dismiss();

                // Only these flags download a certificate; any other flag closes the dialog and
                // does nothing more.
                switch (rx_flag) {
                    case "postRx":
                    case "saveRx":
                    case "findCert":
                    case "medical":
                    case "downCert":
                    case "updatePassword":
                        Log.e("YBEYY_CODE", prefs.getString("ybeyy_code", ""));
                        apiInstance.cossReqCertWithPin(activity, prefs.getString("ybeyy_code", ""), editPin.getText().toString().trim(), cossReqCertResult -> {
                            // user_id keys the stored PIN row, so without it nothing is saved and
                            // the user is asked to sign in again.
                            if (!TextUtils.isEmpty(prefs.getString("user_id", ""))) {
                                Log.e("cossReqCertResult", new Gson().toJson(cossReqCertResult));
                                if ("0x00000000".equals(cossReqCertResult.getErrCode())) {
                                    // The new msspID and state 0 are committed before the PIN is
                                    // stored. The encrypted PIN row is inserted when none exists
                                    // for user_id (addPin must not return -1) and updated
                                    // otherwise. The flow ends in a list refresh when an adapter
                                    // is given, and otherwise in xbyResult plus a toast.
                                    if (prefs.edit().putString("ybeyy_msspid", cossReqCertResult.getMsspID()).putString("xby_state", "0").commit()) {
                                        PinTable pinTable = new PinTable();
                                        pinTable.id = prefs.getString("user_id", "");
                                        pinTable.pin = Helper.getInstance().encrypt(editPin.getText().toString().trim());
                                        if (Helper.getInstance().searchPinByuserID(pinTable.id) == null) {
                                            if (Helper.getInstance().addPin(pinTable) != -1) {
                                                if (updateAdapter != null) {
                                                    updateAdapter.updateAdapter();
                                                } else {
                                                    if (xbyResult != null) {
                                                        xbyResult.success();
                                                    }
                                                    Helper.getInstance().toast(activity, "证书下载成功");
                                                }


                                            }

                                        } else {
                                            if (Helper.getInstance().updatePinByuserID(pinTable)) {
                                                if (updateAdapter != null) {
                                                    updateAdapter.updateAdapter();
                                                } else {
                                                    if (xbyResult != null) {
                                                        xbyResult.success();
                                                    }
                                                    Helper.getInstance().toast(activity, "证书下载成功");
                                                }

                                            }
                                        }
                                    }

                                } else {
                                    showFailDialog("证书下载失败", cossReqCertResult.getErrMsg(), this);
                                }

                            } else {
                                Helper.getInstance().toast(activity, "用户信息不全,请重新登录");
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                editcode.requestFocus();
                editcode.setError(normalSaveResult.message);
            }
        }, throwable -> {
            btn_getcode.setEnabled(true);
            Helper.getInstance().toast(activity, "验证码校验异常");
        });
    }

    /**
     * 获取验证码实现60秒倒计时
     *
     * @param btn_getcode
     */
    private void sendVerifyCode(Activity activity, Button btn_getcode, View v) {
        com.valdavel.doctorSite.rx.params.Phone newPhone = new com.valdavel.doctorSite.rx.params.Phone();
        newPhone.hos_code = prefs.getString("hospital_code", "");
        if (Helper.getInstance().isApkInDebug(this)) {
            newPhone.phone = "13800000000";
        } else {
            newPhone.phone = prefs.getString("xby_phone", "");
        }

        RetrofitUtil.getInstance().getClass(Api.Xby.class).sendCode(getSignBody(reqDataBody(newPhone)), newPhone)
                .compose(RxHelper.observableIO2Main(activity)).doOnError(throwable -> {
        }).subscribe(normalSaveResult -> {
            if (normalSaveResult.result.equals("1")) {
                //验证码发送成功 开始倒计时
                Helper.getInstance().toast(activity, "验证码已发送至" + newPhone.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "手机上请注意查收!");
                btn_getcode.setEnabled(false);
                // interval(0, 1 s).take(61) emits 0 through 60. Tick 0 shows 60 and tick 59 shows
                // 1. Tick 60, sixty seconds after sending, restores the label and re-enables the
                // button.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(61)
                        .compose(RxHelper.observableIO2Main(activity))
                        .subscribe(aLong -> {
                            if (aLong == 60) {
                                btn_getcode.setText("获取验证码");
                                btn_getcode.setEnabled(true);
                            } else {
                                btn_getcode.setEnabled(false);
                                btn_getcode.setText((60 - aLong) + "秒后重试");
                            }
                        });


            } else {
                Helper.getInstance().toast(activity, normalSaveResult.message);
            }
        }, throwable -> Helper.getInstance().toast(activity, "获取验证码异常"));
    }

    /**
     * Dismisses whatever the shared slot holds, which is the download dialog while it is open.
     */
    private void dismissDialogView(View v) {
        dialog.dismiss();
    }


    /**
     * Starts the SDK's handwriting capture for ybeyy_msspid; the upload result is only logged.
     */
    public void cossSetSignatureImage(Activity activity) {
        apiInstance.cossSetSignatureImage(activity, prefs.getString("ybeyy_msspid", ""), cn.org.bjca.signet.coss.component.core.enums.SetSignImgType.SET_HANDWRITING, new CossUploadSignatureImageCallBack() {
            @Override
            public void onUploadSignatureImage(CossUploadSignatureResult cossUploadSignatureResult) {
                Log.e("upload", new Gson().toJson(cossUploadSignatureResult));
            }
        });
    }


    public void cossClearCert(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity) {
        new MaterialDialog.Builder(activity)
                .title("温馨提示!")
                .content("是否确认删除证书?")
                .negativeText("取消")
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText("确定")
                .onPositive((dialog, which) -> clearCertConfirmed(updateAdapter, dialog, which))
                .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                .show();
    }

    /**
     * On success, and only when an adapter is given, xby_state becomes 0x14300001, the list
     * refreshes and the message shows. Without an adapter, a successful clear changes no
     * preference.
     */
    private void clearCertConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        CossResultBase cossResultBase = apiInstance.cossClearCert(this, prefs.getString("ybeyy_msspid", ""), CertType.ALL_CERT);
        Log.e("signetBaseResult", new Gson().toJson(cossResultBase));
        if (cossResultBase.getErrCode().equals("0x00000000")) {
            if (updateAdapter != null) {
                prefs.edit().putString("xby_state", "0x14300001").apply();
                updateAdapter.updateAdapter();
                Helper.getInstance().toast(this, cossResultBase.getErrMsg());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this class as the resumed screen, which realShowSnackBar and the EventBus
        // receiver compare against.
        MyApplication.resumedActivityName = this.getClass().getName();
        // The watermark is drawn when isSY is "1" and watermark is "N/A". Screens on that path
        // need a view with id parentView, since findViewById returns null otherwise.
        if ("1".equals(isSY) && "N/A".equals(watermark)) {
            View parentView = findViewById(R.id.parentView);
            parentView.setBackground(new WaterMarkBg(prefs.getString("user_name", "")));
        }
    }


    /**
     * Entry point for COSS flows. It stores needLogin, rx_flag and the callback for later steps,
     * then asks the SDK for the user state. Code 200 treats the certificate as present: signing or
     * certificate-changing flags open the PIN dialog, showSignImage shows the picture, and
     * anything else marks xby_state 0 and refreshes the list. Other listed codes explain a dead
     * end or lead to cossReqCertWithPin.
     */
    public void cossGetUserState(boolean flag, PersonalSealActivity.UpdateAdapter updateAdapter, XbyResult xbyResult, Activity activity, String flagstr) {
        if (TextUtils.isEmpty(prefs.getString("ybeyy_msspid", ""))) {
            // Without ybeyy_msspid, this dialog's only button finishes the screen.
            new MaterialDialog.Builder(this)
                    .title("温馨提示!")
                    .content("CA参数不完整,不能正常下载证书,请联系管理员.")
                    .negativeText("确定")
                    .onNegative((dialog, which) -> dismissAndFinish(dialog, which))
                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
        Log.e("YBEYY_MSSPID00000", prefs.getString("ybeyy_msspid", ""));
        Log.e("YBEYY_CODE", prefs.getString("ybeyy_code", "") + "2222");
        Log.e("YBEYY_APPID", prefs.getString("ybeyy_appid", ""));
        needLogin = flag;
        rx_flag = flagstr;
        this.xbyResult = xbyResult;
        apiInstance.cossGetUserState(this, prefs.getString("ybeyy_msspid", ""), cossGetUserStateResult -> {
            Log.e("cossGetUserStateResult", new Gson().toJson(cossGetUserStateResult));

            switch (cossGetUserStateResult.getUserStateCode()) {
                case "200":
                    if ("destoryCert".equals(flagstr) || "setSignImage".equals(flagstr) || "saveRx".equals(flagstr) || "postRx".equals(flagstr)) {
                        showPinDialog(updateAdapter, activity, false, null);
                    } else if ("showSignImage".equals(flagstr)) {
                        //显示图片

                        onCossGetSignPicResult(activity);

                    } else {
                        prefs.edit().putString("xby_state", "0").apply();//已下载证书状态
                        // This branch dereferences updateAdapter, so callers on it must pass one.
                        updateAdapter.updateAdapter();
                        Helper.getInstance().toast(this, "已有证书");

                    }
                    break;

                case "89004041":
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content("用户证书过期超过一个月，请重新下载设备证书")
                            .negativeText("取消")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .positiveText("确定")
                            .onPositive((dialog, which) -> onCertExpiredConfirmed(updateAdapter, activity, dialog, which))
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                            .show();
                    break;
                case "89004042":
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content("用户证书过期未超过一个月，请重新下载设备证书")
                            .negativeText("取消")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .positiveText("确定")
                            .onPositive((dialog, which) -> onNoCertConfirmed(updateAdapter, activity, dialog, which))
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                            .show();
                    break;
                // These three codes only inform the user and offer no retry.
                case "89005003":
                    showFailDialog("温馨提示!", "用户信息不存在，请联系管理员", this);
                    break;
                case "89005004":
                    showFailDialog("温馨提示!", "用户已被注销，请联系管理员", this);
                    break;
                case "89005005":
                    showFailDialog("温馨提示!", "用户已被冻结，请联系管理员", this);
                    break;
                case "89005006":
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content("用户设备信息有误，请重新下载设备证书")
                            .negativeText("取消")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .positiveText("确定")
                            .onPositive((dialog, which) -> onReissueConfirmed(updateAdapter, activity, dialog, which))
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                            .show();
                    break;
                case "89005007":
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content("用户设备已被注销，请重新下载设备证书")
                            .negativeText("取消")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .positiveText("确定")
                            .onPositive((dialog, which) -> onRedownloadConfirmed(updateAdapter, activity, dialog, which))
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                            .show();
                    break;
                case "89005008":
                    new MaterialDialog.Builder(this)
                            .title("温馨提示!")
                            .content("用户设备尚未激活，请重新下载设备证书")
                            .negativeText("取消")
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .positiveText("确定")
                            .onPositive((dialog, which) -> onRenewConfirmed(updateAdapter, activity, dialog, which))
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                            .show();
                    break;

                // This code starts the download at once, with no confirmation dialog.
                case "0x14300001":
                    cossReqCertWithPin(updateAdapter, activity);
                    break;

                // Codes not listed show the SDK's own message.
                default:
                    showFailDialog("温馨提示!", cossGetUserStateResult.getErrMsg(), this);
                    break;
            }
        });
    }

    /**
     * The five re-download confirm handlers each dismiss the dialog and call cossReqCertWithPin.
     */
    private void onRenewConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        cossReqCertWithPin(updateAdapter, activity);
    }

    private void onRedownloadConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        cossReqCertWithPin(updateAdapter, activity);
    }

    private void onReissueConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        cossReqCertWithPin(updateAdapter, activity);
    }

    private void onNoCertConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        cossReqCertWithPin(updateAdapter, activity);
    }

    private void onCertExpiredConfirmed(PersonalSealActivity.UpdateAdapter updateAdapter, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        cossReqCertWithPin(updateAdapter, activity);
    }

    /**
     * Closes the dialog and then this screen, used where the flow cannot continue.
     */
    private void dismissAndFinish(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        finish();
    }

    /**
     * Stores the anchor view and, when an incoming message is already set, looks up the sender in
     * the patient list to announce them.
     */
    public void setSnackBar(View setSnackBarView) {
        this.setSnackBarView = setSnackBarView;
        if (emMessage != null && this.setSnackBarView != null) {
            getPatient();
        }
    }

    /**
     * Loads up to 1000 patients on page 1 for the message's receiver, with empty search and status
     * filters. It shows the snackbar for the first entry whose msg_tag equals the message's
     * msgTag; if none matches, nothing is shown.
     */
    private void getPatient() {
        S_11013 treatmentSearchParams = new S_11013();
        treatmentSearchParams.search_text = "";
        treatmentSearchParams.doctor_code = emMessage.receiverId;
        treatmentSearchParams.hos_code = prefs.getString("hospital_code", "");
        treatmentSearchParams.num_size = 1000;
        treatmentSearchParams.page_no = 1;
        treatmentSearchParams.treat_status = "";
        RetrofitUtil.getInstance().getClass(Api.Online.class).newS_11013(getSignBody(reqDataBody(treatmentSearchParams)), treatmentSearchParams)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<NewPatientList>(null) {
            @Override
            public void fail(String throwable) {
                showFailDialog("获取患者列表异常", throwable, BaseActivity.this);
            }

            @Override
            public void success(NewPatientList patientList) {
                List<NewPatientList.ListBean> patients = patientList.getList();
                for (NewPatientList.ListBean bean : patients) {
                    if (bean.getMsg_tag().equals(emMessage.msgTag)) {
                        realShowSnackBar(bean);
                        break;
                    }
                }

            }
        });
    }

    private void realShowSnackBar(NewPatientList.ListBean bean) {
        // Patients with treat_status "2" are not announced.
        if (!"2".equals(bean.getTreat_status())) {
            TSnackbar snackbar = TSnackbar.make(setSnackBarView.getRootView(), String.format("患者%s已上线", emMessage.senderName), 0);
            snackbar.setBackgroundColor(getResources().getColor(R.color.dialog_positive_blue));
            snackbar.setIconPadding(16);
            snackbar.setMessageTextColor(getResources().getColor(R.color.white));
            snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action_blue));
            snackbar.setAction("进入聊天", view -> enterChatFromSnackBar(bean, view));
            // While ChatMessageActivity is in front, the snackbar is held back only when prefs'
            // msg_tag equals this patient's; any other patient is announced.
            if (MyApplication.resumedActivityName.equals("com.valdavel.doctorSite.hx.activity.ChatMessageActivity")) {
                if (!prefs.getString("msg_tag", "").equals(bean.getMsg_tag())) {
                    snackbar.show();
                } else {
                    Log.e("聊天界面当前咨询人上线了", "----分割线----");
                }
            } else {
                snackbar.show();  //非聊天页面
            }

        }
    }

    /**
     * Opens the chat with sender and receiver swapped, so this doctor is the sender. The order id
     * is the message's senderId and the topic id is its msgTag. isOver is true exactly for
     * treat_status "2". msgTag must be numeric for Long.parseLong.
     */
    private void enterChatFromSnackBar(NewPatientList.ListBean patientList, View view) {
        prefs.edit().putString("msg_flag", patientList.getMsg_flag()).apply();
        ChatRecord record = new ChatRecord();
        record.setSender(emMessage.receiverId);
        record.setSenderName(emMessage.receiverName);
        record.setReceiver(emMessage.senderId);
        record.setReceiverName(emMessage.senderName);
        record.setTitle(emMessage.msgContent);
        record.setOrderId(emMessage.senderId);
        record.setMessageTag(Long.parseLong(emMessage.msgTag));
        record.setMsgFlag(emMessage.msgFlag);
        record.setSendMsgTime(emMessage.msgSendTime);
        record.setTopicId(emMessage.msgTag);
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_name", emMessage.receiverName);
        intent.putExtra("chatRecord", record);
        intent.putExtra("patientList", patientList);
        if ("2".equals(patientList.getTreat_status())) {
            intent.putExtra("isOver", true);
        } else {
            intent.putExtra("isOver", false);
        }
        intent.putExtra("right_layout", false);
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * Read from prefs in onCreate; onResume compares it with "N/A".
     */
    public String watermark;

    /**
     * onResume draws the watermark only while this is "1".
     */
    public String isSY = "1";
    /**
     * Created along with the activity, so it registers with EventBus during construction, before
     * onCreate runs; onDestroy unregisters it.
     */
    private EventBusReceiver mEventBusReceiver = new EventBusReceiver();

    /**
     * Inner class so it can reach the activity's fields. It keeps its own materialDialog, so at
     * most one of its notices is shown at a time.
     */
    public class EventBusReceiver {

        public MaterialDialog materialDialog;

        private EventBusReceiver() {
            EventBus.getDefault().register(this);
        }

        private void unRegister() {
            EventBus.getDefault().unregister(this);
            BaseActivity.this.emMessage = null;
            BaseActivity.this.setSnackBarView = null;
        }


        /**
         * Sticky subscription, delivered on the main thread: a newly registered screen also
         * receives the most recent sticky EventBusData, so a notice posted before this screen
         * existed can still show here.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        @SuppressLint("CheckResult")
        public void doSubscribe(EventBusData data) {
            if ("logoutchat".equals(data.flag)) {
                Log.e("getname", BaseActivity.this.getClass().getName());
                // Screens whose class is not the resumed one ignore this flag.
                if (BaseActivity.this.getClass().getName().equals(MyApplication.resumedActivityName)) {
                    if (materialDialog == null || !materialDialog.isShowing()) {
                        materialDialog = new MaterialDialog.Builder(BaseActivity.this)
                                .title("温馨提示!")
                                .content("当前帐号在其他设备登录,可能导致消息发送失败,是否重新登录环信(无需重新登录账号)?")
                                .positiveText("登录环信")
                                .onPositive((dialog, which) -> startChatServiceConfirmed(dialog, which))
                                .negativeText("取消")
                                .onNegative((dialog, which) -> dialog.dismiss())
                                .icon(Objects.requireNonNull(androidx.core.content.ContextCompat.getDrawable(BaseActivity.this, R.mipmap.dialog_icon_warning)))
                                .show();
                        // Back and outside touches cannot cancel it; only its buttons close it.
                        materialDialog.setCancelable(false);
                        materialDialog.setCanceledOnTouchOutside(false);
                    }
                }
            }
            // This flag has no resumed-screen check, so each registered screen may open its own
            // dialog. Confirming reconnects ClientByNetty.
            if ("antherlogin".equals(data.flag)) {
                if (materialDialog == null || !materialDialog.isShowing()) {
                    materialDialog = new MaterialDialog.Builder(BaseActivity.this)
                            .title("温馨提示!")
                            .content("账号在其他设备登录,可能会影响此设备实时通讯,是否重新连接并登录?")
                            .positiveText("重新连接")
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                ClientByNetty.getInstance().reConnectNetty();
                            })
                            .negativeColorRes(R.color.dialog_negative_gray)
                            .negativeText("取消")
                            .positiveColorRes(R.color.dialog_positive_blue)
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                            .show();
                }
            }


        }

        private void startChatServiceConfirmed(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            startService();
        }
    }

    /**
     * Starts ChatService by component name. From API 26, startForegroundService is used, and
     * Android then requires the service to call startForeground within a few seconds.
     */
    private void startService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), "com.valdavel.doctorSite.hx.service.ChatService"));
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * Same effect as setBackgroundAlpha, but with a boxed Float, so a null argument throws
     * NullPointerException on unboxing.
     */
    public void setAlpha(Float f) { //设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs initSpeech at once if all five permissions are held. Otherwise it requests them and
     * runs initSpeech when they are granted. On denial it opens app settings if the denial is
     * permanent, or shows a toast if not.
     */
    @SuppressLint("WrongConstant")
    public void checkPermission(Context context, EditText editText, boolean advice) {
        //录音权限
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(context, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.MODIFY_AUDIO_SETTINGS")) {
            initSpeech(context, editText, advice);
        } else {
            com.yanzhenjie.permission.AndPermission.with(context)
                    .runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS")
                    .onGranted(permissions -> initSpeechOnGranted(context, editText, advice, permissions))
                    .onDenied(permissions -> handleAudioPermissionDenied(context, permissions)).start();
        }
    }

    /**
     * Same five permissions, reported through CheckPermissionResult. A permanent denial opens
     * settings without calling fail().
     */
    @SuppressLint("WrongConstant")
    public void checkPermission(CheckPermissionResult checkPermissionResult, Activity activity) {
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.MODIFY_AUDIO_SETTINGS")) {
            checkPermissionResult.success();
        } else {
            com.yanzhenjie.permission.AndPermission.with(activity)
                    .runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS")
                    .onGranted(permissions -> checkPermissionResult.success())
                    .onDenied(permissions -> handlePermissionDenied(activity, checkPermissionResult, permissions)).start();
        }
    }

    /**
     * Asks only for READ_EXTERNAL_STORAGE. onCreate uses it to gate EZCA initialisation, which
     * therefore waits for the user's answer.
     */
    @SuppressLint("WrongConstant")
    public void checkStoragePermission(CheckPermissionResult checkPermissionResult, Activity activity) {
        //存储权限
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            checkPermissionResult.success();
        } else {
            com.yanzhenjie.permission.AndPermission.with(activity)
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                    .onGranted(permissions -> checkPermissionResult.success())
                    .onDenied(permissions -> handleStoragePermissionDenied(activity, checkPermissionResult, permissions)).start();
        }
    }

    /**
     * hasAlwaysDeniedPermission is true when a denied permission can no longer be requested by
     * prompt, so settings is the only place left to grant it.
     */
    private void handlePermissionDenied(Activity activity, CheckPermissionResult checkPermissionResult, List<String> permissions) {
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
            startAppSettingActivity();
        } else {
            checkPermissionResult.fail();
            Helper.getInstance().toast(activity, "部分权限被你禁止了,可能会影响部分功能.");
        }
    }

    private void handleStoragePermissionDenied(Activity activity, CheckPermissionResult checkPermissionResult, List<String> permissions) {
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
            Log.e("dffd", "aaacxc");
            startAppSettingActivity();
        } else {
            checkPermissionResult.fail();
            Helper.getInstance().toast(activity, "部分权限被你禁止了,可能会影响部分功能.");
        }
    }


    /**
     * Login path for SignetCoreApi. It asks the server for an auth job (SHA256withRSA) for
     * xby_msspid, stores the job id in xby_signid and starts XBY_LOGIN, which signs that job. An
     * empty job id shows a dialog, and server failures are silent here.
     */
    private void getSignId(Activity activity) {
        Sign sign = new Sign();
        sign.hos_code = prefs.getString("hospital_code", "");
        sign.job_sign_algo = "SHA256withRSA";

        sign.mssp_id = prefs.getString("xby_msspid", "");
        RetrofitUtil.getInstance().getClass(Api.Xby.class).add_auth_job(getSignBody(reqDataBody(sign)), sign).compose(RxHelper.observableIO2Main(activity)).subscribe(new BaseObserver<SignData>(activity) {
            @Override
            public void success(SignData signData) {
                Log.e("login", signData.getSign_job_id());
                if (!signData.getSign_job_id().isEmpty()) {
                    if (prefs.edit().putString("xby_signid", signData.getSign_job_id()).commit()) {
                        XBY_LOGIN(activity);
                    }
                } else {
                    showFailDialog("温馨提示!", "CA参数不完整,不能正常登录,请联系管理员.", activity);
                }
            }

            @Override
            public void fail(String throwable) {
            }
        });
    }


    private void initSpeechOnGranted(Context context, EditText editText, boolean advice, List<String> permissions) {
        initSpeech(context, editText, advice);
    }

    /**
     * Unlike handlePermissionDenied, there is no callback to fail here; the user only gets a
     * toast.
     */
    private void handleAudioPermissionDenied(Context context, List<String> permissions) {
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            startAppSettingActivity();
        } else {
            Helper.getInstance().toast(context, "部分权限被你禁止了,可能会影响部分功能.");
        }
    }


    /**
     * Outcome of a permission request; fail() is not called when the user is sent to settings.
     */
    public interface CheckPermissionResult {
        public void success();

        public void fail();
    }

    /**
     * Gson model for parseVoice: ws holds the entries, each with a cw list whose w is the text.
     */
    public class Voice {
        public ArrayList<WSBean> ws;

        public class WSBean {
            public ArrayList<CWBean> cw;
        }

        public class CWBean {
            public String w;
        }
    }

    /**
     * Fetches the patient's outpatient record and routes on it. No record opens
     * MedicalHistoryActivity. is_cz "1" with an opc_id asks the doctor to fill in the record
     * first. medical_flag "1" without is_cz "1" opens the form chosen by flag, with the diagnoses.
     * Any other record also opens MedicalHistoryActivity.
     */
    public void getPatientMedical(NewPatientList.ListBean patientList, String flag, Activity context) {
        PatientMedical patientMedical = new PatientMedical();
        patientMedical.hos_code = prefs.getString("hospital_code", "");
        patientMedical.identy_id = patientList.getService_person_identy_id();
        patientMedical.user_name = patientList.getService_person_name();
        patientMedical.msg_tag = patientList.getTopic_id();
        patientMedical.doctor_id = prefs.getString("user_id", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class).getPatientMedical(getSignBody(reqDataBody(patientMedical)), patientMedical)
                .compose(RxHelper.observableIO2Main(context)).doOnError(throwable -> {
        }).subscribe(new BaseObserver<MedicalHistory>(context) {
            // Builds the same BundleData as the no-record branch below, including dept name and
            // toopen, and opens MedicalHistoryActivity.
            private void openMedicalHistory(NewPatientList.ListBean bean, String toopen, Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();
                Bundle bundle = new Bundle();
                BundleData data = new BundleData();
                data.setP_identy_id(bean.getService_person_identy_id());
                data.setHos_code(prefs.getString("hospital_code", ""));
                data.setP_name(bean.getService_person_name());
                data.setPatient_id(bean.getService_person());
                data.setTopic_id(bean.getTopic_id());
                data.setDoctor_name(prefs.getString("user_name", ""));
                data.setOrdered_doctor_id(prefs.getString("user_id", ""));
                data.setDrugType(Constant.DRUG_TYPE);
                data.setP_sex(bean.getService_person_sex());
                data.setP_age(bean.getService_person_age());
                data.setToopen(toopen);
                data.setDept_name(bean.getDept_name());
                bundle.putParcelable("patientList", bean);
                bundle.putParcelable("bundleData", data);
                startActivity(new Intent(activity, MedicalHistoryActivity.class).putExtras(bundle));
            }

            @Override
            public void fail(String throwable) {
                // A failure whose message is the fixed success text is passed to success() with an
                // empty MedicalHistory, so a success without a body still gets routed.
                if (throwable.equals("请求成功")) {
                    success(new MedicalHistory());
                    return;
                }
                showFailDialog("获取门诊病历异常", throwable, context);
            }

            @Override
            public void success(MedicalHistory medicalHistory) {
                String diagnosis = "";
                if (medicalHistory == null) {
                    Bundle bundle = new Bundle();
                    BundleData data = new BundleData();
                    data.setP_identy_id(patientList.getService_person_identy_id());
                    data.setHos_code(prefs.getString("hospital_code", ""));
                    data.setP_name(patientList.getService_person_name());
                    data.setPatient_id(patientList.getService_person());
                    data.setTopic_id(patientList.getTopic_id());
                    data.setDoctor_name(prefs.getString("user_name", ""));
                    data.setOrdered_doctor_id(prefs.getString("user_id", ""));
                    data.setDrugType(Constant.DRUG_TYPE);
                    data.setP_sex(patientList.getService_person_sex());
                    data.setP_age(patientList.getService_person_age());
                    data.setToopen(flag);
                    data.setDept_name(patientList.getDept_name());
                    bundle.putParcelable("patientList", patientList);
                    bundle.putParcelable("bundleData", data);
                    startActivity(new Intent(context, MedicalHistoryActivity.class).putExtras(bundle));
                } else if ("1".equals(medicalHistory.getIs_cz()) && !TextUtils.isEmpty(medicalHistory.getOpc_id())) {
                    SpannableString msp = new SpannableString("由于该患者在本科不是复诊，根据政策规定，如您需要进行在线开方,开检查检验单处置项目或者电子入院证等，则需要填写患者的门诊病历时勾选复诊才可进行");
                    // Characters 58 through 66 of the fixed text are coloured red, so editing the
                    // text before them moves the highlight.
                    msp.setSpan(new ForegroundColorSpan(Color.RED), 58, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new MaterialDialog.Builder(context)
                            .title("尊敬的医生您好!")
                            .content(msp)
                            .positiveText("去填写")
                            .onPositive((dialog1, which) -> openMedicalHistory(patientList, flag, context, dialog1, which))
                            .negativeText("取消")
                            .negativeColor(androidx.core.content.ContextCompat.getColor(context, R.color.dialog_negative_gray))
                            .onNegative((dialog1, which) -> dialog1.dismiss())
                            .show();
                } else if (medicalHistory.getMedical_flag() != null && "1".equals(medicalHistory.getMedical_flag())
                        && !"1".equals(medicalHistory.getIs_cz())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("patientList", patientList);
                    BundleData data = new BundleData();
                    // Disease names and codes are joined in list order with commas: entries (A,
                    // a1) and (B, b1) give diagnosis "A,B" and diagnosis code "a1,b1".
                    if (medicalHistory.getDisease_list() != null && !medicalHistory.getDisease_list().isEmpty()) {
                        String diagnosisCode = "";
                        for (MedicalHistory.DiseaseListBean bean : medicalHistory.getDisease_list()) {
                            if (diagnosis.isEmpty()) {
                                diagnosis = bean.getDisease();
                            } else {
                                diagnosis = diagnosis + "," + bean.getDisease();
                            }
                            if (diagnosisCode.isEmpty()) {
                                diagnosisCode = bean.getDisease_code();
                                continue;
                            }
                            diagnosisCode = diagnosisCode + "," + bean.getDisease_code();
                        }
                        data.setDiagnosis(diagnosis);
                        Log.e("ddddddd", diagnosisCode + "sss");
                        data.setDiagnosis_code(diagnosisCode);
                    }
                    // This BundleData carries only the diagnosis fields; the patient data travels
                    // in patientList.
                    bundle.putParcelable("bundleData", data);
                    // flag picks the form: tojy, tojc, tocz and toryz each open their own screen,
                    // and any other value only shows a toast.
                    if ("tojy".equals(flag)) {
                        startActivity(new Intent(context, NewOpenCheckOutActivity.class).putExtras(bundle));
                    } else if ("tojc".equals(flag)) {
                        startActivity(new Intent(context, NewOpenCheckUpActivtiy.class).putExtras(bundle));
                    } else if ("tocz".equals(flag)) {
                        startActivity(new Intent(context, SearchDisposalitemsActivity.class).putExtras(bundle));
                    } else if ("toryz".equals(flag)) {
                        startActivity(new Intent(context, AdmissioncertificateActivity.class).putExtras(bundle));
                    } else {
                        Helper.getInstance().toast(context, "未找到相关意图");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    BundleData data = new BundleData();
                    data.setP_identy_id(patientList.getService_person_identy_id());
                    data.setHos_code(prefs.getString("hospital_code", ""));
                    data.setP_name(patientList.getService_person_name());
                    data.setPatient_id(patientList.getService_person());
                    data.setTopic_id(patientList.getTopic_id());
                    data.setDoctor_name(prefs.getString("user_name", ""));
                    data.setOrdered_doctor_id(prefs.getString("user_id", ""));
                    data.setDrugType(Constant.DRUG_TYPE);
                    data.setToopen(flag);
                    data.setP_sex(patientList.getService_person_sex());
                    data.setP_age(patientList.getService_person_age());
                    bundle.putParcelable("bundleData", data);
                    bundle.putParcelable("patientList", patientList);
                    startActivity(new Intent(context, MedicalHistoryActivity.class).putExtras(bundle));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    /**
     * The order screens opened from the older patient list hold a PatientList; their messages go
     * out as this list entry, with the patient as the orderer.
     */
    public static NewPatientList.ListBean asListBean(com.valdavel.doctorSite.rx.bean.PatientList patientList) {
        // realdSendNotice sends its notice to getOrderer(), which here is the patient id. The
        // other fields stay at their defaults.
        NewPatientList.ListBean listBean = new NewPatientList.ListBean();
        listBean.setId(patientList.getId());
        listBean.setIdenty_id(patientList.getIdenty_id());
        listBean.setOrderer(patientList.getId());
        return listBean;
    }

    /**
     * Fills the snake_case fields the server reads from the camelCase ones, swapping sides so the
     * record's receiver is sent as the sender, and stamps endDate with the current time. Debug
     * builds also set is_im "1". Once the server accepts (result "1"), the server's msg_send_time
     * is taken and _messageTo runs.
     */
    public void postTestToService(EmMessageRecord emMessage, NewPatientList.ListBean patientList, Activity activity, String flag) {
        emMessage.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessage.msg_tag = emMessage.msgTag;
        emMessage.sender_id = emMessage.receiverId;
        emMessage.sender_name = emMessage.receiverName;
        emMessage.receiver_id = emMessage.senderId;
        emMessage.receiver_name = emMessage.senderName;
        emMessage.msg_flag = emMessage.msgFlag;
        emMessage.msg_file_url = emMessage.msgFileUrl;
        emMessage.msg_content = emMessage.msgContent;
        emMessage.deal_code = emMessage.dealCode;
        emMessage.dataSources = "1";
        emMessage.data_sources = "1";
        emMessage.time_length = emMessage.timeLength;
        if(Helper.getInstance().isApkInDebug(this)){
            emMessage.is_im = "1";
        }
        RetrofitUtil.getInstance().getClass(Api.Online.class).sendMessageToServiceSingle(getSignBody(reqDataBody(emMessage)), emMessage)
                .compose(RxHelper.observableIO2Main(this)).doOnError(throwable -> Helper.getInstance().toast(activity, "发送消息异常"))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("发送消息异常", e.getMessage(), activity);
                    }

                    @Override
                    public void onNext(NormalSaveResult baseResult) {
                        closeDialog();
                        if ("1".equals(baseResult.result)) {
                            // msg_send_time must be numeric for Long.parseLong.
                            emMessage.msgSendTime = Long.parseLong(baseResult.msg_send_time);
                            _messageTo(emMessage, patientList, activity,flag);
                        } else {
                            showFailDialog("发送消息异常", TextUtils.isEmpty(baseResult.msg) ? "发送消息失败" : baseResult.msg, activity);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Other builds send the message through EMClient and run the follow-up from its success
     * callback, while debug builds run the same follow-up at once. For a dealCode other than "1",
     * the follow-up posts the event named by flag and sends a notice for the three open* flags. It
     * then opens RequisitionListActivity. dealCode "1" posts over_chat instead.
     */
    private void _messageTo(EmMessageRecord message, NewPatientList.ListBean patientList, Activity activity,String flag) {
        if (!Helper.getInstance().isApkInDebug(activity)) {
            Log.e("dffff","fgggggggg");
            EMMessage msg = EmMessageHelper.createEmMessage(message);
            // A message that cannot be built, or a missing patient entry, stops here with no
            // follow-up.
            if (msg == null || patientList == null) {
                return;
            }
            msg.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (!"1".equals(message.dealCode)) {
                        switch (flag) {
                            case "opencz":
                                EventBus.getDefault().post(new EventBusData<>(null, 0, "opencz"));
                                realdSendNotice(message, patientList, "opencz");
                                break;
                            case "openjc":
                                EventBus.getDefault().post(new EventBusData<>(null, 0, "openjc"));
                                // openjc and openjy also post syncopencz after their own event.
                                EventBus.getDefault().post(new EventBusData<>(null, 0, "syncopencz"));
                                realdSendNotice(message, patientList, "openjc");
                                break;
                            case "openjy":
                                EventBus.getDefault().post(new EventBusData<>(null, 0, "openjy"));
                                EventBus.getDefault().post(new EventBusData<>(null, 0, "syncopencz"));
                                realdSendNotice(message, patientList, "openjy");
                                break;
                            case "discz":
                                EventBus.getDefault().post(new EventBusData<>(null, 0, "discz"));
                                break;
                            default:
                                break;
                        }
                        BaseActivity.this.startActivity(new Intent(activity,RequisitionListActivity.class));
                    }
                    if ("1".equals(message.dealCode)) {
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "over_chat"));
                    }
                    Log.e("---", "消息发送成功");
                }

                public void onProgress(int locProgress, String progres) {

                }

                @Override
                public void onError(int i, String error) {
                    Log.e("---", "消息发送失败:" + error);
                }
            });
            // sendMessage returns at once, and the callback above reports the outcome.
            EMClient.getInstance().chatManager().sendMessage(msg);
        } else {
            Log.e("---im消息发送成功---", "---im消息发送成功---");
            if (!"1".equals(message.dealCode)) {
                switch (flag) {
                    case "opencz":
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "opencz"));
                        realdSendNotice(message, patientList, "opencz");
                        break;
                    case "openjc":
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "openjc"));
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "syncopencz"));
                        realdSendNotice(message, patientList, "openjc");
                        break;
                    case "openjy":
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "openjy"));
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "syncopencz"));
                        realdSendNotice(message, patientList, "openjy");
                        break;
                    case "discz":
                        EventBus.getDefault().post(new EventBusData<>(null, 0, "discz"));
                        break;
                    default:
                        break;
                }
                BaseActivity.this.startActivity(new Intent(activity,RequisitionListActivity.class));
            }
            if ("1".equals(message.dealCode)) {
                EventBus.getDefault().post(new EventBusData<>(null, 0, "over_chat"));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void realdSendNotice(EmMessageRecord message, NewPatientList.ListBean patientList, String flag) {
        String toopen = "";
        switch (flag) {
            case "opencz":
                toopen = "处置";
                break;
            case "openjc":
                toopen = "检查单";
                break;
            case "openjy":
                toopen = "检验单";
                break;
            default:
                return;
        }
        A057 a057Params = new A057();
        // data_str is comma-joined: receiver name, a fixed channel label, sender name, then the
        // sentence naming the item.
        a057Params.data_str = message.receiverName + ",在线问诊," + message.senderName + "," + String.format("请前往小程序查看医生开具的%s", toopen);
        a057Params.url_type = "1";
        a057Params.hos_code = prefs.getString("hospital_code", "");
        a057Params.type = "MINI_DOCTOR_RECEPTION_LONG";
        a057Params.user_id = patientList.getOrderer();
        // reqData is evaluated twice with the same bean, giving two equal maps, one for the
        // signature and one as the payload.
        RetrofitUtil.getInstance().getClass(Api.Online.class).A_057(getSign(reqData("A_057", a057Params)), reqData("A_057", a057Params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<NormalSaveResult>() {
                    @Override
                    public void accept(NormalSaveResult normalSaveResult) throws Exception {

                    }
                }, throwable -> Log.e("A_057", "发送通知异常", throwable));
    }
}
