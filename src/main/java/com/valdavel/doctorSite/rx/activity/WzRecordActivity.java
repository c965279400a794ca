/*
 * Loads and lists the records of the patient passed in the "patientList" extra between startDate
 * and endDate, which start as the last seven days up to the moment of creation. The list comes
 * from Api.rx getRecordList with a signed body built from stored preferences, and each success
 * rebuilds the adapter; pull-to-refresh and the date-range dialog both re-run that same request.
 * Tapping a record opens ChatMessageActivity with a ChatRecord and the patient, while an EventBus
 * event with the matching flag triggers a one-item list request whose first result is handed to
 * CheckingPpDetailActivity. The request, initView and the click handlers all read patientList, so
 * onCreate must set it before they run.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.rx.adapter.WzRecordListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.RxListResult;
import com.valdavel.doctorSite.rx.bean.WzRecordList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.valdavel.doctorSite.rx.params.WzReCord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WzRecordActivity extends BaseActivity {

    /**
     * Patient from the launching intent; toChatRecord also writes the tapped record's flag, tag
     * and content into this same object before passing it on.
     */
    public NewPatientList.ListBean patientList;
    /**
     * Range bounds sent with every list request, formatted yyyy-MM-dd HH:mm:ss; choosing a range
     * only changes startDate, and endDate stays at the time onCreate ran.
     */
    public String startDate, endDate;
    public WzRecordListAdapter adapter;
    public TextView wz_record_date, wz_record_title, wz_record_msg;
    public RecyclerView wz_record_rv;
    public SmartRefreshLayout wz_record_smart;

    public Button wz_record_xianxia;

    /**
     * Range labels shown in the dialog; pickDate matches these exact strings, so a label changed
     * here without changing its case there makes pickDate return null.
     */
    public List<String> strings = Arrays.asList("最近一周", "最近一个月", "最近三个月", "最近半年", "一年内", "所有");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wz_record);
        setSnackBar(findViewById(R.id.wz_record_title_lay));

        findViewById(R.id.wz_record_title_lay).setOnClickListener(this::onTitleBackClick);

        // Without the patient extra the activity stays on the bare layout: no views are bound, no
        // EventBus registration happens and no request is sent.
        if (getIntent().getParcelableExtra("patientList") == null) return;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        patientList = getIntent().getParcelableExtra("patientList");

        // Default range matches index 0 of strings: the start is seven days back from the current
        // moment.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, -7);

        startDate = Helper.getInstance().TimetoDate(cal.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
        endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        // initView must run before getRecordList, since the response callbacks use wz_record_smart
        // and wz_record_rv.
        initView();
        getRecordList();
    }

    //事件回调接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBus) {
        // The cast runs before the flag check, so an event carrying any other data type throws
        // ClassCastException here even when its flag differs.
        WzRecordList recordList = (WzRecordList) eventBus.data;
        // The record's receiver_id goes in as the doctor and its sender_id as the patient for
        // getMedicalList.
        if ("wenzhenjieguo".equals(eventBus.flag))
            getMedicalList(recordList.getReceiver_id(), recordList.getMsg_tag(), recordList.getSender_id());
    }

    private void onTitleBackClick(View v) {
        // RESULT_OK is set here and in onBackPressed, so the caller gets the same result however
        // the screen is left.
        setResult(RESULT_OK);
        finish();
    }

    private void onRecordLoadError(Throwable throwable) throws Exception {
        // Stops the refresh indicator so a failed pull does not keep spinning.
        wz_record_smart.finishRefresh();
        showFailDialog("获取问诊记录异常", throwable.getMessage(), this);
    }

    private void onRecordItemClick(com.chad.library.adapter.base.BaseQuickAdapter a, View v, int position) {
        toChatRecord(adapter.getData().get(position), position);
    }

    private void onRefreshRecords(RefreshLayout refreshLayout) {
        getRecordList();
    }

    private void onOutLineClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("identy_id", patientList.getService_person_identy_id());
        bundle.putString("user_name", patientList.getService_person_name());
        bundle.putString("p_id", patientList.getService_person());
        startActivity(new Intent(this, OutLineMedicalActivity.class).putExtras(bundle));
    }

    private void showDateFilterDialog(View v) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("选择时间段");
        builder.items(strings);
        builder.positiveText("确定");
        // Index 0 is preselected every time, whatever label is currently shown; returning true
        // from the callback accepts the choice.
        builder.itemsCallbackSingleChoice(0, (dialog, view, which, text) -> onDateRangeSelected(dialog, view, which, text));
        builder.show();
    }

    private boolean onDateRangeSelected(MaterialDialog d, View p2, int p3, CharSequence t) {
        wz_record_date.setText(t);
        // The label is read back from the view and mapped to a new start; endDate is not
        // recomputed.
        startDate = pickDate(wz_record_date.getText().toString().trim());
        getRecordList();
        return true;
    }

    private void getRecordList() {
        WzReCord wzReCord = new WzReCord();
        wzReCord.doctor_code = prefs.getString("user_id", "");
        wzReCord.patent_id = patientList.getService_person();
        wzReCord.hos_code = prefs.getString("hospital_code", "");
        wzReCord.start_date = startDate;
        wzReCord.end_date = endDate;
        // The request object is wrapped by reqDataBody and then signed by getSignBody, both
        // inherited helpers.
        TreeMap<String, Object> body = getSignBody(reqDataBody(wzReCord));
        // Both the fail and success callbacks stop the refresh indicator before showing the error
        // dialog or the list.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getRecordList(body, wzReCord)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError((p1) -> onRecordLoadError(p1))
                .subscribe(new BaseObserver<List<WzRecordList>>(this) {

                    @Override
                    public void fail(String message) {
                        wz_record_smart.finishRefresh();
                        showFailDialog("获取问诊记录异常", message, WzRecordActivity.this);
                    }

                    @Override
                    public void success(List<WzRecordList> wzRecordLists) {
                        wz_record_smart.finishRefresh();
                        initRv(wzRecordLists);
                    }
                });
    }

    private void initRv(List<WzRecordList> recordLists) {
        // Each load builds a new adapter instead of updating data, so scroll position resets and
        // item clicks index into the latest list.
        adapter = new WzRecordListAdapter(R.layout.wz_record_rv, recordLists, this);
        wz_record_rv.setHasFixedSize(true);
        wz_record_rv.setLayoutManager(new LinearLayoutManager(this));
        wz_record_rv.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The empty view appears when the response list has no items.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.ui_null, null));
        adapter.setOnItemClickListener((a, v, i) -> onRecordItemClick(a, v, i));
        // The refresh listener is attached only after the first successful load, so a pull before
        // that sends no request.
        wz_record_smart.setOnRefreshListener((r) -> onRefreshRecords(r));
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        wz_record_xianxia = findViewById(R.id.wz_record_xianxia);
        wz_record_xianxia.setOnClickListener((v) -> onOutLineClick(v));
        wz_record_title = findViewById(R.id.wz_record_title);
        wz_record_rv = findViewById(R.id.wz_record_rv);
        wz_record_smart = findViewById(R.id.wz_record_smart);
        wz_record_msg = findViewById(R.id.wz_record_msg);
        // The header shows name | sex | age from the patient extra.
        wz_record_msg.setText(patientList.getService_person_name() + " | "
                + patientList.getService_person_sex() + " | "
                + patientList.getService_person_age());
        wz_record_date = findViewById(R.id.wz_record_date);
        wz_record_date.setText(strings.get(0));
        wz_record_date.setOnClickListener((v) -> showDateFilterDialog(v));
    }

    /**
     * Maps a label from strings to a start time counted back from now: index 5 goes back three
     * years, index 4 one year, index 3 six months, index 2 three months, index 1 one month and
     * index 0 seven days; any other text returns null. Calendar.add clamps the day, so one month
     * back from the 31st lands on the last day of the shorter month.
     */
    private String pickDate(String string) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date());
        switch (string) {
            case "所有":
                rightNow.add(Calendar.YEAR, -3);
                return Helper.getInstance().TimetoDate(rightNow.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
            case "一年内":
                rightNow.add(Calendar.YEAR, -1);
                return Helper.getInstance().TimetoDate(rightNow.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
            case "最近半年":
                rightNow.add(Calendar.MONTH, -6);
                return Helper.getInstance().TimetoDate(rightNow.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
            case "最近三个月":
                rightNow.add(Calendar.MONTH, -3);
                return Helper.getInstance().TimetoDate(rightNow.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
            case "最近一个月":
                rightNow.add(Calendar.MONTH, -1);
                return Helper.getInstance().TimetoDate(rightNow.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
            case "最近一周":
                rightNow.add(Calendar.DAY_OF_MONTH, -7);
                return Helper.getInstance().TimetoDate(rightNow.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    private void toChatRecord(WzRecordList wzRecordList, int position) {

        ChatRecord chatRecord = new ChatRecord();
        chatRecord.identity = "";
        // Sender and receiver are swapped relative to the record, so the record's receiver is on
        // the sending side of the chat.
        chatRecord.sender = wzRecordList.getReceiver_id();
        chatRecord.senderName = wzRecordList.getReceiver_name();
        chatRecord.receiver = wzRecordList.getSender_id();
        chatRecord.receiverName = wzRecordList.getSender_name();
        chatRecord.title = wzRecordList.getMsg_content();
        chatRecord.orderId = "";
        // Long.parseLong throws NumberFormatException if msg_tag is null or not numeric, which
        // aborts the tap.
        chatRecord.messageTag = Long.parseLong(wzRecordList.getMsg_tag());
        chatRecord.topicId = String.valueOf(wzRecordList.getMsg_tag());
        chatRecord.msgTopicName = wzRecordList.getMsg_content();
        chatRecord.msgFlag = wzRecordList.getMsg_flag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", chatRecord);
        // Mutates the shared patientList, so it keeps the flag, tag and content of whichever
        // record was tapped last.
        patientList.setMsg_flag(wzRecordList.getMsg_flag());
        patientList.setTopic_id(wzRecordList.getMsg_tag());
        patientList.setDescribe(wzRecordList.getMsg_content());
        bundle.putString("patientid", patientList.getService_person());
        // Passes the whole current list with the tapped position, so the chat screen receives
        // every record, not only the selected one.
        bundle.putParcelableArrayList("recordList", (ArrayList<? extends Parcelable>) adapter.getData());
        bundle.putParcelable("patientList", patientList);
        bundle.putInt("position", position);
        bundle.putBoolean("noshow", true);
        bundle.putBoolean("isOver", true);
        startActivityForResult(new Intent(this, ChatMessageActivity.class).putExtras(bundle), 1054);
    }

    public void getMedicalList(String sender, String msg_tag, String to) {

        RxDetail rxDetail = new RxDetail();
        // Asks for page 1 with page size 1, so at most the first item is used below.
        rxDetail.page_num = 1;
        rxDetail.page_size = 1;
        RxDetail.DataBean dataBean = new RxDetail.DataBean();
        dataBean.doctor_id = sender;
        dataBean.hos_code = prefs.getString("hospital_code", "");
        // When msg_tag is null it is left unset on the request.
        if (msg_tag != null) {
            dataBean.msg_tag = msg_tag;
        }
        rxDetail.data = dataBean;
        TreeMap<String, Object> body = getSignBody(reqDataBody(rxDetail));
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getRxList(body, rxDetail)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(throwable -> {

                })
                .subscribe(new BaseObserver<RxListResult>(this) {
                    @Override
                    public void fail(String message) {
                        showFailDialog("获取医嘱列表异常!", message, WzRecordActivity.this);
                    }

                    @Override
                    public void success(RxListResult rxListResult) {

                        Bundle bundle = new Bundle();
                        bundle.putString("hos_code", prefs.getString("hospital_code", ""));
                        bundle.putString("doctor_id", prefs.getString("user_id", ""));
                        bundle.putString("identy_id", prefs.getString("identyId", ""));
                        // The patient id is the to argument (the record's sender_id from
                        // doSubscribe), not the id held in patientList.
                        bundle.putString("patient_id", to);
                        bundle.putString("token", prefs.getString("token", ""));
                        bundle.putString("hos_code", prefs.getString("hospital_code", ""));
                        // An empty result gives an empty prescription id and state 0; otherwise
                        // both come from the first item.
                        bundle.putString("presc_id", rxListResult.getList().isEmpty() ? "" : rxListResult.getList().get(0).getId());
                        bundle.putInt("state", rxListResult.getList().isEmpty() ? 0 : rxListResult.getList().get(0).getState());
                        bundle.putString("p_name", patientList.getService_person_name());
                        bundle.putString("p_age", patientList.getService_person_age());
                        bundle.putString("p_sex", patientList.getService_person_sex());
                        bundle.putString("p_identy_id", patientList.getService_person_identy_id());
                        bundle.putString("msg_tag", msg_tag);

                        startActivity(new Intent(WzRecordActivity.this, CheckingPpDetailActivity.class)
                                .putExtras(bundle));
                    }
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
