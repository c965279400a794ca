/*
 * Lists the exam requests of type "1" for one consultation and lets the doctor cancel one after
 * confirming. loadLazy reads patientList and bundleData from the arguments, binds the views and
 * calls getData. getData fetches the list by hospital, topic and doctor, and initRv rebuilds the
 * adapter and scrolls to the entry matching RequisitionListActivity.business_id. EventBus events
 * drive the rest. "zfjiancha" opens a confirmation dialog that cancels the CheckUp carried in the
 * event through invalidJc, and "openjc" or "disjc" reload the list. After a successful cancel, a
 * message record addressed to the patient is passed to postTestToService with the flag "disjc".
 * The fragment registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.activity.RequisitionListActivity;
import com.valdavel.doctorSite.rx.adapter.CheckUpAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.CheckUp;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.Cancle;
import com.valdavel.doctorSite.rx.params.Canlces;
import com.valdavel.doctorSite.rx.params.RequisitionForm;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

public class CheckUpFragment extends BaseFragment {

    private RecyclerView fragment_checkup_rv;
    private SmartRefreshLayout fragment_checkup_smart;
    private View mView;
    private CheckUpAdapter checkUpAdapter;
    private NewPatientList.ListBean patientList;
    private BundleData bundleData;

    /**
     * Runs on the main thread. Flags other than the three checked here do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("zfjiancha".equals(eventBusData.flag)) {
            new MaterialDialog.Builder(activity)
                    .positiveText("确定")
                    .negativeText("取消")
                    .title("温馨提示!")
                    .content("是否要作废该检查单?")
                    .onPositive((dialog, action) -> {
                        // Confirming dismisses the dialog first and then starts the cancel request
                        // for the event's record.
                        onCancelConfirmed(eventBusData, dialog, action);
                    })
                    .onNegative((dialog, action) -> dialog.dismiss())
                    .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity,R.mipmap.dialog_icon_warning)))
                    .show();
        }
        // Both the open and the cancel flags refetch the list, so the list reflects changes made
        // elsewhere.
        if("openjc".equals(eventBusData.flag)||"disjc".equals(eventBusData.flag)){
            getData();
            Log.e("eventBusData.flag",eventBusData.flag);
        }

    }

    private void onCancelConfirmed(EventBusData eventBusData, MaterialDialog dialog, DialogAction action) {
        //确定作废检查单
        dialog.dismiss();
        // The event data must be a CheckUp, or the cast throws ClassCastException.
        invalidJc((CheckUp) eventBusData.data);
    }

    private void getData() {
        RequisitionForm params=new RequisitionForm();
        // The hospital code is read from shared preferences, with an empty string as the default.
        // The topic and doctor ids come from bundleData.
        params.hos_code=prefs.getString("hospital_code","");
        params.msg_tag=bundleData.topic_id;
        params.doctor_id=bundleData.ordered_doctor_id;
        // The value "1" selects this list. CheckOutFragment uses "2" with the same endpoint.
        params.type="1";

        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getCheckList(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<ArrayList<CheckUp>>(activity) {
                    @Override
                    public void fail(String message) {
                        // Only the refresh indicator needs finishing, because this list has no
                        // load-more.
                        fragment_checkup_smart.finishRefresh();
                        showFailDialog("查询检查异常",message);
                    }

                    @Override
                    public void success(ArrayList<CheckUp> result) {
                        fragment_checkup_smart.finishRefresh();
                        initRv(result);
                    }
                });
    }

    private void initRv(ArrayList<CheckUp> result) {
        // Each load builds a fresh adapter and reattaches it, so the previous list is discarded
        // entirely.
        checkUpAdapter = new CheckUpAdapter(R.layout.item_checkup, result);
        fragment_checkup_rv.setHasFixedSize(true);
        fragment_checkup_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_checkup_rv.setAdapter(checkUpAdapter);
        checkUpAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_data, null));
        checkUpAdapter.openLoadAnimation(2);

        // The refresh listener is attached only after a successful load, so pull-to-refresh is not
        // available until the first request succeeds.
        fragment_checkup_smart.setOnRefreshListener(refreshLayout -> refreshCheckUpList(refreshLayout));
        // 定位到 business_id 对应的检查单
        if(!TextUtils.isEmpty(RequisitionListActivity.business_id)){
            Log.e("business_id","business_id");
            // A comma means several ids. Each id is tried in turn, and the first one that matches
            // a row's exam_no scrolls there and ends the method. Example: for "X,Y" where X
            // matches row 5, the list scrolls to row 5 and Y is never checked.
            if(RequisitionListActivity.business_id.contains(",")){
                String[] s = RequisitionListActivity.business_id.split(",");
                for(int i=0;i<s.length;i++){
                    for(int j=0;j<checkUpAdapter.getData().size();j++){
                        if(s[i].equals(checkUpAdapter.getData().get(j).getExam_no())){
                            fragment_checkup_rv.scrollToPosition(j);
                            return;
                        }
                    }
                }
            }else{
                // A single id scrolls on every match, so with duplicates the last matching row
                // wins.
                for(int i=0;i<checkUpAdapter.getData().size();i++){
                    if(RequisitionListActivity.business_id.equals(checkUpAdapter.getData().get(i).getExam_no())){
                        fragment_checkup_rv.scrollToPosition(i);
                    }
                }
            }
        }
    }

    private void invalidJc(CheckUp checkUp) {
        showLoading();
        // The payload holds a one-element list for the chosen record, and its msg_tag, id and
        // hos_code are repeated at the top level.
        Canlces canlces=new Canlces();
        List<Cancle> list=new ArrayList<>();
        Cancle cancle=new Cancle();
        cancle.exam_no=checkUp.getExam_no();
        cancle.type=checkUp.getType();
        cancle.id=checkUp.getId();
        cancle.msg_tag=checkUp.getMsg_tag();
        cancle.hos_code=checkUp.getHos_code();
        list.add(cancle);

        canlces.list=list;
        canlces.msg_tag=checkUp.getMsg_tag();
        canlces.id=checkUp.getId();
        canlces.hos_code=checkUp.getHos_code();
        // The request is signed like getData. A plain Observer is used, so the success code is
        // checked in onNext rather than by BaseObserver.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .cancel_exam(getSignBody(reqDataBody(canlces)), canlces)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult t) {
                        // Success requires a result of exactly "1". A null result or any other
                        // value shows the server's message in a failure dialog.
                        if(t.result!=null&&t.result.equals("1")){
                            Helper.getInstance().toast(activity,"作废成功");
                            EmMessageRecord record=new EmMessageRecord();
                            // The sender comes from preferences. The receiver and msgTag come from
                            // patientList, which must therefore be present in the arguments.
                            record.senderId=prefs.getString("user_id","");
                            record.senderName=prefs.getString("user_name","");
                            record.msgFlag="1";
                            record.msgTag=patientList.getMsg_tag();
                            record.msgContent="尊敬的患者您好,医生已经为您作废本次问诊的检查单，如有任何疑问,可立即咨询医生!";
                            record.receiverId=patientList.getOrderer();
                            record.receiverName=patientList.getOrderer_name();
                            record.dealCode="2";
                            record.orders_id="";
                            // The "disjc" flag passed here is one of the strings doSubscribe
                            // reloads on.
                            postTestToService(record, patientList,true,"disjc",0);
                        }else{
                            showFailDialog("作废失败",t.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors end up here and show the throwable's message.
                        showFailDialog("作废失败",e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void refreshCheckUpList(RefreshLayout refreshLayout) {
        // Refresh refetches the whole list, because there is no paging state to reset.
        getData();
    }

    @Override
    public void loadLazy() {
        // Both parcelables are read from the arguments, which must be set before loadLazy runs.
        // The views are looked up in the already-inflated mView.
        patientList=getArguments().getParcelable("patientList");
        bundleData=getArguments().getParcelable("bundleData");
        fragment_checkup_smart=mView.findViewById(R.id.fragment_checkup_smart);
        fragment_checkup_rv = mView.findViewById(R.id.fragment_checkup_rv);

        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when mView is null keeps the same view across repeated onCreateView
        // calls.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_checkup, container, false);
        }
        // The isRegistered check avoids a duplicate registration when the view is created again.
        // Because unregistering happens in onDestroy, events keep arriving for the fragment's
        // whole lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
