/*
 * Shows the disposal rows gathered for one patient, lets the user add or delete them, and submits
 * them to the server. Rows arrive as intent extras, either a single "disposalitemsList" or a list
 * under "disposalitemdemoimport". They are read in onCreate and appended to the same list in
 * onNewIntent. The add button opens SearchDisposalitemsActivity with the patient and bundle data.
 * Deletions arrive as EventBus events, which this screen confirms in a dialog. submit sends every
 * row to the server, and on success posts a chat message to the patient carrying the returned
 * timestamp.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.adapter.DisposalitemsAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.SubmitDisposalitemsResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.SubmitDisposalitems;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处置牌
 */

public class DisposalitemsActivity extends BaseActivity {
    private TextView disposalitems_diagnose, disposalitems_username, disposalitems_sex, disposalitems_age;
    private RecyclerView disposalitems_rv;
    private SmartRefreshLayout disposalitems_smart;
    private DisposalitemsAdapter disposalitemsAdapter;
    private Button disposalitems_post;
    /**
     * Read from the intent in onCreate. initView, submit and sendMessageToClient all read its
     * fields, so it must be present.
     */
    public NewPatientList.ListBean patientList;
    public String diagnosis;
    public DisposalitemsList disposalitemsList;
    /**
     * Backs the adapter, and onCreate and onNewIntent append to it.
     */
    public List<DisposalitemsList> disposalitemsLists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disposalitems);
        setSnackBar(findViewById(R.id.disposalitems_back));

        // Registered before any view work and unregistered in onDestroy, so delete events arrive
        // for the whole lifetime of this activity.
        EventBus.getDefault().register(this);
        patientList = getIntent().getParcelableExtra("patientList");
        if (getIntent().getParcelableExtra("disposalitemsList") != null) {
            disposalitemsList = getIntent().getParcelableExtra("disposalitemsList");
            disposalitemsLists.add(disposalitemsList);
        }
        if (getIntent().<DisposalitemsList>getParcelableArrayListExtra("disposalitemdemoimport") != null) {
            disposalitemsLists.addAll(getIntent().getParcelableArrayListExtra("disposalitemdemoimport"));
        }
        // initView must run first, because initRv uses disposalitems_rv, which initView looks up.
        initView();
        initRv();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent() calls below read the new extras. Rows already shown are
        // kept and new ones appended, so a row sent twice appears twice.
        setIntent(intent);
        if (getIntent().getParcelableExtra("disposalitemsList") != null) {
            disposalitemsLists.add(getIntent().getParcelableExtra("disposalitemsList"));
        }
        if (getIntent().<DisposalitemsList>getParcelableArrayListExtra("disposalitemdemoimport") != null) {
            disposalitemsLists.addAll(getIntent().getParcelableArrayListExtra("disposalitemdemoimport"));
        }
        // The new rows show up because the adapter was built over disposalitemsLists, the same
        // list just appended to.
        disposalitemsAdapter.notifyDataSetChanged();
    }

    private void goBack(View v) {
        finish();
    }

    private void openSearch(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundleData", bundleData);
        bundle.putParcelable("patientList", patientList);
        startActivity(new Intent(this, SearchDisposalitemsActivity.class).putExtras(bundle));
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Runs only after the user confirms. data.postion indexes the adapter's data, so that list
     * loses the row and setNewData redraws it.
     */
    private void deleteDisposalitem(EventBusData data, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        int postion = data.postion;
        List<DisposalitemsList> disposalitemsLists = disposalitemsAdapter.getData();
        disposalitemsLists.remove(postion);
        disposalitemsAdapter.setNewData(disposalitemsLists);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        if ("DisposalitemsActivitydiscz".equals(data.flag)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("温馨提示!");
            builder.content("是否确定删除处置");
            builder.negativeText("取消");
            builder.onNegative(((dialog, which) -> {

                dialog.dismiss();

            }));
            builder.positiveText("确定");
            builder.onPositive((dialog, which) -> {
                deleteDisposalitem(data, dialog, which);
            });
            // requireNonNull throws before the dialog is shown if the warning icon cannot be
            // loaded.
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning);
            Objects.requireNonNull(drawable);
            builder.icon(drawable);
            builder.show();
        }
    }

    private void initRv() {
        disposalitemsAdapter = new DisposalitemsAdapter(R.layout.item_disposalitems, disposalitemsLists);
        disposalitems_rv.setHasFixedSize(true);
        disposalitems_rv.setLayoutManager(new LinearLayoutManager(this));
        disposalitems_rv.setAdapter(disposalitemsAdapter);
        disposalitemsAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_view, null));
        disposalitemsAdapter.openLoadAnimation(2);
    }

    private void initView() {
        // diagnosis is copied from the inherited bundleData, which must already be set when
        // onCreate runs.
        diagnosis = bundleData.diagnosis;
        disposalitems_diagnose = findViewById(R.id.disposalitems_diagnose);
        disposalitems_diagnose.setText(bundleData.diagnosis);
        disposalitems_username = findViewById(R.id.disposalitems_username);
        disposalitems_username.setText(patientList.getService_person_name());
        disposalitems_sex = findViewById(R.id.disposalitems_sex);
        disposalitems_sex.setText(patientList.getService_person_sex());
        disposalitems_age = findViewById(R.id.disposalitems_age);
        disposalitems_age.setText(patientList.getService_person_age());
        disposalitems_smart = findViewById(R.id.disposalitems_smart);
        // Both pull gestures are turned off, so the refresh layout only wraps the list.
        disposalitems_smart.setEnableLoadMore(false);
        disposalitems_smart.setEnableRefresh(false);
        disposalitems_rv = findViewById(R.id.disposalitems_rv);
        findViewById(R.id.disposalitems_back).setOnClickListener(this::goBack);
        findViewById(R.id.disposalitems_add).setOnClickListener(this::openSearch);
        disposalitems_post = findViewById(R.id.disposalitems_post);
        disposalitems_post.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Builds the chat record sent after a successful submit. Sender fields come from prefs,
     * receiver and order fields come from patientList, and the server's value goes into both
     * businessId and business_id.
     */
    private void sendMessageToClient(String businessId) {
        EmMessageRecord emMessageRecord = new EmMessageRecord();
        emMessageRecord.use_channel = "000000";
        emMessageRecord.sys_type = "Android";
        emMessageRecord.hos_code = prefs.getString("hospital_code", "");
        emMessageRecord.token = prefs.getString("token", "");
        emMessageRecord.msgFileUrl = "";
        emMessageRecord.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessageRecord.detail = "处置";
        emMessageRecord.identy_id = patientList.getService_person_identy_id();
        emMessageRecord.msgFlag = "14";
        emMessageRecord.msgTag = patientList.getTopic_id();
        emMessageRecord.senderId = prefs.getString("user_id", "");
        emMessageRecord.msgContent = "处置项目";
        emMessageRecord.senderName = prefs.getString("user_name", "");
        emMessageRecord.receiverId = patientList.getService_person();
        emMessageRecord.receiverName = patientList.getService_person_name();
        emMessageRecord.orders_id = patientList.getOrder_no();

        emMessageRecord.businessId = businessId;
        emMessageRecord.businessType = "31";
        emMessageRecord.business_id = businessId;
        emMessageRecord.business_type = "31";
        // postTestToService is inherited. This screen passes the tag "opencz".
        postTestToService(emMessageRecord, patientList, this, "opencz");
    }

    private void submit() {
        // A null adapter or an empty list stops here with a toast, so no request is ever sent with
        // an empty data_list.
        if (disposalitemsAdapter == null || disposalitemsAdapter.getData().isEmpty()) {
            Helper.getInstance().toast(this, "添加处置项目后再提交");
            return;
        }
        List<SubmitDisposalitems.DataList> list = new ArrayList<>();
        // Each shown row maps to one DataList. For example, an imported row sends its diag_id as
        // diag_id, its package total_qty as total_qty and its price-times-quantity text as
        // total_amt.
        for (DisposalitemsList disposalitemsList1 : disposalitemsAdapter.getData()) {
            SubmitDisposalitems.DataList dataList = new SubmitDisposalitems.DataList();
            dataList.diag_id = disposalitemsList1.getId();
            dataList.sgl_qty = disposalitemsList1.getDcjl();
            dataList.total_amt = disposalitemsList1.getTotal_fee();
            dataList.total_qty = disposalitemsList1.getCount();
            dataList.exec_dept_id = disposalitemsList1.getExec_dept_id();
            dataList.exec_dept_name = disposalitemsList1.getExec_dept_name();
            list.add(dataList);
        }
        SubmitDisposalitems submitDisposalitems = new SubmitDisposalitems();
        submitDisposalitems.hos_code = prefs.getString("hospital_code", "");
        submitDisposalitems.msg_tag = patientList.getMsg_tag();
        submitDisposalitems.data_list = list;
        // The body is signed with the inherited getSignBody and reqDataBody. RxHelper runs the
        // call on IO and delivers results on the main thread to BaseObserver's success or fail.
        RetrofitUtil.getInstance().getClass(Api.rx.class).submitDisposalitems(getSignBody(reqDataBody(submitDisposalitems)), submitDisposalitems)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<SubmitDisposalitemsResult>(this) {
            @Override
            public void success(SubmitDisposalitemsResult response) {
                Helper.getInstance().toast(DisposalitemsActivity.this, "提交成功");
                // The returned timestamp becomes the message's business id. The rows stay on
                // screen after submitting.
                sendMessageToClient(response.timestamp);
            }

            @Override
            public void fail(String message) {
                Helper.getInstance().toast(DisposalitemsActivity.this, message);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to, and holding,
        // this activity.
        EventBus.getDefault().unregister(this);
    }
}
