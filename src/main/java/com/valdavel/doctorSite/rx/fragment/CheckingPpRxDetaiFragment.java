/*
 * Shows one prescription for a pharmacist to audit and carries the audit through to a server
 * decision. loadLazy reads hos_code, doctor_id, identy_id, token, presc_id and state from the
 * arguments and binds the views. getRxDetail then fetches the prescription into rx, State and
 * msg_tag, and fills the header, the signature images and the item list. The pass button, the
 * return button and the pharmacist-name view may first open a drug-use check activity. They then
 * run a pharmacist signing step chosen by the xby_or_ywx preference, and end in rxChekcing, which
 * captures the scroll view and posts the audit with state "21" (pass) or "23" (return). Signing
 * outputs that later steps need are kept in shared preferences and in the ca_result and dfzxBase64
 * fields.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.activity.CheckActivity;
import com.valdavel.doctorSite.rx.activity.RxStateActivity;
import com.valdavel.doctorSite.rx.adapter.MedicalAdviceAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DfzxBase64;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MkPtResult;
import com.valdavel.doctorSite.rx.bean.MkResult;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.PreAuditResult;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.bean.SignPic;
import com.valdavel.doctorSite.rx.bean.YwxSignResult;
import com.valdavel.doctorSite.rx.dialog.BuilderDialog;
import com.valdavel.doctorSite.rx.dialog.ShowPassDialog;
import com.valdavel.doctorSite.rx.help.BaseYwxListener;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.MkParams;
import com.valdavel.doctorSite.rx.params.PreAudit;
import com.valdavel.doctorSite.rx.params.RxChecking;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.google.gson.Gson;
import com.xiaomi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.zaldatec.cert.sign.sdk.ImageResult;

import org.greenrobot.eventbus.EventBus;

import androidx.core.content.ContextCompat;

/**
 * The fields are public and are written from several asynchronous callbacks. rx, State, msg_tag,
 * p_id, p_name and doctor_name always hold the values from the most recent successful getRxDetail.
 * The view fields are bound once by initView and reused across every refresh.
 */
public class CheckingPpRxDetaiFragment extends BaseFragment {
    private View mView;
    public String p_id;
    /**
     * Holds the opinion text last entered in the opinion dialog. captureAndSubmitChecking sends it
     * as audit_opinion only when the submitted state is "23" and it is non-null.
     */
    public String content;
    /**
     * Holds the seal parsed from the certificate SDK's picture result. In dfzx mode on a non-debug
     * build, rxChekcing refuses to submit while this is null or its b64_client_seal_picture is
     * empty.
     */
    public DfzxBase64 dfzxBase64;
    /**
     * Holds the signature string returned by CertSignature. In dfzx mode on a non-debug build it
     * must be non-empty, or rxChekcing stops with a toast.
     */
    public String ca_result;
    /**
     * Sent as audit_id in both the pre-audit request and the checking request. sendMessageToClient
     * also uses it as the fallback senderId.
     */
    public String doctor_id;
    public String identy_id;
    public String token;
    public String hos_code;

    /**
     * Keys every request in this fragment: the detail fetch, the drug-use parameters, the
     * pre-audit, the checking submit and the status screen. In dfzx mode it is also sent as ca_id.
     */
    public String presc_id;
    /**
     * Comes from the fetched detail. It is sent to the drug-use parameter request and becomes
     * msgTag of the outgoing chat record.
     */
    public String msg_tag;
    public MedicalAdviceAdapter medicaladviceStateAdapter;
    public RxDetailOO rx;
    public Button medical_advice_post;
    public Button fragment_checkingpprx_detail_dispass;
    public Button fragment_checkingpprx_detail_pass;

    public ImageView fragment_checkingpprx_detail_doctorname;
    public ImageView fragment_checkingpprx_detail_drugrsign;
    public TextView fragment_checkingpprx_detail_zyh;
    public TextView fragment_checkingpprx_detail_state;

    public TextView fragment_checkingpprx_detail_dept;
    public TextView fragment_checkingpprx_detail_brmsg;
    public TextView fragment_checkingpprx_detail_birthday;

    public TextView fragment_checkingpprx_detail_rxdate;
    public TextView fragment_checkingpprx_detail_zd;
    public TextView fragment_checkingpprx_detail_fee;
    public TextView fragment_checkingpprx_detail_drugername;
    public TextView fragment_checkingpprx_detail_reason;
    public TextView fragment_checkingpprx_audit_opinion;
    /**
     * Set from rx in getRxDetail's success. It is separate from the lowercase state, which comes
     * from the arguments and controls button visibility. The click handlers compare this value
     * against 21, 40 and 30, so they rely on the fetch having completed first.
     */
    public Integer State;
    public String doctor_name;
    public String p_name;

    @Override
    public void loadLazy() {
        // Each string argument is copied only when checkIsNull reports it non-empty. A missing or
        // empty argument therefore leaves the field at its current value, which is null on the
        // first load. This method needs getArguments() to be non-null.
        if (!Helper.getInstance().checkIsNull(getArguments().getString("hos_code"))) {
            hos_code = getArguments().getString("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("doctor_id"))) {
            doctor_id = getArguments().getString("doctor_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("identy_id"))) {
            identy_id = getArguments().getString("identy_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("token"))) {
            token = getArguments().getString("token");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("presc_id"))) {
            presc_id = getArguments().getString("presc_id");
        }
        // Defaults to 0 when the argument is absent. initData uses this value, not the fetched
        // State, to decide which buttons and views are shown.
        state = getArguments().getInt("state", 0);
        // initView must run before getRxDetail, because the success callback writes into the views
        // that initView binds.
        initView();
        getRxDetail();
    }
    public int state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView and returned again on later calls, so the widgets
        // bound in initView stay the ones on screen.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_checking_pp_rx_detai, container, false);
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared loading dialog, which rxChekcing builds, so it does not outlive the
        // fragment. Clearing the field stops any later call from dismissing it a second time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @SuppressLint("CheckResult")
    private void initView() {
        fragment_checkingpprx_detail_zyh = mView.findViewById(R.id.fragment_checkingpprx_detail_zyh);
        fragment_checkingpprx_detail_state = mView.findViewById(R.id.fragment_checkingpprx_detail_state);

        fragment_checkingpprx_detail_dept = mView.findViewById(R.id.fragment_checkingpprx_detail_dept);
        fragment_checkingpprx_detail_brmsg = mView.findViewById(R.id.fragment_checkingpprx_detail_brmsg);
        fragment_checkingpprx_detail_birthday = mView.findViewById(R.id.fragment_checkingpprx_detail_birthday);
        fragment_checkingpprx_detail_rxdate = mView.findViewById(R.id.fragment_checkingpprx_detail_rxdate);
        fragment_checkingpprx_detail_zd = mView.findViewById(R.id.fragment_checkingpprx_detail_zd);

        medical_advice_post = mView.findViewById(R.id.medical_advice_post);
        fragment_checkingpprx_detail_doctorname = mView.findViewById(R.id.fragment_checkingpprx_detail_doctorname);
        fragment_checkingpprx_detail_drugrsign = mView.findViewById(R.id.fragment_checkingpprx_detail_drugrsign);

        fragment_checkingpprx_detail_fee = mView.findViewById(R.id.fragment_checkingpprx_detail_fee);
        fragment_checkingpprx_detail_drugername = mView.findViewById(R.id.fragment_checkingpprx_detail_drugername);

        fragment_checkingpprx_detail_dispass = mView.findViewById(R.id.fragment_checkingpprx_detail_dispass);
        fragment_checkingpprx_detail_pass = mView.findViewById(R.id.fragment_checkingpprx_detail_pass);
        fragment_checkingpprx_detail_reason = mView.findViewById(R.id.fragment_checkingpprx_detail_reason);
        fragment_checkingpprx_audit_opinion = mView.findViewById(R.id.fragment_checkingpprx_audit_opinion);

        // Tapping the state line opens the status history of this prescription through
        // onStateClick.
        mView.findViewById(R.id.fragment_checkingpprx_detail_state).setOnClickListener(v -> onStateClick(v));


        // Tapping the pharmacist-name view starts pharmacist signing. initData hides that view in
        // most argument states, and a hidden view cannot start signing.
        fragment_checkingpprx_detail_drugername.setOnClickListener(v -> onDrugerNameClick(v));
    }

    /**
     * 药师签名.
     *
     * @param v v
     */
    private void onDrugerNameClick(View v) {
        // For the three listed hospital codes, a doctor-signed prescription goes either to
        // pre-signing (State 21, 40 or 30) or to the drug-use check. Every other hospital goes
        // straight to pre-signing. In both cases getPreAudit(false) means that, once signing
        // succeeds, the pass "21" is submitted without asking for an opinion.
        if ("330100000001".equals(prefs.getString("hospital_code", "")) ||
                "510100000008".equals(prefs.getString("hospital_code", "")) ||
                "510114000003".equals(prefs.getString("hospital_code", ""))) {
            // Nothing happens until getRxDetail has stored rx, so taps made before the fetch
            // finishes are ignored.
            if (rx == null) {
                return;
            }
            // Reads the doctor's signing status. checkDoctorIsSign is true only for the exact
            // string "2".
            if (checkDoctorIsSign(rx.getTrust_doctor_recipe_status())) {
                // In states 21, 40 and 30, labelled 审核通过, 已发药 and 已计费 in initData, the drug-use
                // check is skipped and signing starts at once.
                if (State == 21 || State == 40 || State == 30) {
                    getPreAudit(false);
                } else {
                    getMkParamsData();
                }
            } else {
                // When the doctor has not signed, only an information dialog appears and no
                // request is sent.
                new MaterialDialog.Builder(activity)
                        .title("温馨提示")
                        .content("医生还未签名的处方,药师不能签名!")
                        .positiveText("确定")
                        .positiveColor(getResources().getColor(R.color.dialog_positive_blue))
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning)))
                        .show();
            }
        } else {
            if (rx == null) {
                return;
            }
            if (checkDoctorIsSign(rx.getTrust_doctor_recipe_status())) {
                getPreAudit(false);
            } else {
                new MaterialDialog.Builder(activity)
                        .title("温馨提示")
                        .content("医生还未签名的处方,药师不能签名!")
                        .positiveText("确定")
                        .positiveColor(getResources().getColor(R.color.dialog_positive_blue))
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .icon(activity.getDrawable(R.mipmap.dialog_icon_warning))
                        .show();
            }
        }
    }


    private void onStateClick(View v) {
        // Without a prescription id there is no status to show, so the tap is ignored.
        if (Helper.getInstance().checkIsNull(presc_id)) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("presc_id", presc_id);
        startActivity(new Intent(activity, RxStateActivity.class).putExtras(b));
    }

    /**
     * Runs on load, again when the opinion dialog is closed, and again when a pre-audit reports an
     * existing signature. Each run builds a new adapter and calls initData again, so repeated
     * calls replace what was shown before rather than adding to it.
     */
    private void getRxDetail() {
        RxDetailO p = new RxDetailO();
        p.presc_id = presc_id;
        p.hos_code = hos_code;
        // reqDataBody wraps the params and getSignBody is applied over that body. The same params
        // object is also passed as the second argument of the call.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getRxDetail(getSignBody(reqDataBody(p)), p)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnSubscribe(d -> {
                })
                .subscribe(new BaseObserver<RxDetailOO>(activity) {
                    @Override
                    public void fail(String err) {
                        closeDialog();
                        showFailDialog("获取处方详情异常!", err);
                    }

                    @Override
                    public void success(RxDetailOO rdr) {
                        // Closes any loading dialog still open, for example one left after an
                        // earlier audit step.
                        closeDialog();
                        // These fields are assigned before any branch runs. Later click handlers
                        // and sendMessageToClient therefore read the values from this response.
                        rx = rdr;
                        State = rdr.getState();
                        msg_tag = rdr.getMsg_tag();
                        p_id = rdr.getPatient_id();
                        p_name = rdr.getName();
                        doctor_name =rdr.getInput_person_name();
                        // There are three outcomes. A signed audit with an audit_unique_id stores
                        // that id under the key for the active signing mode and shows the audit
                        // signature. A signed audit in dfzx mode shows the signature without
                        // storing an id. Anything else only fills the data and the item list.
                        if (!TextUtils.isEmpty(rx.getAudit_unique_id())    //判断是否存在药师签名ID
                                && "2".equals(rx.getTrust_audit_recipe_status())) { //判断是否签名 2是签名
                            // The key is chosen per mode in the same way getPreAudit chooses it:
                            // ywx_audit_unique_id, then ybeyy_audit_signid for yb_xby, otherwise
                            // xby_audit_signid.
                            if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
                                prefs.edit().putString("ywx_audit_unique_id", rx.getAudit_unique_id()).apply();
                            } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
                                prefs.edit().putString("ybeyy_audit_signid", rx.getAudit_unique_id()).apply();
                            } else {
                                prefs.edit().putString("xby_audit_signid", rx.getAudit_unique_id()).apply();
                            }
                            initData(rx);
                            initRv(rx, rx.getPrescription_item_vo());
                            // Swaps the tappable name view for the signature image. The return
                            // button is then anchored below the image, because the name view it
                            // would otherwise follow is gone. The same swap is repeated after each
                            // successful signing path.
                            fragment_checkingpprx_detail_drugrsign.setVisibility(View.VISIBLE);
                            fragment_checkingpprx_detail_drugername.setVisibility(View.GONE);
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragment_checkingpprx_detail_dispass.getLayoutParams();
                            lp.topToBottom = R.id.fragment_checkingpprx_detail_drugrsign;
                            fragment_checkingpprx_detail_dispass.setLayoutParams(lp);
                            // The audit signature arrives as a base64 string in the detail
                            // response, and setSign renders it into the image view.
                            setSign(rx.getTrust_audit_picture_base64(), fragment_checkingpprx_detail_drugrsign);

                        } else if ("dfzx".equals(prefs.getString("xby_or_ywx", ""))
                                && "2".equals(rx.getTrust_audit_recipe_status())) { //判断是否签名 2是签名
                            // In dfzx mode no unique id is stored, because that mode signs through
                            // the certificate SDK and keeps its outputs in ca_result and
                            // dfzxBase64 instead.
                            initData(rx);
                            initRv(rx, rx.getPrescription_item_vo());
                            fragment_checkingpprx_detail_drugrsign.setVisibility(View.VISIBLE);
                            fragment_checkingpprx_detail_drugername.setVisibility(View.GONE);
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragment_checkingpprx_detail_dispass.getLayoutParams();
                            lp.topToBottom = R.id.fragment_checkingpprx_detail_drugrsign;
                            fragment_checkingpprx_detail_dispass.setLayoutParams(lp);
                            setSign(rx.getTrust_audit_picture_base64(), fragment_checkingpprx_detail_drugrsign);
                        } else { //没有签名
                            // The name view stays visible here unless initData hides it, so the
                            // pharmacist can still tap it to sign.
                            initData(rx);
                            initRv(rx, rx.getPrescription_item_vo());
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void initData(RxDetailOO rx) {
        //审方意见.
        fragment_checkingpprx_audit_opinion.setVisibility(TextUtils.isEmpty(rx.getAuditer_opinion()) ? View.INVISIBLE : View.VISIBLE);
        fragment_checkingpprx_audit_opinion.setText(TextUtils.isEmpty(rx.getAuditer_opinion()) ? "" : rx.getAuditer_opinion());
        fragment_checkingpprx_detail_zyh.setText("No:" + rx.getId());
        // The label depends on the fetched state. A value not listed below leaves the state text
        // as it was, which on the first load is the layout's own text.
        switch (rx.getState()) {
            //已发药
            case 40:
                fragment_checkingpprx_detail_state.setText("已发药 " + rx.getReview_time());
                break;
            //保存未提交
            case 10:
                fragment_checkingpprx_detail_state.setText("保存未提交 " + rx.getInput_date());
                break;
            //审核通过
            case 21:
                fragment_checkingpprx_detail_state.setText("审核通过 " + rx.getReview_time());
                break;
            //已作废
            case 60:
                fragment_checkingpprx_detail_state.setText("已作废 " + rx.getReview_time());
                break;
            //已计费
            case 30:
                // For state 30 the charge time is shown, and the review time is used only when the
                // charge time is empty.
                fragment_checkingpprx_detail_state.setText("已计费 " + (TextUtils.isEmpty(rx.getCharge_time()) ? rx.getReview_time() : rx.getCharge_time()));
                break;
            //已退回
            case 23:
                fragment_checkingpprx_detail_state.setText("已退回 " + rx.getReview_time());
                break;
            //已删除
            case 0:
                fragment_checkingpprx_detail_state.setText("已删除 " + rx.getReview_time());
                break;
            //未审核
            case 20:
                fragment_checkingpprx_detail_state.setText("未审核 " + rx.getSubmit_time());
                break;
        }

        // Falls back to hos_dept_name only when dept_name is null. An empty dept_name is shown as
        // it is.
        fragment_checkingpprx_detail_dept.setText("科室:" + (rx.getDept_name() == null ? rx.getHos_dept_name() : rx.getDept_name()));
        // String concatenation prints any null name, sex or age as the text "null".
        fragment_checkingpprx_detail_brmsg.setText("患者:" + rx.getName() + " | " + rx.getSex() + " | " + rx.getAge());
        fragment_checkingpprx_detail_birthday.setText("出生日期:" + (rx.getBirth() == null ? "" : rx.getBirth()));
        fragment_checkingpprx_detail_rxdate.setText("开方时间:" + rx.getOrdered_date());

        // A null diagnosis shows 未录入. An empty string is shown as it is.
        fragment_checkingpprx_detail_zd.setText("临床诊断及证型: " + (rx.getDiagnosis() == null ?
                "未录入" : rx.getDiagnosis()));

        // The doctor's signature image is taken from the same detail response, as base64.
        setSign(rx.getTrust_doctor_picture_base64(), fragment_checkingpprx_detail_doctorname);

        fragment_checkingpprx_detail_fee.setText("总金额:¥" + Helper.getInstance().objtoDouble(rx.getSum()));
        // Both listeners capture this rx object. A later getRxDetail binds them again with the
        // newer object.
        fragment_checkingpprx_detail_dispass.setOnClickListener(v -> onDispassClick(rx, v));
        fragment_checkingpprx_detail_pass.setOnClickListener(v -> onPassClick(rx, v));
        // The signer-name view is hidden unless the argument state is 21 or the stored role is
        // "03". The hide happens after the signed branches in getRxDetail may already have hidden
        // it.
        if (state != 21 && !"03".equals(prefs.getString("role", ""))) {
            //待审核-未审核
            fragment_checkingpprx_detail_drugername.setVisibility(View.GONE);
        }
        // Pass and return buttons are shown only when the argument state is 20, labelled 未审核.
        // Every other state hides both.
        if (state == 20) {
            fragment_checkingpprx_detail_dispass.setVisibility(View.VISIBLE);
            fragment_checkingpprx_detail_pass.setVisibility(View.VISIBLE);
        } else {
            fragment_checkingpprx_detail_dispass.setVisibility(View.GONE);
            fragment_checkingpprx_detail_pass.setVisibility(View.GONE);
        }
    }

    //处方项目
    private void initRv(RxDetailOO rx, List<RxDetailOO.PrescriptionItemVoBean> data) {

        // A non-null presc_type other than "B" gets the plain item layout. A null type or "B" gets
        // the zy item layout plus a footer with the dose details.
        if (rx.getPresc_type() != null && !rx.getPresc_type().equals("B")) {
            medicaladviceStateAdapter = new MedicalAdviceAdapter(R.layout.item_medical_advice, data, State, rx);
            RecyclerView rvQueueInfo = mView.findViewById(R.id.fragment_medical_advice_submit_bottom_recycler);
            rvQueueInfo.setHasFixedSize(true);
            rvQueueInfo.setNestedScrollingEnabled(false);
            rvQueueInfo.setLayoutManager(new LinearLayoutManager(activity));
            rvQueueInfo.setAdapter(medicaladviceStateAdapter);
        } else {
            // The list uses a one-column grid, so items stack vertically as in the other branch.
            medicaladviceStateAdapter = new MedicalAdviceAdapter(R.layout.item_medical_advice_zy, data, State, rx);
            RecyclerView rvQueueInfo = mView.findViewById(R.id.fragment_medical_advice_submit_bottom_recycler);
            rvQueueInfo.setHasFixedSize(true);
            rvQueueInfo.setNestedScrollingEnabled(false);
            rvQueueInfo.setLayoutManager(new GridLayoutManager(activity, 1));
            rvQueueInfo.setAdapter(medicaladviceStateAdapter);
            // The footer is inflated with no parent because the adapter, not a ViewGroup here,
            // attaches it.
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_medical_advice_zyexpandable, null, false);
            ((TextView) v.findViewById(R.id.fragment_rx_detail_item_foot_dosecount)).setText(rx.getDose_number() + "剂");
            TextView doseFrq = v.findViewById(R.id.fragment_rx_detail_item_foot_tcm_usenum);
            // An empty tcm_usenum or "0" hides the frequency line. For example "3" shows
            // 使用次数:分3次用.
            if (TextUtils.isEmpty(rx.getTcm_usenum()) || "0".equals(rx.getTcm_usenum())) {
                doseFrq.setVisibility(View.GONE);
            } else {
                doseFrq.setVisibility(View.VISIBLE);
                doseFrq.setText("使用次数:分" +
                        rx.getTcm_usenum() + "次用");
            }

            ((TextView) v.findViewById(R.id.fragment_rx_detail_item_foot_short_minute_doses)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.fragment_rx_detail_item_foot_SZYJZFF_DM)).setText("煎药方法:" + rx.getSzyjzff_dm_name());
            ((TextView) v.findViewById(R.id.fragment_rx_detail_item_foot_SYZPL_DM)).setText("用药频率:" + rx.getSyzpl_dm_name());
            TextView entrust = v.findViewById(R.id.fragment_rx_detail_item_foot_entrust);
            // An is_entrust of "1" reads 自煎, any other non-null value reads 医院代煎, and null hides
            // the line.
            if (rx.getIs_entrust() != null) {
                entrust.setText("煎药方式:" + (rx.getIs_entrust().equals("1") ? "自煎" : "医院代煎"));
            } else {
                entrust.setVisibility(View.GONE);
            }
            // The footer is added only in this branch, so the plain layout has no dose footer.
            medicaladviceStateAdapter.addFooterView(v);
        }

        medicaladviceStateAdapter.openLoadAnimation(1);
    }

    /**
     * 审核拒绝.
     *
     * @param rx
     * @param v
     */
    private void onDispassClick(RxDetailOO rx, View v) {
        // Confirming goes on to onDispassConfirm. Cancelling only closes the dialog and sends
        // nothing.
        new MaterialDialog.Builder(activity)
                .title("处方审核")
                .content("经您审核后确认此处方被退回?确认后该处方被视为无效")
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.dialog_cancel_gray))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.dialog_positive_blue))
                .onPositive((dialog, which) -> onDispassConfirm(rx, dialog, which))
                .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning)))
                .show();
    }

    /**
     * 审方通过.
     *
     * @param rx
     * @param v
     */
    private void onPassClick(RxDetailOO rx, View v) {
        // The listed hospitals skip the confirmation dialog. In State 21, 40 or 30 they submit or
        // pre-sign directly, and otherwise they open the drug-use check. Other hospitals confirm
        // first and then continue in onPassConfirm.
        if ("330100000001".equals(prefs.getString("hospital_code", ""))
                || "510100000008".equals(prefs.getString("hospital_code", ""))
                || "510114000003".equals(prefs.getString("hospital_code", ""))) {
            if (State == 21 || State == 40 || State == 30) {
                // This reads the audit signing status, not the doctor's. A pass is submitted at
                // once when the audit is already signed, or in a debug build in dfzx mode, where
                // rxChekcing also skips the certificate fields.
                if (checkDoctorIsSign(rx.getTrust_audit_recipe_status())
                        || (Helper.getInstance().isApkInDebug(activity)
                        && prefs.getString("xby_or_ywx", "").equals("dfzx"))) {
                    rxChekcing("21");
                } else {
                    getPreAudit(false);
                }
            } else {
                //判断是否显示美康端
                getMkParamsData();
            }
        } else {
            new MaterialDialog.Builder(activity)
                    .title("处方审核")
                    .content("经您审核后确认此处方通过?审核通过后将自动推送消息给患者")
                    .negativeText("取消")
                    .negativeColor(getResources().getColor(R.color.dialog_cancel_gray))
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .positiveText("通过")
                    .positiveColor(getResources().getColor(R.color.dialog_positive_blue))
                    .onPositive((dialog, which) -> onPassConfirm(rx, dialog, which))
                    .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning)))
                    .show();
        }
    }

    /**
     * Requests check parameters for this prescription, then starts CheckActivity for a result with
     * request code 1, which onActivityResult handles. fail is empty, so after an error no activity
     * starts and no message is shown.
     */
    private void getMkParamsData() {
        MkParams mp = new MkParams();
        mp.hos_code = hos_code;
        mp.msg_tag = msg_tag;
        mp.presc_id = presc_id;
        RetrofitUtil.getInstance().getClass(Api.Mk.class)
                .drugUse(getSignBody(reqDataBody(mp)), mp)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<MkPtResult>(activity) {
                    @Override
                    public void fail(String err) {
                    }

                    @Override
                    public void success(MkPtResult mkPtResult) {
                        Intent intent = new Intent(activity, CheckActivity.class);
                        intent.putExtra("appId", "YOUR_APP_ID");
                        intent.putExtra("appSecret", "YOUR_APP_SECRET");
                        // Removes single quotes, backslashes and forward slashes before the string
                        // is passed on. For example {'a':'b/c'} becomes {a:bc}. The first replace
                        // removes literal backslashes, and the last replaceAll, whose regex
                        // matches one backslash, then has nothing left to remove.
                        String param = mkPtResult.getString()
                                .replaceAll("'", "")
                                .replace("\\", "")
                                .replaceAll("/", "")
                                .replaceAll("\\\\", "");
                        intent.putExtra("appParam", param);
                        // Request code 1 must match the check in onActivityResult, or the result
                        // is ignored.
                        startActivityForResult(intent, 1);
                    }
                });
    }

    //美康合理用药回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK with request code 1 and non-null extras. Anything else, including
        // a cancelled check, is dropped without feedback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data == null) {
                    return;
                }
                if (data.getExtras() != null) {
                    try {
                        Log.e("callBackMsg", data.getExtras().getString("callBackMsg"));
                        //获取返回值
                        String callBackMsg = data.getExtras().getString("callBackMsg");
                        // callBackMsg is parsed as MkResult, and the status of the first getPrDa
                        // entry decides the outcome. A status of 0 or more counts as passing, and
                        // a negative status as an unreasonable prescription. A missing field or an
                        // empty list throws, and the catch turns that into a toast.
                        MkResult resultCode2 = new Gson().fromJson(callBackMsg, MkResult.class);
                        if (resultCode2.getMDC_GetSysPrStatus_param().getPrDa().get(0).getStatus() >= 0) {
                            Log.e("系统通过", "美康合理用药系统通过");
                            // Confirming here goes to onMkPassConfirm, which submits or signs a
                            // pass.
                            new MaterialDialog.Builder(activity)
                                    .title("检测通过")
                                    .content("合理用药检测结果为合理,您是否确认此处方审核通过?")
                                    .negativeText("取消")
                                    .negativeColor(getResources().getColor(R.color.dialog_negative_gray))
                                    .onNegative((dialog, which) -> dialog.dismiss())
                                    .positiveText("通过")
                                    .positiveColor(getResources().getColor(R.color.dialog_positive_blue))
                                    .onPositive((dialog, which) -> onMkPassConfirm(dialog, which))
                                    .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_success)))
                                    .show();
                        } else {
                            //检测到不合理用药.
                            new MaterialDialog.Builder(activity)
                                    .title("检测到处方药品不合理!")
                                    .titleColor(ContextCompat.getColor(activity, R.color.warning_title_red))
                                    .content(getMkResultMsg(resultCode2.getMDC_GetSysPrStatus_param().getPrDa().get(0).getStatus())
                                            + "\n" + "建议退回处方重新开具")
                                    .positiveText("确定退回")
                                    .onPositive((dialog, which) -> onMkRejectConfirm(dialog, which))
                                    .negativeText("取消")
                                    .onNegative((dialog, which) -> dialog.dismiss())
                                    .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning)))
                                    .show();
                        }
                    } catch (Exception e) {
                        // Any parse or access failure ends here. The message becomes a toast, and
                        // no audit step runs.
                        e.printStackTrace();
                        Helper.getInstance().toast(activity, e.getMessage());
                    }
                }
            }
        }
    }

    //美康处理回调
    private void onMkRejectConfirm(MaterialDialog dialog, DialogAction which) {
        // Return path after a failed check. An already signed audit opens the opinion dialog at
        // once. Otherwise pre-signing runs with showOpinionAfterSign true, so the opinion dialog
        // follows the signing, and its submit sends "23".
        dialog.dismiss();
        if (checkDoctorIsSign(rx.getTrust_audit_recipe_status())) {
            showPassDialog();
        } else {
            getPreAudit(true);
        }
    }

    /**
     * Passing after the drug check submits directly if the audit is signed, and otherwise
     * pre-signs with showOpinionAfterSign = false, so the pass is submitted right after signing.
     */
    private void onMkPassConfirm(MaterialDialog dialog, DialogAction which) {
        // Reads the field rx, which the drug-use check path only reaches after getRxDetail has
        // loaded it.
        dialog.dismiss();
        if (checkDoctorIsSign(rx.getTrust_audit_recipe_status())) {
            rxChekcing("21");
        } else {
            getPreAudit(false);
        }

    }

    /**
     * Runs on the main thread after layout, posted from rxChekcing. It renders the scroll view to
     * a bitmap, writes it as a PNG, base64-encodes the same bitmap into img_base64, fills the ids
     * and state, and posts the audit.
     */
    private void captureAndSubmitChecking(ScrollView mScrollView, RxChecking param, String state) {
        Bitmap bitmap = getScrollViewBitmap(mScrollView);
        File enterpriseDir = activity.getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file name ends in a timestamp to the second. Two captures in the same second share
        // one file, and FileOutputStream truncates it, so the second capture replaces the first.
        File file = new File(enterpriseDir, getString(R.string.app_name) + "签名" +
                Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss")
                + ".png");
        // A failed createNewFile is only logged; opening the stream below then decides whether the
        // file is written.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // When the stream could not be opened, the file is skipped, but the request still goes out
        // with the base64 image.
        if (null != fos) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        param.img_base64 = bitmapToBase64(bitmap);
        // Only a return ("23") carries the opinion. A pass leaves audit_opinion unset.
        if ("23".equals(state)) {
            //使用审核意见作为退回理由.
            if (content != null) {
                param.audit_opinion = content;
            }
        }
        // The auditor, hospital, prescription id and target state are set last, after the image,
        // so every submit carries them whatever the branch.
        param.audit_id = doctor_id;
        param.hos_code = hos_code;
        param.id = presc_id;
        param.state = state;
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .rxChecking(getSignBody(reqDataBody(param)), param)
                //没有loading.
                .compose(RxHelper.<NormalSaveResult>observableIO2Main(activity))
                .doOnSubscribe(d -> {
                })
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        showFailDialog("处方审核异常", e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NormalSaveResult ud) {
                        // Any result other than "1" shows the server message. The activity stays
                        // open so the pharmacist can try again.
                        if ("1".equals(ud.result)) {
                            Helper.getInstance().toast(activity, ud.message);
                            // A return closes the loading dialog, tells listeners to switch the
                            // pager to index 2 and finishes the activity. A pass goes through
                            // overDo, which notifies listeners and messages the patient.
                            if (state.equals("23")) {
                                closeDialog();
                                EventBus.getDefault().post(new EventBusData<>("viewpagerto2", 2, "viewpagerto2"));
                                activity.finish();
                            } else if (state.equals("21")) {
                                overDo();
                            }
                        } else {
                            showFailDialog("处方审核异常", ud.message);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Bitmap转换成base64.
     *
     * @param bitmap
     * @return
     */
    public String bitmapToBase64(Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT wraps the output
        // with line breaks every 76 characters.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (baos.toByteArray() == null) {
            return null;
        } else {
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
    }

    /**
     * scrollview screenshot.
     *
     * @param scrollView
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView) {
        // Children are given white backgrounds so the PNG has no transparent areas. The height is
        // the sum of the children's heights minus the return button's height and 20 pixels. For
        // example, a 2000 px child and a 120 px button give 2000 − 140 = 1860, so the bottom 140
        // px are left out of the image.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h - (fragment_checkingpprx_detail_dispass.getHeight() + 20), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Dismisses the prompt and asks the certificate SDK to set the user's seal using his_no.
     * postSetSignResult receives the outcome; signPictureResult is only passed along.
     */
    private void onSetSignPictureConfirm(ImageResult signPictureResult, boolean showOpinionAfterSign, MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
        MyApplication.ezcaCert.SetSignPicture(activity, prefs.getString("his_no", ""), com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, setResult -> postSetSignResult(signPictureResult, showOpinionAfterSign, setResult));
    }

    /**
     * Completion of a pass: switches the pager to index 1, asks listeners to refresh the audit
     * message count, then sends the prescription message to the patient.
     */
    private void overDo() {

        EventBus.getDefault().post(new EventBusData<>("viewpagerto1", 1, "viewpagerto1"));
        EventBus.getDefault().post(new EventBusData<>("", 0, "reflashauditermsgcount"));
        sendMessageToClient();
    }

    /**
     * The SDK callback is moved to the UI thread. On result 0 the new seal is parsed into
     * dfzxBase64, which rxChekcing requires, and signing continues in DfzxSign. Any other code
     * only shows a toast.
     */
    private void postSetSignResult(ImageResult signPictureResult, boolean showOpinionAfterSign, ImageResult setResult) {
        activity.runOnUiThread(() -> {
            if (setResult.resultCode == 0) {
                // The seal is parsed from the set-seal result before signing continues.
                dfzxBase64 = new Gson().fromJson(setResult.getSignPicture(), DfzxBase64.class);
                DfzxSign(showOpinionAfterSign);
            } else {
                Helper.getInstance().toast(activity, setResult.getResultMsg());
            }
            Log.e("设置签章", new Gson().toJson(setResult));
        });
    }

    /**
     * Signs the whole rx serialized by Gson, keyed by rx.getId(), so rx must already be loaded.
     */
    private void DfzxSign(boolean showOpinionAfterSign) {
        MyApplication.ezcaCert.CertSignature(activity, new Gson().toJson(rx), rx.getId(), signResult -> postCaSignResult(showOpinionAfterSign, signResult));
    }

    /**
     * On code 0, stores ca_result, which rxChekcing requires in dfzx mode. It then opens the
     * opinion dialog on the return path or submits a pass. A failed signature only shows a toast
     * and stops the flow.
     */
    private void postCaSignResult(boolean showOpinionAfterSign, EZCAResult signResult) {
        activity.runOnUiThread(() -> {
            //签名成功.
            if (signResult.getResultCode() == 0) {
                ca_result = signResult.getSignResult();
                if (showOpinionAfterSign) {
                    showPassDialog();
                } else {
                    rxChekcing("21");
                }
            } else {
                //签名失败.
                Helper.getInstance().toast(activity, signResult.getResultMsg());
            }
            Log.e("审方签名结果", new Gson().toJson(signResult));
        });
    }

    /**
     * Confirming a return opens the opinion dialog when the audit is signed. Otherwise it
     * pre-signs first with showOpinionAfterSign = true, so the opinion dialog shows after signing.
     */
    private void onDispassConfirm(RxDetailOO rx, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (checkDoctorIsSign(rx.getTrust_audit_recipe_status())) {
            showPassDialog();
        } else {
            getPreAudit(true);
        }
    }

    /**
     * Same decision as the listed-hospital branch of onPassClick. A signed audit, or a debug build
     * in dfzx mode, submits "21" directly; otherwise pre-signing runs and submits after signing.
     */
    private void onPassConfirm(RxDetailOO rx, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (checkDoctorIsSign(rx.getTrust_audit_recipe_status())
                || (Helper.getInstance().isApkInDebug(activity)
                && prefs.getString("xby_or_ywx", "").equals("dfzx"))) {
            rxChekcing("21");
        } else {
            getPreAudit(false);
        }
    }

    /**
     * Used for both the doctor's and the audit's signing status. Only the exact string "2" counts,
     * so null or any other value is false.
     */
    private boolean checkDoctorIsSign(String status) {
        return "2".equals(status);
    }

    /**
     * Builds the chat record for the approved prescription. The sender prefers the ordering doctor
     * and input person from rx and falls back to doctor_id and doctor_name. The receiver id and
     * name come from the orderer and p_name arguments. postTestToService sends it with the tag
     * "postrx".
     */
    private void sendMessageToClient() {
        EmMessageRecord bm = new EmMessageRecord();
        bm.use_channel = "000000";
        bm.sys_type = "Android";
        bm.hos_code = hos_code;
        bm.token = token;
        bm.msgFileUrl = "";
        bm.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        bm.detail = "处方";
        bm.identy_id = identy_id;
        bm.msgFlag = "11";
        bm.msgTag = msg_tag;
        bm.senderId = rx != null && rx.getOrdered_doctor_id() != null ? rx.getOrdered_doctor_id() : doctor_id;
        bm.msgContent = "处方单";
        bm.senderName = rx != null && rx.getInput_person_name() != null ? rx.getInput_person_name() : doctor_name;
        bm.receiverId = getArguments().getString("orderer");
        bm.receiverName = getArguments().getString("p_name");
        bm.businessId = rx.getId();
        bm.businessType = "10";
        bm.business_id = rx.getId();
        bm.business_type = "10";
        // Patient summary sent with the message. setService_person_age is called twice, and the
        // later getAge value is the one kept.
        NewPatientList.ListBean p = new NewPatientList.ListBean();
        if (rx == null) {
            return;
        }
        p.setService_person_age(rx.getBirth());
        p.setService_person_age(rx.getAge());
        p.setCreate_date(rx.getOrdered_date());
        p.setService_person_name(rx.getName());
        p.setService_person_sex(rx.getSex());
        p.setService_person_identy_id(rx.getIdenty_id());
        p.setService_person(rx.getPatient_id());
        p.setMsg_flag(rx.getMsg_flag());
        p.setOrder_no(rx.getOrder_id());
        p.setTopic_id(rx.getMsg_tag());
        postTestToService(bm, p, false, "postrx", 0);
    }

    /**
     * True when the current time is after finish_date, parsed as yyyy-MM-dd HH:mm:ss in the
     * device's default time zone. A date that fails to parse gives false.
     */
    private boolean checkIsOver() {
        long curTime = System.currentTimeMillis();
        long finishTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            finishTime = format.parse(rx.getFinish_date()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return curTime > finishTime;
    }

    /**
     * 审核意见
     */
    private void showPassDialog() {
        // Opens the opinion dialog. Closing it re-fetches the detail, so the screen shows the
        // server state after any signing that just happened. Submitting goes to onOpinionSubmit,
        // which sends a return.
        ShowPassDialog invalidDialog = new ShowPassDialog(activity, R.style.ShowPassDialogStyle);
        if (!invalidDialog.isShowing()) {
            invalidDialog.show();
        }
        ImageView close = invalidDialog.findViewById(R.id.dialog_showpassdialog_closed);
        close.setOnClickListener(v -> {
            invalidDialog.dismiss();
            getRxDetail();
        });
        EditText content2 = invalidDialog.findViewById(R.id.dialog_showpassdialog_opinion_edit);
        Button submit = invalidDialog.findViewById(R.id.dialog_showpassdialog_submit);
        submit.setOnClickListener(v -> {
            onOpinionSubmit(content2, invalidDialog, v);
        });
    }

    private void onOpinionSubmit(EditText content, ShowPassDialog invalidDialog, View v) {
        // A blank or whitespace-only opinion shows an inline error and keeps the dialog open, so
        // nothing is submitted.
        if (content.getText().toString().trim().isEmpty()) {
            content.requestFocus();
            content.setError("请输入审核意见");
            return;
        }
        // The trimmed text is kept in the field because captureAndSubmitChecking reads it later,
        // after layout, to fill audit_opinion.
        this.content = content.getText().toString().trim();
        invalidDialog.dismiss();
        //提交结果.
        rxChekcing("23");
    }

    /**
     * Builds the loading dialog and stores it in the shared dialog field, which closeDialog and
     * onDestroy dismiss. In dfzx mode on a non-debug build it requires ca_result and the seal and
     * adds them with ca_id. Debug builds and the other modes skip those fields. The capture and
     * submit are then posted.
     */
    private void rxChekcing(String type) {

        // Refreshes the base class's weak reference to the current activity before the
        // asynchronous submit.
        activityWeakReference = new WeakReference<>(activity);
        dialog = new BuilderDialog.Builder(activity)
                .setLoadingText("审核中....")
                .setCancelable(false)
                .build();

        RxChecking param = new RxChecking();
        // The certificate checks apply only in dfzx mode outside debug builds. A missing signature
        // or seal stops the flow here with a toast and sends nothing.
        if ("dfzx".equals(prefs.getString("xby_or_ywx", ""))
                && !Helper.getInstance().isApkInDebug(activity)) {
            if (TextUtils.isEmpty(ca_result)) {
                Helper.getInstance().toast(activity, "没有签名");
                return;
            }
            param.ca_result = ca_result;
            if (dfzxBase64 == null || TextUtils.isEmpty(dfzxBase64.b64_client_seal_picture)) {
                Helper.getInstance().toast(activity, "没有获取到签章");
                return;
            }
            param.signature = dfzxBase64.b64_client_seal_picture;
            param.ca_id = presc_id;
        }

        //获取当前审核信息.
        ScrollView mScrollView = mView.findViewById(R.id.dialog_checking_pprx_main_layout);
        // requestLayout followed by post queues the capture behind the pending layout pass, so the
        // sizes read by getScrollViewBitmap are current.
        mScrollView.requestLayout();
        ScrollView mScrollView1 = mScrollView;
        mScrollView.post(() -> {
            captureAndSubmitChecking(mScrollView1, param, type);
        });
    }

    /**
     * 初始化药师预签名.
     *
     * @param showOpinionAfterSign
     */
    private void getPreAudit(boolean showOpinionAfterSign) {

        // dfzx mode initializes the local certificate with his_no and returns before the server
        // pre-audit. Success continues with getSignDfzx. Failure offers a certificate download,
        // and after the download signing continues the same way.
        if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {
            showLoading();
            MyApplication.ezcaCert.CertInitialize(prefs.getString("his_no", ""), new CertResultBack() {
                @Override
                public void onResult(EZCAResult ezcaResult) {
                    // The loading dialog closes as soon as initialization reports, before the
                    // result is checked on the UI thread.
                    closeDialog();
                    activity.runOnUiThread(() -> {
                        if (ezcaResult.getResultCode() == 0) {
                            //获取签章
                            getSignDfzx(showOpinionAfterSign);
                        } else {
                            //未获取到证书-弹出下载证书对话框.
                            new MaterialDialog.Builder(activity)
                                    .title("未获取到证书信息")
                                    .content(ezcaResult.getResultMsg())
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.dialog_negative_gray)
                                    .onNegative((dialog1, which) -> dialog1.dismiss())
                                    .positiveText("下载证书")
                                    .onPositive((dialog1, which) -> {
                                        dialog1.dismiss();
                                        MyApplication.ezcaCert.CertDownload(activity, prefs.getString("user_name", ""), prefs.getString("identyId", ""), prefs.getString("xby_phone", ""), new CertResultBack() {
                                            @Override
                                            public void onResult(EZCAResult ezcaResult) {
                                                activity.runOnUiThread(() -> {
                                                    //已存在
                                                    if (70043 == ezcaResult.getResultCode()) {
                                                        Helper.getInstance().toast(activity, "已存在证书");
                                                        getSignDfzx(showOpinionAfterSign);
                                                    } else if (ezcaResult.getResultCode() == 0) {
                                                        prefs.edit().putBoolean("ezca_isdown", true).apply();
                                                        Helper.getInstance().toast(activity, "证书下载成功");
                                                        getSignDfzx(showOpinionAfterSign);
                                                    } else {
                                                        Helper.getInstance().toast(activity, ezcaResult.getResultMsg());
                                                    }
                                                    Log.e("证书下载", new Gson().toJson(ezcaResult));

                                                });
                                            }
                                        });
                                    })
                                    .positiveColorRes(R.color.dialog_positive_blue)
                                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                    .show();
                        }
                    });

                }
            });
            return;
        }

        // Modes other than dfzx ask the server for the pre-audit, which returns a unique id and,
        // for yb_xby, a plain text to be signed.
        Log.e("--药师预签名--", "药师预签名");
        //获取前片验证原文.
        PreAudit param = new PreAudit();
        param.audit_id = doctor_id;
        param.hos_code = hos_code;
        param.channel = "000003";
        param.id = presc_id;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getPreAudit(getSignBody(reqDataBody(param)), param)
                //没有loading.
                .compose(RxHelper.observableIO2Main(activity))
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<PreAuditResult>(activity) {
                    @Override
                    public void fail(String msg) {
                        showFailDialog("审方处方异常", msg);
                    }

                    @Override
                    public void success(PreAuditResult preAuditResult) {
                        // Each mode stores the returned unique id under its own key. A status
                        // other than "1" then signs through DrugSign; status "1" means already
                        // signed, and the detail is re-fetched instead. commit() writes
                        // synchronously, so the id is stored before DrugSign reads it. If commit
                        // returns false, nothing continues.
                        if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
                            if (!"1".equals(preAuditResult.getStatus())) {
                                //存储验证原文.
                                if (prefs.edit().putString("ywx_audit_unique_id", preAuditResult.getUnique_id()).commit()) {
                                    DrugSign(showOpinionAfterSign);
                                }
                            }
                            //已签名-直接拿证书
                            if ("1".equals(preAuditResult.getStatus())) {
                                if (prefs.edit().putString("ywx_audit_unique_id", preAuditResult.getUnique_id()).commit()) {
                                    getRxDetail();
                                }
                            }
                        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
                            // In yb_xby both commits must succeed before signing. If the first
                            // fails, the plain text is never stored.
                            if (!"1".equals(preAuditResult.getStatus())) {
                                //存储验证原文.
                                if (prefs.edit().putString("ybeyy_audit_signid", preAuditResult.getUnique_id()).commit()
                                        && prefs.edit().putString("ybeyy_plan", preAuditResult.getPlain()).commit()) {
                                    DrugSign(showOpinionAfterSign);
                                }
                            }
                            //已签名-直接拿证书
                            if ("1".equals(preAuditResult.getStatus())) {
                                if (prefs.edit().putString("ybeyy_audit_signid", preAuditResult.getUnique_id()).commit()) {
                                    getRxDetail();
                                }
                            }
                        } else {
                            //存储验证原文.
                            if (!"1".equals(preAuditResult.getStatus())) {
                                if (prefs.edit().putString("xby_audit_signid", preAuditResult.getUnique_id()).commit()) {
                                    //得到验证id
                                    DrugSign(showOpinionAfterSign);
                                }
                            }
                            //已签名-直接拿证书
                            if ("1".equals(preAuditResult.getStatus())) {
                                if (prefs.edit().putString("xby_audit_signid", preAuditResult.getUnique_id()).commit()) {
                                    //得到验证id
                                    getRxDetail();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 药师签名.
     *
     * @param showOpinionAfterSign
     */
    private void DrugSign(boolean showOpinionAfterSign) {

        // The ywx mode needs the stored unique id and the client id. Either one empty stops the
        // flow with a toast before the SDK is called.
        if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
            if (prefs.getString("ywx_audit_unique_id", "").isEmpty()) {
                Helper.getInstance().toast(activity, "药师uniqueId不可为空");
                return;
            }

            if (prefs.getString("ywx_clientid", "").isEmpty()) {
                Helper.getInstance().toast(activity, "clientId不可为空");
                return;
            }

            Log.e("YWX_AUDIT_UNIQUE_ID", prefs.getString("ywx_audit_unique_id", ""));
            List<String> list = new ArrayList<>();
            // The SDK signs a list holding this single unique id, which getPreAudit stored.
            list.add(prefs.getString("ywx_audit_unique_id", ""));
            //对药师签名原文进行签名.
            BJCASDK.getInstance().sign(activity, prefs.getString("ywx_clientid", ""), list,
                    new BaseYwxListener(activity, 4) {
                        //证书下载回调
                        @Override
                        public void certDownResult() {
                            // A certificate download during signing records the downloaded flag
                            // and the openId returned by the SDK.
                            super.certDownResult();
                            prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                            String openId = BJCASDK.getInstance().getOpenId(activity);
                            prefs.edit().putString("ywx_openid", openId).apply();
                            Helper.getInstance().toast(activity, "证书下载成功");
                        }

                        //设置个人签章回调
                        @Override
                        public void drawStampResult() {
                            super.drawStampResult();
                            Helper.getInstance().toast(activity, "设置个人签章成功");
                        }

                        //如果报错，则返回异常信息
                        @Override
                        public void returnError(String errorMsg) {
                            super.returnError(errorMsg);
                            // On error the name view is shown again and the signature image is
                            // hidden, so the pharmacist can tap to retry.
                            fragment_checkingpprx_detail_drugrsign.setVisibility(View.GONE);
                            fragment_checkingpprx_detail_drugername.setVisibility(View.VISIBLE);
                            new MaterialDialog.Builder(activity)
                                    .title("签名失败!")
                                    .content(errorMsg)
                                    .positiveText("确定")
                                    .onPositive((dialog, which) -> dialog.dismiss())
                                    .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                                    .show();
                        }

                        //签名成功回调
                        @Override
                        public void signResult(YwxSignResult result) {
                            super.signResult(result);
                            // The same layout swap as in getRxDetail's signed branch, then the
                            // stamp picture from the sign result is rendered.
                            fragment_checkingpprx_detail_drugrsign.setVisibility(View.VISIBLE);
                            fragment_checkingpprx_detail_drugername.setVisibility(View.GONE);
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragment_checkingpprx_detail_dispass.getLayoutParams();
                            lp.topToBottom = R.id.fragment_checkingpprx_detail_drugrsign;
                            fragment_checkingpprx_detail_dispass.setLayoutParams(lp);
                            Helper.getInstance().toast(activity, "签名成功!");
                            setSign(result.getStampPic(), fragment_checkingpprx_detail_drugrsign);
                            // true continues the return path with the opinion dialog. false
                            // submits the pass right away.
                            if (showOpinionAfterSign) {
                                showPassDialog();
                            } else {
                                rxChekcing("21");
                            }
                        }
                    });
        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {

            // presc_hid is set to this prescription before cossGetUserState runs, because that
            // call receives only a callback and the "auditRx" tag.
            presc_hid = presc_id;

            //进行医保签名.
            cossGetUserState(false, null, () -> onYbSignSuccess(showOpinionAfterSign), activity, "auditRx");

        } else {

            // The remaining mode shows its signing dialog and continues in onXbySignSuccess
            // through the callback.
            showDialogByXBY_STATE(false, null, () -> onXbySignSuccess(showOpinionAfterSign), activity);
        }
    }

    /**
     * 显示签名-发起请求.
     */
    private void onYbSignSuccess(boolean showOpinionAfterSign) {
        // After the layout swap, the signature picture is fetched with ybeyy_msspid. The result's
        // getSignPic is a JSON string, parsed into SignPic, whose own getSignPic is rendered. The
        // opinion dialog or the pass submit follows only inside that callback, after the picture
        // has arrived.
        fragment_checkingpprx_detail_drugrsign.setVisibility(View.VISIBLE);
        fragment_checkingpprx_detail_drugername.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragment_checkingpprx_detail_dispass.getLayoutParams();
        lp.topToBottom = R.id.fragment_checkingpprx_detail_drugrsign;
        fragment_checkingpprx_detail_dispass.setLayoutParams(lp);
        Helper.getInstance().toast(activity, "签名成功!");
        apiInstance.cossGetSignPic(activity, prefs.getString("ybeyy_msspid", ""), "", signPicResult -> {
            Log.e("cossGetSignPicResult", new Gson().toJson(signPicResult));

            setSign(new Gson().fromJson(signPicResult.getSignPic(), SignPic.class).getSignPic(), fragment_checkingpprx_detail_drugrsign);

            if (showOpinionAfterSign) {
                showPassDialog();
            } else {
                rxChekcing("21");
            }
        });

    }

    /**
     * The same swap as the yb path, but the signature image is read synchronously with xby_msspid,
     * and then the flow continues at once.
     */
    private void onXbySignSuccess(boolean showOpinionAfterSign) {
        fragment_checkingpprx_detail_drugrsign.setVisibility(View.VISIBLE);
        fragment_checkingpprx_detail_drugername.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragment_checkingpprx_detail_dispass.getLayoutParams();
        lp.topToBottom = R.id.fragment_checkingpprx_detail_drugrsign;
        fragment_checkingpprx_detail_dispass.setLayoutParams(lp);
        Helper.getInstance().toast(activity, "签名成功!");
        setSign(SignetToolApi.getSignImage(activity, prefs.getString("xby_msspid", "")).getSignImageSrc(), fragment_checkingpprx_detail_drugrsign);

        if (showOpinionAfterSign) {
            showPassDialog();
        } else {
            rxChekcing("21");
        }
    }

    /**
     * Fetches the user's seal picture for his_no; postSignPictureResult decides the next step.
     */
    private void getSignDfzx(boolean showOpinionAfterSign) {
        MyApplication.ezcaCert.GetSignPicture(activity, prefs.getString("his_no", ""), com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, result -> postSignPictureResult(showOpinionAfterSign, result));
    }


    /**
     * @param showOpinionAfterSign
     * @param signPictureResult 签章结果
     */
    private void postSignPictureResult(boolean showOpinionAfterSign, ImageResult signPictureResult) {
        // On code 0 the seal is parsed into dfzxBase64 and signing continues. For 70061, which the
        // code's own comment calls an unset seal, a dialog offers to set the seal and then resumes
        // through onSetSignPictureConfirm. Any other code only shows a toast.
        activity.runOnUiThread(() -> {
            //获取签章成功.
            if (signPictureResult.resultCode == 0) {
                dfzxBase64 = new Gson().fromJson(signPictureResult.getSignPicture(), DfzxBase64.class);
                DfzxSign(showOpinionAfterSign);
            } else if (70061 == signPictureResult.resultCode) {
                //未设置签章-提示去设置.
                new MaterialDialog.Builder(activity)
                        .title("温馨提示!")
                        .content("用户还未设置签章,请设置签章后签名.")
                        .negativeText("不了")
                        .negativeColorRes(R.color.dialog_negative_gray)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText("设置签章")
                        .onPositive((dialog, which) -> onSetSignPictureConfirm(signPictureResult, showOpinionAfterSign, dialog, which))
                        .icon(getResources().getDrawable(R.mipmap.dialog_icon_warning))
                        .show();
            } else {
                Helper.getInstance().toast(activity, signPictureResult.getResultMsg());
            }

        });
    }


}
