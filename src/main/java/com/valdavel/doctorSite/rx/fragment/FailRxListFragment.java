/*
 * Lists the locally stored prescriptions for one consultation, chosen by the "topic_id" argument,
 * and lets the doctor reopen one in RxActivity or resend it to the server. loadLazy reads the
 * stored rows through Helper.searchFailRx and turns each row's JSON into a SaveRx. It stamps the
 * row id into temsmap and fills the doctor and patient fields from the fragment arguments, then
 * initRv rebuilds the adapter. temsmap is what ties a shown item back to its stored row, both when
 * a click looks up the drug list and when deleteFailRx removes the row. Event bus messages drive
 * deletion, resending and reloading, and the deletion and reload paths rebuild the list through
 * loadLazy.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.valdavel.doctorSite.rx.activity.MedicalAdviceActivity;
import com.valdavel.doctorSite.rx.activity.RxActivity;
import com.valdavel.doctorSite.rx.adapter.FailRxListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.SaveRxResult;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.db.FailRxListTable;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.SaveRx;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FailRxListFragment extends BaseFragment {
    private View mView;
    private SmartRefreshLayout fragment_failrxlist_smart;
    private RecyclerView fragment_failrxlist_rv;
    public FailRxListAdapter failRxListAdapter;
    /**
     * One SaveRx per stored row, in the same order as failRxListTableList; it is replaced with a
     * new list on every loadLazy.
     */
    public List<SaveRx> saveRxList;
    /**
     * The raw stored rows, kept after the list is built so that an item click can find its drug
     * JSON by row id.
     */
    public List<FailRxListTable> failRxListTableList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_failrxlist, container, false);
        // Registration happens on the first onCreateView only, while the matching unregister
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void loadLazy() {
        fragment_failrxlist_smart = (SmartRefreshLayout) mView.findViewById(R.id.fragment_failrxlist_smart);
        fragment_failrxlist_rv = (RecyclerView) mView.findViewById(R.id.fragment_failrxlist_rv);


        // With no topic_id the method returns before initRv, so no adapter or listeners are set up
        // on this pass.
        if (TextUtils.isEmpty(getArguments().getString("topic_id"))) {
            Helper.getInstance().toast(activity, "数据异常!");
            return;
        }

        failRxListTableList = Helper.getInstance().searchFailRx(getArguments().getString("topic_id"));
        if (failRxListTableList == null || failRxListTableList.isEmpty()) {
            saveRxList = new ArrayList<>();
        } else {
            saveRxList = new ArrayList<>();
            for (FailRxListTable failRxListTable : failRxListTableList) {
                // Only the JSON body is restored here; temsmap and the five doctor and patient
                // fields are then overwritten for every row. For example, a row with id "17"
                // yields a SaveRx whose temsmap is "17", whatever the JSON held.
                SaveRx saveRx = new Gson().fromJson(failRxListTable.jsonObject, SaveRx.class);
                saveRx.temsmap = failRxListTable.id;
                saveRx.doctor_name = getArguments().getString("doctor_name");
                saveRx.dept_name = getArguments().getString("dept_name");
                saveRx.p_name = getArguments().getString("p_name");
                saveRx.p_age = getArguments().getString("p_age");
                saveRx.p_sex = getArguments().getString("p_sex");
                saveRxList.add(saveRx);
            }
        }

        // Runs on the first load, on pull-to-refresh and on the reload events, so a new adapter
        // replaces the old one each time.
        initRv();
    }

    private void initRv() {
        // Ends the pull-to-refresh spinner when a refresh led here; on the first load there is no
        // spinner to stop.
        fragment_failrxlist_smart.finishRefresh();
        fragment_failrxlist_rv.setHasFixedSize(true);
        fragment_failrxlist_rv.setLayoutManager(new LinearLayoutManager(activity));
        failRxListAdapter = new FailRxListAdapter(R.layout.item_failrxlist, saveRxList);
        fragment_failrxlist_rv.setAdapter(failRxListAdapter);
        // Shown by the adapter whenever saveRxList is empty, including when no rows were found for
        // the topic.
        View empty_view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        failRxListAdapter.setEmptyView(empty_view);
        // A refresh rereads the database through loadLazy rather than reusing the current lists.
        fragment_failrxlist_smart.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        failRxListAdapter.setOnItemClickListener((adapter, view, position) -> onRxItemClick(adapter, view, position));
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        loadLazy();
    }

    /**
     * The item is taken by position from the adapter's current data, which is the saveRxList set
     * in initRv.
     */
    private void onRxItemClick(final BaseQuickAdapter adapter, View view, final int position) {
        ArrayList<DrugHistoryTable> drugHistoryTableList = null;
        for (FailRxListTable failRxListTable : failRxListTableList) {
            // The drug list is matched by the row id kept in temsmap, so each row gets its own
            // drugs. With no match the list stays null.
            if (TextUtils.equals(failRxListTable.id, failRxListAdapter.getData().get(position).temsmap)) {
                drugHistoryTableList = new Gson().fromJson(failRxListTable.drugHistoryTableJson, new TypeToken<ArrayList<DrugHistoryTable>>() {
                }.getType());
                break;
            }
        }
        SaveRx saveRx = failRxListAdapter.getData().get(position);

        // Only presc_type "B" opens the extended branch. Any other value, including null, goes to
        // xYtoRxActivity, because the comparison is made on the literal.
        if(!"B".equals(saveRx.presc_type)){
            xYtoRxActivity(drugHistoryTableList,saveRx);
        }else{
            zYtoRxActivity(drugHistoryTableList,saveRx);
        }
    }

    /**
     * Runs on the main thread. Each flag is tested on its own, and the payload is cast to SaveRx
     * for the two flags that use it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        if ("deletefailrx".equals((eventBusData.flag))) {
            SaveRx saveRx = (SaveRx) eventBusData.data;
            // The stored row is removed by the id in temsmap before the list is rebuilt, so the
            // item disappears from the reloaded list.
            Helper.getInstance().deleteFailRx(saveRx.temsmap);
            loadLazy();
        }

        if ("savefailrx".equals((eventBusData.flag))) {
            SaveRx saveRx = (SaveRx) eventBusData.data;
            saveRx(saveRx);
        }

        if ("reflagmedicallist".equals((eventBusData.flag))) {
            loadLazy();
        }
    }

    /**
     * Sends the SaveRx with a signed request body, and the result is handled on the main thread.
     * On success the stored row is deleted, the returned sign job id is saved under
     * "ybeyy_signid", and a dialog is shown whose button opens MedicalAdviceActivity.
     */
    private void saveRx(final SaveRx saveRx) {
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .saveRx(getSignBody(reqDataBody(saveRx)), saveRx)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<SaveRxResult>(activity) {
                    @Override
                    public void success(SaveRxResult saveRxResult) {
                        // The stored row is deleted only after the server accepts it, so a failed
                        // attempt leaves the row in place to be tried again.
                        Helper.getInstance().deleteFailRx(saveRx.temsmap);
                        prefs.edit().putString("ybeyy_signid", saveRxResult.getSign_job_id()).apply();
                        MaterialDialog.Builder spd = new MaterialDialog.Builder(activity);
                        spd.title("处方药品保存成功");
                        spd.content("处方保存后需要签名提交药师才能审方!");
                        spd.negativeText("确定");
                        spd.negativeColor(getResources().getColor(R.color.green1));
                        spd.onNegative((dialog, which) -> openRxAfterSave(saveRxResult,dialog,which));
                        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.dialog_icon_success);
                        // Throws a NullPointerException when the icon resource cannot be loaded,
                        // so the dialog is not shown.
                        Objects.requireNonNull(drawable);
                        spd.icon(drawable);
                        spd.show();
                    }

                    @Override
                    public void fail(String tip) {
                        // Nothing is deleted on failure; the stored row remains.
                        showFailDialog("保存处方失败!", tip);
                    }

                    // Passes the new prescription id from the server. hos_code comes from this
                    // fragment's arguments, not from the SaveRx.
                    private void openRxAfterSave(SaveRxResult saveRxResult, MaterialDialog md, DialogAction which) {
                        md.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("presc_id", saveRxResult.getPrescription_id());
                        bundle.putString("hos_code", FailRxListFragment.this.getArguments().getString("hos_code"));
                        startActivity(new Intent(FailRxListFragment.this.activity, MedicalAdviceActivity.class).putExtras(bundle));
                    }
                });
    }

    /**
     * zccf is set to true and the row id goes in as zccfid, the same id used for deletion.
     * drugList is null when no stored row matched the clicked item.
     */
    private void xYtoRxActivity(ArrayList<DrugHistoryTable> drugHistoryTableList, SaveRx saveRx) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("drugList", drugHistoryTableList);
        bundle.putString("topic_id", saveRx.msg_tag);
        bundle.putString("patient_id", saveRx.patient_id);
        bundle.putString("diagnosis", saveRx.diagnosis);
        bundle.putString("hos_code", saveRx.hos_code);
        bundle.putBoolean("zccf", true);
        bundle.putString("zccfid", saveRx.temsmap);
        bundle.putString("ordered_doctor_id", saveRx.ordered_doctor_id);
        bundle.putString("doctor_name", saveRx.doctor_name);
        bundle.putString("p_name", saveRx.p_name);
        bundle.putString("presc_type",saveRx.presc_type);
        startActivity(new Intent(activity, RxActivity.class).putExtras(bundle));
    }

    /**
     * Uses the same keys as xYtoRxActivity, plus five extra fields. Note that "dose_number" is
     * filled from copy_number.
     */
    private void zYtoRxActivity(ArrayList<DrugHistoryTable> drugHistoryTableList, SaveRx saveRx) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("drugList", drugHistoryTableList);
        bundle.putString("topic_id", saveRx.msg_tag);
        bundle.putString("patient_id", saveRx.patient_id);
        bundle.putString("diagnosis", saveRx.diagnosis);
        bundle.putString("hos_code", saveRx.hos_code);
        bundle.putBoolean("zccf", true);
        bundle.putString("zccfid", saveRx.temsmap);
        bundle.putString("ordered_doctor_id", saveRx.ordered_doctor_id);
        bundle.putString("doctor_name", saveRx.doctor_name);
        bundle.putString("p_name", saveRx.p_name);
        bundle.putString("presc_type",saveRx.presc_type);

        bundle.putString("szyjzff_dm_name", saveRx.szyjzff_dm_name);
        bundle.putString("syzpl_dm_name", saveRx.syzpl_dm_name);
        bundle.putString("dose_number", saveRx.copy_number);
        bundle.putString("tcm_usenum", saveRx.tcm_usenum);
        // is_oral_paste must hold a decimal integer string; a null or non-numeric value makes
        // parseInt throw NumberFormatException, and RxActivity is not started.
        bundle.putInt("is_oral_paste",Integer.parseInt(saveRx.is_oral_paste));

        startActivity(new Intent(activity, RxActivity.class).putExtras(bundle));
    }

    /**
     * Pairs with the registration in onCreateView, so events stop once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
