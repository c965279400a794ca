/*
 * Lets a doctor open a lab test order for the patient passed in the "patientList" extra. Tapping
 * search first fetches the hospital areas through S_00102. With one area it is used directly; with
 * several the user picks one. OpenTextSearchActivity is then started under request code 60, and
 * the category it returns drives an S_06055 load of items into the adapter. EventBus "addproject"
 * events refresh the total shown on the submit button. Submitting needs a diagnosis and a checked
 * item, is confirmed in a dialog, sends S_06056 and then messages the patient.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.adapter.OpeninspectionAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.InspectionList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.OpeninspectionDetail;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_00102;
import com.valdavel.doctorSite.rx.params.S_06055;
import com.valdavel.doctorSite.rx.params.S_06056;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for opening a lab test order for one patient. The patient comes from the "patientList"
 * extra. The hospital area in `area` must be chosen before items can be loaded or the order
 * submitted.
 */
public class OpenTextActivity extends BaseActivity {
    TextView opentext_search;
    EditText opentext_clin_diag;
    RecyclerView opentext_rv;
    Button opentext_postbtn;
    /**
     * Holds the lab items of the chosen category; its getData() list, with each item's isCheck
     * flag, is what the fee total, the submit check and the submitted ids are all read from.
     */
    OpeninspectionAdapter openinspectionAdapter;
    Areas area;  //获取院区信息 搜索检验调用
    /**
     * Set in onCreate from the intent extra; supplies the toolbar text, the name and ID sent with
     * the order, and the receiver of the follow-up message.
     */
    PatientList patientList;

    TextView opentext_toolbar_pname, opentext_toolbar_psex, opentext_toolbar_pidentyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_text);
        findViewById(R.id.opentext_back).setOnClickListener(v -> finish());
        // Registered here and released in onDestroy, so doSubscribe receives "addproject" events
        // for this screen's whole lifetime.
        EventBus.getDefault().register(this);
        // Views and the list are only set up when Helper's null check on the extra passes;
        // otherwise only the back button is wired.
        if (!Helper.getInstance().checkIsNull(getIntent().getParcelableExtra("patientList"))) {
            patientList = getIntent().getParcelableExtra("patientList");
            // initView must run first, because initRv uses opentext_rv, which initView looks up.
            initView();
            initRv();
        }
    }

    private void initView() {
        opentext_toolbar_pname = findViewById(R.id.opentext_toolbar_pname);
        opentext_toolbar_psex = findViewById(R.id.opentext_toolbar_psex);
        opentext_toolbar_pidentyid = findViewById(R.id.opentext_toolbar_pidentyid);
        opentext_rv = findViewById(R.id.opentext_rv);
        opentext_postbtn = findViewById(R.id.opentext_postbtn);
        opentext_clin_diag = findViewById(R.id.opentext_clin_diag);

        opentext_toolbar_pname.setText("就诊人: " + patientList.getName());
        opentext_toolbar_psex.setText("性别: " + patientList.getSex());
        opentext_toolbar_pidentyid.setText("身份证号: " + patientList.getIdenty_id());

        opentext_search = findViewById(R.id.opentext_search);
        // The button label carries the total of the checked items; it starts at zero and is
        // rewritten by doSubscribe and getProjectDetail.
        opentext_postbtn.setText(HtmlCompat.fromHtml("提交检验单<font color='#FF7F00'>(¥0.0)</font>", 0));
        opentext_search.setOnClickListener(v -> {   //首先获取 院区信息
            // The area list is fetched again on every search tap, so `area` is chosen anew each
            // time before the category screen opens.
            S_00102 s_00102 = new S_00102();
            s_00102.hos_code = prefs.getString("hospital_code", "");
            TreeMap<String, Object> map = reqData("S_00102", s_00102);
            RetrofitUtil.getInstance().getClass(Api.Online.class).S_00102(getSign(map), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {

                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new BaseObserver<List<Areas>>() {
                        @Override
                        public void fail(String str) {
                            Helper.getInstance().showFailDialog("获取院区错误", str, OpenTextActivity.this);
                        }

                        @Override
                        public void success(List<Areas> list) {
                            // A single area is used without asking. A null or empty list does
                            // nothing, so the search screen does not open and `area` keeps its
                            // earlier value.
                            if (list != null && list.size() == 1) {
                                area = list.get(0);
                                // Request code 60 is matched in onActivityResult to receive the
                                // chosen category.
                                startActivityForResult(new Intent(OpenTextActivity.this, OpenTextSearchActivity.class), 60);
                            } else if (list != null && list.size() > 1) {
                                //列出院区信息 让其选择 然后去查询
                                List<String> areas = new ArrayList<>();
                                for (Areas a : list) {
                                    areas.add(a.getArea());
                                }
                                new MaterialDialog.Builder(OpenTextActivity.this)
                                        .items(areas)
                                        .title("选择院区")
                                        .positiveText("确定")
                                        .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                                            area = list.get(which);
                                            startActivityForResult(new Intent(OpenTextActivity.this, OpenTextSearchActivity.class), 60);
                                            return true;
                                        }).show();
                            }

                        }
                    });


        });

        opentext_postbtn.setOnClickListener(v -> {
            // A blank or whitespace-only diagnosis blocks submission and shows the error on the
            // field itself.
            if (opentext_clin_diag.getText().toString().trim().isEmpty()) {
                opentext_clin_diag.requestFocus();
                opentext_clin_diag.setError("请输入临床诊断后提交");
            } else {
                boolean hasCheck = false;
                for (OpeninspectionDetail o : openinspectionAdapter.getData()) {
                    if (o.isCheck) {
                        hasCheck = true;
                        break;
                    }
                }
                // Requires both a checked item and a non-zero total, so checked items whose prices
                // sum to 0.0 are also rejected.
                if (allFee() == 0 || !hasCheck) {
                    Snackbar snackbar;
                    snackbar = Snackbar.make(opentext_rv, "请选择至少一项项目后提交", Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    snackbar.show();
                } else {
                    // The order is only posted from the confirm button; cancel just closes the
                    // dialog.
                    new MaterialDialog.Builder(this).title("温馨提示!")
                            .content("经您确认后是否新开此检验单?开通后将自动推送消息给患者")
                            .negativeText("取消")
                            .negativeColor(getResources().getColor(R.color.black))
                            .onNegative((dialog, which) -> {
                                dialog.dismiss();
                            })
                            .positiveText("新开")
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                postJianYan();
                            })
                            .icon(getDrawable(R.mipmap.message))
                            .show();
                }
            }
        });
    }

    /**
     * Loads the lab items for the category picked on the search screen, within the chosen area,
     * and replaces the adapter's list with them.
     */
    private void getProjectDetail(InspectionList inspectionList) {
        S_06055 s_06055 = new S_06055();
        s_06055.hos_code = prefs.getString("hospital_code", "");
        s_06055.business_kind = "outpatientsearch";
        s_06055.business_code = "S0002";
        // Relies on `area` having been set by the area lookup, which is the only way to reach the
        // search screen that triggers this call.
        s_06055.hospital_area_id = area.getArea_code();
        // The category id comes from the InspectionList returned by OpenTextSearchActivity.
        s_06055.lab_class_dict_id = inspectionList.getType_id();
        TreeMap<String, Object> map = reqData("S_06055", s_06055);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_06055(getSign(map), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {

                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<List<OpeninspectionDetail>>() {
                    @Override
                    public void fail(String str) {
                        Helper.getInstance().showFailDialog("获取检验项目错误", str, OpenTextActivity.this);
                    }

                    @Override
                    public void success(List<OpeninspectionDetail> list) {
                        // Clears every loaded item's selection so a new category starts with
                        // nothing checked; the button total is reset to match.
                        for (OpeninspectionDetail o : list) {
                            o.isCheck = false;
                        }
                        opentext_postbtn.setText(HtmlCompat.fromHtml("提交检验单<font color='#FF7F00'>(¥0.0)</font>", 0));
                        // setNewData replaces the previous category's items, so any earlier
                        // selections are dropped along with them.
                        openinspectionAdapter.setNewData(list);
                    }
                });

    }

    /**
     * Starts with an empty list, so the empty view shows until getProjectDetail supplies items;
     * the inflated header sits above the rows.
     */
    private void initRv() {
        openinspectionAdapter = new OpeninspectionAdapter(R.layout.item_opennispection, new ArrayList<>(), this);
        opentext_rv.setHasFixedSize(true);
        opentext_rv.setLayoutManager(new LinearLayoutManager(this));
        opentext_rv.setAdapter(openinspectionAdapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        openinspectionAdapter.setEmptyView(empty);
        View headview = LayoutInflater.from(this).inflate(R.layout.headview_openinspection, null);
        openinspectionAdapter.addHeaderView(headview);
    }


    /**
     * Sums getPrice() over the checked items and rounds to two decimals. Example: checked prices
     * 12.5 and 0.625 sum to 13.125, which becomes 13.13.
     */
    private Double allFee() {
        Double num = 0.0;
        for (OpeninspectionDetail ns : openinspectionAdapter.getData()) {
            if (ns.isCheck) {
                num = num + ns.getPrice();
            }
        }
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. new BigDecimal(double) takes the double's
        // exact binary value, so a half only rounds up when the double holds it exactly.
        return new BigDecimal(num).setScale(2, 4).doubleValue();
    }

    @Subscribe
    public void doSubscribe(EventBusData eventBusData) {
        // Only the "addproject" flag is handled; it recomputes the button total from the adapter's
        // current check flags.
        if ("addproject".equals(eventBusData.flag)) {
            opentext_postbtn.setText(HtmlCompat.fromHtml("提交检验单<font color='#FF7F00'>(¥" +
                    allFee() + ")</font>", 0));
        }
    }

    /**
     * Collects the ids of the checked items and fills the S_06056 request from preferences, the
     * patient, the area and the diagnosis. It posts the request while Helper's progress dialog is
     * shown.
     */
    private void postJianYan() {
        Helper.getInstance().showPost(this, "正在提交检验单...");
        List<String> project_id = new ArrayList<>();
        for (OpeninspectionDetail o : openinspectionAdapter.getData()) {
            if (o.isCheck) {
                project_id.add(o.getLab_diag_dict_id());
            }
        }

        S_06056 s_06056 = new S_06056();
        s_06056.hos_code = prefs.getString("hospital_code", "");
        s_06056.doctor_id = prefs.getString("emp_id", "");
        s_06056.user_name = patientList.getName();
        s_06056.identy_id = patientList.getIdenty_id();
        s_06056.business_kind = "outpatientSave";
        s_06056.business_code = "S0002";
        // Uses the area most recently chosen in the search flow.
        s_06056.hospital_area_id = area.getArea_code();
        s_06056.is_special = "2";
        s_06056.data_source = "IVF";
        s_06056.ivf_cmrs_id = "";
        s_06056.appliction_no = "";
        s_06056.clin_symp = "";
        s_06056.phys_sign = "";
        s_06056.other_diag = "";
        s_06056.clin_diag = opentext_clin_diag.getText().toString().trim();
        s_06056.lasttime_diag = "";
        s_06056.parts_purpose = "";
        s_06056.notice = "";
        s_06056.req_remark = "";
        s_06056.package_id = "";
        s_06056.department_id = prefs.getString("dept_id", "");
        // Checked ids are sent as one comma-joined string; for example, ids A1 and B2 become
        // "A1,B2".
        s_06056.diag_item_id = listToString1(project_id);
        TreeMap<String, Object> map = reqData("S_06056", s_06056);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_06056(getSign(map), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                        Helper.getInstance().dialog.dismiss();
                    }
                    Helper.getInstance().showFailDialog("提交检验单失败", throwable.getMessage(), OpenTextActivity.this);
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        // Each callback checks the shared Helper dialog before dismissing it, so
                        // whichever of onNext or onComplete comes first closes it and the other
                        // skips.
                        if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                            Helper.getInstance().dialog.dismiss();
                        }
                        // Only a result of "1" counts as saved; any other value shows the server's
                        // message, and nothing is sent to the patient.
                        if ("1".equals(normalSaveResult.result)) {
                            Toast.makeText(OpenTextActivity.this, "提交检验单成功", Toast.LENGTH_SHORT).show();
                            // The patient is notified only after a successful save; the screen
                            // stays open afterwards.
                            sendMessageToClient();
                        } else {
                            Helper.getInstance().showFailDialog("提交检验单失败", normalSaveResult.message, OpenTextActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                            Helper.getInstance().dialog.dismiss();
                        }
                        Helper.getInstance().showFailDialog("提交检验单失败", e.getMessage(), OpenTextActivity.this);
                    }

                    @Override
                    public void onComplete() {
                        if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                            Helper.getInstance().dialog.dismiss();
                        }
                    }
                });


    }

    /**
     * Joins with commas and no trailing separator: ["x","y","z"] gives "x,y,z", a single item
     * gives itself, and null or empty gives "".
     */
    public String listToString1(List<String> stringList) {
        StringBuilder result = new StringBuilder();
        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                if (i < stringList.size() - 1) {
                    result.append(stringList.get(i) + ",");
                } else {
                    result.append(stringList.get(i));
                }
            }
        }

        return result.toString();
    }

    /**
     * Builds the message record that tells the patient a lab order was opened. Sender details and
     * the token come from preferences, while the receiver, topic tag and order number come from
     * patientList. The start time is the current time as formatted by Helper, and the record goes
     * to postTestToService with the "openjy" tag.
     */
    private void sendMessageToClient() {
        EmMessageRecord emMessageRecord = new EmMessageRecord();
        emMessageRecord.use_channel = "000000";
        emMessageRecord.sys_type = "Android";
        emMessageRecord.hos_code = prefs.getString("hospital_code", "");
        emMessageRecord.token = prefs.getString("token", "");
        emMessageRecord.msgFileUrl = "";
        emMessageRecord.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessageRecord.detail = "检验";
        emMessageRecord.identy_id = patientList.getIdenty_id();
        emMessageRecord.msgFlag = "13";
        emMessageRecord.msgTag = patientList.getTopic_id();
        emMessageRecord.senderId = prefs.getString("user_id", "");
        emMessageRecord.msgContent = "检验单";
        emMessageRecord.senderName = prefs.getString("user_name", "");
        emMessageRecord.receiverId = patientList.getId();
        emMessageRecord.receiverName = patientList.getName();
        emMessageRecord.orders_id = patientList.getOrder_no();
        postTestToService(emMessageRecord, asListBean(patientList), this, "openjy");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 60 and a non-null "inspectionList" extra triggers the
        // item load; backing out of the search screen leaves the current list unchanged.
        if (resultCode == RESULT_OK && requestCode == 60) {
            if (data.getParcelableExtra("inspectionList") != null) {
                InspectionList inspectionList = data.getParcelableExtra("inspectionList");
                getProjectDetail(inspectionList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus keeps no reference to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
