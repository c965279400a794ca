/*
 * Lists a patient's consultation records for a chosen time window, and opens either a chat view or
 * a prescription detail screen from them. onCreate reads the patient from the intent, sets a
 * default one-week window, builds the header views and calls getRecordList. getRecordList posts a
 * signed request and, on success, rebuilds the list through initRv. The date picker and
 * pull-to-refresh both rerun getRecordList with the shared startDate and endDate fields. EventBus
 * events flagged "wenzhenjieguo" go to getMedicalList, which fetches the first matching
 * prescription and starts CheckingPpDetailActivity.
 */
package com.valdavel.doctorSite.hx.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.adapter.WzRecordListAdapter;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.activity.CheckingPpDetailActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.rx.bean.RxListResult;
import com.valdavel.doctorSite.rx.bean.WzRecordList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.valdavel.doctorSite.rx.params.WzReCord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * des:问诊记录
 */
public class WzRecordActivity extends BaseActivity {
    TextView wz_record_title;
    RecyclerView wz_record_rv;
    SmartRefreshLayout wz_record_smart;
    TextView wz_record_msg, wz_record_date;
    /**
     * Item 0 is the label shown at start and the one preselected in the dialog. pickDate switches
     * on these exact strings, so a relabelled entry here must also be changed there.
     */
    List<String> strings = Arrays.asList("最近一周", "最近一个月", "最近三个月", "最近半年", "一年内", "所有");
    /**
     * startDate and endDate are "yyyy-MM-dd HH:mm:ss" strings sent as the query window; prescribe
     * is only passed on to the chat screen.
     */
    String startDate, endDate, prescribe;
    PatientList patientList;
    WzRecordListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wz_record);
        findViewById(R.id.wz_record_toolbar).setOnClickListener(v -> finish());
        // Without a patientList extra, the method returns after wiring the toolbar. No EventBus
        // registration, view setup or request happens in that case.
        if (getIntent().getParcelableExtra("patientList") == null) return;
        EventBus.getDefault().register(this);
        patientList = (PatientList) getIntent().getParcelableExtra("patientList");
        prescribe = getIntent().getStringExtra("prescribe");
        // 周默认初始化
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Moving seven days back from now makes the first query match the "最近一周" label that
        // initView shows from strings.get(0).
        c.add(Calendar.DATE, -7);
        startDate = Helper.getInstance().TimetoDate(c.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
        // endDate is set only here. Choosing a range later moves startDate only, so the window
        // still ends at the moment the screen was opened.
        endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        initView();
        getRecordList();
    }

    private void initView() {
        wz_record_title = findViewById(R.id.wz_record_title);
        wz_record_title.setText(patientList.getName() + "的问诊记录");
        wz_record_rv = findViewById(R.id.wz_record_rv);
        wz_record_smart = findViewById(R.id.wz_record_smart);
        wz_record_msg = findViewById(R.id.wz_record_msg);
        wz_record_msg.setText(patientList.getName() + " | " + patientList.getSex() + " | " + patientList.getBrith_date());
        wz_record_date = findViewById(R.id.wz_record_date);
        wz_record_date.setText(strings.get(0));
        wz_record_date.setOnClickListener(v -> {
            // The dialog always preselects index 0, whatever range is currently shown.
            new MaterialDialog.Builder(this)
                    .title("选择时间段")
                    .items(strings)
                    .positiveText("确定")
                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                        wz_record_date.setText(text);
                        // The text comes from the strings list, so it always matches one case in
                        // pickDate.
                        startDate = pickDate(wz_record_date.getText().toString().trim());
                        getRecordList();
                        return true;
                    })
                    .show();
        });
    }

    /**
     * Runs on every successful load. Each call builds a new adapter over the new list and sets the
     * click and refresh listeners again.
     */
    private void initRv(List<WzRecordList> recordList) {
        adapter = new WzRecordListAdapter(R.layout.item_wz_record, recordList, this);
        wz_record_rv.setHasFixedSize(true);
        wz_record_rv.setLayoutManager(new LinearLayoutManager(this));
        wz_record_rv.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            toChatRecord((WzRecordList) adapter.getData().get(position));
        });
        // A pull reuses the current startDate and endDate. The spinner stops only when
        // getRecordList's callbacks call finishRefresh.
        wz_record_smart.setOnRefreshListener(refreshLayout -> getRecordList());// 下拉刷新

    }

    /**
     * Sender and receiver are swapped on purpose: the record's receiver becomes the chat sender
     * and its sender becomes the receiver. identity and orderId are left empty.
     */
    private void toChatRecord(WzRecordList list) {
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.identity = "";
        chatRecord.sender = list.getReceiver_id();
        chatRecord.senderName = list.getReceiver_name();
        chatRecord.receiver = list.getSender_id();
        chatRecord.receiverName = list.getSender_name();
        chatRecord.title = list.getMsg_content();
        chatRecord.orderId = "";
        // Long.parseLong throws NumberFormatException if msg_tag is null or not numeric, so such a
        // record fails on click.
        chatRecord.messageTag = Long.parseLong(list.getMsg_tag());
        chatRecord.topicId = String.valueOf(list.getMsg_tag());
        chatRecord.msgTopicName = list.getMsg_content();
        chatRecord.msgFlag = list.getMsg_flag();

        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", chatRecord);
        bundle.putString("patientid", patientList.getId());
        bundle.putParcelable("patientList", PatientlistActivity.chatRow(patientList));
        bundle.putBoolean("isOver", true);
        bundle.putString("prescribe", prescribe);
        startActivity(new Intent(this, ChatMessageActivity.class).putExtras(bundle));
    }


    /**
     * 获取问诊记录
     */
    private void getRecordList() {
        // This loading dialog is stored in Helper's shared dialog field. The success and fail
        // callbacks below dismiss it.
        Helper.getInstance().showLoading(this, "加载数据中...");
        WzReCord wzReCord = new WzReCord();
        wzReCord.doctor_code = prefs.getString("user_id", "");
        wzReCord.patent_id = patientList.getId();
        wzReCord.hos_code = prefs.getString("hospital_code", "");
        wzReCord.start_date = startDate;
        wzReCord.end_date = endDate;
        // The signature is built from reqDataBody(wzReCord), so every field must be set before
        // this line. The same object is then sent as the body.
        TreeMap<String, Object> sign = getSignBody(reqDataBody(wzReCord));
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRecordList(sign, wzReCord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError(throwable -> {
                    // On a stream error, the refresh spinner is stopped and the error message is
                    // shown in a failure dialog.
                    wz_record_smart.finishRefresh();
                    Helper.getInstance().showFailDialog("获取问诊记录异常", throwable.getMessage(), this);
                })
                .subscribe(new BaseObserver<List<WzRecordList>>() {
                    @Override
                    public void fail(String message) {
                        // The shared dialog is dismissed only if it exists and is still showing,
                        // which avoids acting on a dialog that is already closed.
                        if (null != Helper.getInstance().dialog && Helper.getInstance().dialog.isShowing())
                            Helper.getInstance().dialog.dismiss();
                        wz_record_smart.finishRefresh();
                        Helper.getInstance().showFailDialog("获取问诊记录异常", message, WzRecordActivity.this);
                    }

                    @Override
                    public void success(List<WzRecordList> wzRecordLists) {
                        if (null != Helper.getInstance().dialog && Helper.getInstance().dialog.isShowing())
                            Helper.getInstance().dialog.dismiss();
                        wz_record_smart.finishRefresh();
                        // The list view is replaced by a fresh adapter holding this result rather
                        // than being appended to.
                        initRv(wzRecordLists);
                    }
                });

    }

    // 选择时间段
    private String pickDate(String text) {
        // Each case moves a Calendar set to now back by a field amount. Calendar clamps the day of
        // the month, so "最近三个月" taken on May 31 lands on the last day of February.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Text that matches no case returns null, which would then become startDate.
        String date = null;
        switch (text) {
            case "最近一周":
                c.add(Calendar.DATE, -7);
                date = Helper.getInstance().TimetoDate(c.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                break;
            case "最近一个月":
                c.add(Calendar.MONTH, -1);
                date = Helper.getInstance().TimetoDate(c.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                break;
            case "最近三个月":
                c.add(Calendar.MONTH, -3);
                date = Helper.getInstance().TimetoDate(c.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                break;
            case "最近半年":
                c.add(Calendar.MONTH, -6);
                date = Helper.getInstance().TimetoDate(c.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                break;
            case "一年内":
                c.add(Calendar.YEAR, -1);
                date = Helper.getInstance().TimetoDate(c.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                break;
            case "所有":
                // "所有" is not unbounded. It reaches back three years, like "一年内" but with -3.
                c.add(Calendar.YEAR, -3);
                date = Helper.getInstance().TimetoDate(c.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
                break;
        }
        return date;
    }

    // 接收处方消息
    @Subscribe
    public void doSubscribe(EventBusData data) {
        // The payload is cast for every event, but only the "wenzhenjieguo" flag leads to a
        // lookup.
        WzRecordList post = (WzRecordList) data.data;
        if ("wenzhenjieguo".equals(data.flag)) {
            // The record's receiver id is used as the doctor id, and its sender id is passed on as
            // the patient id.
            getMedicalList(post.getReceiver_id(),post.getMsg_tag(),post.getSender_id());
        }
    }
    // 获取当前处方id
    public void getMedicalList(String doctor_id, String msg_tag,String p_id) {
        RxDetail rxDetail = new RxDetail();
        // Only the first item's id is used below, so one page of size one is enough.
        rxDetail.page_num = 1;
        rxDetail.page_size = 1;


        RxDetail.DataBean dataBean = new RxDetail.DataBean();
        dataBean.doctor_id = doctor_id;
        dataBean.hos_code = prefs.getString("hospital_code", "");
        // A null tag leaves msg_tag unset, so the query is not narrowed by tag.
        if (null != msg_tag) dataBean.msg_tag = msg_tag;
        rxDetail.data = dataBean;
        TreeMap sign = getSignBody(reqDataBody(rxDetail));
        RetrofitUtil.getInstance().getClass(Api.rx.class).getRxList(sign, rxDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError(throwable -> {
                    Log.e("sd", "aa");
                })
                .subscribe(new Observer<BaseResult<RxListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RxListResult> result) {
                        // "1" marks success. Any other result code shows the server message in a
                        // failure dialog instead of opening the detail screen.
                        if ("1".equals(result.result)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("hos_code", prefs.getString("hospital_code", ""));
                            bundle.putString("doctor_id", prefs.getString("user_id", ""));
                            bundle.putString("identy_id", prefs.getString("identyId", ""));
                            bundle.putString("patient_id", p_id);
                            bundle.putString("token", prefs.getString("token", ""));
                            bundle.putString("hos_code", prefs.getString("hospital_code", ""));
                            // An empty list still opens the detail screen, with presc_id set to an
                            // empty string.
                            bundle.putString("presc_id", !result.data.getList().isEmpty() ? result.data.getList().get(0).getId() : "");
                            bundle.putString("p_name", patientList.getName());
                            bundle.putString("p_age", patientList.getBrith_date());
                            bundle.putString("p_sex", patientList.getSex());
                            bundle.putString("p_identy_id", patientList.getIdenty_id());
                            // This msg_tag comes from the patient's topic id, not from the event's
                            // record tag used in the query.
                            bundle.putString("msg_tag", patientList.getTopic_id());
                            startActivity(new Intent(WzRecordActivity.this, CheckingPpDetailActivity.class).putExtras(bundle));
                        } else
                            Helper.getInstance().showFailDialog("获取医嘱列表异常!", result.message, WzRecordActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Helper.getInstance().showFailDialog("获取医嘱列表异常!", e.getMessage(), WzRecordActivity.this);
                    }

                    @Override
                    public void onComplete() {
                        // Completion also closes Helper's shared dialog if one is showing.
                        if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing())
                            Helper.getInstance().dialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
