/*
 * Shows one prescription to a doctor and lets them sign, edit and submit it. The detail comes
 * either from a "historyrxdetail" parcel, which gives a read-only view, or from getRxDetail's
 * request. Either way the same fields (State, rxid, detailOO, ids, names) are filled, and
 * initData, initRv, the RxActivity launchers and postRx read them later. So a detail must have
 * loaded before any submit or edit, because those paths dereference detailOO and unbox State.
 * Signing branches on the "xby_or_ywx" preference into one of four CA flows, and each successful
 * flow ends in postRx, which sends the adapter's items with state 20. Edits go to RxActivity under
 * request code 998, and a returned presc_id reloads the screen through onActivityResult.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.rx.adapter.MedicalAdviceAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DfzxBase64;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.RxDetail;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.bean.SignPic;
import com.valdavel.doctorSite.rx.bean.YwxSignResult;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.dialog.BuilderDialog;
import com.valdavel.doctorSite.rx.help.BaseYwxListener;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCAResult;

public class MedicalAdviceActivity extends BaseActivity {
    /**
     * Prescription state from the last loaded detail, or null before any load. The checks against
     * int literals unbox it, so they need a detail first. initData labels 10 已保存, 11 已签名, 23 已退回
     * and 60 已作废; only these four allow submitting or editing here.
     */
    private Integer State;
    /**
     * Id of the loaded prescription. It is passed to RxStateActivity, to RxActivity (except in
     * state 60) and to presc_hid before the yb_xby signing flow.
     */
    private String rxid;
    private String doctorid;
    private String patient_id;
    private String msg_tag;
    private String diagnosis;
    /**
     * Last loaded detail. postRx, importRxDetail and both RxActivity launchers read the
     * prescription type and TCM fields from it, so it must be non-null before they run.
     */
    private RxDetailOO detailOO;
    private TextView medical_advice_audit_opinion;
    private TextView medical_advice_zyh;
    private TextView medical_advice_state;
    private TextView medical_advice_dept;
    private TextView medical_advice_brmsg;
    private TextView medical_advice_birthday;
    private TextView medical_advice_rxdate;
    private TextView medical_advice_zd;
    private Button medical_advice_post;
    private ImageView medical_advice_doctorsign;
    private TextView medical_advice_fee;
    private ImageView medical_advice_drugsign;
    private TextView medical_advice_doctorname;
    private MedicalAdviceAdapter medicaladviceStateAdapter;
    private TextView medical_advice_edit_xy;
    private Button medical_advice_import;
    private String doctorname;
    private String input_date;
    /**
     * Signature string from EZCA CertSignature, set in handleCaSignResult. In dfzx release builds
     * postRx refuses to send while it is empty.
     */
    public String ca_result;
    /**
     * Seal picture parsed from GetSignPicture or SetSignPicture. Its b64_client_seal_picture
     * becomes doctor_signature in postRx, which stops with a toast if it is missing.
     */
    public DfzxBase64 dfzxBase64;
    /*** 判断医生是否签名了*/
    public static boolean doctorIsSign;

    /*** 退回或作废的处方须修改后才能提交*/
    private boolean postBtnEnable = true;
    /**
     * Id sent to the server both for loading the detail and for submitting it, and used as ca_id
     * in dfzx mode. onNewIntent and an RESULT_OK 998 result replace it.
     */
    private String presc_id;
    /**
     * Hospital code from the intent. It is kept across a 998 result, so the edited prescription is
     * fetched and posted with the same code.
     */
    private String hos_code;
    private TextView medical_advice_drugernametitle;
    private TextView medical_advice_reason;
    private TextView medical_advice_doctornametitle;
    /**
     * Set only from a 998 result. After a successful post it decides between opening
     * MedicalListActivity and finishing. It is separate from the "isxf" intent extra that the
     * launchers and initView read.
     */
    public boolean isxf = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_advice);
        setSnackBar(findViewById(R.id.medical_advice_back));
        // doctorIsSign is static, so it outlives earlier instances; resetting it here keeps a
        // previous screen's value from affecting the edit rules in initRv and the item clicks.
        doctorIsSign = false;
        initView();

        hos_code = getIntent().getStringExtra("hos_code");
        presc_id = getIntent().getStringExtra("presc_id");
        // The read-only history view needs both a non-null "historyrxdetail" parcel and isxf true.
        // For example, a parcel with isxf false still fetches by presc_id over the network.
        if (getIntent().getParcelableExtra("historyrxdetail")==null || !getIntent().getBooleanExtra("isxf",false)) {
            getRxDetail();
        } else {
            RxDetailOO rxDetailOO = getIntent().getParcelableExtra("historyrxdetail");
            historyRxdetail(rxDetailOO);
            medical_advice_post.setEnabled(true);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the first one, so later reads of the "isxf" extra use its value.
        setIntent(intent);
        // Unlike initView, which only ever shows the import button, this shows or hides it to
        // match the new intent.
        if (intent.getBooleanExtra("isxf", false)) {
            medical_advice_import.setVisibility(View.VISIBLE);
        } else {
            medical_advice_import.setVisibility(View.GONE);
        }
        hos_code = intent.getStringExtra("hos_code");
        presc_id = intent.getStringExtra("presc_id");
        // The flags are reset before the reload. getRxDetail's success then recomputes
        // postBtnEnable from the new State, and initRv evaluates doctorIsSign as unsigned.
        doctorIsSign = false;
        postBtnEnable = true;
        getRxDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from RxActivity (request 998) that carries a presc_id reloads the
        // screen. A cancel or a reply without an id leaves the current prescription shown.
        if (requestCode == 998 && resultCode == RESULT_OK && data != null && data.getStringExtra("presc_id") != null) {
            isxf = data.getBooleanExtra("isxf", false);
            // The import button is hidden once an edited prescription comes back, and the screen
            // switches to the returned presc_id. hos_code is unchanged.
            medical_advice_import.setVisibility(View.GONE);
            presc_id = data.getStringExtra("presc_id");
            doctorIsSign = false;
            postBtnEnable = true;
            getRxDetail();
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {

        medical_advice_audit_opinion = findViewById(R.id.medical_advice_audit_opinion);
        medical_advice_zyh = findViewById(R.id.medical_advice_zyh);
        medical_advice_state = findViewById(R.id.medical_advice_state);
        medical_advice_dept = findViewById(R.id.medical_advice_dept);
        medical_advice_brmsg = findViewById(R.id.medical_advice_brmsg);
        medical_advice_birthday = findViewById(R.id.medical_advice_birthday);
        medical_advice_rxdate = findViewById(R.id.medical_advice_rxdate);
        medical_advice_zd = findViewById(R.id.medical_advice_zd);
        medical_advice_drugernametitle = findViewById(R.id.medical_advice_drugernametitle);
        medical_advice_doctornametitle = findViewById(R.id.medical_advice_doctornametitle);
        medical_advice_post = findViewById(R.id.medical_advice_post);
        medical_advice_doctorname = findViewById(R.id.medical_advice_doctorname);
        medical_advice_doctorsign = findViewById(R.id.medical_advice_doctorsign);
        // Tapping the doctor-name label runs the same checks as the submit button.
        medical_advice_doctorname.setOnClickListener(view -> onDoctorNameClick(view));

        medical_advice_fee = findViewById(R.id.medical_advice_fee);
        medical_advice_drugsign = findViewById(R.id.medical_advice_drugsign);
        medical_advice_reason = findViewById(R.id.medical_advice_reason);
        medical_advice_edit_xy = findViewById(R.id.medical_advice_edit_xy);

        medical_advice_import = findViewById(R.id.medical_advice_import);
        // The layout's own visibility applies unless the screen was opened with isxf true. Here
        // the button is only ever made visible, never hidden.
        if (getIntent().getBooleanExtra("isxf",false)){
            medical_advice_import.setVisibility(View.VISIBLE);
        }

        // Import copies the loaded detail's items into RxActivity. importRxDetail does nothing if
        // no detail or no items are loaded.
        medical_advice_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importRxDetail();
            }
        });

        findViewById(R.id.medical_advice_back).setOnClickListener(view -> onBackClick(view));
        // The state text opens the prescription's state history for rxid.
        findViewById(R.id.medical_advice_state).setOnClickListener(view -> onStateClick(view));
        medical_advice_post.setOnClickListener(view -> onPostClick(view));
    }

    /**
     * Submits only in states 10, 11, 23 and 60. An unsigned, editable prescription is signed
     * first, and every signing flow ends in postRx itself. Example: a freshly loaded state-23
     * prescription has postBtnEnable false, so it skips signing and gets the must-edit notice. A
     * state-10 one with an empty name label starts doctorSign.
     */
    private void onPostClick(View view) {
        // The null check comes first because each == comparison that follows unboxes State.
        if (State != null && (State == 10 || State == 11 || State == 23 || State == 60)) {
            //是否签名,是-提交,否-签名
            if (postBtnEnable && medical_advice_doctorname.isShown() && medical_advice_doctorname.getText().toString().isEmpty()) {
                // Signing starts only if postBtnEnable holds, the label is on screen (isShown also
                // needs its parents visible) and the label is empty. Once a signing flow hides the
                // label, the next tap reaches the confirm dialog instead.
                doctorSign();
                return;
            }

            // Returned (23) and voided (60) prescriptions that have not been edited get the same
            // notice; only the button text and the icon lookup differ.
            if (State == 23 && !postBtnEnable) {
                new MaterialDialog.Builder(MedicalAdviceActivity.this)
                        .title("温馨提示")
                        .content("医生作废的处方必须修改后才能提交,请点击处方药品修改处方后重新提交!")
                        .negativeText("确定")
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                        .show();
            } else if (State == 60 && !postBtnEnable) {
                new MaterialDialog.Builder(MedicalAdviceActivity.this)
                        .title("温馨提示")
                        .content("医生作废的处方必须修改后才能提交,请点击处方药品修改处方后重新提交!")
                        .negativeText("知道了")
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .icon(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning)))
                        .show();
            } else {
                // postRx runs only from the positive button; cancelling leaves everything
                // unchanged.
                new MaterialDialog.Builder(MedicalAdviceActivity.this)
                        .title("温馨提示!")
                        .content("是否确认提交处方?")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            postRx();
                        })
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                        .show();
            }

        } else {
            // Any other state, such as 20 or 30, only gets the cannot-submit notice.
            new MaterialDialog.Builder(MedicalAdviceActivity.this)
                    .title("温馨提示")
                    .content("当前处方状态不能提交!")
                    .negativeText("确定")
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onStateClick(View view) {
        // Nothing opens when Helper's checkIsNull reports rxid, for example before any detail has
        // loaded.
        if (!Helper.getInstance().checkIsNull(rxid))
            startActivity(new Intent(MedicalAdviceActivity.this, RxStateActivity.class).putExtra("presc_id", rxid));
    }

    private void onDoctorNameClick(View view) {
        // The label, shown and never given a text, takes 提交's path: a submittable prescription
        // is signed, an unedited returned (23) or voided (60) one gets the must-edit notice and
        // one in any other state the cannot-submit notice.
        onPostClick(view);

    }

    /*** 医生签名*/
    private void doctorSign() {
        // The CA mode comes from the "xby_or_ywx" preference: "dfzx", "ywx" and "yb_xby" have
        // their own flows, and any other value, including a missing one, takes the final branch.
        if ("dfzx".equals(prefs.getString("xby_or_ywx", ""))) {
            // In a debug build the dfzx branch posts straight away. postRx also skips its
            // ca_result and seal checks in debug, so no ca fields are sent.
            if (Helper.getInstance().isApkInDebug(this)) {
                postRx();
            } else {
                showLoading(this);
                // The certificate for the his_no preference is initialised behind a loading
                // dialog. The result is handled inside runOnUiThread because it closes that dialog
                // and may open others.
                MyApplication.ezcaCert.CertInitialize(prefs.getString("his_no", ""), new CertResultBack() {
                    @Override
                    public void onResult(EZCAResult ezcaResult) {
                        runOnUiThread(() -> {
                            closeDialog();
                            // Code 0 moves on to getSignDfzx → DfzxSign → handleCaSignResult →
                            // postRx. Any other code offers a certificate download.
                            if (ezcaResult.getResultCode() == 0) {
                                getSignDfzx();
                            } else {
                                new com.afollestad.materialdialogs.MaterialDialog.Builder(MedicalAdviceActivity.this)
                                        .title("未获取到证书信息")
                                        .content(ezcaResult.getResultMsg())
                                        .negativeText("取消").negativeColorRes(R.color.dialog_negative_gray)
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .positiveText("下载证书").positiveColorRes(R.color.dialog_positive_blue)
                                        .onPositive((dialog, which) -> {
                                            dialog.dismiss();
                                            // The download uses the user_name, identyId and
                                            // xby_phone preferences.
                                            MyApplication.ezcaCert.CertDownload(MedicalAdviceActivity.this,
                                                    prefs.getString("user_name", ""),prefs.getString("identyId", ""),prefs.getString("xby_phone", ""),
                                                    new CertResultBack() {
                                                        @Override
                                                        public void onResult(EZCAResult ezcaResult) {
                                                            runOnUiThread(() -> {
                                                                // 70043 comes with the "已存在证书" toast and continues
                                                                // like a success. Code 0 also stores ezca_isdown.
                                                                // Every other code only toasts, which ends the
                                                                // signing attempt.
                                                                if (70043 == ezcaResult.getResultCode()) {
                                                                    Helper.getInstance().toast(MedicalAdviceActivity.this, "已存在证书");
                                                                    //判断设置签章
                                                                    getSignDfzx();
                                                                } else if (ezcaResult.getResultCode() == 0) {
                                                                    prefs.edit().putBoolean("ezca_isdown", true).apply();
                                                                    Helper.getInstance().toast(MedicalAdviceActivity.this, "证书下载成功");
                                                                    //判断设置签章
                                                                    getSignDfzx();
                                                                } else {
                                                                    Helper.getInstance().toast(MedicalAdviceActivity.this, ezcaResult.getResultMsg());
                                                                }
                                                                Log.e("证书下载", new Gson().toJson(ezcaResult));
                                                            });

                                                        }
                                                    });
                                        })
                                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                        .show();
                            }
                        });
                    }
                });
            }
        } else if ("ywx".equals(prefs.getString("xby_or_ywx", ""))) {
            // Both ids must be non-empty. ywx_unique_id is stored by getRxDetail from the detail's
            // unique_id, so it is only there after a load in ywx mode.
            if (prefs.getString("ywx_unique_id", "").isEmpty()) {
                Helper.getInstance().toast(this, "uniqueId不可为空");
                return;
            }
            if (prefs.getString("ywx_clientid", "").isEmpty()) {
                Helper.getInstance().toast(this, "clientId不可为空");
                return;
            }
            Log.e("--YWX_CLIENTID-", prefs.getString("ywx_clientid", ""));
            // The SDK's sign call takes a list of ids, so the single stored id is wrapped in a
            // one-element list.
            List<String> uniqueIdList = new ArrayList<>();
            uniqueIdList.add(prefs.getString("ywx_unique_id", ""));
            Log.e("uniqueIdList", new Gson().toJson(uniqueIdList));
            BJCASDK.getInstance().sign(MedicalAdviceActivity.this, prefs.getString("ywx_clientid", ""), uniqueIdList,
                    new BaseYwxListener(MedicalAdviceActivity.this, 4) {
                        @Override
                        public void certDownResult() {
                            super.certDownResult();
                            // Records that the certificate was downloaded, together with the
                            // openId the SDK reports, in preferences.
                            prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                            String openId = BJCASDK.getInstance().getOpenId(MedicalAdviceActivity.this);
                            prefs.edit().putString("ywx_openid", openId).apply();
                            Helper.getInstance().toast(MedicalAdviceActivity.this, "证书下载成功");

                        }

                        @Override
                        public void drawStampResult() {
                            super.drawStampResult();
                            Helper.getInstance().toast(MedicalAdviceActivity.this, "设置个人签章成功");
                        }


                        @Override
                        public void signResult(YwxSignResult ywxSignResult) {
                            super.signResult(ywxSignResult);
                            // The empty name label is swapped for the signature image, and the
                            // pharmacist title is re-anchored below it. These are the same steps
                            // as setSign(String), followed here by the stamp and postRx.
                            medical_advice_doctorsign.setVisibility(View.VISIBLE);
                            medical_advice_doctorname.setVisibility(View.GONE);
                            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) medical_advice_drugernametitle.getLayoutParams();
                            layoutParams3.topToBottom = R.id.medical_advice_doctorsign;
                            layoutParams3.leftToLeft = R.id.medical_advice_title;
                            medical_advice_drugernametitle.setLayoutParams(layoutParams3);
                            Helper.getInstance().toast(MedicalAdviceActivity.this, "签名成功");
                            setSign(ywxSignResult.getStampPic(), medical_advice_doctorsign);
                            postRx();
                        }

                        @Override
                        public void returnError(String s) {
                            super.returnError(s);
                            Log.e("returnError", new Gson().toJson(s));
                            new MaterialDialog.Builder(MedicalAdviceActivity.this)
                                    .title("签名失败!")
                                    .content(s)
                                    .positiveText("确定")
                                    .onPositive((dialog, which) -> dialog.dismiss())
                                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                    .show();
                        }
                    });

        } else if ("yb_xby".equals(prefs.getString("xby_or_ywx", ""))) {
            // rxid is copied into the inherited presc_hid before cossGetUserState is called.
            presc_hid = rxid;

            // The lambda shows the signed layout, fetches the sign picture for ybeyy_msspid and
            // then posts the prescription.
            cossGetUserState(false, null, () -> {
                medical_advice_doctorsign.setVisibility(View.VISIBLE);
                medical_advice_doctorname.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) medical_advice_drugernametitle.getLayoutParams();
                layoutParams3.topToBottom = R.id.medical_advice_doctorsign;
                layoutParams3.leftToLeft = R.id.medical_advice_title;
                medical_advice_drugernametitle.setLayoutParams(layoutParams3);
                Helper.getInstance().toast(MedicalAdviceActivity.this, "签名成功!");
                apiInstance.cossGetSignPic(MedicalAdviceActivity.this, prefs.getString("ybeyy_msspid", ""), "", new CossGetSignPicCallBack() {
                    @Override
                    public void onCossGetSignPicResult(CossGetSignPicResult cossGetSignPicResult) {
                        Log.e("cossGetSignPicResult", new Gson().toJson(cossGetSignPicResult));
                        // The SDK returns the picture as a JSON string, so it is parsed into
                        // SignPic before its signPic is shown.
                        SignPic signPic = new Gson().fromJson(cossGetSignPicResult.getSignPic(), SignPic.class);
                        setSign(signPic.getSignPic(), medical_advice_doctorsign);
                        postRx();
                    }
                });
            }, this, "postRx");

        } else {
            // This fallback takes the signature image from SignetToolApi using the xby_msspid
            // preference and then posts.
            showDialogByXBY_STATE(false, null, () -> {
                medical_advice_doctorsign.setVisibility(View.VISIBLE);
                medical_advice_doctorname.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) medical_advice_drugernametitle.getLayoutParams();
                layoutParams3.topToBottom = R.id.medical_advice_doctorsign;
                layoutParams3.leftToLeft = R.id.medical_advice_title;
                medical_advice_drugernametitle.setLayoutParams(layoutParams3);
                Helper.getInstance().toast(MedicalAdviceActivity.this, "签名成功!");
                setSign(SignetToolApi.getSignImage(this, prefs.getString("xby_msspid", "")).getSignImageSrc(), medical_advice_doctorsign);
                postRx();
            }, MedicalAdviceActivity.this);

        }


    }

    private void historyRxdetail(RxDetailOO rxDetailOO) {
        // Fills the same fields as getRxDetail's success handler, but then hides the fee, doctor,
        // signature, pharmacist and submit views, so the history view cannot be signed or
        // submitted.
        detailOO = rxDetailOO;
        State = rxDetailOO.getState();
        // Returned or voided prescriptions start with postBtnEnable false, so they must be edited
        // first. For example, State 60 gives false and State 10 gives true.
        postBtnEnable = !State.equals(23) && !State.equals(60);
        diagnosis = rxDetailOO.getDiagnosis();
        patient_id = rxDetailOO.getPatient_id();
        rxid = rxDetailOO.getId();
        msg_tag = rxDetailOO.getMsg_tag();
        doctorid = rxDetailOO.getOrdered_doctor_id();
        doctorname = rxDetailOO.getInput_person_name();
        input_date = rxDetailOO.getOrdered_date();

        initData(rxDetailOO);
        initRv(rxDetailOO, rxDetailOO.getPrescription_item_vo());
        medical_advice_fee.setVisibility(View.INVISIBLE);
        medical_advice_doctornametitle.setVisibility(View.INVISIBLE);
        medical_advice_doctorname.setVisibility(View.GONE);
        medical_advice_doctorsign.setVisibility(View.GONE);
        medical_advice_post.setVisibility(View.GONE);
        medical_advice_drugernametitle.setVisibility(View.GONE);
        medical_advice_drugsign.setVisibility(View.GONE);
    }

    private void importRxDetail() {
        // Needs a loaded detail with at least one item. Type "B" goes to the TCM launcher, and
        // every other type goes to the Western one.
        if (null != detailOO && !detailOO.getPrescription_item_vo().isEmpty()) {
            if (!detailOO.getPresc_type().equals("B"))//西药
            {
                xYtoRxActivity();
            } else
                zYtoRxActivity();
        }
    }


    private void getRxDetail() {
        // The request is keyed by presc_id and hos_code. Its body goes through the inherited
        // reqDataBody and getSignBody.
        RxDetailO rxDetailO = new RxDetailO();
        rxDetailO.presc_id = presc_id;
        rxDetailO.hos_code = hos_code;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getRxDetail(getSignBody(reqDataBody(rxDetailO)), rxDetailO)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new BaseObserver<RxDetailOO>(MedicalAdviceActivity.this) {
                    @Override
                    public void fail(String error) {
                        // On failure only a dialog is shown, and the previously loaded fields and
                        // views stay as they were.
                        showFailDialog("错误提示!", error, MedicalAdviceActivity.this);
                    }

                    @Override
                    public void success(RxDetailOO o) {
                        // The same fields as historyRxdetail are filled, and later taps rely on
                        // them (State, postBtnEnable, rxid, ids, names).
                        detailOO = o;
                        State = o.getState();
                        postBtnEnable = !State.equals(23) && !State.equals(60);
                        diagnosis = o.getDiagnosis();
                        patient_id = o.getPatient_id();
                        rxid = o.getId();
                        msg_tag = o.getMsg_tag();
                        doctorid = o.getOrdered_doctor_id();
                        doctorname = o.getInput_person_name();
                        input_date = o.getOrdered_date();
                        medical_advice_post.setEnabled(true);

                        initData(o);
                        initRv(o, o.getPrescription_item_vo());
                        medical_advice_doctornametitle.setVisibility(View.VISIBLE);
                        medical_advice_post.setVisibility(View.VISIBLE);
                        medical_advice_drugernametitle.setVisibility(View.VISIBLE);

                        // The detail's unique_id is stored under the key the current CA mode
                        // reads: ywx_unique_id for ywx, ybeyy_plan and ybeyy_signid for yb_xby
                        // (only when trust_doctor_plain is non-empty, otherwise a toast), and
                        // xby_signid for every other mode.
                        if (prefs.getString("xby_or_ywx", "").equals("ywx")){
                            prefs.edit().putString("ywx_unique_id", o.getUnique_id()).apply();
                        }else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")){
                            if (!TextUtils.isEmpty(o.getTrust_doctor_plain())) {
                                prefs.edit().putString("ybeyy_plan", o.getTrust_doctor_plain()).putString("ybeyy_signid", o.getUnique_id()).apply();
                            } else {
                                Helper.getInstance().toast(MedicalAdviceActivity.this, "代签数据异常");
                            }
                        }else {
                            prefs.edit().putString("xby_signid", o.getUnique_id()).apply();
                        }

                        // A doctor status of "2" shows the stored signature picture in place of
                        // the name label. Otherwise the empty label is shown, which makes
                        // onPostClick start signing.
                        if (o.getTrust_doctor_recipe_status()!=null && "2".equals(o.getTrust_doctor_recipe_status())) {
                            setSign(o.getTrust_doctor_picture_base64());
                        } else {
                            medical_advice_doctorname.setVisibility(View.VISIBLE);
                            medical_advice_doctorsign.setVisibility(View.GONE);
                        }
                        // With a pharmacist status of "2", the pharmacist's signature is shown and
                        // the submit button is anchored under it. Otherwise the button sits under
                        // the pharmacist title and the picture is hidden.
                        if (o.getTrust_audit_recipe_status()!=null && "2".equals(o.getTrust_audit_recipe_status())) {
                            medical_advice_drugsign.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) medical_advice_post.getLayoutParams();
                            layoutParams.topToBottom = R.id.medical_advice_drugsign;
                            medical_advice_post.setLayoutParams(layoutParams);
                            setSign(o.getTrust_audit_picture_base64(), medical_advice_drugsign);
                        } else {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) medical_advice_post.getLayoutParams();
                            layoutParams.topToBottom = R.id.medical_advice_drugernametitle;
                            medical_advice_post.setLayoutParams(layoutParams);
                            medical_advice_drugsign.setVisibility(View.GONE);
                        }

                    }
                });
    }


    /**
     * Each call builds a new adapter and sets it on the list, so a reload replaces the previous
     * items. Type "B" gets the TCM item layout in a one-column grid with a footer for dose, usage
     * and edit. Any other type gets a linear list, and the edit text opens the Western editor.
     */
    private void initRv(RxDetailOO rxDetailOO1, List<RxDetailOO.PrescriptionItemVoBean> list) {
        if (rxDetailOO1.getPresc_type() != null && rxDetailOO1.getPresc_type().equals("B")) {//是否中药
            medicaladviceStateAdapter = new MedicalAdviceAdapter(R.layout.item_medical_advice_zy, list, State, rxDetailOO1);
            RecyclerView states = findViewById(R.id.states);
            states.setHasFixedSize(true);
            states.setNestedScrollingEnabled(false);
            states.setLayoutManager(new GridLayoutManager(this, 1));
            states.setAdapter(medicaladviceStateAdapter);
            View zyexpandable = LayoutInflater.from(this).inflate(R.layout.layout_medical_advice_zyexpandable, null);
            TextView doseCount = zyexpandable.findViewById(R.id.doseCount);
            TextView zyexpand_zysycs = zyexpandable.findViewById(R.id.zyexpand_zysycs);
            // An empty or "0" tcm_usenum hides the usage line. For example, "3" shows "使用次数:分3次用".
            if (TextUtils.isEmpty(rxDetailOO1.getTcm_usenum())||"0".equals(rxDetailOO1.getTcm_usenum())) {
                zyexpand_zysycs.setVisibility(View.GONE);
            } else {
                zyexpand_zysycs.setVisibility(View.VISIBLE);
                zyexpand_zysycs.setText("使用次数:" + "分" + rxDetailOO1.getTcm_usenum() + "次用");
            }

            doseCount.setText(rxDetailOO1.getDose_number() + "剂");
            TextView item_medicaladviceexpand_awaymethod = zyexpandable.findViewById(R.id.item_medicaladviceexpand_awaymethod);
            // The footer edit link appears only while doctorIsSign is false and the state is 10,
            // 11, 23 or 60. The item clicks use a stricter rule.
            item_medicaladviceexpand_awaymethod.setVisibility(!doctorIsSign && (State == 10 || State == 11 || State == 23 || State == 60) ? View.VISIBLE : View.GONE);
            item_medicaladviceexpand_awaymethod.setOnClickListener(view -> onZyEditClick(view));

            TextView item_drugdetail_patientinfo = zyexpandable.findViewById(R.id.item_drugdetail_patientinfo);
            item_drugdetail_patientinfo.setText("煎药方法:" + rxDetailOO1.getSzyjzff_dm_name());// 煎药方法

            TextView item_drugdetail_brdoseusage = zyexpandable.findViewById(R.id.item_drugdetail_brdoseusage);
            item_drugdetail_brdoseusage.setText("用药频率:" + rxDetailOO1.getSyzpl_dm_name());

            TextView item_drugdetail_expand_zycb = zyexpandable.findViewById(R.id.item_drugdetail_expand_zycb);
            if (rxDetailOO1.getIs_entrust() != null) {
                // "1" shows 自煎 and any other non-null value shows 医院代煎. A null value hides the
                // line.
                item_drugdetail_expand_zycb.setText("煎药方式:"+(rxDetailOO1.getIs_entrust().equals("1")?"自煎":"医院代煎"));
            } else {
                item_drugdetail_expand_zycb.setVisibility(View.GONE);
            }


            medicaladviceStateAdapter.addFooterView(zyexpandable);
            medicaladviceStateAdapter.openLoadAnimation(1);
            medicaladviceStateAdapter.setOnItemClickListener((adapter, view, position) -> onZyItemClick(adapter, view, position));
        } else {
            medicaladviceStateAdapter = new MedicalAdviceAdapter(R.layout.item_medical_advice, list, State, rxDetailOO1);
            RecyclerView states = findViewById(R.id.states);
            states.setHasFixedSize(true);
            states.setNestedScrollingEnabled(false);
            states.setLayoutManager(new LinearLayoutManager(this));
            states.setAdapter(medicaladviceStateAdapter);
            medicaladviceStateAdapter.openLoadAnimation(1);
            medicaladviceStateAdapter.setOnItemClickListener((adapter, view, position) -> onXyItemClick(adapter, view, position));
            // The listener is set only for non-"B" prescriptions; initData also hides this text
            // for "B".
            medical_advice_edit_xy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xYtoRxActivity();
                }
            });
        }
    }

    private void onZyEditClick(View item_medicaladviceexpand_awaymethod) {
        zYtoRxActivity();
    }

    private void onZyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The edit rules are: 23/60 only with doctorIsSign true, 10/11 only with it false, and any
        // other case shows the notice. Example: State 10, unsigned → editor; State 23, unsigned →
        // notice.
        if ((State == 23 || State == 60) && doctorIsSign) {
            zYtoRxActivity();
        } else if (!doctorIsSign && (State == 10 || State == 11)) {
            zYtoRxActivity();
        } else {
            new MaterialDialog.Builder(MedicalAdviceActivity.this)
                    .title("温馨提示")
                    .content("当前处方状态不能修改!")
                    .negativeText("确定")
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
    }

    /**
     * The current adapter items are converted to DrugHistoryTable rows and sent with the ids, the
     * diagnosis and the TCM header fields. The result comes back to onActivityResult under request
     * 998.
     */
    private void zYtoRxActivity() {
        Intent i = new Intent(MedicalAdviceActivity.this, RxActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("drugList", VoBeanToDrugTable());
        // A voided (60) prescription is passed without its rxid.
        if (!State.equals(60))
            b.putString("rxid", rxid);
        b.putString("topic_id", msg_tag);
        b.putString("patient_id", patient_id);
        b.putString("diagnosis", diagnosis);
        b.putString("hos_code", hos_code);
        b.putString("ordered_doctor_id", doctorid);
        b.putString("doctor_name", doctorname);
        // "isxf" is forwarded from the launching intent, not from the isxf field.
        b.putBoolean("isxf",getIntent().getBooleanExtra("isxf",false));
        b.putString("presc_type",detailOO.getPresc_type());
        b.putString("szyjzff_dm_name",detailOO.getSzyjzff_dm_name());
        b.putString("syzpl_dm_name",detailOO.getSyzpl_dm_name());
        b.putString("dose_number",detailOO.getDose_number());
        b.putString("tcm_usenum",detailOO.getTcm_usenum());
        b.putInt("is_oral_paste",detailOO.getIs_oral_paste());
        i.putExtras(b);
        startActivityForResult(i, 998);
    }

    /**
     * Sends the same ids and items as zYtoRxActivity, without the TCM header fields, and also
     * returns through request 998.
     */
    private void xYtoRxActivity() {
        Intent i = new Intent(MedicalAdviceActivity.this, RxActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("drugList", VoBeanToDrugTable());
        if (!State.equals(60))
            b.putString("rxid", rxid);
        b.putString("topic_id", msg_tag);
        b.putString("patient_id", patient_id);
        b.putString("diagnosis", diagnosis);
        b.putString("hos_code", hos_code);
        b.putBoolean("isxf",getIntent().getBooleanExtra("isxf",false));

        b.putString("presc_type", detailOO.getPresc_type());
        b.putString("ordered_doctor_id", doctorid);
        b.putString("doctor_name", doctorname);
        i.putExtras(b);
        startActivityForResult(i, 998);
    }

    private void onXyItemClick(BaseQuickAdapter adapter, View view, int position) {
        if ((State == 23 || State == 60) && doctorIsSign) {
            xYtoRxActivity();
        } else if (!doctorIsSign && (State == 10 || State == 11)) {
            xYtoRxActivity();
        } else {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(MedicalAdviceActivity.this)
                    .title("温馨提示")
                    .content("当前处方状态不能修改!")
                    .negativeText("确定")
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                    .show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initData(RxDetailOO detailOO) {
        medical_advice_zyh.setText("No:" + detailOO.getId());
        // Each state label is paired with its own timestamp. For example, 10 and 11 use the
        // ordered date and 21 uses the review time. States not listed here hide the audit opinion
        // and leave the state text unchanged.
        switch (detailOO.getState()) {
            case 0:
                medical_advice_state.setText("已删除" + " " + detailOO.getSubmit_time());
                break;
            case 10:
                medical_advice_state.setText("已保存" + " " + detailOO.getOrdered_date());
                break;
            case 11:
                medical_advice_state.setText("已签名" + " " + detailOO.getOrdered_date());
                break;
            case 20:
                medical_advice_state.setText("已提交" + " " + detailOO.getSubmit_time());
                break;
            case 21:
                medical_advice_state.setText("已审核" + " " + detailOO.getReview_time());
                break;
            case 23:
                // Only a returned prescription shows the auditor's opinion.
                medical_advice_audit_opinion.setVisibility(View.VISIBLE);
                medical_advice_audit_opinion.setText("审核意见:" + detailOO.getAuditer_opinion());
                medical_advice_state.setText("已退回" + " " + detailOO.getSubmit_time());
                break;
            case 40:
                medical_advice_state.setText("已发药" + " " + detailOO.getSubmit_time());
                break;
            case 30:
                // Uses the first non-empty of charge time, submit time and ordered date. For
                // example, an empty charge time with submit time "t" shows "已计费 t".
                String date = TextUtils.isEmpty(detailOO.getCharge_time()) ? (TextUtils.isEmpty(detailOO.getSubmit_time()) ? detailOO.getOrdered_date() : detailOO.getSubmit_time()) : detailOO.getCharge_time();
                medical_advice_state.setText("已计费" + " " + date);
                break;
            case 60:
                medical_advice_state.setText("已作废" + " " + detailOO.getSubmit_time());
                break;
            default:
                medical_advice_audit_opinion.setVisibility(View.INVISIBLE);
                break;

        }
        // The department falls back to hos_dept_name when dept_name is null.
        medical_advice_dept.setText("科室:" + (detailOO.getDept_name() != null ? detailOO.getDept_name() : detailOO.getHos_dept_name()));
        medical_advice_brmsg.setText("患者:" + detailOO.getName() + " | " + detailOO.getSex() + " | " + detailOO.getAge());
        medical_advice_birthday.setText("出生日期:" + (detailOO.getBirth() == null ? "" : detailOO.getBirth()));
        medical_advice_rxdate.setText("开方时间:" + detailOO.getOrdered_date());
        medical_advice_zd.setText("临床诊断及证型: " + (detailOO.getDiagnosis() != null ? detailOO.getDiagnosis() : ""));
        medical_advice_fee.setText("总金额:¥" + Helper.getInstance().objtoDouble(detailOO.getSum()));

        // Styling reads the State field, which both callers set before calling this. Unedited
        // 23/60 and every non-editable state get the drug_check style, and 10/11 get
        // btnrefush_style with white text.
        if (((State == 23 || State == 60) && !postBtnEnable)) {
            medical_advice_post.setBackground(getDrawable(R.drawable.drug_check));
            medical_advice_post.setTextColor(getResources().getColor(R.color.button_text_dark));
        } else if ((State == 10 || State == 11 )) {
            medical_advice_post.setBackground(getDrawable(R.drawable.btnrefush_style));
            medical_advice_post.setTextColor(getResources().getColor(R.color.white));
        }else{
            medical_advice_post.setBackground(getDrawable(R.drawable.drug_check));
            medical_advice_post.setTextColor(getResources().getColor(R.color.button_text_dark));
        }

        // The Western edit text is hidden for "B" and for any state outside 10, 11, 23 and 60.
        if ("B".equals(detailOO.getPresc_type())){
            medical_advice_edit_xy.setVisibility(View.GONE);
        }else if (State == 10 || State == 11 || State == 23 || State == 60) {
            medical_advice_edit_xy.setVisibility(View.VISIBLE);
        } else {
            medical_advice_edit_xy.setVisibility(View.GONE);
        }

    }

    private ArrayList<DrugHistoryTable> VoBeanToDrugTable() {
        ArrayList<DrugHistoryTable> drugList = new ArrayList<>();
        // Reads the adapter's current data, so initRv must have run. Each call returns a new list.
        List<RxDetailOO.PrescriptionItemVoBean> list = medicaladviceStateAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            RxDetailOO.PrescriptionItemVoBean rmcDrugPrescDListBean = list.get(i);
            DrugHistoryTable drugHistoryTable = new DrugHistoryTable();
            drugHistoryTable.id = rmcDrugPrescDListBean.getDrug_id();
            drugHistoryTable.rxdetailid = rmcDrugPrescDListBean.getId();
            drugHistoryTable.drug_name = rmcDrugPrescDListBean.getDrug_name();
            drugHistoryTable.use_way = rmcDrugPrescDListBean.getUse_way();
            drugHistoryTable.way = rmcDrugPrescDListBean.getUse_way_name();
            drugHistoryTable.syzpl_dm = rmcDrugPrescDListBean.getSyzpl_dm();
            drugHistoryTable.s_yzp = rmcDrugPrescDListBean.getSyzpl_dm_name();
            drugHistoryTable.specification = rmcDrugPrescDListBean.getSpecification();
            // The price is rounded to two decimals, half-up. For example, 3.14159 becomes 3.14.
            drugHistoryTable.drug_price = new BigDecimal(rmcDrugPrescDListBean.getDrug_price()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            drugHistoryTable.single_dose_unit_name = rmcDrugPrescDListBean.getSingle_dose_unit_name();
            drugHistoryTable.single_dose_unit = rmcDrugPrescDListBean.getSingle_dose_unit();
            drugHistoryTable.op_min_unit_name = rmcDrugPrescDListBean.getOp_min_unit_name();
            drugHistoryTable.single_dose = rmcDrugPrescDListBean.getSingle_dose();
            drugHistoryTable.single_maxdose = rmcDrugPrescDListBean.getSingle_maxdose();
            drugHistoryTable.total_qty = rmcDrugPrescDListBean.getTotal_qty();
            drugHistoryTable.drug_type_code_name = rmcDrugPrescDListBean.getDrug_type_code_name();
            drugHistoryTable.drug_type_code = rmcDrugPrescDListBean.getDrug_type_code();
            drugHistoryTable.app_drug_type = rmcDrugPrescDListBean.getApp_drug_type();
            drugHistoryTable.duration = rmcDrugPrescDListBean.getDuration();
            // The TCM usage count is carried as zysycs, and postRx sends it back as tcm_usenum.
            drugHistoryTable.zysycs = rmcDrugPrescDListBean.getTcm_usenum();

            drugHistoryTable.reason = rmcDrugPrescDListBean.getReason();
            drugHistoryTable.order_text = rmcDrugPrescDListBean.getOrder_text();

            drugHistoryTable.his_syzpl_dm = rmcDrugPrescDListBean.getValue_mnemonic_code();

            drugHistoryTable.warehouse_code = rmcDrugPrescDListBean.getWarehouse_code();
            drugHistoryTable.warehouse_name = rmcDrugPrescDListBean.getWarehouse_name();
            drugHistoryTable.repository_unit_name = rmcDrugPrescDListBean.getRepository_unit_name();
            drugHistoryTable.stock =String.valueOf(rmcDrugPrescDListBean.getStock());
            drugHistoryTable.drug_code = rmcDrugPrescDListBean.getDrug_code();
            drugHistoryTable.repo_pharmacy_scalce = rmcDrugPrescDListBean.getRepo_pharmacy_scalce();

            drugList.add(drugHistoryTable);
        }
        return drugList;
    }

    private void getSignDfzx() {
        // Code 0 parses the seal picture and signs. 70061 comes with the "no seal set" prompt,
        // which offers SetSignPicture and then signs. Any other code only toasts.
        MyApplication.ezcaCert.GetSignPicture(this, prefs.getString("his_no", ""), com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, ezcaResult -> runOnUiThread(() -> {
            if (ezcaResult.resultCode == 0) {
                dfzxBase64 = new Gson().fromJson(ezcaResult.getSignPicture(), DfzxBase64.class);
                DfzxSign();
            } else if (70061 == ezcaResult.resultCode) {
                MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(MedicalAdviceActivity.this)
                        .title("温馨提示!")
                        .content("用户还未设置签章,请设置签章后签名.")
                        .negativeText("不了")
                        .negativeColorRes(R.color.dialog_negative_gray)
                        .positiveText("设置签章")
                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning));
                builder.onNegative((dialog, which) -> dialog.dismiss())
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            MyApplication.ezcaCert.SetSignPicture(MedicalAdviceActivity.this, prefs.getString("his_no", ""), com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, setResult -> runOnUiThread(() -> {
                                if (setResult.resultCode == 0) {
                                    dfzxBase64 = new Gson().fromJson(setResult.getSignPicture(), DfzxBase64.class);
                                    //设置签章成功后直接签名
                                    DfzxSign();
                                } else {
                                    Helper.getInstance().toast(MedicalAdviceActivity.this, setResult.getResultMsg());
                                }
                                Log.e("设置签章", new Gson().toJson(setResult));
                            }));
                        }).show();
            } else {
                Helper.getInstance().toast(MedicalAdviceActivity.this, ezcaResult.getResultMsg());
            }
        }));
    }

    /*** 处方提交*/
    @SuppressLint("CheckResult")
    private void postRx() {
        // The activity reference and loading dialog go into inherited fields; handlePostRxResult
        // calls closeDialog when the reply arrives.
        activityWeakReference = new WeakReference<>((BaseActivity) this);
        dialog = new BuilderDialog.Builder(this).setLoadingText("提交处方中....").setCancelable(false).build();
        SaveRx saveRx = new SaveRx();
        // In dfzx release builds the post stops with a toast, before any request, unless both the
        // CA signature and the seal picture are present. ca_id is presc_id.
        if ("dfzx".equals(prefs.getString("xby_or_ywx", ""))) {
            if (!Helper.getInstance().isApkInDebug(this)) {
                if (TextUtils.isEmpty(ca_result)) {
                    Helper.getInstance().toast(this, "没有签名");
                    return;
                }
                saveRx.ca_result = ca_result;

                if (dfzxBase64 == null || TextUtils.isEmpty(dfzxBase64.b64_client_seal_picture)) {
                    Helper.getInstance().toast(this, "没有获取到签章");
                    return;
                }
                saveRx.doctor_signature = dfzxBase64.b64_client_seal_picture;
                saveRx.ca_id = presc_id;
            }
        }
        saveRx.patient_id = patient_id;
        saveRx.id = presc_id;
        if (null != State) {
            // The state sent is 20, which initData labels 已提交, whenever a detail has loaded.
            saveRx.state = 20;
        } else {
            Helper.getInstance().toast(this, "获取处方明细异常");
        }
        saveRx.s_cfsx_dm = "10";
        saveRx.msg_tag = msg_tag;
        saveRx.hos_code = hos_code;
        saveRx.ordered_doctor_id = doctorid;
        // "A" is the default. Type "B" copies the TCM header fields from detailOO and switches
        // presc_type to "B" and s_cflb_dm to "20".
        saveRx.presc_type = "A";
        if (detailOO.getPresc_type() != null && detailOO.getPresc_type().equals("B")) {
            saveRx.s_zylxzd_dm = String.valueOf(detailOO.getSzylxzd_dm());
            saveRx.s_zyjzff_dm = detailOO.getSzyjzff_dm();
            saveRx.s_yytj_dm = detailOO.getSyytj_dm();
            saveRx.is_oral_paste = String.valueOf(detailOO.getIs_oral_paste());
            saveRx.copy_number = detailOO.getDose_number();
            saveRx.s_yzpl_dm = detailOO.getSyzpl_dm();
            saveRx.is_entrust = detailOO.getIs_entrust();

            saveRx.presc_type = "B";
            saveRx.s_cflb_dm = "20";
        } else
            saveRx.s_cflb_dm = "10";
        // A null diagnosis is sent as an empty string.
        saveRx.diagnosis = diagnosis != null ? diagnosis : "";

        List<RxDetail> rxDetailList = new ArrayList<>();

        for (int i = 0; i < VoBeanToDrugTable().size(); i++) {
            DrugHistoryTable table = VoBeanToDrugTable().get(i);
            RxDetail rxDetail = new RxDetail();
            rxDetail.id = table.rxdetailid;
            rxDetail.single_dose_unit = table.single_dose_unit;
            rxDetail.drug_name = table.drug_name;
            rxDetail.specification = table.specification;
            // recipe_num is the zero-based item index, so the third item sends "2".
            rxDetail.recipe_num = String.valueOf(i);
            rxDetail.drug_id = table.id;
            rxDetail.single_dose = table.single_dose;
            rxDetail.use_way = table.use_way;
            rxDetail.total_qty = table.total_qty;
            // The type checks differ: reason goes only to a non-null, non-"B" type, while
            // total_amt goes to null or non-"B" and tcm_usenum to null or "B". So a null type
            // sends an amount and a usage count but no reason.
            if (detailOO.getPresc_type() != null && !detailOO.getPresc_type().equals("B")) {
                rxDetail.reason = table.reason;
            }
            //中药不需要填总金额
            if (detailOO.getPresc_type() == null || !detailOO.getPresc_type().equals("B"))
                rxDetail.total_amt = Helper.getInstance().objtoDouble(table.drug_price * table.total_qty);
            rxDetail.drug_price = table.drug_price;
            rxDetail.syzpl_dm = table.syzpl_dm;
            rxDetail.drug_type_code = table.drug_type_code;
            rxDetail.app_drug_type = table.app_drug_type;
            rxDetail.duration = table.duration;
            //西药不需要填使用次数 其他都为中药
            if (detailOO.getPresc_type() == null || detailOO.getPresc_type().equals("B")) {
                rxDetail.tcm_usenum = table.zysycs;
            }
            rxDetailList.add(rxDetail);
        }
        saveRx.rmc_drug_presc_d = rxDetailList;

        // Result and error go to handlePostRxResult and handlePostRxError.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .postRx(getSignBody(reqDataBody(saveRx)), saveRx)
                .compose(RxHelper.observableIO2Main(MedicalAdviceActivity.this))
                .doOnError(disposable -> {

                })
                .subscribe(normalSaveResult -> handlePostRxResult(normalSaveResult),
                        throwable -> handlePostRxError(throwable));
    }

    private void DfzxSign() {

        // The Gson JSON of the whole loaded detail is signed with its id, and the result is
        // handled on the UI thread.
        MyApplication.ezcaCert.CertSignature(MedicalAdviceActivity.this, new Gson().toJson(detailOO), detailOO.getId(),
                ezcaResult -> runOnUiThread(() -> handleCaSignResult(ezcaResult)));
    }

    private void handleCaSignResult(EZCAResult signData) {
        // On code 0 the signature is stored before postRx, so postRx's ca_result check now passes.
        // Any other code only toasts.
        if (signData.getResultCode() == 0) {
            ca_result = signData.getSignResult();
            postRx();
        } else {
            Helper.getInstance().toast(MedicalAdviceActivity.this, signData.getResultMsg());
        }
        Log.e("开方签名结果", new Gson().toJson(signData));
    }

    private void setSign(String signBase64) {
        // Shows the doctor's stored signature picture and re-anchors the pharmacist title below
        // it, in the same way as the signing flows.
        medical_advice_doctorsign.setVisibility(View.VISIBLE);
        medical_advice_doctorname.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) medical_advice_drugernametitle.getLayoutParams();
        layoutParams3.topToBottom = R.id.medical_advice_doctorsign;
        layoutParams3.leftToLeft = R.id.medical_advice_title;
        medical_advice_drugernametitle.setLayoutParams(layoutParams3);
        setSign(signBase64, medical_advice_doctorsign);
    }

    private void handlePostRxResult(NormalSaveResult baseResult) throws Exception {
        closeDialog();
        // A result of "1" counts as success. Any other value shows the server message, or "后台数据异常"
        // when the message is null.
        if ("1".equals(baseResult.result)) {
            Helper.getInstance().toast(MedicalAdviceActivity.this, "提交成功");
            // For isxf, the list screen comes back (singleTask, else it opens) and reloads.
            // Otherwise the activity finishes.
            if (isxf) {
                startActivity(new Intent(this, MedicalListActivity.class));
            } else
                finish();
        } else {
            String message = baseResult.message;
            showFailDialog("提交处方异常!", message == null ? "后台数据异常" : message, MedicalAdviceActivity.this);
        }
    }

    private void handlePostRxError(Throwable throwable) throws Exception {
        // Only the throwable's message is shown. The prescription stays loaded, so the doctor can
        // submit again.
        showFailDialog("提交处方异常!", throwable.getMessage(), MedicalAdviceActivity.this);
    }
}
