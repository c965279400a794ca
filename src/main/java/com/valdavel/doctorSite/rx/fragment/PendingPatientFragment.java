/*
 * Shows the pending-reply patient list for the doctor in bundleData, in a pull-to-refresh
 * RecyclerView, and opens a chat or a refund for the tapped patient. loadData sends a paged
 * newS_11013 request with treat_status "0". On success, sortByMessage puts patients with local
 * messages first. initRv then builds the adapter or updates its data, and getLastMessage can fetch
 * each patient's server history to fill in preview text. EventBus events and the refresh and
 * load-more gestures all call loadData, and they share the page_no and search_text fields. A tap
 * stores the patient in patientList, and the dialog, preference and refund callbacks read that
 * field later.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.helper.EmMessageHistory;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.rx.adapter.NewPatientListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.WithdrawalNumber;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.valdavel.doctorSite.rx.params.WzHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 待回复患者列表界面
 */
public class PendingPatientFragment extends BaseFragment {

    /**
     * The refresh and load-more listeners are attached again in initRv after every list update.
     * Both success and failure of a list request stop its spinners.
     */
    private SmartRefreshLayout pendingpatient_smart;
    private RecyclerView pendingpatient_rv;

    /**
     * loadData and toChatRecord read this field, so the fragment must be created with a
     * "bundleData" parcelable in its arguments.
     */
    private BundleData bundleData;//保存一些固定值的bundle

    //搜索的关键字
    private String search_text = "";

    /**
     * Refresh and most events reset this to 1, and load-more increments it. A failed load rolls it
     * back by one. initRv appends rows only when it is above 1 and otherwise replaces them.
     */
    public int page_no = 1;
    /**
     * Page size sent with every list request.
     */
    public int num_size = 1000;

    /**
     * Holds the last tapped patient. The dialog, preference writes and refund callbacks read this
     * field rather than the adapter row, so onItemClick must set it first.
     */
    private NewPatientList.ListBean patientList;//保存的选中患者信息

    /**
     * Stays null until the first list is shown. loadLazy uses this to load only once, and initRv
     * uses it to choose between building the list and updating it.
     */
    private NewPatientListAdapter patientListAdapter;//列表的适配器

    /**
     * Kept across view recreation, so the layout is inflated only once per fragment instance.
     */
    private View mView;

    @Override
    public void loadLazy() {
        // The first load passes isClear true, so the observer gets the activity, and it also asks
        // for the last-message lookup.
        if (patientListAdapter == null) {
            loadData(true, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_pending_patient, container, false);
        }
        // Views are looked up again on every call because mView may be a reused layout.
        bundleData = getArguments().getParcelable("bundleData");
        pendingpatient_smart = mView.findViewById(R.id.pendingpatient_smart);
        pendingpatient_rv = mView.findViewById(R.id.pendingpatient_rv);
        // Registration is attempted on every onCreateView but unregistration only in onDestroy, so
        // it is skipped when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        switch (eventBusData.flag) {
            case "refreshPatient":
            case "searchpatient":
            case "restartPatient":
                Log.e("dsfdf", "aaaaa");
                // These three events share one path. The event data, cast to String, becomes the
                // search keyword, and the list reloads from page 1. The reload runs without the
                // activity-bound observer and without fetching last messages.
                search_text = (String) eventBusData.data;
                page_no = 1;
                loadData(false, false);
                break;
            case "over_chat":  //问诊结束
                // Ending a consultation clears the keyword and reloads from page 1.
                page_no = 1;
                search_text = "";
                Helper.getInstance().toast(activity, "本次问诊已结束");
                loadData(false, false);
                break;
            case "reflashgmessage":
                // Only redraws the existing rows. The adapter does not exist yet if no list has
                // been shown.
                if (patientListAdapter != null) {
                    patientListAdapter.notifyDataSetChanged();
                }
                break;
            case "updatemessage":
                // The reload is posted to the refresh layout's message queue, so it runs after the
                // current event handling. Unlike the other reloads, this one also refreshes
                // last-message previews.
                pendingpatient_smart.post(() -> resetAndReload());
                break;
        }
    }

    /**
     * Clears paging and search, then reloads with the last-message lookup but without the
     * activity-bound observer.
     */
    private void resetAndReload() {
        page_no = 1;
        search_text = "";
        loadData(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view goes away keeps the subscription active
        // while the view is recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取待处理患者列表
     */
    private void loadData(boolean isClear, boolean isNeedgetLastMessage) {
        // Builds the request from the current search and paging state. treat_status is always "0"
        // for this list.
        S_11013 params = new S_11013();
        params.search_text = search_text;
        params.doctor_code = bundleData.ordered_doctor_id;
        params.hos_code = bundleData.hos_code;
        params.num_size = num_size;
        params.page_no = page_no;
        params.treat_status = "0";

        // isClear decides whether the observer receives the activity or null.
        RetrofitUtil.getInstance()
                .getClass(Api.Online.class)
                .newS_11013(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(activity)).subscribe(new BaseObserver<NewPatientList>(isClear ? activity : null) {
            @Override
            public void fail(String message) {
                if (pendingpatient_smart != null) {
                    pendingpatient_smart.finishRefresh();
                    pendingpatient_smart.finishLoadMore();
                }
                // Undoes the load-more increment so a retry asks for the same page. For example, a
                // failed page 3 leaves page_no at 2, and the next load-more requests page 3 again.
                if (page_no > 1) {
                    page_no = page_no - 1;
                }
                // The failure dialog appears only while this fragment is the page visible to the
                // user.
                if (getUserVisibleHint()) {
                    showFailDialog("获取患者列表异常", message);
                }
            }

            @Override
            public void success(NewPatientList patientList) {
                if (pendingpatient_smart != null) {
                    pendingpatient_smart.finishRefresh();
                    pendingpatient_smart.finishLoadMore();
                }
                //根据接口返回的信息来确定是否允许上拉加载更多
                pendingpatient_smart.setEnableLoadMore(patientList.isHas_next_page());
                // requireSort is always true on this path, so every successful load also updates
                // the tab title count.
                sortByMessage(patientList.getList(), true, isNeedgetLastMessage);
            }
        });
    }

    /**
     * 查询每个患者的历史聊天记录，刷新最后一条信息
     */
    @SuppressLint("CheckResult")
    private void getLastMessage() {
        // Sends one history request for each row now in the adapter and collects all responses
        // into one list. updateData then runs on the main thread. An error in any request, such as
        // a non-numeric msg_tag, fails the whole batch, and the error is only logged. The
        // subscription is disposed when the fragment is destroyed.
        Observable.fromIterable(patientListAdapter.getData())
                .flatMap((Function<NewPatientList.ListBean, io.reactivex.ObservableSource<BaseResult>>) this::querySql)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(baseResults -> updateData(baseResults),
                        throwable -> Log.e("获取最后消息异常", String.valueOf(throwable.getMessage())));
    }

    /**
     * 更新数据的最后一条记录
     */
    private void updateData(List<BaseResult> results) {
        // flatMap can deliver responses in any order, so each one is matched to its row by msg_tag
        // rather than by index.
        for (BaseResult result : results) {
            if ("1".equals(result.result)) {
                // Failed results and empty histories are skipped.
                if (result.data_list == null || ((List<EmMessageHistory>) result.data_list).isEmpty()) {
                    continue;
                }
                for (NewPatientList.ListBean patient : patientListAdapter.getData()) {
                    List<EmMessageHistory> histories = (List<EmMessageHistory>) result.data_list;
                    // The first history entry identifies the conversation, and the last entry
                    // supplies the preview. Only the first matching row is updated.
                    if (histories.get(0).msg_tag.equals(patient.getMsg_tag())) {
                        handleContent(histories.get(histories.size() - 1), patient);
                        break;
                    }
                }
            }
        }
        // Redraws once after all results are applied, even if no row matched.
        patientListAdapter.notifyDataSetChanged();
    }

    /**
     * 根据消息标签从服务端查询历史聊天记录
     */
    private Observable querySql(NewPatientList.ListBean patient) throws Exception {
        //查询历史聊天记录
        WzHistory history = new WzHistory();
        // msgTag takes the numeric form of the tag and msg_tag the string form. parseLong throws
        // on a tag that is not a decimal number, and getLastMessage's error handler logs that.
        history.detail = "查询历史聊天记录";
        history.msgTag = Long.parseLong(patient.getMsg_tag());
        history.msg_tag = patient.getMsg_tag();
        reqData(null, history);
        return RetrofitUtil.getInstance()
                .getClass(Api.Online.class)
                .getSingleMessage(getSignBody(reqDataBody(history)), history);

    }

    /**
     * 问诊界面消息处理
     */
    private void handleContent(final EmMessageHistory history, final NewPatientList.ListBean patient) {
        // The sender name is always copied. The preview text depends on msg_flag: flags "1" and
        // "9" show the message text, and media types show bracketed placeholders. An unlisted flag
        // leaves the old preview in place.
        patient.setSend_name(history.sender_name);
        switch (history.msg_flag) {
            case "1":
            case "9":
                patient.setSend_conent(history.msg_content);
                break;
            case "2":  //图片
                patient.setSend_conent("[图片消息]");
                break;
            case "4": //语音
                patient.setSend_conent("[语音消息]");
                break;
            case "5": //视频

                patient.setSend_conent("[视频消息]");
                break;
            case "6": //语音通话
                patient.setSend_conent("[语音通话消息]");
                break;
            case "7": //视频挂断
            case "10":

                // The hang-up flags show the message text when there is one and use the
                // placeholder only for an empty string.
                if (history.msg_content.isEmpty()) {
                    patient.setSend_conent("[视频挂断消息]");
                } else {
                    patient.setSend_conent(history.msg_content);
                }
                break;
            case "11":  //处方
                patient.setSend_conent("[处方消息]");
                break;
            case "12":
                patient.setSend_conent("[检查消息]");
                break;
            case "13":
                patient.setSend_conent("[检验消息]");
                break;
            case "14":
                patient.setSend_conent("[处置消息]");
                break;
        }
    }

    /**
     * 按本地消息记录排序，有本地消息的患者排在前面
     */
    @SuppressLint("CheckResult")
    private void sortByMessage(List<NewPatientList.ListBean> list, boolean requireSort, boolean isNeedgetLastMessage) {
        // A null or empty page skips the local lookup and goes straight to initRv, so the list and
        // tab title still update.
        if (list == null || list.isEmpty()) {
            initRv(list, requireSort);
            if (isNeedgetLastMessage) {
                getLastMessage();
            }
            return;
        }
        // The map step fills this list as a side effect. toList only waits for every item, so the
        // list is complete before showSortedList reads it.
        final List<NewPatientList.ListBean> patients = new ArrayList<>();
        Observable.fromIterable(list)
                .compose(RxHelper.observableIO2Main(activity))
                .map((Function<NewPatientList.ListBean, Integer>) patient -> {
                    // Patients with a positive local count go to index 0. They come first, but in
                    // reverse server order. For example, A, B, C with counts 2, 0, 1 become C, A,
                    // B.
                    int extra = Helper.getInstance().queryByMsgTag(patient.getMsg_tag());
                    if (extra > 0) {
                        patients.add(0, patient);
                    } else {
                        patients.add(patient);
                    }
                    return extra;
                })
                .toList()
                .subscribe(counts -> showSortedList(patients, requireSort, isNeedgetLastMessage, counts));
    }

    /**
     * Shows the reordered list first. When asked, it then refreshes previews from the adapter's
     * new contents.
     */
    private void showSortedList(List<NewPatientList.ListBean> patients, boolean requireSort, boolean isNeedgetLastMessage, List<Integer> counts) throws Exception {
        initRv(patients, requireSort);
        if (isNeedgetLastMessage) {
            getLastMessage();
        }
    }

    @SuppressLint("CheckResult")
    private void initRv(List<NewPatientList.ListBean> patients, boolean requireSort) {
        // The first call builds the adapter around the given list and sets up the RecyclerView
        // layout manager and the empty view.
        if (patientListAdapter == null) {
            patientListAdapter = new NewPatientListAdapter(R.layout.item_new_patient_list, patients);
            pendingpatient_rv.setHasFixedSize(true);
            pendingpatient_rv.setLayoutManager(new LinearLayoutManager(activity));
            pendingpatient_rv.setAdapter(patientListAdapter);
            //第一次加载没有数据的时候
            patientListAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_data, null));
        } else {
            // Later calls append rows for pages after the first and replace the data for page 1.
            if (patientListAdapter != null && page_no > 1) {//根据页数来确定是否插入
                patientListAdapter.addData(patients);
            } else {
                patientListAdapter.setNewData(patients);
            }
        }

        //添加刷新和加载更多
        pendingpatient_smart.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Both gestures are set again on every call, replacing the previous listeners, so they
        // exist once any list has been shown.
        pendingpatient_smart.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        //列表点击事件
        patientListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // The posted count is the adapter's total row count, so after a load-more it includes
        // earlier pages.
        if (requireSort) {
            // 通知主界面tablayout上的消息数量
            EventBus.getDefault().post(new EventBusData<>("待回复" + "(" + patientListAdapter.getData().size() + ")", 0, "setPageTitle"));
        }
    }

    /**
     * Both gestures call loadData with isClear and the last-message lookup enabled.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        page_no = 1;
        loadData(true, true);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request is sent. fail() takes it back on error.
        page_no++;
        loadData(true, true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored in the shared field for the callbacks that follow.
        patientList = patientListAdapter.getData().get(position);
        // Refund type "0" or "2" leads straight to the chat. Any other type shows a dialog
        // offering to reply or to withdraw the registration.
        if ("0".equals(patientList.getRefund_type()) || "2".equals(patientList.getRefund_type())) {
            //删除本地消息后直接打开聊天界面
            Observable.fromCallable(() -> deleteLocalMessageForItem(position))
                    .compose(RxHelper.observableIO2Main(activity))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean bool) {

                            if (bool) {
                                Log.e("删除本地消息成功", "删除本地消息成功");
                            } else {
                                Log.e("删除本地消息异常", "删除本地消息异常");
                            }
                            boolean b = prefs.edit().putString("p_name", patientList.getService_person_name()).putString("p_age", patientList.getService_person_age()).putString("p_sex", patientList.getService_person_sex()).putString("p_id", patientList.getService_person()).putString("order_id", patientList.getOrderer()).putString("order_identy_id", patientList.getOrderer_identy_id()).putString("order_name", patientList.getOrderer_name()).putString("p_identy_id", patientList.getService_person_identy_id()).commit();
                            if (b) {
                                //所有的点信息都写入完毕
                                toChatRecord(patientListAdapter.getData().get(position), position);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            String message = String.valueOf(throwable.getMessage());
                            // A throwable with no message is logged as "null".
                            Objects.requireNonNull(message);
                            Log.e("删除本地消息异常", message);
                        }
                    });
        } else {
            // 挂号异常，弹窗选择回复消息或立即退号
            new MaterialDialog.Builder(activity).title("挂号异常").content(patientList.getError_message()).positiveText("回复消息").onPositive((dialog, which) -> onDeleteConfirmed(position, dialog, which)).negativeText("立即退号").negativeColorRes(R.color.refund_negative_red).onNegative((dialog, which) -> onRefundConfirmed(position, dialog, which)).icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning))).show();

        }

    }

    /**
     * Same flow as the direct path in onItemClick: delete local messages, commit the patient
     * details to preferences, then open the chat if the commit succeeded.
     */
    private void onDeleteConfirmed(int position, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Observable.fromCallable(() -> deleteLocalMessageForPosition(position))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bool) {

                        if (bool) {
                            Log.e("删除本地消息成功", "删除本地消息成功");
                        } else {
                            Log.e("删除本地消息异常", "删除本地消息异常");
                        }
                        boolean b = prefs.edit().putString("p_name", patientList.getService_person_name()).putString("p_age", patientList.getService_person_age()).putString("p_sex", patientList.getService_person_sex()).putString("p_id", patientList.getService_person()).putString("order_id", patientList.getOrderer()).putString("order_identy_id", patientList.getOrderer_identy_id()).putString("order_name", patientList.getOrderer_name()).putString("p_identy_id", patientList.getService_person_identy_id()).commit();
                        if (b) {
                            //所有的点信息都写入完毕
                            toChatRecord(patientListAdapter.getData().get(position), position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        String message = String.valueOf(throwable.getMessage());
                        Objects.requireNonNull(message);
                        Log.e("删除本地消息异常", message);
                    }
                });
    }

    private void onRefundConfirmed(int position, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Dismisses the dialog before starting the refund request.
        refund(position);
    }

    private void refund(int position) {
        // Withdraws the stored patient's registration, using the hospital code from preferences
        // and the topic id as the tag. A loading dialog opens on subscribe and closes on either
        // success or error.
        WithdrawalNumber withdrawalNumber = new WithdrawalNumber();
        withdrawalNumber.hos_code = prefs.getString("hospital_code", "");
        withdrawalNumber.identy_id = patientList.getService_person_identy_id();
        withdrawalNumber.msg_tag = patientList.getTopic_id();
        withdrawalNumber.reason = "医生主动退号";
        withdrawalNumber.tip = "医生已帮您退号";
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .refund(getSignBody(reqDataBody(withdrawalNumber)), withdrawalNumber)
                .compose(RxHelper.observableIO2Main(activity)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoading();
            }

            @Override
            public void onNext(NormalSaveResult result) {
                closeDialog();
                // On success, a closing notice to the orderer is built as a text message (flag
                // "1") under the same topic. It is passed to postTestToService with the "tuihao"
                // tag and the position.
                if ("1".equals(result.result)) {
                    Helper.getInstance().toast(activity, "退号成功");
                    EmMessageRecord messageRecord = new EmMessageRecord();
                    messageRecord.msgContent = "尊敬的" + patientList.getOrderer_name() + ",医生已为您退号,本次咨询自动结束,如有疑问可继续挂号咨询,感谢您的支持!";
                    messageRecord.senderId = prefs.getString("user_id", "");
                    messageRecord.senderName = prefs.getString("user_name", "");//发送方姓名
                    messageRecord.receiverId = patientList.getOrderer();
                    messageRecord.receiverName = patientList.getOrderer_name();
                    messageRecord.msgTag = patientList.getTopic_id();
                    messageRecord.msgFlag = "1";
                    messageRecord.dealCode = "1";
                    postTestToService(messageRecord, patientList, true, "tuihao", position);
                } else {
                    showFailDialog("退号失败", result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                showFailDialog("退号失败", e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除本地会话
     */
    private Boolean deleteLocalMessageForPosition(int position) throws Exception {
        // Reads the row at position when the callable runs and deletes local messages by that
        // row's topic id. The click callbacks log the returned flag.
        NewPatientList.ListBean patientlist = patientListAdapter.getData().get(position);
        return Helper.getInstance().deleteByMsgTag(String.valueOf(patientlist.getTopic_id()));
    }

    /**
     * Same lookup and delete as deleteLocalMessageForPosition, used by the direct click path.
     */
    private Boolean deleteLocalMessageForItem(int position) throws Exception {
        NewPatientList.ListBean patientlist = patientListAdapter.getData().get(position);
        return Helper.getInstance().deleteByMsgTag(String.valueOf(patientlist.getTopic_id()));
    }

    /**
     * 跳转到聊天界面
     */
    private void toChatRecord(NewPatientList.ListBean pt, int position) {
        // The chat record uses the doctor from bundleData as sender and the orderer as receiver.
        ChatRecord record = new ChatRecord();
        record.identity = pt.getOrderer_identy_id();
        record.sender = bundleData.ordered_doctor_id;
        record.senderName = bundleData.doctor_name;
        record.receiver = pt.getOrderer();
        record.receiverName = pt.getOrderer_name();
        record.title = pt.getDescribe();
        record.orderId = pt.getOrder_no();
        // parseLong needs a numeric topic id. A non-numeric one throws before the chat opens.
        record.messageTag = Long.parseLong(pt.getTopic_id());
        record.topicId = String.valueOf(pt.getTopic_id());
        record.msgTopicName = pt.getDescribe();
        record.msgFlag = pt.getMsg_flag();
        record.error_message = pt.getError_message();
        // msg_flag is saved asynchronously with apply, unlike the commit that precedes this call.
        prefs.edit().putString("msg_flag", pt.getMsg_flag()).apply();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", record);
        bundle.putString("patientid", pt.getService_person());
        // The patient bean and its list position are sent along with the record, so the chat
        // screen receives all three.
        bundle.putParcelable("patientList", pt);
        bundle.putInt("position", position);
        bundle.putBoolean("isOver", false);
        startActivity(new Intent(activity, ChatMessageActivity.class).putExtras(bundle));
    }
}
