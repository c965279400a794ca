/*
 * Binds one ward-round record to a list row. The time, content and applicant lines get fixed text
 * prefixes, with the applicant's organisation in parentheses after the name. The status code
 * string is turned into a label.
 */
package com.valdavel.doctorSite.tee3.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.tee3.model.YccfList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YccfListAdapter extends BaseQuickAdapter<YccfList.RecordsBean, BaseViewHolder>  {
    @Override
    public void convert(BaseViewHolder helper, YccfList.RecordsBean item) {
        helper.setText(R.id.tv_time,"查房时间:"+item.getCheckStartTime())
                .setText(R.id.ycc_name,"会议内容:"+item.getPatientTypeName())
                .setText(R.id.ycc_apply_doctor,"申请人:"+item.getApplyDoctor()+"("+item.getApplyOrgName()+")");
        // Codes "1" through "7" each set their own label. Any other code leaves the status view's
        // existing text unchanged.
        switch (item.getStatus()){
            case "1":
                helper.setText(R.id.ycc_status,"申请");
                break;
            case "2":
                helper.setText(R.id.ycc_status,"审核拒绝");
                break;
            case "3":
                helper.setText(R.id.ycc_status, "审核通过");
                break;
            case "4":
                helper.setText(R.id.ycc_status, "开始查房");
                break;
            case "5":
                helper.setText(R.id.ycc_status, "结束视讯");
                break;
            case "6":
                helper.setText(R.id.ycc_status, "已报告");
                break;
            case "7":
                helper.setText(R.id.ycc_status, "已结束");
                break;
            default:
                break;
        }
    }

    /**
     * Passes the row layout and the backing list unchanged to BaseQuickAdapter.
     */
    public YccfListAdapter(int layoutResId, List<YccfList.RecordsBean> data) {
        super(layoutResId, data);
    }
}
