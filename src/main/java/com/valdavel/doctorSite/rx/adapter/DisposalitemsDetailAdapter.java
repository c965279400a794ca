/*
 * Binds read-only DisposalitemDetail rows: item, dose, diagnosis, creator and creation time, plus
 * a status label whose badge background shows only for status "0".
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.bean.DisposalitemDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DisposalitemsDetailAdapter extends BaseQuickAdapter<DisposalitemDetail, BaseViewHolder> {

    public DisposalitemsDetailAdapter(int layout, List<DisposalitemDetail> data) {
        super(layout, data);

    }

    @Override
    public void convert(BaseViewHolder helper, DisposalitemDetail item) {
        // Only spec_name is checked for empty here; the other fields are concatenated as returned.
        // The creator name is read from shared preferences.
        helper.setText(R.id.adpter_disposalitemsdetail_title, "项目:" + item.getDiag_name() + "X" + item.getNum() + (TextUtils.isEmpty(item.getSpec_name()) ? "" : item.getSpec_name()))
                .setText(R.id.adpter_disposalitemsdetail_rxml, "处置剂量:" + item.getYzpl_name() + " | 每次" + item.getSgl_qty() + item.getCharge_unit_name())
                .setText(R.id.adpter_disposalitemsdetail_diagnosis, "诊断:" + item.getClin_diag())
                .setText(R.id.adpter_disposalitemsdetail_sendinfo, "创建人:" + DoctorUtil.getSharedPreferences(mContext).getString("user_name", ""))
                .setText(R.id.adpter_disposalitemsdetail_createtime, "创建时间:" + item.getCreate_date())
                .setGone(R.id.adpter_disposalitemsdetail_status_bg,"0".equals(item.getStatus()));
        // Picks the label by status; an unknown status keeps the label left from the view's
        // previous bind.
        switch (item.getStatus()) {
            case "0":
                helper.setText(R.id.adpter_disposalitemsdetail_status, "已作废");
                break;
            case "1":
                helper.setText(R.id.adpter_disposalitemsdetail_status, "未支付");
                break;
            case "2":
                helper.setText(R.id.adpter_disposalitemsdetail_status, "已支付");
                break;
        }
    }
}
