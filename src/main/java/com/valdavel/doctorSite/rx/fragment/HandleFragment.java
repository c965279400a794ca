/*
 * Shows the Handle entries of one consultation and lets the doctor cancel one of them. loadLazy
 * reads the "patientList" and "bundleData" arguments and the views, then getData requests the list
 * using the stored hospital code and the topic id. initRv then builds the adapter and scrolls to
 * the entry whose timestamp matches RequisitionListActivity.business_id. A "zfchuzhi" event opens
 * a confirmation dialog. Confirming it calls invalidCz, which asks the server to cancel the entry
 * and, on success, posts a message record addressed to the patient. Four other event flags reload
 * the list through loadLazy.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.activity.RequisitionListActivity;
import com.valdavel.doctorSite.rx.adapter.HandleAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.Handle;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CancleDiag;
import com.valdavel.doctorSite.rx.params.RequisitionForm;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandleFragment extends BaseFragment {

    private View mView;
    private SmartRefreshLayout fragment_handle_smart;
    private RecyclerView fragment_handle_rv;
    private HandleAdapter handleAdapter;
    /**
     * Supplies msg_tag, orderer and orderer name for the message sent after a cancel; it is read
     * again from the arguments on every loadLazy.
     */
    private NewPatientList.ListBean patientList;
    /**
     * Its topic_id becomes the msg_tag of the list request.
     */
    private BundleData bundleData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_handle, container, false);
        // The view is inflated once, and registration is skipped when already registered. Unregister
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void loadLazy() {
        // Arguments are reread on each call, because the reload events call loadLazy, not just
        // getData.
        patientList = getArguments().getParcelable("patientList");
        bundleData = getArguments().getParcelable("bundleData");
        fragment_handle_smart = (SmartRefreshLayout) mView.findViewById(R.id.fragment_handle_smart);
        fragment_handle_rv = (RecyclerView) mView.findViewById(R.id.fragment_handle_rv);
        getData();
    }


    /**
     * hos_code falls back to "" when no "hospital_code" is saved. Both the success and failure
     * paths end the refresh spinner, so a pull-to-refresh never stays open.
     */
    private void getData() {
        RequisitionForm requisitionForm = new RequisitionForm();
        requisitionForm.hos_code = prefs.getString("hospital_code", "");
        requisitionForm.msg_tag = bundleData.topic_id;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getDiagList(getSignBody(reqDataBody(requisitionForm)), requisitionForm)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<ArrayList<Handle>>(activity) {
                    @Override
                    public void success(ArrayList<Handle> handles) {
                        fragment_handle_smart.finishRefresh();
                        initRv(handles);
                    }

                    @Override
                    public void fail(String s) {
                        fragment_handle_smart.finishRefresh();
                        showFailDialog("查询处置异常", s);
                    }
                });
    }

    /**
     * A new adapter is built on every successful load, so the click and refresh listeners are
     * attached again each time.
     */
    private void initRv(final ArrayList<Handle> handleArrayList) {
        handleAdapter = new HandleAdapter(R.layout.item_handle, handleArrayList);
        fragment_handle_rv.setHasFixedSize(true);
        fragment_handle_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_handle_rv.setAdapter(handleAdapter);
        View empty_view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        handleAdapter.setEmptyView(empty_view);
        handleAdapter.openLoadAnimation(2);
        fragment_handle_smart.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        handleAdapter.setOnItemClickListener((adapter, view, position) -> onHandleItemClick(adapter, view, position));


        // Scroll to the entry whose timestamp matches the current business id
        if (!TextUtils.isEmpty(RequisitionListActivity.business_id)) {
            // Linear search that stops at the first match. For example, if business_id equals the
            // timestamp of the fourth entry, the list scrolls to index 3; with no match the
            // position stays as it is.
            for (int i = 0; i < handleAdapter.getData().size(); i++) {
                if (RequisitionListActivity.business_id.equals((handleAdapter.getData().get(i).getTimestamp()))) {
                    fragment_handle_rv.scrollToPosition(i);
                    break;
                }
            }
        }

    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        getData();
    }

    /**
     * The clicked entry is taken by position from the adapter's current data.
     */
    private void onHandleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("patientList", patientList);
        bundle.putParcelable("handle", handleAdapter.getData().get(position));

    }

    /**
     * Runs on the main thread. For "zfchuzhi" the payload must be a Handle, because it is cast to
     * one when the dialog is confirmed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(final EventBusData eventBusData) {
        if ("zfchuzhi".equals((eventBusData.flag))) {
            MaterialDialog.Builder spd = new MaterialDialog.Builder(activity);
            spd.positiveText("确定");
            spd.negativeText("取消");
            spd.title("温馨提示!");
            spd.content("是否要作废该处置?");
            spd.onPositive((dialog, which) -> onInvalidateConfirmed(eventBusData,dialog,which));
            spd.onNegative((dialog, which) -> dialog.dismiss());
            spd.icon(ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_warning));
            spd.show();
        }

        // Any of these four flags reloads the arguments, the views and the list from the server.
        if ("opencz".equals(eventBusData.flag) || "discz".equals(eventBusData.flag) || "syncdiscz".equals(eventBusData.flag) || "syncopencz".equals(eventBusData.flag)) {
            loadLazy();
        }
    }

    private void onInvalidateConfirmed(EventBusData eventBusData, MaterialDialog md, DialogAction which) {
        md.dismiss();
        invalidCz((Handle) eventBusData.data);
    }

    /**
     * Uses a plain Observer instead of BaseObserver, so the result code is checked here: only
     * result "1" counts as success.
     */
    private void invalidCz(final Handle handle) {
        showLoading();
        final CancleDiag cancleDiag = new CancleDiag();
        cancleDiag.msg_tag = handle.getMsg_tag();
        cancleDiag.timestamp = handle.getTimestamp();
        cancleDiag.hos_code = handle.getHos_code();
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .cancleDisposalitem(getSignBody(reqDataBody(cancleDiag)), cancleDiag)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult t) {
                        // Any result other than "1" shows the server's message and sends nothing
                        // to the patient.
                        if ("1".equals(t.result)) {
                            Helper.getInstance().toast(activity, "作废成功");
                            EmMessageRecord emMessageRecord = new EmMessageRecord();
                            emMessageRecord.senderId = prefs.getString("user_id", "");
                            emMessageRecord.senderName = prefs.getString("user_name", "");
                            emMessageRecord.msgFlag = "1";
                            // The receiver and msg_tag come from patientList, which is the
                            // argument read in loadLazy, not from the cancelled Handle.
                            emMessageRecord.msgTag = patientList.getMsg_tag();
                            emMessageRecord.msgContent = "尊敬的患者您好,医生已经为您作废本次问诊的处置项目，如有任何疑问,可立即咨询医生!";
                            emMessageRecord.receiverId = patientList.getOrderer();
                            emMessageRecord.receiverName = patientList.getOrderer_name();
                            emMessageRecord.dealCode = "2";
                            emMessageRecord.orders_id = "";
                            postTestToService(emMessageRecord, patientList, true, "discz", 0);
                        } else {
                            showFailDialog("作废处置失败", t.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors show the exception message under the same
                        // title as a refused cancel.
                        showFailDialog("作废处置失败", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Pairs with the registration in onCreateView, so no more events reach this fragment after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

}
