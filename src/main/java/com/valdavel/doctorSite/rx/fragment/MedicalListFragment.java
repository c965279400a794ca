/*
 * Shows a doctor's prescriptions as a paged list that can be refreshed and extended, and lets the
 * doctor delete or void entries. getMedicalList requests the page in page_num, using the doctor,
 * hospital and optional topic from the fragment arguments, and initRv either builds the adapter,
 * appends to it or replaces its data. Delete and void requests arrive as EventBus events, and each
 * is confirmed in a dialog before deleteRx or invalidRx calls the server. Voiding an item in state
 * 21 first posts a message record through postTestToService, then sends an IM message in
 * _messageTo, and reloads page 1 only after that succeeds. loadLazy must bind the views before any
 * request, because every callback writes to them.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.activity.MedicalAdviceActivity;
import com.valdavel.doctorSite.rx.adapter.MedicalListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.RxListResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetail;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedicalListFragment extends BaseFragment {

    /**
     * One-based page index for the next request. onLoadMore increments it before fetching, a
     * failed later page decrements it again, and refresh, delete, void and the reload event reset
     * it to 1.
     */
    public int page_num = 1;

    /**
     * Number of items requested per page; it is sent unchanged with every list request.
     */
    public int page_size = 10;

    private RecyclerView fragment_medicallist_rv;

    private SmartRefreshLayout fragment_medicallist_smart;

    /**
     * Stays null until the first page-1 result arrives; initRv uses null versus non-null to choose
     * between building the list and updating it.
     */
    public MedicalListAdapter medicalListAdapter;

    private View mView;

    /**
     * Both callbacks finish the refresh and load-more indicators, because either gesture may have
     * started the request. observableIO2Main delivers the result on the main thread, where the
     * views are touched.
     */
    public void getMedicalList() {
        final RxDetail params = new RxDetail();
        params.page_num = page_num;
        params.page_size = page_size;

        RxDetail.DataBean dataBean = new RxDetail.DataBean();
        dataBean.doctor_id = getArguments().getString("ordered_doctor_id");
        dataBean.hos_code = getArguments().getString("hos_code");
        dataBean.key = "";
        // msg_tag is set only when a topic_id argument exists, so the list is narrowed to one
        // topic only in that case.
        if (getArguments().getString("topic_id") != null) {
            dataBean.msg_tag = getArguments().getString("topic_id");
        }

        params.data = dataBean;

        // The request is serialized once so that the signature from getSignBody is computed over
        // the same content as the params sent in the body.
        final String reqBodyStr = reqDataBody(params);

        RetrofitUtil.getInstance().getClass(Api.rx.class).getRxList(getSignBody(reqBodyStr), params).compose(RxHelper.observableIO2Main(activity)).doOnError(throwable -> {

        }).subscribe(new BaseObserver<RxListResult>(null) {
            @Override
            public void success(RxListResult result) {
                fragment_medicallist_smart.finishLoadMore();
                fragment_medicallist_smart.finishRefresh();
                initRv(result);
            }

            @Override
            public void fail(String error) {
                fragment_medicallist_smart.finishLoadMore();
                fragment_medicallist_smart.finishRefresh();
                // Rolls back the load-more increment so that the next pull retries the page that
                // failed. For example, a failure while loading page 3 returns page_num to 2. Page
                // 1 is never lowered.
                if (page_num > 1) {
                    page_num--;
                }
                Snackbar.make(fragment_medicallist_smart, String.valueOf(error), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The branch is chosen by whether the adapter exists, the page number and whether the result
     * is null. The load-more state and both listeners are set again on every call.
     */
    private void initRv(final RxListResult result) {
        // This is the first successful page: it sets up the layout, empty view, load animation and
        // item clicks once.
        if (medicalListAdapter == null && result != null && page_num == 1) {
            fragment_medicallist_rv.setHasFixedSize(true);
            fragment_medicallist_rv.setLayoutManager(new LinearLayoutManager(activity));
            medicalListAdapter = new MedicalListAdapter(R.layout.item_medical_list, result.getList(), "grcf");
            fragment_medicallist_rv.setAdapter(medicalListAdapter);
            medicalListAdapter.openLoadAnimation(1);
            medicalListAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_data, null));
            medicalListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
        } else if (medicalListAdapter != null && page_num > 1 && result != null) {
            medicalListAdapter.addData(result.getList());
        } else if (medicalListAdapter != null && page_num > 1 && result == null) {
            page_num--;
        } else if (medicalListAdapter != null && page_num == 1 && result != null) {
            medicalListAdapter.setNewData(result.getList());
        }

        // Load-more stays enabled only while the server reports another page. On the last page it
        // is turned off until a refresh returns has_next_page again.
        if (result.isHas_next_page()) {
            fragment_medicallist_smart.setEnableLoadMore(true);
            fragment_medicallist_smart.setOnLoadMoreListener(refreshLayout -> {
                onLoadMore(refreshLayout);
            });
        } else {
            fragment_medicallist_smart.setEnableLoadMore(false);
        }

        fragment_medicallist_smart.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes the adapter's current data, so the detail screen gets the id and
        // state of the row that was tapped. The doctor name and hospital code are taken from this
        // fragment's arguments.
        bundle.putString("presc_id", medicalListAdapter.getData().get(position).getId());
        bundle.putInt("state", medicalListAdapter.getData().get(position).getState());
        bundle.putString("doctor_name",getArguments().getString("doctor_name"));
        bundle.putString("hos_code",getArguments().getString("hos_code"));
        startActivity(new Intent(activity, MedicalAdviceActivity.class).putExtras(bundle));

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page_num = 1;
        getMedicalList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page_num++;
        getMedicalList();
    }

    /**
     * Unlike deleteRx, this request also carries the item's msg_tag, which is reused later as the
     * tag of the notification message.
     */
    private void invalidRx(final RxListResult.ListBean item) {
        final SaveRx params = new SaveRx();
        params.presc_id = item.getId();
        params.hos_code = getArguments().getString("hos_code");
        params.msg_tag = item.getMsg_tag();

        final String reqBodyStr = reqDataBody(params);

        RetrofitUtil.getInstance().getClass(Api.rx.class).invalidRx(getSignBody(reqBodyStr), params).compose(RxHelper.<NormalSaveResult>observableIO2Main(activity)).doOnError(throwable -> {

        }).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NormalSaveResult result) {
                // The server reports success with result "1". Any other value shows a dialog with
                // the server's message.
                if ("1".equals(result.result)) {
                    // Items in state 21 notify the prescription's orderer before the list is
                    // reloaded. The reload and the success snackbar then happen in _messageTo
                    // after the send. Other states reload at once.
                    if (21==item.getState()){
                        EmMessageRecord emMsg = new EmMessageRecord();
                        emMsg.senderId = getArguments().getString("ordered_doctor_id");
                        emMsg.senderName = getArguments().getString("doctor_name");
                        emMsg.msgTag = item.getMsg_tag();
                        emMsg.msgFlag = "1";
                        emMsg.receiverName = item.getOrderer_name();
                        emMsg.receiverId = item.getOrderer();
                        emMsg.msgContent = "医生为您作废了处方,请注意查收!";
                        postTestToService(emMsg);
                    }else {
                        Snackbar.make(fragment_medicallist_smart, "作废成功", Snackbar.LENGTH_SHORT).show();
                        page_num = 1;
                        getMedicalList();
                    }

                } else {
                    showFailDialog("作废处方异常", result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("作废处方异常", e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends only the prescription id and hospital code. On success it shows a snackbar and reloads
     * from page 1, so the deleted row disappears through setNewData.
     */
    private void deleteRx(final RxListResult.ListBean item) {
        final SaveRx params = new SaveRx();
        params.presc_id = item.getId();
        params.hos_code = getArguments().getString("hos_code");

        final String reqBodyStr = reqDataBody(params);

        RetrofitUtil.getInstance().getClass(Api.rx.class).deleteRx(getSignBody(reqBodyStr), params).compose(RxHelper.<NormalSaveResult>observableIO2Main(activity)).doOnError(throwable -> {

        }).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NormalSaveResult result) {
                if ("1".equals(result.result)) {
                    Snackbar.make(fragment_medicallist_smart, "删除成功", Snackbar.LENGTH_SHORT).show();
                    page_num = 1;
                    getMedicalList();
                } else {
                    showFailDialog("删除处方异常", result.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("删除处方异常", e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and the same instance is returned on later calls, so the view
        // fields bound in loadLazy stay valid.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_medical_list, container, false);
        }
        // Registers with EventBus once per instance and unregisters only in onDestroy.
        // onCreateView running again on one instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    /**
     * Binds both views first, because getMedicalList's callbacks and initRv use these fields.
     */
    @Override
    public void loadLazy() {
        fragment_medicallist_smart = mView.findViewById(R.id.fragment_medicallist_smart);
        fragment_medicallist_rv = mView.findViewById(R.id.fragment_medicallist_rv);
        getMedicalList();
    }

    /**
     * Runs on the main thread because it shows dialogs and starts requests that update views. For
     * the delete and void flags, event.data must be a RxListResult.ListBean, which is cast only
     * after the user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(final EventBusData event) {
        if ("grdeleterx".equals(event.flag)) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning);
            Objects.requireNonNull(drawable);
            new MaterialDialog.Builder(activity).positiveText("确定").negativeText("取消").negativeColorRes(R.color.dialog_negative_gray).title("温馨提示!").content("是否要删除该处方?").onPositive((dialog1, which) -> onDeleteConfirmed(event, dialog1, which)).onNegative((dialog12, which) -> dialog12.dismiss()).icon(drawable).show();
        }

        if ("grinvalidrx".equals(event.flag)) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning);
            Objects.requireNonNull(drawable);
            new MaterialDialog.Builder(activity).positiveText("确定").negativeText("取消").negativeColorRes(R.color.dialog_negative_gray).title("温馨提示!").content("是否要作废该处方?").onPositive((dialog1, which) -> onInvalidConfirmed(event, dialog1, which)).onNegative((dialog12, which) -> dialog12.dismiss()).icon(drawable).show();
        }
        // Lets other screens force a reload from page 1.
        if ("reflagmedicallist".equals(event.flag)) {
            page_num = 1;
            getMedicalList();
        }
    }

    /**
     * The dialog is dismissed before the request starts, so the request's own failure dialog is
     * not stacked on top of it.
     */
    private void onInvalidConfirmed(EventBusData event, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        invalidRx((RxListResult.ListBean) event.data);
    }

    private void onDeleteConfirmed(EventBusData event, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        deleteRx((RxListResult.ListBean) event.data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * In debug builds no IM message is sent, and the success steps run immediately. Otherwise
     * success is handled in the message status callback. If createEmMessage returns null, the
     * method returns without reloading or telling the user.
     */
    private void _messageTo(final EmMessageRecord emInfo) {
        if (Helper.getInstance().isApkInDebug(activity)) {
            Log.e("---im消息发送成功---", "---im消息发送成功---");
            Snackbar.make(fragment_medicallist_smart, "作废成功", Snackbar.LENGTH_SHORT).show();
            page_num = 1;
            getMedicalList();
            // The event with flag "dicf" is posted after the list reload starts, in both the debug
            // and the send-success paths.
            EventBus.getDefault().post(new EventBusData<>("", 0, "dicf"));
        } else {

            EMMessage message = EmMessageHelper.createEmMessage(emInfo);
            if (message == null) {
                return;
            }

            message.setMessageStatusCallback(new EMCallBack() {

                @Override
                public void onSuccess() {
                    // The success path shows a snackbar, reloads page 1 and posts the "dicf"
                    // event. An error or progress report from the IM send does nothing.
                    Snackbar.make(fragment_medicallist_smart, "作废成功", Snackbar.LENGTH_SHORT).show();
                    page_num = 1;
                    getMedicalList();
                    EventBus.getDefault().post(new EventBusData<>("", 0, "dicf"));
                    Log.e("---", "消息发送成功");
                }

                @Override
                public void onError(int code, String error) {

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        }

    }

    @SuppressLint("CheckResult")
    public void postTestToService(final EmMessageRecord emMessage) {
        // The camelCase fields filled by the caller are copied into the snake_case fields of the
        // same object, which is then serialized as the request. endDate is stamped with the
        // current time.
        emMessage.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessage.msg_tag = emMessage.msgTag;
        emMessage.sender_id = emMessage.senderId;
        emMessage.sender_name = emMessage.senderName;
        emMessage.receiver_id = emMessage.receiverId;
        emMessage.receiver_name = emMessage.receiverName;
        emMessage.msg_flag = emMessage.msgFlag;
        emMessage.msg_file_url = emMessage.msgFileUrl;
        emMessage.msg_content = emMessage.msgContent;
        emMessage.deal_code = emMessage.dealCode;
        emMessage.dataSources = "1";
        emMessage.data_sources = "1";
        emMessage.time_length = emMessage.timeLength;

        // is_im is set to "1" only in debug builds; in other builds it keeps whatever value it
        // already had.
        if (Helper.getInstance().isApkInDebug(activity)) {
            emMessage.is_im = "1";
        }

        final String reqBodyStr = reqDataBody(emMessage);

        // A failure triggers two things: doOnError runs onSendError and shows a toast, and then
        // the observer's onError shows a dialog.
        RetrofitUtil.getInstance().getClass(Api.Online.class).sendMessageToServiceSingle(Helper.getInstance().getSignBody(reqBodyStr), emMessage).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(this::onSendError).compose(RxHelper.<NormalSaveResult>observableIO2Main(activity)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NormalSaveResult data) {
                // Only result "1" continues to the IM send. Any other result is ignored with no
                // message. msg_send_time must hold a parseable long, which is then stored on the
                // record before _messageTo.
                if ("1".equals(data.result)) {
                    emMessage.msgSendTime = Long.parseLong(data.msg_send_time);

                    _messageTo(emMessage);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("发送消息异常", e.getMessage());
            }

            @Override
            public void onComplete() {
                // Closes the dialog only on normal completion; the error path shows the failure
                // dialog instead.
                closeDialog();
            }
        });


    }

    private void onSendError(Throwable throwable) throws Exception {
        Helper.getInstance().toast(activity, "发送消息异常");
    }
}
