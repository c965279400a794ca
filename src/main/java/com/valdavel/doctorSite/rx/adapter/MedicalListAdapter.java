/*
 * Renders prescription list cards with a state-driven status label and a cancel button. The button
 * posts a delete or invalidate event on EventBus, and its key depends on both the prescription
 * state and the flag naming the hosting screen.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.RxListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方列表Adapter
 */
public class MedicalListAdapter extends BaseQuickAdapter<RxListResult.ListBean, BaseViewHolder> {

    /**
     * cfgl    处方管理界面 key:deleterx:删除；invalidrx:作废
     * 其他      个人处方 key:grdeleterx:删除；grinvalidrx:作废
     */
    public String flag;

    public MedicalListAdapter(int layoutResId, List<RxListResult.ListBean> data,  String flag) {
        super(layoutResId, data);
        this.flag = flag;
    }

    @Override
    public void convert(BaseViewHolder holder, RxListResult.ListBean item) {
        // The department falls back to hos_dept_name when dept_name is null. The cancel button is
        // hidden for states 30 and 60 and shown for all others. Its label reads 删除 only for state
        // 10 (awaiting signature) and 作废 otherwise.
        holder.setText(R.id.tv_title, (item.getPresc_type().equals("B") ? "中药" : "西药") + "处方")
                .setText(R.id.tv_diag, "诊断: " + (item.getDiagnosis() == null ? "" : item.getDiagnosis()))
                .setText(R.id.tv_open_doctor, "开方医生: " + item.getInput_person_name())
                .setText(R.id.tv_open_docpatient_timetor, "开方时间: " + item.getOrdered_date())
                .setText(R.id.tv_dept, "科室: " + (item.getDept_name() == null ? item.getHos_dept_name() : item.getDept_name()))
                .setText(R.id.tv_patient_info, "患者: " + item.getName() + " |  " + item.getSex() + " | " + item.getAge())
                .setText(R.id.tv_prescription_type, "处方类型: " + item.getScflb_dm_name())
                .setGone(R.id.tv_cancle, item.getState() == 60 || item.getState() == 30 ? false : true)
                .setText(R.id.tv_cancle_or_delete, item.getState() == 10 ? "删除" : "作废");

        holder.getView(R.id.tv_cancle).setOnClickListener(v -> postOperation(item, holder, v));

        // Only state 30 uses the c_36B37F colour; every listed state sets both text and colour. An
        // unlisted state keeps the label a recycled view last showed.
        switch (item.getState()) {
            case 0:
                //已删除
                holder.setText(R.id.tv_cancle_status, "已删除").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 10:
                //待签名
                holder.setText(R.id.tv_cancle_status, "待签名").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 11:
                //已签名(待提交)
                holder.setText(R.id.tv_cancle_status, "(待提交)已签名").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 20:
                //已提交(待审核)
                holder.setText(R.id.tv_cancle_status, "(待审核)已提交").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 21:
                //已审核(待缴费)
                holder.setText(R.id.tv_cancle_status, "(待缴费)已审核").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 23:
                //已退回
                holder.setText(R.id.tv_cancle_status, "已退回").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 30:
                //已计费
                holder.setText(R.id.tv_cancle_status, "已计费").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.c_36B37F));
                break;
            case 40:
                //已发药
                holder.setText(R.id.tv_cancle_status, "已发药").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
            case 60:
                //已作废
                holder.setText(R.id.tv_cancle_status, "已作废").setTextColor(R.id.tv_cancle_status, mContext.getResources().getColor(R.color.themecolor));
                break;
        }

    }

    /**
     * State 10 posts a delete key and every other state an invalidate key; flag "cfgl" selects the
     * management keys, e.g. state 21 under "cfgl" posts "invalidrx", and any other flag selects
     * the "gr" keys.
     */
    private void postOperation(RxListResult.ListBean item, BaseViewHolder helper, View v) {
        if (item.getState() == 10) {
            EventBus.getDefault().post(new EventBusData<>(item, helper.getAdapterPosition(), "cfgl".equals(flag) ? "deleterx" : "grdeleterx"));
        } else {
            EventBus.getDefault().post(new EventBusData<>(item, helper.getAdapterPosition(), "cfgl".equals(flag) ? "invalidrx" : "grinvalidrx"));
        }
    }
}
