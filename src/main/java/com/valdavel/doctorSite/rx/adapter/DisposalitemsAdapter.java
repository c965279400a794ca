/*
 * Binds one row per DisposalitemsList: composed lines for item, dose, diagnosis, executing
 * department and creator, then a footer and a label chosen by state. The preview button posts an
 * EventBus event that carries the row's adapter position, so the subscriber looks up the item
 * itself.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DisposalitemsAdapter extends BaseQuickAdapter<DisposalitemsList, BaseViewHolder> {

    public DisposalitemsAdapter(int layout, List<DisposalitemsList> data) {
        super(layout, data);

    }

    @Override
    public void convert(BaseViewHolder helper, DisposalitemsList item) {
        // Optional parts become empty strings so missing values never print as "null". The creator
        // name comes from shared preferences, not from the item. For example, name A, count 2 and
        // no spec give "项目:AX2".
        helper.setText(R.id.adpter_disposalitems_title, "项目:" + item.getDiag_item_cname() + "X" + item.getCount() + (TextUtils.isEmpty(item.getSpec_name()) ? "" : item.getSpec_name()))
                .setText(R.id.adpter_disposalitems_rxml, "处置剂量:" + (TextUtils.isEmpty(item.getYzpl_mc()) ? "" : item.getYzpl_mc()) + (TextUtils.isEmpty(item.getDcjl()) ? "" : " | 每次" + item.getDcjl()) + (TextUtils.isEmpty(item.getSjldw_dm()) ? "" : item.getSjldw_dm()))
                .setText(R.id.adpter_disposalitems_diagnosis, "诊断:" + item.getClin_diag())
                .setText(R.id.adpter_disposalitems_department, "执行科室:" + (TextUtils.isEmpty(item.getExec_dept_name()) ? "" : item.getExec_dept_name()))
                .setText(R.id.adpter_disposalitems_sendinfo, "创建人:" + DoctorUtil.getSharedPreferences(mContext).getString("user_name", "") + "/" + item.getCreate_date());
        // State "0" hides the bottom bar and disables preview, "1" shows the bar with preview
        // enabled, and "2" shows it with preview disabled. Any other value leaves whatever a
        // recycled view had before.
        switch (item.getState()) {
            case "0":
                helper.setGone(R.id.itemRx_disposalitems_bottom,true);
                helper.setEnabled(R.id.adpter_disposalitems_preview,false);
                helper.setText(R.id.itemRx_disposalitems_status,"作废");
                break;
            case "1":
                helper.setGone(R.id.itemRx_disposalitems_bottom,false);
                helper.setEnabled(R.id.adpter_disposalitems_preview,true);
                helper.setText(R.id.itemRx_disposalitems_status,"未支付");
                break;
            case "2":
                helper.setGone(R.id.itemRx_disposalitems_bottom,false);
                helper.setEnabled(R.id.adpter_disposalitems_preview,false);
                helper.setText(R.id.itemRx_disposalitems_status,"已支付");
                break;
        }
        // The position is read at click time, not bind time, so it stays current after inserts or
        // removals. The tag string tells subscribers which screen the event is for.
        helper.getView(R.id.adpter_disposalitems_preview).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>("", helper.getAdapterPosition(), "DisposalitemsActivitydiscz")));

    }
}
