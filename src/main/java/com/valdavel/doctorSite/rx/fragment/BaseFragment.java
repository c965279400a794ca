/*
 * Abstract base for fragments that holds shared helpers: a one-time lazy load, dialog handling,
 * signed request envelopes, routing from a patient's medical record, chat message sending, and two
 * certificate flows built on the SignetCossApi and SignetCoreApi libraries. The SignetCossApi flow
 * uses keys prefixed ybeyy_. It checks the user state, downloads a certificate once an SMS code is
 * confirmed and a PIN is stored locally, then signs with that PIN and verifies the signature on
 * the server. The SignetCoreApi flow uses keys prefixed xby_. It checks the state, registers or
 * finds back a certificate, then logs in or signs and verifies. Both flows share SharedPreferences
 * and the needLogin and xbyResult fields, and both finish by calling xbyResult.success() when the
 * server returns result "1". A single `dialog` field holds whichever dialog was stored last, and
 * onAttach must run first because it sets activity, prefs and, in one stored mode, apiInstance.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.LoginCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.activity.AdmissioncertificateActivity;
import com.valdavel.doctorSite.rx.activity.MedicalHistoryActivity;
import com.valdavel.doctorSite.rx.activity.NewOpenCheckOutActivity;
import com.valdavel.doctorSite.rx.activity.NewOpenCheckUpActivtiy;
import com.valdavel.doctorSite.rx.activity.PersonalSealActivity;
import com.valdavel.doctorSite.rx.activity.SearchDisposalitemsActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.AuthCodeReuslt;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.Sign;
import com.valdavel.doctorSite.rx.bean.SignData;
import com.valdavel.doctorSite.rx.bean.VerifySign;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {
    /**
     * Host activity, cast in onAttach and set to null in onDestroy. setAlpha, _messageTo and
     * intentActivityAction dereference it directly, so they must run while the fragment is
     * attached.
     */
    public RxAppCompatActivity activity;
    /**
     * Preferences obtained from DoctorUtil. Every flow reads and writes here: hospital_code,
     * user_id, user_name and the ybeyy_* and xby_* certificate keys.
     */
    public SharedPreferences prefs;
    /**
     * Weak handle used to guard dialog creation. showSuccessDialog, showLoading, showPinDialog and
     * showDownCertDialog rebuild it before use, and onDestroy sets it to null.
     */
    public WeakReference<Activity> activityWeakReference;
    /**
     * One slot shared by the loading, failure, PIN and download dialogs. Showing a new one
     * overwrites the reference, so closeDialog and the dismiss handlers act only on the latest.
     */
    public Dialog dialog;
    public InputMethodManager imm;
    /**
     * version, appID and APP_SECRET feed getSign and getSignBody. The secret only goes to
     * SignUtil.getSign and is never put into the returned map.
     */
    private final String version = "5.0.0";
    private final String appID = "YOUR_APP_ID";
    private final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * These three flags gate loadLazy in setData. isFirstLoad becomes false on the first call, so
     * loadLazy runs once per instance unless a subclass resets it.
     */
    public boolean isVisible = false;
    public boolean isFirstLoad = true;
    public boolean isPrepared = false;
    /**
     * Created in onAttach only when xby_or_ywx is "yb_xby". Every coss* method dereferences it, so
     * those methods require that mode.
     */
    public SignetCossApi apiInstance;
    public String rx_flag;
    public String presc_hid;
    /**
     * needLogin and xbyResult are stored by cossGetUserState and showDialogByXBY_STATE. The
     * register, find-back and verify callbacks read them later to choose between login, signing or
     * only a refresh.
     */
    public boolean needLogin;
    public XbyResult xbyResult;

    /**
     * Asks SignetCossApi for the state of the user stored in ybeyy_msspid and chooses the next
     * step from the returned code. needLogin, rx_flag and xbyResult are stored before the query so
     * later callbacks can read them.
     */
    public void cossGetUserState(boolean needLogin, PersonalSealActivity.UpdateAdapter adapter, XbyResult xbyResult, Activity activity, String rx_flag) {
        // An empty ybeyy_msspid shows a warning whose button also finishes the passed activity.
        // Execution still continues past this block to the state query.
        if (TextUtils.isEmpty(prefs.getString("ybeyy_msspid",""))){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title("温馨提示!");
            builder.content("CA参数不完整,不能正常下载证书,请联系管理员.");
            builder.negativeText("确定");
            builder.onNegative((dialog, action) -> {
                dialog.dismiss();
                activity.finish();
            });
            builder.icon(getResources().getDrawable(R.drawable.point));
            builder.show();
        }
        Log.e("YBEYY_MSSPID00000",prefs.getString("ybeyy_msspid",""));
        this.needLogin = needLogin;
        this.rx_flag = rx_flag;
        this.xbyResult = xbyResult;
        apiInstance.cossGetUserState(activity, prefs.getString("ybeyy_msspid",""), (CossGetUserStateResult param) -> {
            Log.e("cossGetUserStateResult", new Gson().toJson(param));
            // "200" opens the PIN dialog for signing, and "0x14300001" goes straight to
            // cossReqCertWithPin. Five codes show a confirm dialog whose positive button also
            // leads to cossReqCertWithPin. Three codes, and any code that matches no case, end in
            // a failure dialog; the default case uses the SDK's message.
            switch (param.getUserStateCode()) {
                case "89004042": {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title("温馨提示!");
                    builder.content("用户证书过期未超过一个月，请重新下载设备证书");
                    builder.negativeText("取消");
                    builder.onNegative((dialog, action) -> dialog.dismiss());
                    builder.positiveText("确定");
                    builder.onPositive((dialog, action) -> onCertExpiringConfirm(adapter, activity, dialog, action));
                    builder.icon(getResources().getDrawable(R.drawable.point));
                    builder.show();
                    break;
                }
                case "89004041": {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title("温馨提示!");
                    builder.content("用户证书过期超过一个月，请重新下载设备证书");
                    builder.negativeText("取消");
                    builder.onNegative((dialog, action) -> dialog.dismiss());
                    builder.positiveText("确定");
                    builder.onPositive((dialog, action) -> onCertExpiredConfirm(adapter, activity, dialog, action));
                    builder.icon(getResources().getDrawable(R.drawable.point));
                    builder.show();
                    break;
                }
                case "89005003":
                    showFailDialog("温馨提示!", "用户信息不存在，请联系管理员");
                    break;
                case "200":
                    showPinDialog(adapter, activity);
                    break;
                case "0x14300001":
                    cossReqCertWithPin(adapter, activity);
                    break;
                case "89005008": {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title("温馨提示!");
                    builder.content("用户设备尚未激活，请重新下载设备证书");
                    builder.negativeText("取消");
                    builder.onNegative((dialog, action) -> dialog.dismiss());
                    builder.positiveText("确定");
                    builder.onPositive((dialog, action) -> onDeviceNotActivatedConfirm(adapter, activity, dialog, action));
                    builder.icon(getResources().getDrawable(R.drawable.point));
                    builder.show();
                    break;
                }
                case "89005007": {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title("温馨提示!");
                    builder.content("用户设备已被注销，请重新下载设备证书");
                    builder.negativeText("取消");
                    builder.onNegative((dialog, action) -> dialog.dismiss());
                    builder.positiveText("确定");
                    builder.onPositive((dialog, action) -> onDeviceCertRevokedConfirm(adapter, activity, dialog, action));
                    builder.icon(getResources().getDrawable(R.drawable.point));
                    builder.show();
                    break;
                }
                case "89005006": {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title("温馨提示!");
                    builder.content("用户设备信息有误，请重新下载设备证书");
                    builder.negativeText("取消");
                    builder.onNegative((dialog, action) -> dialog.dismiss());
                    builder.positiveText("确定");
                    builder.onPositive((dialog, action) -> onDeviceInfoErrorConfirm(adapter, activity, dialog, action));
                    builder.icon(getResources().getDrawable(R.drawable.point));
                    builder.show();
                    break;
                }
                case "89005005":
                    showFailDialog("温馨提示!", "用户已被冻结，请联系管理员");
                    break;
                case "89005004":
                    showFailDialog("温馨提示!", "用户已被注销，请联系管理员");
                    break;
                default:
                    showFailDialog("温馨提示!", param.getErrMsg());
                    break;
            }
        });
    }


    /**
     * The five confirm handlers below are identical: each dismisses its prompt and then starts the
     * activation-code and certificate-download path.
     */
    private void onDeviceCertRevokedConfirm(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(adapter, activity);
    }

    private void onDeviceInfoErrorConfirm(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(adapter, activity);
    }

    private void onDeviceNotActivatedConfirm(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(adapter, activity);
    }

    private void onCertExpiredConfirm(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(adapter, activity);
    }

    private void onCertExpiringConfirm(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cossReqCertWithPin(adapter, activity);
    }

    //获取激活码
    public void cossReqCertWithPin(PersonalSealActivity.UpdateAdapter adapter, Activity activity) {
        // Requests an activation code for this hospital and msspid, then opens the code-and-PIN
        // download dialog. A non-empty code is committed to ybeyy_code first, because
        // onVerifyCodeResult reads it from there; if that commit returns false, nothing opens. An
        // empty code or a failure still opens the dialog and leaves any earlier ybeyy_code in
        // place.
        AuthCode authCode = new AuthCode();
        authCode.hos_code = prefs.getString("hospital_code", "");
        authCode.user_id = prefs.getString("ybeyy_msspid","");
        // doOnError sits before compose, so an upstream error shows the activation-code failure
        // dialog through onAuthCodeError as it passes, before the observer receives it.
        RetrofitUtil.getInstance().getClass(Api.Xby.class).get_auth_code(getSignBody(reqDataBody(authCode)),authCode)
                .doOnError(this::onAuthCodeError)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<AuthCodeReuslt>(activity) {
                    @Override
                    public void fail(String message) {
                        // The failure dialog is stored in `dialog`. showDownCertDialog then
                        // replaces that reference with the download dialog, so later dismiss calls
                        // act on the download dialog.
                        showFailDialog("获取激活码异常", message);
                        realRegisterCert(activity, adapter);
                    }
                    @Override
                    public void success(AuthCodeReuslt param) {
                        Log.e("authCodeReuslt", String.valueOf(param.getAuth_code()));
                        if (!TextUtils.isEmpty(param.getAuth_code())) {
                            if (prefs.edit().putString("ybeyy_code", param.getAuth_code()).commit()){
                                realRegisterCert(activity, adapter);
                            }
                        } else {
                            realRegisterCert(activity, adapter);
                        }


                    }
                });
    }
    /**
     * Error hook for the activation-code request; it shows the throwable's message under the
     * activation-code failure title.
     */
    private void onAuthCodeError(Throwable throwable) throws Exception {
        showFailDialog("获取激活码异常", throwable.getMessage());
    }


    private void realRegisterCert(Activity activity, PersonalSealActivity.UpdateAdapter adapter) {
        showDownCertDialog(activity,adapter);
    }


    /**
     * Error hook for postTestToService; it only toasts, and the observer's own onError also runs
     * afterwards.
     */
    private void onSendMessageError(Throwable throwable) throws Exception {
        Helper.getInstance().toast(activity, "发送消息异常");
    }

    /**
     * Serialises t to JSON with HTML escaping turned off, so characters such as < and = stay
     * literal. It returns null when Helper.checkIsNull reports t as empty. The returned string is
     * what getSignBody signs at each call site. The log line uses a default Gson, so its escaping
     * can differ from the returned string.
     */
    public <T> String reqDataBody(T t) {
        String reqData = null;
        TreeMap<String, Object> paramTree = new TreeMap<>();
        if (!Helper.getInstance().checkIsNull(t)) {
            paramTree.put("object", new GsonBuilder().disableHtmlEscaping().create().toJson(t));
        } else {
            paramTree.put("object", null);
        }
        Log.e("reqData", new Gson().toJson(t));
        reqData = (String) paramTree.get("object");
        return reqData;
    }


    /**
     * Loads the patient's outpatient record and routes on it. No record opens
     * MedicalHistoryActivity so one can be filled in. is_cz "1" with an opc_id shows a prompt that
     * leads to the same screen. medical_flag "1" with is_cz not "1" opens the screen named by
     * toopen, carrying the joined diagnoses. Any other record also opens MedicalHistoryActivity.
     */
    public void getPatientMedical(NewPatientList.ListBean patientList, String toopen) {
        PatientMedical patientMedical = new PatientMedical();
        patientMedical.hos_code = prefs.getString("hospital_code", "");
        patientMedical.identy_id = patientList.getService_person_identy_id();
        patientMedical.user_name = patientList.getService_person_name();
        patientMedical.msg_tag = patientList.getTopic_id();
        patientMedical.doctor_id = prefs.getString("user_id", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class).getPatientMedical(getSignBody(reqDataBody(patientMedical)),patientMedical)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {
                })
                .subscribe(new BaseObserver<MedicalHistory>(activity) {
                    @Override
                    public void fail(String message) {
                        // A failure whose message equals the success text is treated as success
                        // with a fresh MedicalHistory. That object is non-null, so it skips the
                        // no-record branch and is routed by its default field values.
                        if (message.equals("请求成功")) {
                            success(new MedicalHistory());
                        } else {
                            showFailDialog("获取门诊病历异常", message);
                        }

                    }
                    @Override
                    public void success(MedicalHistory param) {
                        // A null body means there is no record, so the full patient bundle,
                        // including dept_name, goes to MedicalHistoryActivity.
                        if (param == null) {
                            Bundle bundle = new Bundle();
                            BundleData bundleData = new BundleData();
                            bundleData.p_identy_id = patientList.getService_person_identy_id();
                            bundleData.hos_code = prefs.getString("hospital_code", "");
                            bundleData.p_name = patientList.getService_person_name();
                            bundleData.p_age = patientList.getService_person_age();
                            bundleData.p_sex = patientList.getService_person_sex();
                            bundleData.patient_id = patientList.getService_person();
                            bundleData.topic_id = patientList.getTopic_id();
                            bundleData.doctor_name = prefs.getString("user_name", "");
                            bundleData.ordered_doctor_id = prefs.getString("user_id", "");
                            bundleData.drugType = Constant.DRUG_TYPE;
                            bundleData.toopen = toopen;
                            bundleData.dept_name = patientList.getDept_name();
                            bundle.putParcelable("patientList", patientList);
                            bundle.putParcelable("bundleData", bundleData);
                            startActivity(new Intent(activity, MedicalHistoryActivity.class).putExtras(bundle));

                        } else {
                            // is_cz "1" together with a non-empty opc_id blocks the order screens
                            // and asks the doctor to fill in the record first.
                            if ("1".equals(param.getIs_cz()) && !TextUtils.isEmpty(param.getOpc_id())) {
                                SpannableString str = new SpannableString("由于该患者在本科不是复诊，根据政策规定，如您需要进行在线开方,开检查检验单处置项目或者电子入院证等，则需要填写患者的门诊病历时勾选复诊才可进行");
                                //改变字母的颜色
                                str.setSpan(new ForegroundColorSpan(Color.RED),58,67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                builder.title("尊敬的医生您好!");
                                builder.content("由于该患者在本科不是复诊，根据政策规定，如您需要进行在线开方,开检查检验单处置项目或者电子入院证等，则需要填写患者的门诊病历时勾选复诊才可进行");
                                builder.positiveText("去填写");
                                builder.onPositive((dialog, action) -> {
                                    toReFillMsg(patientList, toopen, dialog, action);
                                });
                                builder.negativeText("取消");
                                builder.negativeColor(androidx.core.content.ContextCompat.getColor(activity, R.color.common_black));
                                builder.onNegative((dialog, action) -> dialog.dismiss());
                                builder.show();
                            } else if (param.getMedical_flag() != null&&!"1".equals(param.getIs_cz())&&"1".equals(param.getMedical_flag())) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("patientList", patientList);
                                BundleData bundleData = new BundleData();
                                // Diagnoses are joined with commas in list order, so ["A","B","C"]
                                // gives "A,B,C". While the joined text is still empty, the next
                                // name replaces it instead of adding a comma, so ["", "B"] gives
                                // "B". Only diagnosis is set on this BundleData; patient details
                                // travel in patientList.
                                if (param.getDisease_list() != null && !param.getDisease_list().isEmpty()) {
                                    String disease = "";
                                    for (MedicalHistory.DiseaseListBean d : param.getDisease_list()) {
                                        if (disease.isEmpty()) {
                                            disease = d.getDisease();
                                        } else {
                                            disease = disease + "," + d.getDisease();
                                        }
                                    }
                                    bundleData.diagnosis = disease;
                                }
                                bundle.putParcelable("bundleData", bundleData);
                                // toopen selects the target: tojy, tojc, tocz and toryz each map
                                // to one of the four order screens, and any other value only shows
                                // a toast.
                                if ("tojy".equals(toopen)) {
                                    startActivity(new Intent(activity, NewOpenCheckOutActivity.class).putExtras(bundle));
                                } else if ("tojc".equals(toopen)) {
                                    startActivity(new Intent(activity, NewOpenCheckUpActivtiy.class).putExtras(bundle));
                                } else if ("tocz".equals(toopen)) {
                                    startActivity(new Intent(activity, SearchDisposalitemsActivity.class).putExtras(bundle));
                                } else if ("toryz".equals(toopen)) {
                                    startActivity(new Intent(activity, AdmissioncertificateActivity.class).putExtras(bundle));
                                } else {
                                    Helper.getInstance().toast(activity, "未找到相关意图");
                                }
                            } else {
                                // Fallback when a record exists but neither condition above
                                // matches; it opens the record screen with the patient bundle.
                                Bundle bundle = new Bundle();
                                BundleData bundleData = new BundleData();
                                bundleData.p_identy_id = patientList.getService_person_identy_id();
                                bundleData.hos_code = prefs.getString("hospital_code", "");
                                bundleData.p_name = patientList.getService_person_name();
                                bundleData.p_age = patientList.getService_person_age();
                                bundleData.p_sex = patientList.getService_person_sex();
                                bundleData.patient_id = patientList.getService_person();
                                bundleData.topic_id = patientList.getTopic_id();
                                bundleData.doctor_name = prefs.getString("user_name", "");
                                bundleData.ordered_doctor_id = prefs.getString("user_id", "");
                                bundleData.drugType = Constant.DRUG_TYPE;
                                bundleData.toopen = toopen;
                                bundle.putParcelable("bundleData", bundleData);
                                bundle.putParcelable("patientList", patientList);
                                startActivity(new Intent(activity, MedicalHistoryActivity.class).putExtras(bundle));
                            }
                        }
                    }
                });
    }

    /**
     * Positive action of the follow-up prompt. It dismisses the prompt and opens
     * MedicalHistoryActivity with the same patient bundle as the no-record case, including
     * dept_name.
     */
    private void toReFillMsg(NewPatientList.ListBean patientList, String toopen, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        BundleData bundleData = new BundleData();
        bundleData.p_identy_id = patientList.getService_person_identy_id();
        bundleData.hos_code = prefs.getString("hospital_code", "");
        bundleData.p_name = patientList.getService_person_name();
        bundleData.p_age = patientList.getService_person_age();
        bundleData.p_sex = patientList.getService_person_sex();
        bundleData.patient_id = patientList.getService_person();
        bundleData.topic_id = patientList.getTopic_id();
        bundleData.doctor_name = prefs.getString("user_name", "");
        bundleData.ordered_doctor_id = prefs.getString("user_id", "");
        bundleData.drugType = Constant.DRUG_TYPE;
        bundleData.toopen = toopen;
        bundleData.dept_name = patientList.getDept_name();
        bundle.putParcelable("patientList", patientList);
        bundle.putParcelable("bundleData", bundleData);
        startActivity(new Intent(activity, MedicalHistoryActivity.class).putExtras(bundle));
    }

    /**
     * Returns a yyyy-MM-dd formatter in Locale.CHINA, one per calling thread, held in the
     * DateLocal ThreadLocal. SimpleDateFormat keeps mutable parse state and must not be shared
     * across threads. DateLocal is an instance field, so each fragment keeps its own formatters.
     */
    public SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * Sets up everything the helpers rely on. The cast requires the host to be an
     * RxAppCompatActivity, otherwise a ClassCastException is thrown. apiInstance is built from
     * ybeyy_appid and ybeyy_servceurl only when xby_or_ywx is "yb_xby"; otherwise it keeps its
     * previous value, which is null on a new instance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (RxAppCompatActivity) context;
        activityWeakReference = new WeakReference<Activity>(activity);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        prefs = DoctorUtil.getSharedPreferences(context);
        if (!TextUtils.isEmpty(prefs.getString("xby_or_ywx", ""))) {
            if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
                apiInstance = SignetCossApi.getCossApiInstance(prefs.getString("ybeyy_appid", ""), prefs.getString("ybeyy_servceurl", ""));
            }
        }

    }

    /**
     * Dismisses a showing dialog, drops the host references, and recycles the signature bitmap if
     * it is still reachable and not yet recycled. decodedByte still points to that bitmap, so it
     * must not be drawn after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        activity = null;
        if (activityWeakReference != null) {
            activityWeakReference = null;
        }
        if (bitmapWeakReference != null && bitmapWeakReference.get() != null && !bitmapWeakReference.get().isRecycled()) {
            bitmapWeakReference.get().recycle();
        }
    }

    /**
     * Handles the server's SMS-code check. Result "1" closes the dialog and asks SignetCossApi for
     * a certificate using the stored ybeyy_code and the trimmed PIN. Any other result puts an
     * error on the code field and leaves the dialog open.
     */
    private void onVerifyCodeResult(Activity activity, EditText etPin, PersonalSealActivity.UpdateAdapter adapter, EditText etCode, NormalSaveResult param) throws Exception {
        if (param.result.equals("1")) {
            dialog.dismiss();
            apiInstance.cossReqCertWithPin(activity, prefs.getString("ybeyy_code", ""),
                    etPin.getText().toString().trim(), (CossReqCertResult cossReqCertResult) -> {
                        Log.e("cossReqCertResult", new Gson().toJson(cossReqCertResult));
                        // On success the returned msspID replaces ybeyy_msspid and xby_state
                        // becomes "0". The PIN is only stored if that commit returns true.
                        if ("0x00000000".equals(cossReqCertResult.getErrCode())) {
                            if (prefs.edit().putString("ybeyy_msspid", cossReqCertResult.getMsspID())
                                    .putString("xby_state", "0")
                                    .commit()) {
                                PinTable pinTable = new PinTable();
                                pinTable.id = prefs.getString("user_id", "");
                                // The PIN is kept locally per user_id in encrypted form, and
                                // onPinConfirm later decrypts it for comparison. An existing row
                                // is updated, otherwise a new row is inserted. An insert result of
                                // -1, or a false update, stops the flow with no message.
                                pinTable.pin = Helper.getInstance().encrypt(etPin.getText().toString().trim());
                                if (Helper.getInstance().searchPinByuserID(pinTable.id) == null) {
                                    if (Helper.getInstance().addPin(pinTable) != -1) {
                                        // With an adapter, the caller's list is refreshed. Without
                                        // one, the PIN dialog opens so the user can sign straight
                                        // away with the new certificate.
                                        if (adapter != null) {
                                            adapter.updateAdapter();
                                        } else {
                                            showPinDialog(adapter, activity);
                                            Helper.getInstance().toast(activity, "证书下载成功");
                                        }
                                    }
                                } else {
                                    if (Helper.getInstance().updatePinByuserID(pinTable)) {
                                        if (adapter != null) {
                                            adapter.updateAdapter();
                                        } else {
                                            showPinDialog(adapter, activity);
                                            Helper.getInstance().toast(activity, "证书下载成功");
                                        }

                                    }
                                }
                            }
                        } else {
                            showFailDialog("证书下载失败", cossReqCertResult.getErrMsg());
                        }
                    });
        } else {
            etCode.requestFocus();
            etCode.setError("验证码错误");
        }
    }

    /**
     * Dismisses whatever `dialog` is showing, then shows an error dialog and stores it in
     * `dialog`. When the weak host is gone or finishing, nothing new is shown, but the earlier
     * dialog has already been dismissed by then.
     */
    public void showFailDialog(String title, String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
       }
        if (activityWeakReference == null || activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakReference.get());
        builder.title(title);
        builder.content(msg);
        builder.negativeText("确定");
        builder.onNegative((dialog, action) -> dialog.dismiss());
        builder.icon(activityWeakReference.get().getResources().getDrawable(R.drawable.point));
        dialog = builder.show();
    }

    /**
     * Rebuilds the weak handle from activity first. When activity is null, get() returns null and
     * the method returns before isFinishing is reached. This dialog is not stored in `dialog`, so
     * closeDialog and showFailDialog never dismiss it.
     */
    public void showSuccessDialog(String title, String msg) {
        activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference == null || activityWeakReference.get() == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakReference.get());
        builder.title(title);
        builder.content(msg);
        builder.negativeText("确定");
        builder.onNegative((dialog, action) -> dialog.dismiss());
        builder.icon(activityWeakReference.get().getResources().getDrawable(R.drawable.pointok));
        builder.show();
    }

    /**
     * SignetCoreApi counterpart of cossGetUserState. It checks the user stored in xby_msspid and
     * chooses between register, find-back, login and signing. An empty xby_msspid stops with a
     * failure dialog before xbyResult is stored; needLogin is stored in both cases.
     */
    public void showDialogByXBY_STATE(boolean needLogin, PersonalSealActivity.UpdateAdapter adapter, XbyResult xbyResult, Activity activity) {
        this.needLogin = needLogin;
        if (prefs.getString("xby_msspid", "").isEmpty()) {
            showFailDialog("CA参数异常", "CA参数缺少,不能正常开方，请联系管理员");
        }else {
            Log.e("XBY_MSSPID", prefs.getString("xby_msspid", ""));
            this.xbyResult = xbyResult;
            SignetCoreApi.useCoreFunc(new CheckStateCallBack(activity, prefs.getString("xby_msspid", "")) {
                @Override
                public void onCheckKeyStateResult(UserStateResult param) {
                    Log.e("userStateResult", new Gson().toJson(param));
                    // This error code ends with a network dialog and leaves xby_state unchanged.
                    // Every other result saves the state code to xby_state before branching.
                    if (param.getErrCode().equals("0x18000002")){
                        showFailDialog("网络延迟","连接到信步云服务异常");
                    }else {
                        prefs.edit().putString("xby_state", param.getUserStateCode()).apply();
                        // Five state codes ask for confirmation first: two lead to XBY_REGISTER
                        // and three to XBY_FIND. A code that matches no case does nothing further.
                        switch (param.getUserStateCode()) {
                            case "0x8120000A": {//平台内无此用户
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                builder.title("温馨提示!");
                                builder.content("平台内无此用户,是否注册并生成证书?");
                                builder.negativeText("取消");
                                builder.onNegative((dialog, action) -> dialog.dismiss());
                                builder.positiveText("确定");
                                builder.onPositive((dialog, action) -> registerAfterNotFound(adapter,activity, dialog, action));
                                builder.icon(getResources().getDrawable(R.drawable.point));
                                builder.show();
                                break;
                            }
                            case "0x14300001": {//用户已激活但设备上无证书
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                builder.title("温馨提示!");
                                builder.content("用户已激活但在设备上无证书,是否找回证书?");
                                builder.negativeText("取消");
                                builder.onNegative((dialog, action) -> dialog.dismiss());
                                builder.positiveText("确定");
                                builder.onPositive((dialog, action) -> findBackAfterCertMissing(adapter,activity, dialog, action));
                                builder.icon(getResources().getDrawable(R.drawable.point));
                                builder.show();
                                break;
                            }
                            case "0x81200003": {//用户未激活过证书
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                builder.title("温馨提示!");
                                builder.content("用户未激活过证书,是否注册并生成证书?");
                                builder.negativeText("取消");
                                builder.onNegative((dialog, action) -> dialog.dismiss());
                                builder.positiveText("确定");
                                builder.onPositive((dialog, action) -> registerAfterNoCert(adapter,activity, dialog, action));
                                builder.icon(getResources().getDrawable(R.drawable.point));
                                builder.show();
                                break;
                            }
                            case "0x81200006": {//证书被锁定
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                builder.title("温馨提示!");
                                builder.content("用户已激活且在设备上有证书但证书被锁定,等待或者找回证书?");
                                builder.negativeText("等待");
                                builder.onNegative((dialog, action) -> dialog.dismiss());
                                builder.positiveText("找回");
                                builder.onPositive((dialog, action) -> findBackAfterWait(adapter,activity, dialog, action));
                                builder.icon(getResources().getDrawable(R.drawable.point));
                                builder.show();
                                break;
                            }
                            case "0x8120000B": {//证书已废止
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                builder.title("温馨提示!");
                                builder.content("用户已激活且在设备上有证书但证书已废止,是否找回证书?");
                                builder.negativeText("取消");
                                builder.onNegative((dialog, action) -> dialog.dismiss());
                                builder.positiveText("确定");
                                builder.onPositive((dialog, action) -> findBackAfterRevoke(adapter,activity, dialog, action));
                                builder.icon(getResources().getDrawable(R.drawable.point));
                                builder.show();
                                break;
                            }
                            // For a valid user, needLogin and xbyResult decide the outcome. true
                            // with a callback logs in through getSignId. false with a callback
                            // signs through XBY_SIGNDATA. false without a callback but with an
                            // adapter refreshes the list and toasts. true without a callback does
                            // nothing.
                            case "0": {//用户正常
                                if (needLogin && xbyResult != null) {
                                    getSignId(activity);
                                    return;
                                }
                                if (adapter != null && !needLogin && xbyResult ==null) {
                                    adapter.updateAdapter();
                                    Helper.getInstance().toast(activity,"已经存在证书!");
                                }
                                if (!needLogin && xbyResult != null) {
                                    XBY_SIGNDATA(activity);//云备案调取签名
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Asks the server for an SHA256withRSA signing job for xby_msspid. The returned job id is
     * committed to xby_signid before XBY_LOGIN, because doXbyLogin reads it from preferences. An
     * empty id shows a failure dialog, and a request failure is ignored.
     */
    private void getSignId(Activity activity) {
        Sign sign = new Sign();
        sign.hos_code = prefs.getString("hospital_code", "");
        sign.job_sign_algo = "SHA256withRSA";
        sign.mssp_id = prefs.getString("xby_msspid", "");
        RetrofitUtil.getInstance().getClass(Api.Xby.class).add_auth_job(getSignBody(reqDataBody(sign)),sign)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<SignData>(activity) {
                    @Override
                    public void fail(String message) {
                    }
                    @Override
                    public void success(SignData param) {
                        Log.e("login",param.getSign_job_id());
                        if (!param.getSign_job_id().isEmpty()){
                            if (prefs.edit().putString("xby_signid", param.getSign_job_id()).commit()){
                                XBY_LOGIN(activity);
                            }
                        }else {
                            showFailDialog("温馨提示!", "CA参数不完整,不能正常登录,请联系管理员.");
                        }
                    }
                });
    }

    /**
     * Waits 300 ms with Observable.timer, passed through RxHelper.observableIO2Main, then runs
     * doXbyLogin. The emitted tick is handed on but not used there.
     */
    @SuppressLint("CheckResult")
    public void XBY_LOGIN(Activity activity) {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {
                })
                .subscribe(integer -> {
                    doXbyLogin(activity, integer);
                });
    }

    /**
     * Starts the SignetCoreApi login with xby_msspid and the job id in xby_signid. On success, the
     * job id of the first SignDataInfo goes to VerifySign, so the SDK must return at least one
     * entry. A failure shows the SDK's message as a toast.
     */
    private void doXbyLogin(Activity activity, Long integer) throws Exception {
        SignetCoreApi.useCoreFunc(new LoginCallBack(activity, prefs.getString("xby_msspid", ""), prefs.getString("xby_signid", "")) {
            @Override
            public void onLoginResult(LoginResult param) {
                Log.e("loginResult", new Gson().toJson(param));
                if (param.getErrCode().equals("0x00000000")) {
                    VerifySign verifySign = new VerifySign();
                    verifySign.data_sign_algo = "SHA256withRSA";
                    verifySign.hos_code = prefs.getString("hospital_code", "");
                    verifySign.sign_job_id = param.getSignDataInfos().get(0).getSignDataJobID();
                    verifySign.mssp_id = prefs.getString("xby_msspid", "");
                    VerifySign(verifySign, activity);
                } else {
                    Helper.getInstance().toast(activity,param.getErrMsg());
                }
            }
        });
    }

    /**
     * Same 300 ms delay as XBY_LOGIN, then signs the job stored in xby_audit_signid. Both ids are
     * logged first.
     */
    @SuppressLint("CheckResult")
    public void XBY_SIGNDATA(Activity activity) {
        Log.e("XBY_MSSPID", prefs.getString("xby_msspid", ""));
        Log.e("XBY_AUDIT_SIGNID", prefs.getString("xby_audit_signid", ""));
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {
                })
                .subscribe(integer -> {
                    doXbySignData(activity, integer);
                });
    }

    /**
     * Signs with xby_msspid and xby_audit_signid. On success, the first result's job id is
     * verified on the server exactly as after login. A failure shows a dialog instead of a toast.
     */
    private void doXbySignData(Activity activity, Long integer) throws Exception {
        SignetCoreApi.useCoreFunc(new SignDataCallBack(activity, prefs.getString("xby_msspid", ""), prefs.getString("xby_audit_signid", "")) {
            @Override
            public void onSignDataResult(SignDataResult param) {
                Log.e("signDataResult", new Gson().toJson(param));
                if (param.getErrCode().equals("0x00000000")) {
                    VerifySign verifySign = new VerifySign();
                    verifySign.data_sign_algo = "SHA256withRSA";
                    verifySign.hos_code = prefs.getString("hospital_code", "");
                    verifySign.sign_job_id = param.getSignDataInfos().get(0).getSignDataJobID();
                    verifySign.mssp_id = prefs.getString("xby_msspid", "");
                    VerifySign(verifySign, activity);
                    Log.e("signDataResult", new Gson().toJson(param));
                } else {
                    showFailDialog("签名失败!", param.getErrMsg());
                }
            }
        });
    }

    /**
     * Asks the server to verify an SHA256withRSA signing job. Result "1" calls xbyResult.success()
     * when a callback is set. Other results and errors show a dialog with the login title, in both
     * the login flow and the sign-data flow. onSubscribe and onComplete are empty.
     */
    public void VerifySign(VerifySign verifySign, Activity activity) {
        RetrofitUtil.getInstance().getClass(Api.Xby.class).verify_sign(getSignBody(reqDataBody(verifySign)),verifySign)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("登录失败", e.getMessage());
                    }
                    @Override
                    public void onNext(NormalSaveResult param) {
                        if ("1".equals(param.result)) {
                            if (xbyResult!=null){
                                xbyResult.success();
                            }
                        } else {
                            showFailDialog("登录失败", param.message);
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
     * Verification step of the SignetCossApi flow. It receives the SM3withSM2 request built in
     * cossSignWithPin, sends it to yb_verify_sign, and handles results like VerifySign under a
     * verification title.
     */
    public void YbVerifySign(VerifySign verifySign, Activity activity) {
        RetrofitUtil.getInstance().getClass(Api.Xby.class).yb_verify_sign(getSignBody(reqDataBody(verifySign)),verifySign)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("验证失败", e.getMessage());
                    }
                    @Override
                    public void onNext(NormalSaveResult param) {
                        if ("1".equals(param.result)) {
                            if (xbyResult!=null){
                                xbyResult.success();
                            }
                        } else {
                            showFailDialog("验证失败", param.message);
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
     * Delays 300 ms through the same timer pattern, then starts certificate find-back.
     */
    @SuppressLint("CheckResult")
    public void XBY_FIND(PersonalSealActivity.UpdateAdapter adapter, Activity activity) {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {
                })
                .subscribe(integer -> {
                    findBackCert(activity, adapter, integer);
                });
    }

    /**
     * Delays 300 ms through the same timer pattern, then starts registration.
     */
    @SuppressLint("CheckResult")
    public void XBY_REGISTER(PersonalSealActivity.UpdateAdapter adapter, Activity activity) {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {
                })
                .subscribe(integer -> {
                    doXbyRegister(activity,adapter, integer);
                });
    }

    /**
     * Registers using the invite code stored in xby_code. When that key is empty, a preset JSON
     * value is written to it and an error dialog is shown, so a later attempt runs with the preset
     * value.
     */
    private void doXbyRegister(Activity activity, PersonalSealActivity.UpdateAdapter adapter, Long integer) throws Exception {
        if (prefs.getString("xby_code", "").isEmpty()) {
            prefs.edit().putString("xby_code","{\"data\":\"YOUR_INVITE_CODE\",\"operType\":\"ActiveUser\",\"version\":\"2.0\"}").apply();
            showFailDialog("邀请码不能为空!", "请联系系统管理员后利用邀请码注册!");
        } else {
            SignetCoreApi.useCoreFunc(new RegisterCallBack(activity, prefs.getString("xby_code", ""),
                    RegisterType.COORDINATE) {
                @Override
                public void onRegisterResult(RegisterResult param) {
                    Log.e("result", new Gson().toJson(param));
                    // Success commits msspID, the user's mobile number and state "0". The toast
                    // only appears if that commit returns true; a failure shows the SDK's message.
                    if ("0x00000000".equals(param.getErrCode())) {
                        if (prefs.edit().putString("xby_msspid", param.getMsspID())
                                .putString("xby_phone", param.getUserMobile()).putString("xby_state","0").commit()){
                            Helper.getInstance().toast(activity,param.getErrMsg());
                        }
                    } else {
                        showFailDialog("注册失败", param.getErrMsg());
                    }
                    // These follow-ups run whether or not registration succeeded. With an adapter,
                    // the list refreshes. Without one, a set xbyResult continues to login or
                    // signing according to needLogin.
                    if (adapter != null) {
                        adapter.updateAdapter();
                    }
                    if (adapter == null && needLogin && xbyResult != null) {
                        XBY_LOGIN(activity);//云备案调取登录
                    }
                    if (adapter == null && !needLogin && xbyResult != null) {
                        XBY_SIGNDATA(activity);//云备案调取签名
                    }

                }
            });
        }
    }

    /**
     * Recovers the certificate using the stored user_name and identyId as an IdCardType.SF
     * document. The msspID is committed first, and state "0" is written only after that commit
     * succeeds. The same adapter, login or signing follow-ups as doXbyRegister run afterwards
     * whatever the result.
     */
    private void findBackCert(Activity activity, PersonalSealActivity.UpdateAdapter adapter, Long integer) throws Exception {
        SignetCoreApi.useCoreFunc(new FindBackUserCallBack(activity, prefs.getString("user_name", ""),
                prefs.getString("identyId", ""), IdCardType.SF) {
            @Override
            public void onFindBackResult(FindBackUserResult param) {
                if (param.getErrCode().equals("0x00000000")) {
                    if (prefs.edit().putString("xby_msspid", param.getMsspID()).commit()) {
                        prefs.edit().putString("xby_state", "0").apply();
                        Helper.getInstance().toast(activity,"证书已找回");
                    }
                }
                if (adapter != null) {
                    adapter.updateAdapter();
                }
                if (adapter == null && needLogin && xbyResult != null) {
                    XBY_LOGIN(activity);//云备案调取登录
                }
                if (adapter == null && xbyResult != null && !needLogin) {
                    XBY_SIGNDATA(activity);//云备案调取签名
                }
            }
        });
    }

    /**
     * Posts a one-way notice for the orderer of the patient entry, with the receiver and sender
     * names in the text. This endpoint uses the map form: getSign signs the reqData map, and a
     * second, equal map from another reqData call is sent with it. The response is ignored and
     * errors are only logged.
     */
    @SuppressLint("CheckResult")
    private void realdSendNotice(EmMessageRecord emMessageRecord, NewPatientList.ListBean patientList) {
        A057 a057 = new A057();
        a057.data_str = emMessageRecord.receiverName + ",在线问诊," + emMessageRecord.senderName + ",请前往小程序查看医生开具的处方";
        a057.hos_code = prefs.getString("hospital_code", "");
        a057.url_type = "1";
        a057.type = "MINI_DOCTOR_RECEPTION_LONG";
        a057.user_id = patientList.getOrderer();
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .A_057(getSign(reqData("A_057", a057)),reqData("A_057", a057))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalSaveResult>() {
                    @Override
                    public void accept(NormalSaveResult NormalSaveResult) throws Exception {
                    }
                }, throwable -> Log.e("A_057", String.valueOf(throwable.getMessage())));
    }

    /**
     * Dismisses the current dialog and builds a cancelable loading dialog into `dialog`, which
     * closeDialog dismisses later. The weak handle is rebuilt from activity first, so a detached
     * fragment gets no loading dialog.
     */
    public void showLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference == null || activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
            return;
        }
        dialog = new BuilderDialog.Builder(activityWeakReference.get()).setLoadingText("加载中....").setCancelable(true).build();
    }

    /**
     * Dismisses `dialog` only while the host is alive and not finishing. Otherwise the dialog is
     * left in place, and onDestroy dismisses it if it is still showing.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (activityWeakReference == null || activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
                return;
            }
            dialog.dismiss();
        }
    }

    /**
     * Shows the PIN entry dialog in `dialog` and wires its buttons. Confirm passes the same
     * adapter and activity on to onPinConfirm, and the view lookups happen after show().
     */
    public void showPinDialog(PersonalSealActivity.UpdateAdapter adapter, Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference == null || activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
            return;
        }
        dialog = new PinDialog(activityWeakReference.get(), R.style.CustomLoadingDialog);
        dialog.show();
        // view ids of the pin dialog layout
        Button btnDismiss = dialog.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(this::dismissPinDialog);
        EditText etPin = dialog.findViewById(R.id.pinEt);
        Button btnSend = dialog.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(v -> onPinConfirm(etPin, activity, adapter, v));
    }

    /**
     * Validates the PIN locally before any SDK call. An empty field, a missing user_id or no
     * stored PIN row stops here. The trimmed entry must equal the decrypted stored PIN; a match
     * closes the dialog and starts cossSignChallengePin with that PIN.
     */
    private void onPinConfirm(EditText etPin, Activity activity, PersonalSealActivity.UpdateAdapter adapter, View v) {
        if (etPin.getText().toString().isEmpty()) {
            etPin.requestFocus();
            etPin.setError("请输入Pin口令");
        } else {
            if (prefs.getString("user_id", "").isEmpty()) {
                dialog.dismiss();
                Helper.getInstance().toast(activity, "用户信息不全,请尝试退回到主页重试!");
                return;
            }
            PinTable pinTable = Helper.getInstance().searchPinByuserID(prefs.getString("user_id", ""));
            if (pinTable == null) {
                // showFailDialog first dismisses `dialog`, which holds the PIN dialog at this
                // point, so the PIN dialog closes too.
                showFailDialog("温馨提示!", "未查询到对应Pin口令,请重新尝试找回证书或者联系管理员");
            } else {
                if (!etPin.getText().toString().trim().equals(Helper.getInstance().decrypt(pinTable.pin))) {
                    etPin.requestFocus();
                    etPin.setError("请输入正确的Pin口令");
                } else {
                    dialog.dismiss();
                    cossSignChallengePin(activity, adapter, etPin.getText().toString().trim());
                }
            }
        }
    }

    private void dismissPinDialog(View v) {
        dialog.dismiss();
    }

    /**
     * First signing step: checks the PIN with SignetCossApi for ybeyy_msspid. Only error code
     * "0x00000000" continues to cossSignWithPin; any other code shows the SDK's message in a
     * dialog.
     */
    @SuppressLint("CheckResult")
    public void cossSignChallengePin(Activity activity, PersonalSealActivity.UpdateAdapter adapter, String pin) {
        Log.e("YBEYY_MSSPID", prefs.getString("ybeyy_msspid", ""));
        apiInstance.cossSignChallengePin(activity, prefs.getString("ybeyy_msspid", ""), pin, (CossSignResult cossSignResult) -> {
            Log.e("cossSignResult", new Gson().toJson(cossSignResult));
            if ("0x00000000".equals(cossSignResult.getErrCode())) {
                cossSignWithPin(activity, pin);
            } else {
                showFailDialog("Pin口令错误", cossSignResult.getErrMsg());
            }
        });
    }

    /**
     * Signs the job in ybeyy_audit_signid with the checked PIN. It then sends the plain text from
     * ybeyy_plan, the SDK's sign id, and ybeyy_msspid as user_id to YbVerifySign with SM3withSM2.
     * Failures here are toasts, not dialogs.
     */
    private void cossSignWithPin(Activity activity, String pin) {
        Log.e("--YBEYY_MSSPID---", prefs.getString("ybeyy_msspid", ""));
        Log.e("--YBEYY_AUDIT_SIGNID---", prefs.getString("ybeyy_audit_signid", ""));
        apiInstance.cossSignWithPin(activity, prefs.getString("ybeyy_msspid", ""), prefs.getString("ybeyy_audit_signid", ""), pin, (CossSignPinResult cossSignResult) -> {
            Log.e("cossSignResult", new Gson().toJson(cossSignResult));
            if ("0x00000000".equals(cossSignResult.getErrCode())) {
                VerifySign verifySign = new VerifySign();
                verifySign.hos_code = prefs.getString("hospital_code", "");
                verifySign.plain = prefs.getString("ybeyy_plan", "");
                verifySign.sign_alg = "SM3withSM2";
                verifySign.sign_job_id = cossSignResult.getSignId();
                verifySign.user_id = prefs.getString("ybeyy_msspid", "");
                YbVerifySign(verifySign, activity);
            } else {
                Helper.getInstance().toast(activity,cossSignResult.getErrMsg());
            }
        });
    }

    /**
     * These five prompt handlers dismiss their dialog, then start either find-back or
     * registration, matching the state-code branches in showDialogByXBY_STATE.
     */
    private void findBackAfterWait(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialogs, DialogAction which) {
        dialogs.dismiss();
        XBY_FIND(adapter, activity);
    }

    private void registerAfterNoCert(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialogs, DialogAction which) {
        dialogs.dismiss();
        XBY_REGISTER(adapter, activity);
    }

    private void findBackAfterCertMissing(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialogs, DialogAction which) {
        dialogs.dismiss();
        XBY_FIND(adapter, activity);
    }

    private void registerAfterNotFound(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialogs, DialogAction which) {
        dialogs.dismiss();
        XBY_REGISTER(adapter, activity);
    }

    private void findBackAfterRevoke(PersonalSealActivity.UpdateAdapter adapter, Activity activity, MaterialDialog dialogs, DialogAction which) {
        dialogs.dismiss();
        XBY_FIND(adapter, activity);
    }

    //显示获取验证码并设置Pin口令的弹框
    @SuppressLint("CheckResult")
    public void showDownCertDialog(Activity activity, PersonalSealActivity.UpdateAdapter adapter) {
        // Shows the dialog where the user requests an SMS code and sets a PIN, replacing `dialog`.
        // The send-code button calls sendVerifyCode, and confirm calls onSetPinConfirm with the
        // code and PIN fields of this same dialog.
        activityWeakReference = new WeakReference<Activity>(activity);
        if (activityWeakReference == null || activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
            return;
        }
        dialog = new SetPinandCodeDialog(activityWeakReference.get(), R.style.CustomLoadingDialog);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        Button btnDismiss = dialog.findViewById(R.id.btn_dismiss);
        btnDismiss.setOnClickListener(v -> dismissDialogOnClick(v));
        EditText etCode = dialog.findViewById(R.id.et_code);
        Button btnCode = dialog.findViewById(R.id.btn_code);
        btnCode.setOnClickListener(v -> sendVerifyCode(activity, btnCode, v));
        EditText etPin = dialog.findViewById(R.id.et_pin);
        Button btnSend = dialog.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(v -> onSetPinConfirm(etCode, etPin, activity, adapter, v));
    }

    private void dismissDialogOnClick(View v) {
        dialog.dismiss();
    }


    /**
     * Requests an SMS code for the phone in xby_phone, or for a fixed number in debug builds.
     * Result "1" shows a toast with the number masked and starts a 60-second countdown on the
     * button; other results toast the server message.
     */
    private void sendVerifyCode(Activity activity, Button btnCode, View v) {
        Phone phone1 = new Phone();
        phone1.hos_code = prefs.getString("hospital_code", "");
        if (Helper.getInstance().isApkInDebug(activity)) {
            phone1.phone = "13000000000";
        } else {
            phone1.phone = prefs.getString("xby_phone", "");
        }
        final Phone finalPhone = phone1;
        RetrofitUtil.getInstance().getClass(Api.Xby.class)
                .sendCode(getSignBody(reqDataBody(finalPhone)),finalPhone)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(e -> {

                }).subscribe(param -> {

            if (param.result.equals("1")) {
                // The pattern keeps the first three and last four digits of an eleven-digit run,
                // so "13000000000" shows as "130****0000". A string with no eleven-digit run is
                // shown unchanged.
                Helper.getInstance().toast(activity, "验证码已发送至" + finalPhone.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + "手机上请注意查收!");
                btnCode.setEnabled(false);
                // interval(0, 1 s).take(61) emits the ticks 0 to 60. Tick 0 shows 60 seconds left
                // and tick 59 shows 1. Tick 60 restores the label and re-enables the button.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(61)
                        .compose(RxHelper.observableIO2Main(activity))
                        .subscribe(aLong -> {
                            if (aLong == 60) {
                                btnCode.setText("获取验证码");
                                btnCode.setEnabled(true);
                            } else {
                                btnCode.setEnabled(false);
                                btnCode.setText(60 - aLong + "秒后重试");
                            }
                        });
            } else {
                Helper.getInstance().toast(activity,param.message);
            }

        }, throwable -> Helper.getInstance().toast(activity, "获取验证码异常"));
    }

    //校验验证码和Pin口令后下载证书
    private void onSetPinConfirm(EditText etCode, EditText etPin, Activity activity, PersonalSealActivity.UpdateAdapter adapter, View v) {
        // Checks the form before any network call: the code must not be empty, and the PIN must be
        // non-empty and pass isLetterDigit. It then uses the same phone choice as sendVerifyCode
        // together with the trimmed code. The result goes to onVerifyCodeResult, and errors become
        // a toast.
        String vCode = etCode.getText().toString();
        if (vCode.isEmpty()) {
            etCode.requestFocus();
            etCode.setError("请输入验证码");
        } else {
            String pin = etPin.getText().toString();
            if (pin.isEmpty()) {
                etPin.requestFocus();
                etPin.setError("请设置Pin口令(6-12位数字和字母组合)");
            } else {
                if (!isLetterDigit(etPin.getText().toString())) {
                    etPin.requestFocus();
                    etPin.setError("请设置Pin口令(6-12位数字和字母组合)");
                } else {
                    Phone phone1 = new Phone();
                    phone1.hos_code = prefs.getString("hospital_code", "");
                    if (Helper.getInstance().isApkInDebug(activity)) {
                        phone1.phone = "13000000000";
                    } else {
                        phone1.phone = prefs.getString("xby_phone", "");
                    }
                    phone1.verify_code = etCode.getText().toString().trim();
                    RetrofitUtil.getInstance().getClass(Api.Xby.class).verifyCode(getSignBody(reqDataBody(phone1)),phone1)
                            .compose(RxHelper.observableIO2Main(activity))
                            .subscribe(param -> onVerifyCodeResult(activity, etPin, adapter, etCode, param),
                                    throwable -> Helper.getInstance().toast(activity, "验证码校验异常"));
                }
            }
        }
    }
    /**
     * Builds the signed envelope for map-style requests. version, a timestamp and appid go in,
     * SignUtil.getSign signs them together with param using APP_SECRET, and the result is added as
     * sign. param itself is not in the returned map, so the caller sends it separately.
     */
    public TreeMap<String, Object> getSign(TreeMap<String, Object> param) {
        TreeMap<String, Object> paramTree = new TreeMap<>();
        paramTree.put("version", version);
        // The timestamp is 300000 ms (1000 * 60 * 5, five minutes) before the current time. It is
        // stored as a String here, while getSignBody stores a long.
        paramTree.put("timestamp", String.valueOf(System.currentTimeMillis() - 1000 * 60 * 5));
        paramTree.put("appid", appID);
        //封装了排序 的签名拼接
        String sign = SignUtil.getSign(paramTree, param, null, APP_SECRET);
        Log.e("sign", sign);
        paramTree.put("sign", sign);
        return paramTree;
    }

    /**
     * Same envelope for JSON-body requests. The body string from reqDataBody goes to
     * SignUtil.getSign as the third argument, with an empty map in place of a param map.
     */
    public TreeMap<String, Object> getSignBody(String json) {
        TreeMap<String, Object> paramTree = new TreeMap<>();
        paramTree.put("version", version);
        paramTree.put("timestamp", System.currentTimeMillis() - 1000 * 60 * 5);
        paramTree.put("appid", appID);
        String sign = SignUtil.getSign(paramTree, new TreeMap<>(), json, APP_SECRET);
        Log.e("sign", sign);
        paramTree.put("sign", sign);
        return paramTree;
    }

    /**
     * Wraps a payload for map-style requests. bs_code is added only when it is not empty, and
     * reqData holds the JSON of t, or null. This uses a default Gson, which escapes HTML
     * characters, unlike reqDataBody.
     */
    public <T> TreeMap<String, Object> reqData(String bs_code, T t) {
        TreeMap<String, Object> paramTree = new TreeMap<>();
        if (!Helper.getInstance().checkIsNull(bs_code)) {
            paramTree.put("bs_code", bs_code);
        }
        if (!Helper.getInstance().checkIsNull(t)) {
            paramTree.put("reqData", new Gson().toJson(t));

        } else {
            paramTree.put("reqData", null);

        }
        Log.e("reqData", new Gson().toJson(paramTree));
        return paramTree;
    }
    /**
     * True only when date, in yyyy-MM-dd form, has the same year and day of year as getMsgTime in
     * milliseconds, both read in the default time zone. A different year gives false even when the
     * day of year matches. An unparsable date is logged and gives false.
     */
    public boolean isToday(String date, Long getMsgTime) {
        Calendar calendar = Calendar.getInstance();
        boolean isOneDay = false;
        try {
            int diffDay = 0;
            calendar.setTime(new Date(getMsgTime));
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(getDateFormat().parse(date));
            if (tempCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                diffDay = tempCal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
                if (diffDay == 0) {
                    isOneDay = true;
                } else {
                    isOneDay = false;
                }
            } else {
                isOneDay = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isOneDay;
    }

    /**
     * Accepts only strings made of ASCII letters and digits that contain at least one of each.
     * "abc123" passes, while "123456" and "abcdef" fail. "abc_12" fails the pattern. An empty
     * string fails because neither flag gets set.
     */
    public boolean isLetterDigit(String str) {
        String regex = "^[a-zA-Z0-9]+$";
        boolean isDigit = false;
        boolean isLetter = false;
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) {
                isLetter = true;
            }
        }
        flag = str.matches(regex);
        if (isDigit && isLetter && flag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes a Base64 signature image into the ImageView. If decoding throws, bytes stays an
     * empty array, BitmapFactory returns null and the view is left unchanged. decodedByte keeps a
     * strong reference, which keeps the weak reference valid for the recycle in onDestroy.
     */
    public void setSign(String mAutograph, ImageView ivSign) {
        byte[] bytes = new byte[0];
        try {
            bytes = Base64.decode(mAutograph, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exception",e.getMessage());
        }
        decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        bitmapWeakReference = new WeakReference<Bitmap>(decodedByte);
        if (bitmapWeakReference != null && bitmapWeakReference.get() != null) {
            ivSign.setImageBitmap(bitmapWeakReference.get());
        }
    }

    public Bitmap decodedByte;
    public WeakReference<Bitmap> bitmapWeakReference;

    /**
     * Marks the view as ready and tries the lazy load. Together with setUserVisibleHint, loadLazy
     * fires when the later of the two events arrives, and only once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        setData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        setData();
    }

    /**
     * Example: a visible hint that arrives before the view exists only records isVisible.
     * onViewCreated then finds both flags set and calls loadLazy, clearing isFirstLoad.
     */
    private void setData() {
        if (isVisible && isPrepared && isFirstLoad) {
            isFirstLoad = false;
            loadLazy();
        }
    }

    /**
     * Subclass hook for the first visible load, called from onViewCreated or setUserVisibleHint.
     */
    public abstract void loadLazy();

    /**
     * Saves a chat message on the server, then sends it. endDate is stamped and the camelCase
     * fields are copied into their snake_case twins first, since reqDataBody serialises this
     * object. Debug builds also set is_im to "1". The signed body comes from Helper.getSignBody,
     * not from this class's own method.
     */
    @SuppressLint("CheckResult")
    public void postTestToService(EmMessageRecord emMessageRecord, NewPatientList.ListBean patientList, boolean isOver, String flag, int position) {
        emMessageRecord.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessageRecord.msg_tag = emMessageRecord.msgTag;
        emMessageRecord.sender_id = emMessageRecord.senderId;
        emMessageRecord.sender_name = emMessageRecord.senderName;
        emMessageRecord.receiver_id = emMessageRecord.receiverId;
        emMessageRecord.receiver_name = emMessageRecord.receiverName;
        emMessageRecord.msg_flag = emMessageRecord.msgFlag;
        emMessageRecord.msg_file_url = emMessageRecord.msgFileUrl;
        emMessageRecord.msg_content = emMessageRecord.msgContent;
        emMessageRecord.deal_code = emMessageRecord.dealCode;
        emMessageRecord.dataSources = "1";
        emMessageRecord.data_sources = "1";
        emMessageRecord.time_length = emMessageRecord.timeLength;
        if (Helper.getInstance().isApkInDebug(activity)) {
            emMessageRecord.is_im = "1";
        }
        // doOnError runs before the observer, so a failure both toasts and then shows the
        // observer's failure dialog.
        RetrofitUtil.getInstance().getClass(Api.Online.class).sendMessageToServiceSingle(Helper.getInstance().getSignBody(reqDataBody(emMessageRecord)),emMessageRecord)
                .doOnError(BaseFragment.this::onSendMessageError)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A loading dialog covers the request. onComplete closes it, and onError
                        // replaces it with a failure dialog through showFailDialog.
                        showLoading();
                    }
                    @Override
                    public void onNext(NormalSaveResult param) {
                        // Only result "1" continues. Other results toast the server msg, or an
                        // empty toast when msg is blank.
                        if ("1".equals(param.result)) {
                            // msg_send_time must be numeric; it is parsed to a long and carried to
                            // the chat screen by intentActivityAction.
                            emMessageRecord.msgSendTime = Long.parseLong(param.msg_send_time);
                            _messageTo(emMessageRecord, patientList, isOver, flag, position);
                        } else {
                            Helper.getInstance().toast(activity, TextUtils.isEmpty(param.msg) ? "" : param.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("发送消息异常", e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        closeDialog();
                    }
                });
    }

    /**
     * Runs the steps that follow a send. Debug builds skip the IM send and run them at once. Other
     * builds create an EMMessage, return silently if it or patientList is null, and run the same
     * steps in the callback once EMClient reports success.
     */
    private void _messageTo(EmMessageRecord emMessageRecord, NewPatientList.ListBean patientList, boolean isOver, String flag, int position) {
        if (Helper.getInstance().isApkInDebug(activity)) {
            Log.e("---im消息发送成功---", "---im消息发送成功---");
            if (isOver) {
                // With isOver, flag picks the refresh. disjc and disjy post their own event plus
                // syncdiscz, discz posts only discz, tuihao opens the chat screen, and other flags
                // do nothing. Without isOver, postrx also sends the notice through
                // realdSendNotice, and then the host activity finishes.
                switch (flag) {
                    case "disjc":
                        // 消息发送成功刷新处方单
                        EventBus.getDefault().post(new EventBusData<String>(null, 0, "disjc"));
                        //刷新插入消息页面
                        EventBus.getDefault().post(new EventBusData<String>(null, 0, "syncdiscz"));
                        break;
                    case "discz":
                        EventBus.getDefault().post(new EventBusData<String>(null, 0, "discz"));
                        break;
                    case "disjy":
                        // 消息发送成功刷新处方单
                        EventBus.getDefault().post(new EventBusData<String>(null, 0, "disjy"));
                        //刷新插入消息页面
                        EventBus.getDefault().post(new EventBusData<String>(null, 0, "syncdiscz"));
                        break;
                    case "tuihao":

                        intentActivityAction(emMessageRecord, patientList, position);

                        break;
                    default:
                        break;
                }
            } else {
                if ("postrx".equals(flag)) {
                    //发送消息通知到小程序
                    realdSendNotice(emMessageRecord, patientList);
                }
                activity.finish();
            }
        } else {
            EMMessage message = EmMessageHelper.createEmMessage(emMessageRecord);
            if (message == null) {
                return;
            }
            if (patientList == null) {
                return;
            }
            // onError and onProgress are empty, so a failed send runs none of the steps above and
            // leaves the screen as it is.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e("---", "消息发送成功");
                    if (isOver) {
                        switch (flag) {
                            case "disjc":
                                // 消息发送成功刷新处方单
                                EventBus.getDefault().post(new EventBusData<String>(null, 0, "disjc"));
                                //刷新插入消息页面
                                EventBus.getDefault().post(new EventBusData<String>(null, 0, "syncdiscz"));
                                break;
                            case "discz":
                                EventBus.getDefault().post(new EventBusData<String>(null, 0, "discz"));
                                break;
                            case "disjy":
                                // 消息发送成功刷新处方单
                                EventBus.getDefault().post(new EventBusData<String>(null, 0, "disjy"));
                                //刷新插入消息页面
                                EventBus.getDefault().post(new EventBusData<String>(null, 0, "syncdiscz"));
                                break;
                            case "tuihao":

                                intentActivityAction(emMessageRecord, patientList, position);

                                break;
                            default:
                                break;
                        }
                    } else {
                        if ("postrx".equals(flag)) {
                            //发送消息通知到小程序
                            realdSendNotice(emMessageRecord, patientList);
                        }
                        activity.finish();
                    }
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }

            });
            // The status callback is attached to the message before this send call, so onSuccess
            // above runs for this send.
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Opens ChatMessageActivity for the conversation just sent, and msgTag must be numeric because
     * it is parsed to a long. FLAG_ACTIVITY_NEW_TASK and setPackage are applied, and
     * overridePendingTransition(0, 0) removes the transition animation. The chat always opens with
     * isOver false and the given position.
     */
    private void intentActivityAction(EmMessageRecord emMessageRecord, NewPatientList.ListBean patientList, int data) {
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.sender = emMessageRecord.senderId;
        chatRecord.senderName = emMessageRecord.senderName;
        chatRecord.receiver = emMessageRecord.receiverId;
        chatRecord.receiverName = emMessageRecord.receiverName;
        chatRecord.title = emMessageRecord.msgContent;
        chatRecord.orderId = emMessageRecord.orders_id;
        chatRecord.messageTag = Long.parseLong(emMessageRecord.msgTag);
        chatRecord.msgFlag = emMessageRecord.msgFlag;
        chatRecord.sendMsgTime = String.valueOf(emMessageRecord.msgSendTime);
        chatRecord.msgTopicName = patientList.getDescribe();
        chatRecord.topicId = patientList.getTopic_id();
        //意图action跳转页面
        Intent intent = new Intent(activity, ChatMessageActivity.class);
        intent.putExtra("user_name", emMessageRecord.senderName);
        intent.putExtra("chatRecord", chatRecord);
        intent.putExtra("patientList", patientList);
        intent.putExtra("isOver", false);
        intent.putExtra("position", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(activity.getPackageName());
        startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Turns a value into display text. null, an empty string and "0" all become "", so a count of
     * 0 shows as blank. Anything else returns its toString().
     */
    public String checkString(Object object) {
        if (object != null&&!object.toString().isEmpty()) {
            if (object.toString().equals("0")) {
                return "";
            } else {
                return object.toString();
            }
        } else {
            return "";
        }
    }

    /**
     * Sets the alpha of the whole host window, from 0f to 1f. The host must still be attached,
     * because activity is dereferenced.
     */
    public void setAlpha(Float value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = value;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Maps a review result code from -20 to 6 to its status text. Any other value returns an empty
     * string.
     */
    public String getMkResultMsg(int mkResult) {
        String mkResultMsg = "";
        switch (mkResult) {
            case -20:
                mkResultMsg = "药师修改了处置结果";
                break;
            case -19:
                mkResultMsg = "待确认任务_系统预判后医生返回修改";
                break;
            case -18:
                mkResultMsg = "系统自动干预后医生返回修改";
                break;
            case -17:
                mkResultMsg = "系统预判后医生返回修改";
                break;
            case -16:
                mkResultMsg = "含拒绝发药的问题，医生需修改";
                break;
            case -15:
                mkResultMsg = "含拦截问题，医生需修改";
                break;
            case -14:
                mkResultMsg = "医生修改后，存在药师关注问题";
                break;
            case -13:
                mkResultMsg = "含药师关注问题，提请药师审核";
                break;
            case -12:
                mkResultMsg = "医生修改后提请药师审核";
                break;
            case -11:
                mkResultMsg = "自动干预系统预判不通过";
                break;
            case -10:
                mkResultMsg = "医生修改后重点关注提请药师审核";
                break;
            case -9:
                mkResultMsg = "重点关注提请药师审核";
                break;
            case -8:
                mkResultMsg = "医生双签后药师复核不通过";
                break;
            case -7:
                mkResultMsg = "医生修改后系统预判不通过";
                break;
            case -6:
                mkResultMsg = "医生已填写理由并双签";
                break;
            case -5:
                mkResultMsg = "医生提请药师审核";
                break;
            case -4:
                mkResultMsg = "默认状态";
                break;
            case -3:
                mkResultMsg = "医生修改后药师再次不通过";
                break;
            case -2:
                mkResultMsg = "药师首次审核不通过";
                break;
            case -1:
                mkResultMsg = "系统预判不通过";
                break;
            case 0:
                mkResultMsg = "系统预判通过";
                break;
            case 1:
                mkResultMsg = "药师首次审核通过";
                break;
            case 2:
                mkResultMsg = "医生双签后自动通过";
                break;
            case 3:
                mkResultMsg = "医生修改后药师审核通过";
                break;
            case 4:
                mkResultMsg = "自动通过-已关闭系统干预功能";

                break;
            case 5:
                mkResultMsg = "自动通过-该科室未分配审方药师";
                break;
            case 6:
                mkResultMsg = "超时通过-药师还未获取";
                break;
            default:
                break;
        }
        return mkResultMsg;

    }

    //日期转化
    private final ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    /**
     * Callback a caller passes into either certificate flow. success() runs whenever VerifySign or
     * YbVerifySign gets result "1" from the server.
     */
    public interface XbyResult {
        void success();
    }
}
