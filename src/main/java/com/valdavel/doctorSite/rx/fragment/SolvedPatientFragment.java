/*
 * Shows a paged, date-filtered list of a doctor's patients fetched from the server with
 * treat_status 2, and lets the doctor open a finished chat or withdraw a registration from it. A
 * load starts in loadPatientList. Its success path goes through sortByMessage, which moves rows
 * with a positive local query result to the top, then into initRv, which creates or fills the
 * adapter. When refresh is set, it then goes into getLastMessage and handleLastMessages, which
 * fetch each row's chat history and write a preview into the row. Every request reads the shared
 * fields page_no, search_text, start_date and end_date, so each trigger sets them before calling
 * loadPatientList: EventBus events, pull-to-refresh, load-more, the range buttons and the date
 * pickers. A click stores the chosen row in patientList, which the later delete, chat and refund
 * callbacks read.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.trello.rxlifecycle2.android.FragmentEvent;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on BaseFragment for activity, prefs, the loading and fail dialogs, request signing and
 * lifecycle binding; loadLazy, an override of the base class, starts the first load.
 */
public class SolvedPatientFragment extends BaseFragment {

    private SmartRefreshLayout solvedpatient_smart;
    private RecyclerView solvedpatient_rv;

    private NewPatientListAdapter patientListAdapter;
    private View mView;
    private BundleData bundleData;
    /**
     * Row most recently clicked in onItemClick. The refund, message-record and chat callbacks read
     * it after asynchronous work, so they act on whichever row was clicked last.
     */
    private NewPatientList.ListBean patientList;//对应列表

    /**
     * Name filter sent with every request; it is replaced by searchpatient and refreshPatient
     * events and cleared by over_chat.
     */
    private String search_text = "";
    /**
     * 1-based page index sent to the server. loadNextPage increments it before requesting, and a
     * failed load steps it back. Values above 1 make initRv append instead of replace.
     */
    public int page_no = 1;// 第一页
    public int num_size = 10;// 每页显示10个
    private TimePickerView timePickerBuilder_s;
    private TimePickerView timePickerBuilder_e;
    /**
     * Range bounds as yyyy-MM-dd strings, sent with every request; onEndDatePicked parses
     * start_date back with the same pattern to compare it with the chosen end.
     */
    public String start_date, end_date;
    /**
     * Active range option: day7, day15, month or other. It starts as day7 to match the 7-day
     * window set in onCreateView, and the first three values let a button ignore taps while it is
     * already active.
     */
    private String dateFlag = "day7";
    public TextView newpatientlist_line_weekbtn, newpatientlist_line_onemonthbtn, newpatientlist_line_threemonthbtn, newpatientlist_line_selectbtn;
    public ConstraintLayout newpatientlist_line;
    public View newpatientlist_view1, newpatientlist_view2, newpatientlist_view3, newpatientlist_view4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a second onCreateView returns the same view
        // tree instead of inflating again; the lookups below still run each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_solvedpatient, container, false);
        }
        // Guarded because onCreateView can run more than once while onDestroy unregisters once;
        // EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Arguments must carry a parcelable BundleData under bundleData; its doctor id and
        // hospital code go into every list request, and its doctor name goes into the chat record.
        bundleData = getArguments().getParcelable("bundleData");
        solvedpatient_smart = mView.findViewById(R.id.solvedpatient_smart);
        solvedpatient_rv = mView.findViewById(R.id.solvedpatient_rv);
        solvedpatient_rv = mView.findViewById(R.id.solvedpatient_rv);
        newpatientlist_line = mView.findViewById(R.id.newpatientlist_line);
        newpatientlist_line_weekbtn = mView.findViewById(R.id.newpatientlist_line_weekbtn);
        newpatientlist_line_onemonthbtn = mView.findViewById(R.id.newpatientlist_line_onemonthbtn);
        newpatientlist_line_threemonthbtn = mView.findViewById(R.id.newpatientlist_line_threemonthbtn);
        newpatientlist_line_selectbtn = mView.findViewById(R.id.newpatientlist_line_selectbtn);
        newpatientlist_view1 = mView.findViewById(R.id.newpatientlist_view1);
        newpatientlist_view2 = mView.findViewById(R.id.newpatientlist_view2);
        newpatientlist_view3 = mView.findViewById(R.id.newpatientlist_view3);
        newpatientlist_view4 = mView.findViewById(R.id.newpatientlist_view4);
        /**当前日期往前推7天*/
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date());
        // Default window is the last 7 days. For example, on the 10th of a month start_date
        // becomes the 3rd and end_date the 10th, matching dateFlag day7.
        cal1.add(Calendar.DATE, -7);
        start_date = TimetoDate(cal1.getTime().getTime(), "yyyy-MM-dd");
        /**当前日期*/
        end_date = Helper.getInstance().getCurDate("yyyy-MM-dd");
        return mView;
    }

    @Override
    public void loadLazy() {
        // Loads only when the adapter does not exist yet, so returning to the fragment keeps the
        // current list; the first load shows the loading dialog and fetches previews.
        if (patientListAdapter == null)
            loadPatientList(true, true);
        setBtn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter and views can be touched directly inside each
     * case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData busData) {
        switch (busData.flag) {
            case "searchpatient":
            case "refreshPatient":
                // Both events replace the name filter with the event's data, which must be a
                // String, and restart at page 1. Only refreshPatient also fetches the latest chat
                // previews, because only it passes refresh as true.
                search_text = (String) busData.data;
                page_no = 1;
                loadPatientList(false, busData.flag.equals("refreshPatient"));
                break;
            case "reflashgmessage":
                if (patientListAdapter != null)
                    patientListAdapter.notifyDataSetChanged();
                break;
            case "over_chat":
                /**问诊结束*/
                Helper.getInstance().toast(activity, "本次问诊已结束");
                page_no = 1;
                // Clears the filter so the reloaded first page is unfiltered after the chat ends.
                search_text = "";
                loadPatientList(false, true);
                break;
        }
    }

    /**
     * 获取已结束患者列表数据
     *
     * @param loadingshow 是否显示加载框
     * @param refresh     是否获取最新消息
     */
    private void loadPatientList(boolean loadingshow, boolean refresh) {
        // Builds one request from the shared filter and paging fields, so callers must set
        // page_no, search_text and the range before calling.
        S_11013 params = new S_11013();
        params.search_text = search_text;//问诊人姓名
        params.doctor_code = bundleData.ordered_doctor_id;//查询号源医生
        params.hos_code = bundleData.hos_code;//医院编码
        params.num_size = num_size;
        params.start_date = start_date;
        params.end_date = end_date;
        params.page_no = page_no;
        // treat_status is fixed at 2 for every request from this fragment.
        params.treat_status = "2";
        // The same params object is signed into the body and also passed as the second argument.
        // BaseObserver receives the activity only when loadingshow is true and null otherwise.
        RetrofitUtil.getInstance().getClass(Api.Online.class).newS_11013(getSignBody(reqDataBody(params)), params).compose(RxHelper.observableIO2Main(activity)).subscribe(new BaseObserver<NewPatientList>(loadingshow ? activity : null) {
            @Override
            public void fail(String error_message) {
                if (solvedpatient_smart != null) {
                    solvedpatient_smart.finishRefresh();
                    // Both finish calls run whichever gesture started the load, so any spinning
                    // indicator stops.
                    solvedpatient_smart.finishLoadMore();
                }
                // Rolls back the increment made by loadNextPage: if page 3 fails, page_no returns
                // to 2 and the next load-more asks for page 3 again. Page 1 stays at 1.
                if (page_no > 1)
                    page_no -= 1;
                // The failure dialog appears only while the fragment is visible to the user.
                if (getUserVisibleHint()) showFailDialog("获取患者列表异常", error_message);

            }

            @Override
            public void success(NewPatientList patientLists) {
                if (solvedpatient_smart != null) {
                    solvedpatient_smart.finishRefresh();
                    solvedpatient_smart.finishLoadMore();
                }
                //设置是否有下一页
                solvedpatient_smart.setEnableLoadMore(patientLists.isHas_next_page());
                // Passes true as loadingshow, which initRv receives as its title flag, so every
                // successful load posts the updated title count.
                sortByMessage(patientLists.getList(), true, refresh);
            }
        });
    }

    /**
     * Builds one history request for a row, keyed by its msg_tag both as a number and as a string.
     * Long.parseLong throws NumberFormatException for a non-numeric tag, and that exception
     * becomes an error of the whole stream in getLastMessage.
     */
    private ObservableSource queryHistoryMessage(NewPatientList.ListBean listBean) throws Exception {
        WzHistory params = new WzHistory();
        params.detail = "查询历史聊天记录";
        params.msgTag = Long.parseLong(listBean.getMsg_tag());
        params.msg_tag = listBean.getMsg_tag();
        reqData(null, params);
        return RetrofitUtil.getInstance().getClass(Api.Online.class).getSingleMessage(getSignBody(reqDataBody(params)), params);
    }

    /*** 历史消息持续输入优化，新启线程执行网络请求*/
    @SuppressLint("CheckResult")
    private void getLastMessage() {
        // Issues one history request per row currently in the adapter and collects all responses
        // with toList before handling them. flatMap may deliver responses out of order, which is
        // why handleLastMessages matches rows by msg_tag rather than by position. If any single
        // request errors, the list never completes and only the error is logged, so no preview is
        // updated. bindUntilEvent drops the result once the fragment is destroyed.
        Observable.fromIterable(patientListAdapter.getData()).flatMap(this::queryHistoryMessage)/*耗时操作放到子线程*/.toList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(baseResults -> handleLastMessages((List) baseResults), throwable -> Log.e("获取最新消息异常", "获取最新消息异常", (Throwable) throwable));
    }

    /**
     * Writes a preview of one history entry into a row: the sender name always, and the content
     * text or a bracketed placeholder chosen by msg_flag. A flag not listed here leaves the
     * previous content unchanged.
     */
    private void handleContent(EmMessageHistory emMessageHistory, NewPatientList.ListBean listBean) {
        listBean.setSend_name(emMessageHistory.sender_name);
        switch (emMessageHistory.msg_flag) {
            case "1":
            case "9":
                listBean.setSend_conent(emMessageHistory.msg_content);
                break;
            case "2":
                listBean.setSend_conent("[图片消息]");
                break;
            case "4":
                listBean.setSend_conent("[语音消息]");
                break;
            case "5":
                listBean.setSend_conent("[视频消息]");
                break;
            case "6":
                listBean.setSend_conent("[语音通话消息]");
                break;
            case "7":
            case "10":
                // For flags 7 and 10, empty content falls back to the placeholder and non-empty
                // content is shown as it is.
                if (emMessageHistory.msg_content.isEmpty()) {
                    listBean.setSend_conent("[视频挂断消息]");
                } else {
                    listBean.setSend_conent(emMessageHistory.msg_content);
                }
                break;
            case "11":
                listBean.setSend_conent("[处方消息]");
                break;
            case "12":
                listBean.setSend_conent("[检查消息]");
                break;
            case "13":
                listBean.setSend_conent("[检验消息]");
                break;
            case "14":
                listBean.setSend_conent("[处置消息]");
                break;
        }
    }

    /**
     * Handles each response with result 1 and a non-empty data_list. It finds the first row whose
     * msg_tag equals the first entry's msg_tag and previews the last entry of that list. For
     * example, three entries tagged 42 update the row tagged 42 with the third entry. Responses
     * that fail or carry no entries are skipped.
     */
    private void handleLastMessages(List baseResults) throws Exception {
        for (BaseResult baseResult : (List<BaseResult>) baseResults) {
            if ("1".equals(baseResult.result) && baseResult.data_list != null && !((List) baseResult.data_list).isEmpty()) {
                List<EmMessageHistory> histories = (List<EmMessageHistory>) baseResult.data_list;
                for (NewPatientList.ListBean listBean : patientListAdapter.getData())
                    if (histories.get(0).msg_tag.equals(listBean.getMsg_tag())) {
                        handleContent(histories.get(histories.size() - 1), listBean);
                        break;
                    }
            }
        }
        /**重置数据源*/
        patientListAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void initRv(List<NewPatientList.ListBean> patientLists, boolean refresh) {
        // On the first call the adapter takes the given list and the RecyclerView is configured
        // once. The empty view is attached here for lists without rows.
        if (patientListAdapter == null) {
            patientListAdapter = new NewPatientListAdapter(R.layout.newpatient_list_item, patientLists);
            solvedpatient_rv.setHasFixedSize(true);
            solvedpatient_rv.setLayoutManager(new LinearLayoutManager(activity));// 设置RecyclerView的布局管理，列表样式效果
            solvedpatient_rv.setAdapter(patientListAdapter);
            patientListAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.empty_view, null));
        } else {
            // Later pages are appended, while page 1 (a refresh, search or new range) replaces the
            // data.
            if (patientListAdapter != null && page_no > 1) {
                patientListAdapter.addData(patientLists);
            } else {
                patientListAdapter.setNewData(patientLists);
            }
        }
        //下拉刷新
        solvedpatient_smart.setOnRefreshListener(this::refreshList);
        //上拉加载下一页
        solvedpatient_smart.setOnLoadMoreListener(this::loadNextPage);
        // Row clicks go to onItemClick with the adapter position of the tapped row.
        patientListAdapter.setOnItemClickListener(this::onItemClick);
        // When refresh is set, posts a title of the form 已结束(n), where n is the adapter's total
        // row count; for example, 已结束(20) after two full pages of 10.
        if (refresh)
            EventBus.getDefault().post(new EventBusData<>("已结束" + "(" + patientListAdapter.getData().size() + ")", 2, "setPageTitle"));
    }

    private void refreshList(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1, with the loading dialog and a preview fetch.
        page_no = 1;
        loadPatientList(true, true);
    }

    private void loadNextPage(RefreshLayout refreshLayout) {
        // Advances before requesting; the fail path in loadPatientList steps it back.
        page_no += 1;
        loadPatientList(true, true);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Stores the row for the later callbacks. For refund_type 0 or 2 the local chat history is
        // deleted and the chat opened. Any other value shows a dialog with the row's error_message
        // that offers to reply or to withdraw the registration.
        patientList = patientListAdapter.getData().get(position);
        if ("0".equals(patientList.getRefund_type()) || "2".equals(patientList.getRefund_type())) {
            /**删除本地聊天记录*/
            Observable.fromCallable(() -> deleteLocalMessageForRefund(position)).compose(RxHelper.observableIO2Main(activity)).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) {
                    // The chat opens whether deletion returned true or false. Only an exception,
                    // which goes to the error consumer instead, skips opening it.
                    if (b) {
                        Log.e("删除本地消息成功", "删除本地消息成功");
                    } else {
                        Log.e("删除本地消息异常", "删除本地消息异常");
                    }
                    // commit writes synchronously and returns whether it succeeded. The chat opens
                    // only on success, so the patient fields are in prefs before
                    // ChatMessageActivity starts.
                    if (prefs.edit().putString("p_name", patientList.getService_person_name()).putString("p_age", patientList.getService_person_age()).putString("p_sex", patientList.getService_person_sex()).putString("p_id", patientList.getService_person()).putString("order_id", patientList.getOrderer()).putString("order_identy_id", patientList.getOrderer_identy_id()).putString("order_name", patientList.getOrderer_name()).putString("p_identy_id", patientList.getService_person_identy_id()).commit()) {
                        toChatRecord(patientListAdapter.getData().get(position), position);
                    }
                }
            }, throwable -> Log.e("删除本地消息异常", Objects.requireNonNull(throwable.getMessage())));
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title("挂号异常");
            builder.content(patientList.getError_message());
            builder.negativeText("回复消息");
            // Reply takes the same delete, store and open path as the refund_type 0/2 case.
            builder.onNegative((dialog, which) -> onDeleteAndOpenChat(position, dialog, which));
            builder.positiveText("立即退号");
            builder.positiveColorRes(R.color.transparent_color);
            // Withdraw dismisses the dialog and sends the refund request for the stored row.
            builder.onPositive((dialog, which) -> confirmRefund(position, dialog, which));
            Drawable lineDrawable = ContextCompat.getDrawable(activity, R.drawable.drawable_horizontal_divider);
            // requireNonNull makes a missing divider drawable fail here rather than inside the
            // dialog builder.
            builder.icon(Objects.requireNonNull(lineDrawable));
            builder.show();
        }
    }

    private void confirmRefund(int position, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        refund(position);
    }

    private void refund(int position) {
        WithdrawalNumber params = new WithdrawalNumber();
        // The hospital code comes from prefs rather than bundleData, and the clicked row's topic
        // id is sent as msg_tag.
        params.hos_code = prefs.getString("hospital_code", "");
        params.identy_id = patientList.getService_person_identy_id();
        params.msg_tag = patientList.getTopic_id();
        params.reason = "医生主动退号";
        params.tip = "医生已帮您退号";
        // A plain Observer is used so that onSubscribe can show the loading dialog and both onNext
        // and onError close it.
        RetrofitUtil.getInstance().getClass(Api.rx.class).refund(getSignBody(reqDataBody(params)), params).compose(RxHelper.observableIO2Main(activity)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onError(Throwable t) {
                closeDialog();
                showFailDialog("退号失败", t.getMessage());
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                showLoading();
            }

            @Override
            public void onNext(NormalSaveResult baseResult) {
                closeDialog();
                // On result 1, builds a notice addressed to the orderer from the doctor's prefs
                // and the stored row, and hands it to postTestToService with the tuihao tag and
                // the row position. Any other result shows the server's message.
                if ("1".equals(baseResult.result)) {
                    Helper.getInstance().toast(activity, "退号成功");
                    EmMessageRecord emMessageRecord = new EmMessageRecord();
                    emMessageRecord.msgContent = "尊敬的" + patientList.getOrderer_name() + ",医生已为您退号,本次咨询自动结束,如有疑问可继续挂号咨询,感谢您的支持!";
                    emMessageRecord.senderId = prefs.getString("user_id", "");
                    emMessageRecord.senderName = prefs.getString("user_name", "");
                    emMessageRecord.receiverId = patientList.getOrderer();
                    emMessageRecord.receiverName = patientList.getOrderer_name();
                    emMessageRecord.msgTag = patientList.getTopic_id();
                    emMessageRecord.msgFlag = "1";
                    emMessageRecord.dealCode = "1";
                    postTestToService(emMessageRecord, patientList, true, "tuihao", position);
                } else {
                    showFailDialog("退号失败", baseResult.message);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes locally stored messages keyed by the row's topic id and returns what the helper
     * reports; an exception thrown here reaches the subscriber's error consumer.
     */
    private Boolean deleteLocalMessageForRefund(int position) throws Exception {
        return Helper.getInstance().deleteByMsgTag(String.valueOf(patientListAdapter.getData().get(position).getTopic_id()));
    }

    /**
     * 选择开始时间
     */
    private void selectDate() {
        Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //设置起始时间
        startDate.add(Calendar.YEAR, -100);
        //开始时间监听
        com.bigkoo.pickerview.builder.TimePickerBuilder startTimePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, (date, v) -> onStartDatePicked(startDate, endDate, date, v));
        startTimePickerBuilder.setDate(selectedDate);
        // The start picker allows dates from 100 years ago up to now and opens on today; the type
        // array shows only the year, month and day wheels.
        startTimePickerBuilder.setRangDate(startDate, endDate);
        startTimePickerBuilder.setLayoutRes(R.layout.pickerview_toolbar, this::setupStartPickerToolbar);
        startTimePickerBuilder.setContentTextSize(18);
        startTimePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        startTimePickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
        startTimePickerBuilder.setLineSpacingMultiplier(2);
        startTimePickerBuilder.isCenterLabel(false);
        startTimePickerBuilder.isDialog(false);
        startTimePickerBuilder.setDividerColor(0xFF24AD9D);
        // Kept in a field so the toolbar buttons from setupStartPickerToolbar can confirm or
        // dismiss it.
        timePickerBuilder_s = startTimePickerBuilder.build();
        timePickerBuilder_s.show();
    }

    /**
     * 设置开始时间选择头布框内的文字点击事件
     */
    private void setupStartPickerToolbar(View view) {
        // Fills the picker's custom toolbar layout; the three ids must exist in pickerview_toolbar
        // or the lookups return null.
        TextView toolbarTitle = view.findViewById(R.id.toolbarTitle);
        TextView submitBtn = view.findViewById(R.id.submit);
        TextView cancelBtn = view.findViewById(R.id.cancel);
        toolbarTitle.setText("选择开始时间");
        submitBtn.setOnClickListener(this::onStartPickerConfirm);
        cancelBtn.setOnClickListener(this::onStartPickerCancel);
    }

    private void onStartPickerConfirm(View view) {
        // returnData hands the wheels' current date to the listener given to the builder, which is
        // onStartDatePicked; dismiss then closes this picker.
        timePickerBuilder_s.returnData();
        timePickerBuilder_s.dismiss();
    }

    /**
     * 选择结束日期监听
     */
    private void onStartDatePicked(Calendar startDate, Calendar endDate, Date date, View v) {
        //提交按钮事件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // start_date is stored at once, so cancelling the end picker leaves the new start with the
        // old end and no reload.
        start_date = sdf.format(date);
        // Moves the captured startDate calendar to the picked date, so the end picker opens on the
        // chosen start and only allows dates from it up to now.
        startDate.setTime(date);
        com.bigkoo.pickerview.builder.TimePickerBuilder endTimePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, (date1, v1) -> onEndDatePicked(sdf, date1, v1));
        endTimePickerBuilder.setDate(startDate);
        endTimePickerBuilder.setRangDate(startDate, endDate);
        endTimePickerBuilder.setLayoutRes(R.layout.pickerview_toolbar, this::setupEndPickerToolbar);
        endTimePickerBuilder.setContentTextSize(18);
        endTimePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        endTimePickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
        endTimePickerBuilder.setLineSpacingMultiplier(2);
        endTimePickerBuilder.isCenterLabel(false);
        endTimePickerBuilder.isDialog(false);
        endTimePickerBuilder.setDividerColor(0xFF24AD9D);
        // Kept in a field so the end toolbar buttons can confirm or dismiss it.
        timePickerBuilder_e = endTimePickerBuilder.build();
        timePickerBuilder_e.show();
    }

    private void onStartPickerCancel(View view) {
        // Dismissing without returnData skips the listener, so the dates and the list stay as they
        // were.
        timePickerBuilder_s.dismiss();
    }

    /**
     * 设置结束日期监听
     */
    private void onEndDatePicked(SimpleDateFormat sdf, Date date1, View v1) {
        long sd = 0;
        try {
            sd = sdf.parse(start_date).getTime();
            // The end must be strictly later than the parsed start_date, which is midnight of the
            // start day. Otherwise a toast is shown and end_date keeps its previous value.
            if (date1.getTime() <= sd) {
                Toast.makeText(activity, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        end_date = sdf.format(date1);
        // A confirmed range restarts at page 1 and refreshes previews, without the loading dialog.
        page_no = 1;
        loadPatientList(false, true);
    }

    private void setupEndPickerToolbar(View view) {
        TextView toolbarTitle = view.findViewById(R.id.toolbarTitle);
        TextView submitBtn = view.findViewById(R.id.submit);
        TextView cancelBtn = view.findViewById(R.id.cancel);
        toolbarTitle.setText("选择结束时间");
        submitBtn.setOnClickListener(this::onEndPickerConfirm);
        cancelBtn.setOnClickListener(this::onEndPickerCancel);
    }

    private void onEndPickerConfirm(View view) {
        timePickerBuilder_e.returnData();
        timePickerBuilder_e.dismiss();
    }

    private void onEndPickerCancel(View view) {
        // Closing without confirming leaves end_date and the list unchanged, while start_date
        // already holds the newly picked start.
        timePickerBuilder_e.dismiss();
    }

    /**
     * 设置时间点击事件
     */
    @SuppressLint("CheckResult")
    private void setBtn() {
        // throttleFirst passes the first tap and ignores further taps on the same button for one
        // second, so a double tap does not send two loads or open two pickers.
        com.jakewharton.rxbinding2.view.RxView.clicks(newpatientlist_line_weekbtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::selectWeek);
        com.jakewharton.rxbinding2.view.RxView.clicks(newpatientlist_line_onemonthbtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::selectHalfMonth);
        com.jakewharton.rxbinding2.view.RxView.clicks(newpatientlist_line_threemonthbtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::selectMonth);
        com.jakewharton.rxbinding2.view.RxView.clicks(newpatientlist_line_selectbtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::selectCustomRange);
    }

    private void selectWeek(Object aVoid) throws Exception {
        // Tapping the active button does nothing. Otherwise it highlights this button, greys the
        // others, shows only indicator view1 and loads the last 7 days.
        if (!dateFlag.equals("day7")) {
            dateFlag = "day7";
            newpatientlist_line_weekbtn.setTextColor(getResources().getColor(R.color.textview_theme));
            newpatientlist_line_weekbtn.setTextSize(16);
            newpatientlist_line_onemonthbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_onemonthbtn.setTextSize(14);
            newpatientlist_line_threemonthbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_threemonthbtn.setTextSize(14);
            newpatientlist_line_selectbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_selectbtn.setTextSize(14);
            newpatientlist_view1.setVisibility(View.VISIBLE);
            newpatientlist_view2.setVisibility(View.GONE);
            newpatientlist_view3.setVisibility(View.GONE);
            newpatientlist_view4.setVisibility(View.GONE);
            setDate("day", 7);
        }
    }

    private void selectHalfMonth(Object aVoid) throws Exception {
        // Highlights onemonthbtn and shows view2. The window is 15 days: when today is the 16th,
        // start_date becomes the 1st.
        if (!dateFlag.equals("day15")) {
            dateFlag = "day15";
            newpatientlist_line_onemonthbtn.setTextColor(getResources().getColor(R.color.textview_theme));
            newpatientlist_line_onemonthbtn.setTextSize(16);
            newpatientlist_line_weekbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_weekbtn.setTextSize(14);
            newpatientlist_line_threemonthbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_threemonthbtn.setTextSize(14);
            newpatientlist_line_selectbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_selectbtn.setTextSize(14);
            newpatientlist_view2.setVisibility(View.VISIBLE);
            newpatientlist_view1.setVisibility(View.GONE);
            newpatientlist_view3.setVisibility(View.GONE);
            newpatientlist_view4.setVisibility(View.GONE);
            setDate("day", 15);
        }
    }

    private void selectMonth(Object aVoid) throws Exception {
        // Highlights threemonthbtn and shows view3; the window reaches back one calendar month
        // through setDate.
        if (!dateFlag.equals("month")) {
            dateFlag = "month";
            newpatientlist_line_threemonthbtn.setTextColor(getResources().getColor(R.color.textview_theme));
            newpatientlist_line_threemonthbtn.setTextSize(16);

            newpatientlist_line_weekbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_weekbtn.setTextSize(14);
            newpatientlist_line_onemonthbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_onemonthbtn.setTextSize(14);
            newpatientlist_line_selectbtn.setTextColor(getResources().getColor(R.color.textview_gray));
            newpatientlist_line_selectbtn.setTextSize(14);
            newpatientlist_view3.setVisibility(View.VISIBLE);
            newpatientlist_view1.setVisibility(View.GONE);
            newpatientlist_view2.setVisibility(View.GONE);
            newpatientlist_view4.setVisibility(View.GONE);
            setDate("month", 1);
        }
    }

    private void selectCustomRange(Object aVoid) throws Exception {
        // Has no already-active guard, so every tap reopens the start picker; the list reloads
        // only once an end date is confirmed in onEndDatePicked.
        dateFlag = "other";
        newpatientlist_line_selectbtn.setTextColor(getResources().getColor(R.color.textview_theme));
        newpatientlist_line_selectbtn.setTextSize(16);
        newpatientlist_line_weekbtn.setTextColor(getResources().getColor(R.color.textview_gray));
        newpatientlist_line_weekbtn.setTextSize(14);
        newpatientlist_line_onemonthbtn.setTextColor(getResources().getColor(R.color.textview_gray));
        newpatientlist_line_onemonthbtn.setTextSize(14);
        newpatientlist_line_threemonthbtn.setTextColor(getResources().getColor(R.color.textview_gray));
        newpatientlist_line_threemonthbtn.setTextSize(14);
        newpatientlist_view4.setVisibility(View.VISIBLE);
        newpatientlist_view1.setVisibility(View.GONE);
        newpatientlist_view2.setVisibility(View.GONE);
        newpatientlist_view3.setVisibility(View.GONE);
        selectDate();
    }

    // 获取时间，type为时间单位，date为时间差
    private void setDate(String type, int date) {
        /**获取当前日期*/
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // type picks the field to subtract: day subtracts date days, month subtracts date months
        // and all subtracts 100 years; any other type leaves the start at today. Calendar clamps
        // month arithmetic, so one month before March 31 gives the last day of February.
        switch (type) {
            case "all":
                calendar.add(Calendar.YEAR, -100);// 100年
                break;
            case "day":
                calendar.add(Calendar.DATE, -date);
                break;
            case "month":
                calendar.add(Calendar.MONTH, -date);
                break;
        }
        // The end is always today, and both bounds are written to the shared fields before the
        // reload reads them.
        start_date = TimetoDate(calendar.getTime().getTime(), "yyyy-MM-dd");
        /**当前日期*/
        end_date = Helper.getInstance().getCurDate("yyyy-MM-dd");
        // 每次筛选完毕后都至第一页
        page_no = 1;
        // Any change of range starts over at the first page, with previews refreshed and no
        // loading dialog.
        loadPatientList(false, true);
    }

    @SuppressLint("CheckResult")
    private void sortByMessage(List<NewPatientList.ListBean> patientLists, boolean loadingshow, boolean refresh) {
        // A null or empty page skips reordering and is passed to initRv as it is.
        if (patientLists == null || patientLists.isEmpty()) {
            initRv(patientLists, loadingshow);
            if (refresh) {
                getLastMessage();
            }
        } else {
            List<NewPatientList.ListBean> sort = new ArrayList<>();
            /**颠倒未读消息条目，放在标题上面*/
            Observable.fromIterable(patientLists).compose(RxHelper.observableIO2Main(activity)).map(dataBean -> {
                int index = Helper.getInstance().queryByMsgTag(dataBean.getMsg_tag());
                if (index > 0) {
                    sort.add(0, dataBean);
                } else {
                    sort.add(dataBean);
                }
                return index;
            }).toList().subscribe(integers -> initRvAndLastMessage(sort, loadingshow, refresh, integers));
        }
    }

    /**
     * Gives the page to initRv first and then, when refresh is set, starts the preview fetch; that
     * order matters because getLastMessage reads the adapter's data.
     */
    private void initRvAndLastMessage(List<NewPatientList.ListBean> patientLists, boolean loadingshow, boolean refresh, List<Integer> integers) throws Exception {
        initRv(patientLists, loadingshow);
        if (refresh) {
            getLastMessage();
        }
    }

    /**
     * Builds the chat record from the row and from the doctor in bundleData, then opens
     * ChatMessageActivity with the record, the row, its position and isOver set to true.
     * Long.parseLong requires a numeric topic id, and msg_flag is also saved to prefs with apply.
     */
    private void toChatRecord(NewPatientList.ListBean patientList, int position) {
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.identity = patientList.getOrderer_identy_id();
        chatRecord.sender = bundleData.ordered_doctor_id;
        chatRecord.senderName = bundleData.doctor_name;

        chatRecord.receiver = patientList.getOrderer();
        chatRecord.receiverName = patientList.getOrderer_name();
        chatRecord.title = patientList.getDescribe();
        chatRecord.orderId = patientList.getOrder_no();
        chatRecord.messageTag = Long.parseLong(patientList.getTopic_id());
        chatRecord.topicId = String.valueOf(patientList.getTopic_id());
        chatRecord.msgTopicName = patientList.getDescribe();
        chatRecord.msgFlag = patientList.getMsg_flag();
        chatRecord.error_message = patientList.getError_message();
        prefs.edit().putString("msg_flag", patientList.getMsg_flag()).apply();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", chatRecord);
        bundle.putString("patientid", patientList.getService_person());
        bundle.putParcelable("patientList", patientList);
        bundle.putInt("position", position);
        boolean flag = true;
        bundle.putBoolean("isOver", flag);
        startActivity(new Intent(activity, ChatMessageActivity.class).putExtras(bundle));
    }

    /**
     * Reached from the dialog's reply button. It dismisses the dialog, then follows the same
     * delete, store and open sequence as onItemClick, reading the row saved in patientList.
     */
    private void onDeleteAndOpenChat(int position, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        /**删除本地聊天记录*/
        Observable.fromCallable(() -> deleteLocalMessageForChat(position)).compose(RxHelper.observableIO2Main(activity)).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
                if (b) {
                    Log.e("删除本地消息成功", "删除本地消息成功");
                } else {
                    Log.e("删除本地消息异常", "删除本地消息异常");
                }
                if (prefs.edit().putString("p_name", patientList.getService_person_name()).putString("p_age", patientList.getService_person_age()).putString("p_sex", patientList.getService_person_sex()).putString("p_id", patientList.getService_person()).putString("order_id", patientList.getOrderer()).putString("order_identy_id", patientList.getOrderer_identy_id()).putString("order_name", patientList.getOrderer_name()).putString("p_identy_id", patientList.getService_person_identy_id()).commit()) {
                    toChatRecord(patientListAdapter.getData().get(position), position);
                }
            }
        }, throwable -> Log.e("删除本地消息异常", Objects.requireNonNull(throwable.getMessage())));
    }

    /**
     * Same deletion as deleteLocalMessageForRefund, keyed by the row's topic id.
     */
    private Boolean deleteLocalMessageForChat(int position) throws Exception {
        return Helper.getInstance().deleteByMsgTag(String.valueOf(patientListAdapter.getData().get(position).getTopic_id()));
    }

    /**
     * 日期转换
     *
     * @param ss 日期格式
     */
    public String TimetoDate(long time, String ss) {
        // Formats epoch milliseconds with pattern ss in the default locale and time zone; for
        // example, 0 with yyyy-MM-dd gives 1970-01-01 when the zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat(ss);
        String date = "";
        synchronized (sdf) {
            date = sdf.format(new java.util.Date(time));
        }
        return date;
    }
}
