/*
 * Lets a doctor choose inspection items for one patient and submit them as an order. The patient
 * comes in as a parcelable intent extra. The search button fetches hospital areas, stores the
 * chosen one in area, and opens InspectionSearchActivity with request code 50. That result
 * triggers getDetailProject, which fills the adapter with unchecked items. "addproject" events
 * refresh the submit button's total from allFee. Submitting asks for confirmation, then
 * postJianCha sends the checked item ids and the typed diagnosis, and on a "1" result calls
 * sendMessageToClient.
 */
package com.valdavel.doctorSite.rx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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
import com.valdavel.doctorSite.rx.bean.InspectionListSub;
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
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reads its request settings (hospital, employee, department and user ids, token) from the
 * inherited prefs, and builds every request map with the inherited reqData and getSign helpers.
 */
public class OpeninspectionActivity extends BaseActivity {

    TextView openinspection_pname;
    TextView openinspection_psex;
    TextView openinspection_pidentyid;
    RecyclerView openinspection_rv;
    Button openinspection_postbtn;
    EditText openinspection_clin_diag;
    TextView openinspection_search;

    /**
     * Holds the current item list; the checked state of each item lives on its isCheck flag, which
     * allFee and postJianCha read.
     */
    OpeninspectionAdapter openinspectionAdapter;
    /**
     * Patient taken from the intent; supplies the header texts, the submission's name and id
     * fields, and the message receiver.
     */
    PatientList patientList;
    /**
     * Hospital area picked in the search flow; null until picked, in which case requests send an
     * empty hospital_area_id.
     */
    Areas area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openinspection);
        findViewById(R.id.openinspection_back).setOnClickListener(v -> finish());

        // The views, the adapter and the EventBus registration are set up only when the Helper
        // check passes on the patient extra; otherwise only the back button is wired.
        if (!Helper.getInstance().checkIsNull(this.getIntent().getParcelableExtra("patientList"))) {
            this.patientList = this.getIntent().getParcelableExtra("patientList");
            // Registration is what lets doSubscribe receive "addproject" events; onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
            this.initView();
            this.initRv();
        }
    }

    private void initView() {
        this.openinspection_pidentyid = (TextView) findViewById(R.id.openinspection_pidentyid);
        this.openinspection_pname = (TextView) findViewById(R.id.openinspection_pname);
        this.openinspection_psex = (TextView) findViewById(R.id.openinspection_psex);
        this.openinspection_rv = (RecyclerView) findViewById(R.id.openinspection_rv);
        this.openinspection_search = (TextView) findViewById(R.id.openinspection_search);
        this.openinspection_postbtn = (Button) findViewById(R.id.openinspection_postbtn);
        this.openinspection_clin_diag = (EditText) findViewById(R.id.openinspection_clin_diag);
        // Starts the label at a zero total; doSubscribe and getDetailProject rewrite it with the
        // same HTML pattern.
        this.openinspection_postbtn.setText(HtmlCompat.fromHtml("提交检查单<font color='#FF7F00'>(¥0.0)</font>", 0));
        this.openinspection_search.setOnClickListener(v -> {
            S_00102 s_00102 = new S_00102();
            // The stored hospital code scopes the area lookup; an empty string is sent when none
            // is saved.
            s_00102.hos_code = this.prefs.getString("hospital_code", "");
            // The same map is signed with getSign and sent as the request body, so it must not
            // change between the two calls.
            TreeMap<String, Object> map = this.reqData("S_00102", s_00102);
            RetrofitUtil.getInstance().getClass(Api.Online.class).S_00102(this.getSign(map), map).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).doOnError((throwable) -> {
                Log.e("ss", throwable.getMessage());
            }).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<List<Areas>>() {
                @Override
                public void success(List<Areas> areas) {
                    // One area is selected without asking. Several areas open a single-choice
                    // dialog that starts on the first entry. A null or empty list opens the search
                    // screen with area left as it was.
                    if (areas != null && areas.size() == 1) {
                        OpeninspectionActivity.this.area = areas.get(0);
                        OpeninspectionActivity.this.startActivityForResult(new Intent(OpeninspectionActivity.this, InspectionSearchActivity.class), 50);
                    } else if (areas != null && areas.size() > 1) {
                        List<String> syss = new ArrayList<>();
                        for (Areas sict : areas) {
                            // Dialog rows are the area names, in server order, so the tapped index
                            // maps straight back into areas.
                            syss.add(sict.getArea());
                        }
                        new MaterialDialog.Builder(OpeninspectionActivity.this).
                                items(syss).title("选择院区").positiveText("确定")
                                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                                    // The index from the dialog picks the matching Areas object.
                                    // It is stored before the search screen opens so
                                    // getDetailProject can read its area code later.
                                    OpeninspectionActivity.this.area = areas.get(which);
                                    OpeninspectionActivity.this.startActivityForResult(new Intent(OpeninspectionActivity.this, InspectionSearchActivity.class), 50);
                                    // Returning true lets the dialog accept the selection and
                                    // close.
                                    return true;
                                }).show();
                    } else {
                        OpeninspectionActivity.this.startActivityForResult(new Intent(OpeninspectionActivity.this, InspectionSearchActivity.class), 50);
                    }
                }
                // Failures of the area lookup are ignored, so nothing opens and the user sees no
                // message.
                @Override
                public void fail(String msg) {
                }
            });
        });
        this.openinspection_pname.setText("就诊人: " + this.patientList.getName());
        this.openinspection_psex.setText("性别: " + this.patientList.getSex());
        this.openinspection_pidentyid.setText("身份证号: " + this.patientList.getIdenty_id());
        this.openinspection_postbtn.setOnClickListener(v -> {
            // The trimmed diagnosis must be non-empty; whitespace-only input counts as empty and
            // gets the field error instead.
            if (!this.openinspection_clin_diag.getText().toString().trim().isEmpty()) {
                List<OpeninspectionDetail> op = this.openinspectionAdapter.getData();
                boolean yes = false;
                // Stops at the first checked item; only whether any item is checked matters here,
                // not how many.
                for (OpeninspectionDetail backinspectionDetail : op) {
                    if (backinspectionDetail.isCheck) {
                        yes = true;
                        break;
                    }
                }
                // Both a non-zero total and at least one checked item are required. If every
                // checked item has price 0, the snackbar is shown even though something is
                // selected.
                if (this.allFee() != 0 && yes) {
                    new MaterialDialog.Builder(this).title("温馨提示!")
                            .content("经您确认后是否新开此检查单?开通后将自动推送消息给患者")
                            .negativeText("取消")
                            .negativeColor(getResources().getColor(R.color.black))
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .positiveText("新开")
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                // Submission runs only after the doctor confirms; cancelling just
                                // closes the dialog and keeps the selection.
                                this.postJianCha();
                            }).icon(this.getDrawable(R.mipmap.message)).show();
                } else {
                    Snackbar snackbar = Snackbar.make(this.openinspection_rv, "请选择至少一项项目后提交", Snackbar.LENGTH_SHORT);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    snackbar.show();
                }
            } else {
                this.openinspection_clin_diag.requestFocus();
                this.openinspection_clin_diag.setError("请输入临床诊断后提交");
            }
        });
    }

    private void initRv() {
        // The list starts empty and fills in after the first search result comes back.
        this.openinspectionAdapter = new OpeninspectionAdapter(R.layout.item_opennispection, new ArrayList(), this);
        this.openinspection_rv.setHasFixedSize(true);
        this.openinspection_rv.setLayoutManager(new LinearLayoutManager(this));
        this.openinspection_rv.setAdapter(this.openinspectionAdapter);
        // Empty view and header are inflated without a parent, so their root layout params come
        // from the adapter's container.
        this.openinspectionAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, (ViewGroup)null));
        this.openinspectionAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.headview_openinspection, (ViewGroup)null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50 is the request code used when opening InspectionSearchActivity
        if (resultCode == Activity.RESULT_OK && requestCode == 50 && data.getParcelableExtra("inspectionListSub") != null) {
            this.getDetailProject((InspectionListSub)data.getParcelableExtra("inspectionListSub"));
        }
    }

    /**
     * Loads the items of the chosen category using the selected area and the sub-type ids. The new
     * list replaces the old one, so earlier selections and the shown total are lost.
     */
    public void getDetailProject(InspectionListSub sub) {
        S_06055 s_06055 = new S_06055();
        s_06055.hos_code = this.prefs.getString("hospital_code", "");
        s_06055.business_kind = "outpatientsearch";
        s_06055.business_code = "S0001";
        // Falls back to an empty area id when no area was chosen, for example when the area list
        // came back empty.
        s_06055.hospital_area_id = this.area == null ? "" : this.area.getArea_code();
        s_06055.exam_class_dict_id = sub.getSuper_type_id();
        s_06055.exam_subclass_id = sub.getType_id();
        TreeMap<String, Object> map = this.reqData("S_06055", s_06055);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_06055(this.getSign(map), map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doOnError((throwable) -> {
        }).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new BaseObserver<List<OpeninspectionDetail>>() {
            @Override
            public void success(List<OpeninspectionDetail> openinspectionDetails) {
                // Every returned item is unchecked before display, so the total below can be reset
                // to ¥0.0 and still match the data.
                Iterator<OpeninspectionDetail> iterator = openinspectionDetails.iterator();
                while(iterator.hasNext()) {
                    OpeninspectionDetail o = iterator.next();
                    o.isCheck = false;
                }
                OpeninspectionActivity.this.openinspection_postbtn.setText(HtmlCompat.fromHtml("提交检查单<font color='#FF7F00'>(¥0.0)</font>", 0));
                OpeninspectionActivity.this.openinspectionAdapter.setNewData(openinspectionDetails);
            }

            // Failed loads leave the previous list and total on screen without notice.
            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     * Runs on the posting thread under EventBus's default mode. Any event without the "addproject"
     * flag is ignored.
     */
    @Subscribe
    public void doSubscribe(EventBusData msg) {
        if ("addproject".equals(msg.flag)) {
            // The label shows allFee's rounded value as Java prints a Double. For example, checked
            // prices 10.0 and 25.5 show "(¥35.5)".
            this.openinspection_postbtn.setText(HtmlCompat.fromHtml("提交检查单<font color='#FF7F00'>(¥" + this.allFee() + ")</font>", 0));
        }

    }

    /**
     * Sums the prices of checked items and returns 0.0 when none are checked.
     */
    private Double allFee() {
        Double allf = 0.0D;
        Iterator iterator = this.openinspectionAdapter.getData().iterator();

        while(iterator.hasNext()) {
            OpeninspectionDetail pro = (OpeninspectionDetail)iterator.next();
            if (pro.isCheck) {
                allf = allf + pro.getPrice();
            }
        }

        // Rounding mode 4 is BigDecimal's half-up mode, so the sum is rounded to two decimal
        // places before it is shown or compared with zero.
        return (new BigDecimal(allf)).setScale(2, 4).doubleValue();
    }

    private void postJianCha() {
        // Shows Helper's shared progress dialog; each outcome path below closes it through the
        // same guarded check.
        Helper.getInstance().showPost(this, "正在提交检查单...");
        List<String> id = new ArrayList();
        // Collects the dictionary ids of checked items in adapter order; these become the
        // comma-joined diag_item_id.
        Iterator iterator = this.openinspectionAdapter.getData().iterator();

        while(iterator.hasNext()) {
            OpeninspectionDetail openinspectionDetail = (OpeninspectionDetail)iterator.next();
            if (openinspectionDetail.isCheck) {
                id.add(openinspectionDetail.getExam_diag_dict_id());
            }
        }

        S_06056 s_06056 = new S_06056();
        s_06056.hos_code = this.prefs.getString("hospital_code", "");
        s_06056.doctor_id = this.prefs.getString("emp_id", "");
        s_06056.user_name = this.patientList.getName();
        s_06056.identy_id = this.patientList.getIdenty_id();
        s_06056.business_kind = "outpatientSave";
        s_06056.business_code = "S0001";
        s_06056.hospital_area_id = this.area == null ? "" : this.area.getArea_code();
        // Constant markers for this order type; the fields after it that are not tied to user
        // input or prefs are sent as empty strings.
        s_06056.is_special = "2";
        s_06056.data_source = "IVF";
        s_06056.ivf_cmrs_id = "";
        s_06056.appliction_no = "";
        s_06056.clin_symp = "";
        s_06056.phys_sign = "";
        s_06056.other_diag = "";
        // Uses the same trimmed diagnosis text that the click handler checked for being non-empty.
        s_06056.clin_diag = this.openinspection_clin_diag.getText().toString().trim();
        s_06056.lasttime_diag = "";
        s_06056.parts_purpose = "";
        s_06056.notice = "";
        s_06056.req_remark = "";
        s_06056.package_id = "";
        s_06056.department_id = this.prefs.getString("dept_id", "");
        // For example, checked ids "A1" and "B2" produce "A1,B2".
        s_06056.diag_item_id = this.listToString1(id);
        TreeMap<String, Object> map = this.reqData("S_06056", s_06056);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_06056(this.getSign(map), map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnError((throwable) -> {
                    // doOnError runs before the observer's onError, so the progress dialog is
                    // already closed when onError checks it again; the isShowing guard makes the
                    // second check do nothing.
                    if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                        Helper.getInstance().dialog.dismiss();
                    }

                    Helper.getInstance().showFailDialog("提交检查单失败", throwable.getMessage(), this);
                })
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                    Helper.getInstance().dialog.dismiss();
                }

                // Only a result of exactly "1" counts as success; any other value shows the
                // server's message in the failure dialog.
                if ("1".equals(normalSaveResult.result)) {
                    Toast.makeText(OpeninspectionActivity.this, "提交检查单成功", Toast.LENGTH_SHORT).show();
                    // The patient is notified only after a successful save, never on failure.
                    OpeninspectionActivity.this.sendMessageToClient();
                } else {
                    Helper.getInstance().showFailDialog("提交检查单失败", normalSaveResult.message, OpeninspectionActivity.this);
                }

            }
            @Override
            public void onError(Throwable e) {
                if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                    Helper.getInstance().dialog.dismiss();
                }

                Helper.getInstance().showFailDialog("提交检查单失败", e.getMessage(), OpeninspectionActivity.this);
            }
            @Override
            public void onComplete() {
                // onComplete can follow onNext, so the same guard keeps a second dismiss from
                // acting on a closed dialog.
                if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing()) {
                    Helper.getInstance().dialog.dismiss();
                }

            }
            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Joins the entries with commas and no trailing separator. For ["a","b","c"] it appends "a,",
     * "b,", then "c", giving "a,b,c". A null or empty list gives "".
     */
    public String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); ++i) {
                // Every entry except the last gets a comma after it.
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds the message record for the patient from the stored sender values and the patient's
     * ids, topic and order number. It is then handed to the inherited postTestToService with the
     * tag "openjc".
     */
    private void sendMessageToClient() {
        EmMessageRecord emMessageRecord = new EmMessageRecord();
        emMessageRecord.use_channel = "000000";
        emMessageRecord.sys_type = "Android";
        emMessageRecord.hos_code = this.prefs.getString("hospital_code", "");
        emMessageRecord.token = this.prefs.getString("token", "");
        emMessageRecord.msgFileUrl = "";
        // The send time is taken as the current date formatted to the second when this runs.
        emMessageRecord.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessageRecord.detail = "检验";
        emMessageRecord.identy_id = this.patientList.getIdenty_id();
        emMessageRecord.msgFlag = "12";
        emMessageRecord.msgTag = this.patientList.getTopic_id();
        emMessageRecord.senderId = this.prefs.getString("user_id", "");
        emMessageRecord.msgContent = "检验单";
        emMessageRecord.senderName = this.prefs.getString("user_name", "");
        emMessageRecord.receiverId = this.patientList.getId();
        emMessageRecord.receiverName = this.patientList.getName();
        emMessageRecord.orders_id = this.patientList.getOrder_no();
        this.postTestToService(emMessageRecord, asListBean(this.patientList), this, "openjc");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
