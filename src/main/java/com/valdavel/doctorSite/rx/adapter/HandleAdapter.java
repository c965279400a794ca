/*
 * Binds each Handle to one row showing name, diagnosis, prescribing doctor, executing department,
 * dosage and payment status. The doctor name is read from shared preferences under "user_name",
 * not from the item. The row whose timestamp equals RequisitionListActivity.business_id is
 * highlighted. Tapping tv_zybz posts the item on EventBus.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.activity.RequisitionListActivity;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.Handle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandleAdapter extends BaseQuickAdapter<Handle, BaseViewHolder> {
    public HandleAdapter(int layoutResId, List<Handle> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Handle item) {
        // The name joins diag_name, "X", num and any spec_name, so "A" with num 2 and no spec
        // reads "AX2". BRVAH's setGone shows a view on true and hides it on false, so tv_zfcz
        // appears only for status "0" and tv_zybz only for status "1".
        helper.setText(R.id.tv_name, item.getDiag_name() + "X"
                + item.getNum() + (TextUtils.isEmpty(item.getSpec_name()) ? "" : item.getSpec_name()))
                .setText(R.id.tv_dj, "诊断:" + (TextUtils.isEmpty(item.getClin_diag()) ? "" : item.getClin_diag()))
                .setText(R.id.tv_kj_time, "开具医生:" + DoctorUtil.getSharedPreferences(mContext).getString("user_name","") + "/" + item.getCreate_date())
                .setText(R.id.tv_exec, "执行科室:" + (TextUtils.isEmpty(item.getExec_dept_name()) ? "***" : item.getExec_dept_name()))
                .setGone(R.id.tv_zfcz, "0".equals(item.getStatus()))
                .setGone(R.id.tv_zybz, "1".equals(item.getStatus()));

        // The branches depend on which of yzpl_name and sgl_qty are present; with both, e.g.
        // "bid", "2" and unit "ml", the row reads 处置剂量:bid | 每次2ml.
        if(TextUtils.isEmpty(item.getYzpl_name())&&TextUtils.isEmpty(item.getSgl_qty())){
            helper.setText(R.id.tv_cz,"处置剂量:暂无数据");
        }else if(!TextUtils.isEmpty(item.getYzpl_name())&&TextUtils.isEmpty(item.getSgl_qty())){
            helper.setText(R.id.tv_cz,"处置剂量:"+item.getYzpl_name());
        }else if(TextUtils.isEmpty(item.getYzpl_name())&&!TextUtils.isEmpty(item.getSgl_qty())){
            helper.setText(R.id.tv_cz,"处置剂量:每次"+item.getSgl_qty()+item.getCharge_unit_name());
        }else{
            helper.setText(R.id.tv_cz,"处置剂量:"+item.getYzpl_name()+" | 每次"+item.getSgl_qty()+item.getCharge_unit_name());
        }

        //status（使用状态:1-未支付；2-已支付；0-已作废）
        switch (item.getStatus()){
            // A status other than "0", "1" or "2" matches no case, so tv_status keeps the text a
            // recycled view last held.
            case "2":
                helper.setText(R.id.tv_status,"已支付");
                break;
            case "1":
                helper.setText(R.id.tv_status,"未支付");
                break;
            case "0":
                helper.setText(R.id.tv_status,"已作废");
                break;
        }

        // The event carries the key "zfchuzhi", and the position is read at tap time, so it
        // follows rows that have moved since binding.
        helper.getView(R.id.tv_zybz).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>(item,helper.getAdapterPosition(),"zfchuzhi")));

        //选中回显
        if(!TextUtils.isEmpty(RequisitionListActivity.business_id)
                &&item.getTimestamp().equals(RequisitionListActivity.business_id)){
            helper.setBackgroundRes(R.id.ll_root, R.drawable.ic_xz_bg);
        }else{
            // Resetting the background is needed because a recycled view would otherwise keep an
            // earlier row's highlight.
            helper.setBackgroundRes(R.id.ll_root,0);
        }

    }
}
