/*
 * Shows a paged list of the doctor's patients fetched with treat_status "1" (the class is labeled
 * 已回复) and previews each row's latest chat message. A fetch goes from S_11013 through
 * sortByMessage, which moves patients with locally stored messages to the front, into initRv,
 * which fills or extends the adapter; getLastMessage then requests one history record per row and
 * applyHistoryList writes the preview text. page_no, search_text and the last clicked row in
 * patientList are shared by the pull-to-refresh, load-more, click, refund and EventBus handlers.
 * Tapping a row either opens the chat screen directly or first shows a dialog offering to reply or
 * refund.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已回复
 */
public class ProcessingPatientFragment extends BaseFragment {
    /**
     * Inflated once and reused, so later onCreateView calls return the same view tree.
     */
    private View mView;

    private SmartRefreshLayout processingpatient_smart;
    private RecyclerView processingpatient_rv;
    private NewPatientListAdapter patientListAdapter;
    /**
     * Row from the most recent item click; refund and onReplyConfirmed read it later, so a newer
     * click replaces the patient they act on.
     */
    private NewPatientList.ListBean patientList;
    private BundleData bundleData;
    /**
     * Sent as the search filter on every fetch; only the search-type events and the two reset
     * paths change it.
     */
    private String search_text = "";
    /**
     * Page requested next; onLoadMore raises it before the request and fail lowers it again, so a
     * failed load-more leaves it where it was.
     */
    public int page_no = 1;
    public int num_size = 100;


    /**
     * Runs from the dialog's positive button; closes the dialog before the refund request starts.
     */
    private void confirmRefund(int position, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        refund(position);
    }

    /**
     * The tags list holds one local-message count per patient but is not read here; only the
     * reordered list reaches initRv.
     */
    private void onSortedMessagesReady(List list, boolean isNeedRefreash, boolean isNeedgetLastMessage, List tags) throws Exception {
        initRv(list, isNeedRefreash);
        if (isNeedgetLastMessage) getLastMessage();
    }

    /**
     * Requests one page for this doctor and hospital; isNeedRefreash decides whether the activity
     * goes to BaseObserver, and isNeedgetLastMessage decides whether previews are fetched
     * afterward.
     */
    private void S_11013(boolean isNeedRefreash, boolean isNeedgetLastMessage) {
        S_11013 params = new S_11013();
        params.search_text = search_text;
        params.doctor_code = bundleData.ordered_doctor_id;
        params.hos_code = bundleData.hos_code;
        //固定100条
        params.num_size = num_size;
        params.page_no = page_no;
        // Fixed status filter, so only patients with this treatment status are listed.
        params.treat_status = "1";
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .newS_11013(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<NewPatientList>(isNeedRefreash ? activity : null) {
                    // Stops both refresh and load-more spinners, since either gesture may have
                    // started this request.
                    @Override
                    public void fail(String message) {
                        if (null != processingpatient_smart) {
                            processingpatient_smart.finishRefresh();
                            processingpatient_smart.finishLoadMore();
                        }
                        // Undoes the increment from onLoadMore, e.g. page 3 failing returns
                        // page_no to 2 so the next load-more asks for page 3 again; page 1 is
                        // never lowered.
                        if (page_no > 1) page_no--;
                        // The error dialog is shown only while the fragment is visible to the
                        // user.
                        if (getUserVisibleHint()) showFailDialog("获取患者列表异常", message);
                    }

                    @Override
                    public void success(NewPatientList bean) {
                        if (null != processingpatient_smart) {
                            processingpatient_smart.finishRefresh();
                            processingpatient_smart.finishLoadMore();
                        }
                        // Load-more is turned off on the last page, so onLoadMore cannot ask past
                        // the server's final page.
                        processingpatient_smart.setEnableLoadMore(bean.isHas_next_page());
                        // Passes true regardless of this request's isNeedRefreash, so each
                        // successful fetch ends by posting the page-title count from initRv.
                        sortByMessage(bean.getList(), true, isNeedgetLastMessage);
                    }
                });

    }

    /**
     * Clears paging and search, reloads without passing the activity to BaseObserver, and skips
     * the preview fetch.
     */
    private void resetAndReload() {
        page_no = 1;
        search_text = "";
        S_11013(false, false);
    }

    /**
     * Fetches the latest message for every row now in the adapter, including rows kept from
     * earlier pages.
     */
    @SuppressLint("CheckResult")
    private void getLastMessage() {
        // flatMap runs the per-row requests together, so replies may arrive out of order;
        // applyHistoryList matches them by msg_tag rather than position. One failed request ends
        // the whole chain, so no previews change and the error is only logged.
        Observable.fromIterable(patientListAdapter.getData())
                .flatMap(new Function<NewPatientList.ListBean, ObservableSource<BaseResult<EmMessageHistory>>>() {
                    @Override
                    public ObservableSource<BaseResult<EmMessageHistory>> apply(@NonNull NewPatientList.ListBean bean) throws Exception {
                        return fetchHistoryMessage(bean);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(bs -> applyHistoryList(bs),
                        throwable -> Log.e("获取最后消息异常", "获取最后消息异常", throwable));

    }

    /**
     * Sets the row's preview sender and text from one history record; a msg_flag not listed below
     * leaves the row's previous preview text in place.
     */
    private void handleContent(EmMessageHistory history, NewPatientList.ListBean bean) {
        bean.setSend_name(history.sender_name);
        // Flags 1 and 9 show the message text itself; most other flags show a fixed bracketed
        // label for the message type.
        switch (history.msg_flag) {
            case "9":
            case "1":
                bean.setSend_conent(history.msg_content);//文本
                break;
            case "2":
                bean.setSend_conent("[图片消息]");//图片
                break;
            case "4":
                bean.setSend_conent("[语音消息]");//语音
                break;
            case "5":
                bean.setSend_conent("[视频消息]");//视频
                break;
            case "6":
                bean.setSend_conent("[语音通话消息]");//语音通话
                break;
            case "10":    //视频挂断
            case "7":
                // Hang-up records show their own text when they have any, and the generic label
                // only when it is empty.
                if (history.msg_content.isEmpty()) {
                    bean.setSend_conent("[视频挂断消息]");
                } else {
                    bean.setSend_conent(history.msg_content);
                }
                break;
            case "11":
                bean.setSend_conent("[处方消息]");//处方消息
                break;
            case "12":
                bean.setSend_conent("[检查消息]");//检查消息
                break;
            case "13":
                bean.setSend_conent("[检验消息]");//检验消息
                break;
            case "14":
                bean.setSend_conent("[处置消息]");//处置消息
                break;
        }
    }

    /**
     * Builds a history query keyed by the row's msg_tag and returns the request without
     * subscribing; getLastMessage subscribes to it.
     */
    private Observable fetchHistoryMessage(NewPatientList.ListBean bean) throws Exception {
        WzHistory history = new WzHistory();
        history.detail = "查询历史聊天记录";
        // msg_tag must be numeric text; otherwise parseLong throws inside flatMap and the whole
        // preview batch goes to the error log.
        history.msgTag = Long.parseLong(bean.getMsg_tag());
        history.msg_tag = bean.getMsg_tag();
        reqData(null, history);
        return RetrofitUtil.getInstance().getClass(Api.Online.class)
                .getSingleMessage(getSignBody(reqDataBody(history)), history);
    }

    /**
     * Creates the adapter on the first call; later calls append when page_no is above 1 and
     * replace the data for page 1.
     */
    @SuppressLint("CheckResult")
    private void initRv(List<NewPatientList.ListBean> list, boolean isNeedRefreash) {
        // Layout manager, fixed size and empty view are set up only here, once per adapter.
        if (patientListAdapter == null) {
            patientListAdapter = new NewPatientListAdapter(R.layout.item_patient_details, list);
            processingpatient_rv.setHasFixedSize(true);
            processingpatient_rv.setLayoutManager(new LinearLayoutManager(activity));
            processingpatient_rv.setAdapter(patientListAdapter);
            patientListAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.not_data, null));
        } else if (patientListAdapter != null && page_no > 1) {
            patientListAdapter.addData(list);
        } else {
            patientListAdapter.setNewData(list);
        }

        // The three listeners are set on every call; each call replaces the previous listener, so
        // only one of each stays active.
        processingpatient_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ProcessingPatientFragment.this.onRefresh(refreshLayout);
            }
        });
        processingpatient_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ProcessingPatientFragment.this.onLoadMore(refreshLayout);
            }
        });
        patientListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProcessingPatientFragment.this.onItemClick(adapter, view, position);
            }
        });

        // The count is the adapter's full size, e.g. 100 rows from page 1 plus 30 from page 2
        // gives 已回复(130); the event carries 1 and setPageTitle.
        if (isNeedRefreash)
            EventBus.getDefault().post(new EventBusData("已回复(" + patientListAdapter.getData().size() + ")", 1, "setPageTitle"));

    }


    /**
     * Each reply in the list comes from one row's history request; only replies whose result is
     * "1" and whose data_list is not empty are used.
     */
    private void applyHistoryList(List bs) throws Exception {
        for (BaseResult bean : (List<BaseResult>) bs) {
            if ("1".equals(bean.result)) {
                if (null != bean.data_list && !((List) bean.data_list).isEmpty()) {
                    for (NewPatientList.ListBean histoBean : patientListAdapter.getData()) {
                        // The row is found by the msg_tag of the first record, and the scan stops
                        // at the first match, so duplicate tags update only the earliest row.
                        if (((List<EmMessageHistory>) bean.data_list).get(0).msg_tag.equals(histoBean.getMsg_tag())) {
                            // The preview comes from the last record in the reply, not from the
                            // first one used for matching.
                            handleContent(((List<EmMessageHistory>) bean.data_list).get(((List) bean.data_list).size() - 1), histoBean);
                            break;
                        }
                    }
                }
            }
        }
        // A single refresh after all rows are updated, rather than one per row.
        patientListAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh starts again from page 1, so initRv replaces the list instead of appending.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        page_no = 1;
        S_11013(true, true);
    }

    /**
     * The page is raised before the request so initRv sees page_no above 1 and appends; fail
     * lowers it again.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        page_no++;
        S_11013(true, true);
    }

    /**
     * Refund types "0" and "2" open the chat at once; any other value shows the row's error
     * message with reply and refund choices.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        patientList = patientListAdapter.getData().get(position);
        // Local messages for the row's topic are deleted off the main-thread path, and navigation
        // waits until that finishes.
        if ("0".equals(patientList.getRefund_type()) || "2".equals(patientList.getRefund_type())) {
            Observable.fromCallable(() -> deleteLocalMessageAt(position))
                    .compose(RxHelper.observableIO2Main(activity))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) {
                            if (success) {
                                Log.e("删除本地消息成功", "删除本地消息成功");
                            } else {
                                Log.e("删除本地消息异常", "删除本地消息异常");
                            }
                            // commit writes the patient and orderer details synchronously and
                            // returns whether they were saved; the chat screen opens only when it
                            // returns true. Delete failures are logged but do not stop navigation.
                            if (prefs.edit()
                                    .putString("p_name", patientList.getService_person_name())
                                    .putString("p_age", patientList.getService_person_age())
                                    .putString("p_sex", patientList.getService_person_sex())
                                    .putString("p_id", patientList.getService_person())
                                    .putString("order_id", patientList.getOrderer())
                                    .putString("order_identy_id", patientList.getOrderer_identy_id())
                                    .putString("order_name", patientList.getOrderer_name())
                                    .putString("p_identy_id", patientList.getService_person_identy_id())
                                    .commit()) {
                                toChatRecord(patientListAdapter.getData().get(position), position);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e("删除本地消息异常", throwable.getMessage());
                        }
                    });
        } else {
            // The negative button runs the same delete-save-open path as the direct branch; the
            // positive button starts the refund.
            MaterialDialog.Builder m = new MaterialDialog.Builder(activity);
            m.title("挂号异常");
            m.content(patientList.getError_message());
            m.negativeText("回复消息");
            m.onNegative((dialog, which) -> onReplyConfirmed(position, dialog, which));
            m.positiveText("立即退号");
            m.positiveColorRes(R.color.black);
            m.onPositive((dialog, which) -> confirmRefund(position, dialog, which));
            Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_warning_yellow600_no_padding_24dp);
            Objects.requireNonNull(icon);
            m.icon(icon);
            m.show();
        }
    }

    /**
     * Cancels the registration for patientList, the last clicked row, using the hospital code from
     * prefs and the row's topic id as msg_tag.
     */
    private void refund(int position) {
        WithdrawalNumber params = new WithdrawalNumber();
        // Falls back to an empty hospital code when none is stored.
        params.hos_code = prefs.getString("hospital_code", "");
        params.identy_id = patientList.getService_person_identy_id();
        params.msg_tag = patientList.getTopic_id();
        params.reason = "医生主动退号";
        params.tip = "医生已帮您退号";
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .refund(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        showFailDialog("退号失败", e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(NormalSaveResult bean) {
                        closeDialog();
                        // The server's result "1" means success; any other value shows the server
                        // message in a failure dialog.
                        if ("1".equals(bean.result)) {
                            Helper.getInstance().toast(activity, "退号成功");
                            EmMessageRecord emRecord = new EmMessageRecord();
                            emRecord.msgContent = "尊敬的" + patientList.getOrderer_name() + ",医生已为您退号,本次咨询自动结束,如有疑问可继续挂号咨询,感谢您的支持!";
                            emRecord.senderId = prefs.getString("user_id", "");
                            emRecord.senderName = prefs.getString("user_name", "");
                            emRecord.receiverId = patientList.getOrderer();
                            emRecord.receiverName = patientList.getOrderer_name();
                            emRecord.msgTag = patientList.getTopic_id();
                            emRecord.msgFlag = "1";
                            emRecord.dealCode = "1";
                            // After a successful refund, a text message (msgFlag "1") addressed to
                            // the orderer is handed to postTestToService along with the row and
                            // position.
                            postTestToService(emRecord, patientList, true, "tuihao", position);
                        } else {
                            showFailDialog("退号失败", bean.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes locally stored messages whose tag equals the row's topic id; the index is read from
     * the adapter when the callable runs.
     */
    private Boolean deleteLocalMessageAt(int i) throws Exception {
        return Helper.getInstance().deleteByMsgTag(String.valueOf(patientListAdapter.getData().get(i).getTopic_id()));
    }


    /**
     * A null or empty list skips the local lookup and goes straight to initRv.
     */
    @SuppressLint("CheckResult")
    private void sortByMessage(List<NewPatientList.ListBean> list, boolean isNeedRefreash, boolean isNeedgetLastMessage) {
        if (null != list && !list.isEmpty()) {
            List list1 = new ArrayList<>();
            Observable.fromIterable(list)
                    .compose(RxHelper.observableIO2Main(activity))
                    .map(new Function<NewPatientList.ListBean, Integer>() {

                        @Override
                        public Integer apply(@io.reactivex.annotations.NonNull NewPatientList.ListBean bean) throws Exception {
                            // patients with local messages move to the front
                            int result = Helper.getInstance().queryByMsgTag(bean.getMsg_tag());
                            // Rows with local messages are inserted at index 0 and the others
                            // appended, so the matched rows end up in reverse order ahead of the
                            // rest. Example: A, B, C with A and C matched gives A, then A B, then
                            // C A B.
                            if (result > 0) {
                                list1.add(0, bean);
                            } else {
                                list1.add(bean);
                            }
                            return result;
                        }
                    })
                    .toList()
                    .subscribe(new Consumer<List>() {
                        @Override
                        public void accept(List tags) throws Exception {
                            onSortedMessagesReady(list1, isNeedRefreash, isNeedgetLastMessage, tags);
                        }
                    });
        } else {
            // Same follow-up as onSortedMessagesReady, so an empty page still clears or keeps the
            // list and posts the title count.
            initRv(list, isNeedRefreash);
            if (isNeedgetLastMessage) getLastMessage();
        }
    }

    /**
     * Packs the row and the doctor's identity from bundleData into a ChatRecord and opens the chat
     * screen with the row's position and isOver set to false.
     */
    private void toChatRecord(NewPatientList.ListBean item, int position) {
        ChatRecord record = new ChatRecord();
        record.identity = item.getOrderer_identy_id();
        record.sender = bundleData.ordered_doctor_id;
        record.senderName = bundleData.doctor_name;
        record.receiver = item.getOrderer();
        record.receiverName = item.getOrderer_name();
        record.title = item.getDescribe();
        record.orderId = item.getOrder_no();
        // topic_id must be numeric text here, or parseLong throws before the screen opens.
        record.messageTag = Long.parseLong(item.getTopic_id());
        record.topicId = String.valueOf(item.getTopic_id());
        record.msgTopicName = item.getDescribe();
        record.msgFlag = item.getMsg_flag();
        record.error_message = item.getError_message();
        // apply saves msg_flag in the background, unlike the synchronous commit used before
        // navigating.
        prefs.edit().putString("msg_flag", item.getMsg_flag()).apply();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", record);
        bundle.putString("patientid", item.getService_person());
        bundle.putParcelable("patientList", item);
        bundle.putInt("position", position);
        bundle.putBoolean("isOver", false);
        startActivity(new Intent(activity, ChatMessageActivity.class).putExtras(bundle));
    }

    /**
     * Same deletion as deleteLocalMessageAt, used by the dialog's reply button.
     */
    private Boolean deleteLocalMessageForItem(int i) throws Exception {
        return Helper.getInstance().deleteByMsgTag(String.valueOf(patientListAdapter.getData().get(i).getTopic_id()));
    }

    /**
     * Closes the dialog, then follows the same delete, save and open sequence as the direct click
     * path, reading patientList from the last click.
     */
    private void onReplyConfirmed(int position, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        Observable.fromCallable(() -> deleteLocalMessageForItem(position))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        if (success) {
                            Log.e("删除本地消息成功", "删除本地消息成功");
                        } else {
                            Log.e("删除本地消息异常", "删除本地消息异常");
                        }
                        // Navigation depends on commit returning true; an error in the delete is
                        // only logged and does not open the chat.
                        if (prefs.edit()
                                .putString("p_name", patientList.getService_person_name())
                                .putString("p_age", patientList.getService_person_age())
                                .putString("p_sex", patientList.getService_person_sex())
                                .putString("p_id", patientList.getService_person())
                                .putString("order_id", patientList.getOrderer())
                                .putString("order_identy_id", patientList.getOrderer_identy_id())
                                .putString("order_name", patientList.getOrderer_name())
                                .putString("p_identy_id", patientList.getService_person_identy_id())
                                .commit()) {
                            toChatRecord(patientListAdapter.getData().get(position), position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("删除本地消息异常", throwable.getMessage());
                    }
                });
    }

    /**
     * Runs on the main thread, so list and adapter changes here are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData event) {
        switch (event.flag) {
            case "updatemessage":
                // Posting to the refresh layout delays the reload until the view's message queue
                // reaches it.
                processingpatient_smart.post(() -> resetAndReload());
                break;
            case "refreshPatient":
            case "restartPatient":
            case "searchpatient":
                // All three flags reuse the event's data as the new search text, start from page 1
                // and fetch previews afterward without passing the activity to BaseObserver.
                search_text = (String) event.data;
                page_no = 1;
                S_11013(false, true);
                break;
            case "reflashgmessage":
                if (null != patientListAdapter) patientListAdapter.notifyDataSetChanged();
                break;
            // Announces the end of the consultation and reloads page 1 without search and without
            // fetching previews.
            case "over_chat":
                Helper.getInstance().toast(activity, "本次问诊已结束");
                page_no = 1;
                search_text = "";
                S_11013(false, false);
                break;
            default:
                break;
        }
    }


    /**
     * Loads only when no adapter exists yet, so later lazy-load calls keep the current list.
     */
    @Override
    public void loadLazy() {
        if (null == patientListAdapter) {
            S_11013(true, true);
        }
    }

    /**
     * Finds the refresh layout and list again on each call; because mView is reused, they resolve
     * to the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_processingpatient, container, false);
        }
        // Registration here pairs with unregistering in onDestroy; a second onCreateView before
        // onDestroy keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // bundleData supplies the doctor and hospital codes that every list request and the chat
        // record rely on.
        bundleData = getArguments().getParcelable("bundleData");
        processingpatient_smart = mView.findViewById(R.id.processingpatient_smart);
        processingpatient_rv = mView.findViewById(R.id.processingpatient_rv);
        return mView;
    }

    /**
     * Unregisters from EventBus here, so events keep arriving between view teardown and fragment
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
