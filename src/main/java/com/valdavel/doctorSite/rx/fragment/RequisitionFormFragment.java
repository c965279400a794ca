/*
 * Loads the signed-in doctor's requisition form templates into a pull-to-refresh list, then
 * fetches one template's detail items either to view them or to import them. loadLazy builds the
 * request from stored preferences and fragment arguments, and its success callback hands the rows
 * to initRv, which rebuilds the adapter. Tapping a row calls getDetail with isImport false, which
 * opens the detail screen. An "import" event arriving over EventBus calls getDetail with isImport
 * true, which lists the template's packages in a confirmation dialog and then opens one of two
 * screens chosen by the "flag" argument.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.NewOpenCheckOutActivity;
import com.valdavel.doctorSite.rx.activity.NewOpenCheckUpActivtiy;
import com.valdavel.doctorSite.rx.activity.RequisitionFormDetailActivtiy;
import com.valdavel.doctorSite.rx.adapter.RequisitionFormListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.RequisitionFormDetailList;
import com.valdavel.doctorSite.rx.bean.RequisitionFormList;
import com.valdavel.doctorSite.rx.params.RequisitionForm;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequisitionFormFragment extends BaseFragment {
    /**
     * Inflated once in onCreateView and kept, so later onCreateView calls return the same view and
     * loadLazy can look up its children.
     */
    private View mView;
    private SmartRefreshLayout fragment_requisitionform_smart;
    private RecyclerView fragment_requisitionform_rv;
    private RequisitionFormListAdapter requisitionFormListAdapter;

    /**
     * The refresh layout argument is not used here; the whole list is reloaded, and loadLazy's
     * callbacks call finishRefresh to stop the refresh indicator.
     */
    private void refreshData(RefreshLayout refreshLayout) {
        loadLazy();
    }

    /**
     * Requests the detail rows of one template, identified by the row's id, with the same doctor,
     * hospital and argument fields as the list request but without "type".
     */
    private void getDetail(final RequisitionFormList requisitionFormList , boolean isImport) {
        RequisitionForm requisitionForm = new RequisitionForm();
        requisitionForm.doctor_id = prefs.getString("user_id", "");
        requisitionForm.flag = getArguments().getString("flag");
        requisitionForm.area_code = getArguments().getString("area_code");
        requisitionForm.hos_code = prefs.getString("hospital_code", "");
        requisitionForm.msg_tag = getArguments().getString("msg_tag");
        requisitionForm.temp_id = requisitionFormList.getId();
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getRequisitionFormDetail(getSignBody(reqDataBody(requisitionForm)), requisitionForm)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<ArrayList<RequisitionFormDetailList>>(activity) {
                    @Override
                    public void success(ArrayList<RequisitionFormDetailList> s) {
                        Bundle bundle = new Bundle();
                        // The bundle is filled before the branch so both the import path and the
                        // detail path pass the same list under "requisitionForms".
                        bundle.putParcelableArrayList("requisitionForms", s);
                        if (isImport) {
                            // Only the import path checks for a null or empty result; it shows a
                            // failure dialog and stops. The detail path opens its screen even when
                            // the list is empty.
                            if (null == s || s.isEmpty()){
                                RequisitionFormFragment.this.showFailDialog("导入模板异常!", String.format("当前%s模板无可用数据,请联系管理员处理", "1".equals(getArguments().getString("flag")) ? "检查" : "检验"));
                                return;
                            }
                            List<String> requisitionFormDetailTitles = new ArrayList<>();
                            for (RequisitionFormDetailList list : s) {
                                // indexOf gives the position of the first equal element, so the
                                // first package named "X" is shown as "1.X"; when the package name
                                // is empty the diagnosis name is used instead.
                                requisitionFormDetailTitles.add((s.indexOf(list) + 1) + "." + (TextUtils.isEmpty(list.getPackage_cname()) ? list.getDiag_name() : list.getPackage_cname()));
                            }
                            // Let the user confirm importing the template's project packages
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(RequisitionFormFragment.this.activity);
                            builder.title(String.format("当前%s模板可用项目包", "1".equals(getArguments().getString("flag")) ? "检查" : "检验"));
                            builder.items(requisitionFormDetailTitles);
                            builder.itemsColorRes(R.color.dialog_positive_blue);
                            // With auto dismiss off, the dialog stays open after a button press,
                            // so both the positive and the negative handlers must dismiss it
                            // themselves.
                            builder.autoDismiss(false);
                            builder.positiveText("导入");
                            builder.onPositive((dialog, which) -> startTargetActivity(bundle, dialog, which));
                            builder.negativeColorRes(R.color.dialog_negative_gray);
                            builder.negativeText("取消");
                            builder.onNegative((dialog, which) -> dialog.dismiss());
                            builder.show();
                        }else {
                            // Only the detail screen receives "flag" in its extras; the import
                            // screens get just the list.
                            bundle.putString("flag", getArguments().getString("flag"));
                            RequisitionFormFragment.this.startActivity(new Intent(RequisitionFormFragment.this.activity, RequisitionFormDetailActivtiy.class)
                                    .putExtras(bundle));
                        }
                    }

                    @Override
                    public void fail(String t) {
                        RequisitionFormFragment.this.showFailDialog("获取申请单模板详情异常", t);
                    }

                    // Dismisses the dialog before navigating; a flag of "1" opens the check-up
                    // screen, and any other value, including null, opens the check-out screen.
                    private void startTargetActivity(Bundle bundle, MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        if ("1".equals(getArguments().getString("flag"))){
                            RequisitionFormFragment.this.startActivity(new Intent(RequisitionFormFragment.this.activity, NewOpenCheckUpActivtiy.class).putExtras(bundle));
                        }else{
                            RequisitionFormFragment.this.startActivity(new Intent(RequisitionFormFragment.this.activity, NewOpenCheckOutActivity.class).putExtras(bundle));
                        }
                    }
                });
    }

    private void initRv(List<RequisitionFormList> s) {
        // A new adapter is created on every successful load, so each refresh replaces the previous
        // adapter and registers its click listener again.
        requisitionFormListAdapter = new RequisitionFormListAdapter(R.layout.item_requisition_form_list, s);
        fragment_requisitionform_rv.setHasFixedSize(true);
        fragment_requisitionform_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_requisitionform_rv.setAdapter(requisitionFormListAdapter);
        // The empty view is shown by the adapter when the returned list has no rows.
        requisitionFormListAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_data, null));
        requisitionFormListAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        requisitionFormListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, so the position must match the
                // list bound in the last load.
                RequisitionFormFragment.this.getDetail(requisitionFormListAdapter.getData().get(position), false);
            }
        });
        // Pull to refresh reloads the template list
        fragment_requisitionform_smart.setOnRefreshListener(refreshLayout -> refreshData(refreshLayout));
    }

    /**
     * Runs on the main thread and reacts only to "import" events while this fragment has a view
     * and is visible to the user, so hidden instances ignore the event; the payload is cast to a
     * template row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("import".equals(eventBusData.flag) && getView() != null && getUserVisibleHint())
            getDetail((RequisitionFormList)eventBusData.data,true);
    }

    @Override
    public void loadLazy() {
        // Views are looked up on each load because mView exists by then, and initRv needs these
        // fields before the first response arrives.
        fragment_requisitionform_smart = mView.findViewById(R.id.fragment_requisitionform_smart);
        fragment_requisitionform_rv = mView.findViewById(R.id.fragment_requisitionform_rv);
        RequisitionForm requisitionForm = new RequisitionForm();
        requisitionForm.doctor_id = prefs.getString("user_id", "");
        requisitionForm.flag = getArguments().getString("flag");
        requisitionForm.hos_code = prefs.getString("hospital_code", "");
        requisitionForm.msg_tag = getArguments().getString("msg_tag");
        requisitionForm.area_code = getArguments().getString("area_code");
        // "type" is sent only with the list request, not with the detail request.
        requisitionForm.type = getArguments().getString("type");
        RetrofitUtil.getInstance()
                .getClass(Api.rx.class)
                .getRequisitionFormList(getSignBody(reqDataBody(requisitionForm)), requisitionForm)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<List<RequisitionFormList>>(activity) {
                    @Override
                    public void success(List<RequisitionFormList> s) {
                        // finishRefresh is called in both success and failure so the
                        // pull-to-refresh indicator always stops.
                        RequisitionFormFragment.this.fragment_requisitionform_smart.finishRefresh();
                        RequisitionFormFragment.this.initRv(s);
                    }

                    @Override
                    public void fail(String t) {
                        RequisitionFormFragment.this.fragment_requisitionform_smart.finishRefresh();
                        RequisitionFormFragment.this.showFailDialog("获取申请单模板异常", t);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the list and its adapter when the fragment's view is
        // recreated.
        if (null == this.mView) {
            this.mView = inflater.inflate(R.layout.fragment_requisition_form, container, false);
        }
        // onCreateView may run more than once for one instance, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this.mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreateView; events arriving after
        // the view is gone are already skipped by the getView check in doSubscribe.
        EventBus.getDefault().unregister(this);
    }
}
