/*
 * Renders prescription summary cards. It first writes the fields every card shares and hides the
 * suggestion view, then a switch on the numeric state overrides the status icon, status text, date
 * line and colour. Only states 20, 21, 23 and 30 are handled; any other state keeps the ordered
 * date and leaves the image and status views as they were.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckingPrescription;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckingPrescriptionAdapter extends BaseQuickAdapter<CheckingPrescription.ListBean, BaseViewHolder> {

    public CheckingPrescriptionAdapter(int layoutResId, List<CheckingPrescription.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final CheckingPrescription.ListBean item) {
        // equals is called on getPresc_type, so the type must be non-null; only the exact value B
        // gives 中药, and every other value is labelled 西药.
        String title = item.getPresc_type().equals("B") ? "中药" : "西药";
        final BaseViewHolder view = helper.setText(R.id.title, title + "处方")
                .setText(R.id.date, item.getOrdered_date())
                .setText(R.id.content, "患者:" + item.getName() + "  |  " + item.getSex() + "  |  " + item.getAge())
                .setText(R.id.doctor, "医生:" + item.getInput_person_name() + "  |  " + (item.getDept_name() == null ? item.getHos_dept_name() : item.getDept_name()))
                .setText(R.id.diagnose, "诊断:" + (item.getDiagnosis() == null ? "" : item.getDiagnosis()))
                .setGone(R.id.suggest, false);
        switch (item.getState()) {
            case 20:
                view.setImageResource(R.id.image, R.mipmap.icon_unaudited)
                        .setText(R.id.state, "待审核")
                        .setText(R.id.date, "提交时间:" + item.getSubmit_time())
                        .setTextColor(R.id.state, mContext.getResources().getColor(R.color.check_un)); //待审核
                break;
            case 21:
                view.setImageResource(R.id.image, R.mipmap.icon_audited)
                        .setText(R.id.state, "已审核")
                        .setText(R.id.date, "审核时间:" + item.getReview_time())
                        .setTextColor(R.id.state, mContext.getResources().getColor(R.color.check_un)); // 已审核
                break;
            case 23:
                // A returned prescription is the only state that reveals the suggestion view; it
                // fills that view with the auditor's opinion and switches the date line to the
                // return time.
                view.setImageResource(R.id.image, R.mipmap.icon_returned)
                        .setText(R.id.state, "已退回")
                        .setGone(R.id.suggest, true)
                        .setText(R.id.date, "退回时间:" + item.getReturn_time())
                        .setText(R.id.suggest, "审核意见:" + item.getAuditer_opinion())
                        .setTextColor(R.id.state, mContext.getResources().getColor(R.color.check_un)); //已退回
                break;
            case 30:
                view.setImageResource(R.id.image, R.mipmap.icon_charged)
                        .setText(R.id.state, "已计费")
                        .setText(R.id.date, "审核时间:" + item.getReview_time())
                        .setTextColor(R.id.state, mContext.getResources().getColor(R.color.check_un_three)); //已计费
                break;

        }
    }
}
