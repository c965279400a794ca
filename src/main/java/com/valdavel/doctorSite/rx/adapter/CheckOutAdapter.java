/*
 * Lists lab requisitions with their name, diagnosis, issuing doctor, time and payment status. Rows
 * whose exam number appears in the static RequisitionListActivity.business_id get an orange
 * outline. Tapping the out frame, which is visible only for status "1", posts a "zfjianyan"
 * EventBus event that carries the item and its position.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.activity.RequisitionListActivity;
import com.valdavel.doctorSite.rx.bean.CheckUp;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckOutAdapter extends BaseQuickAdapter<CheckUp, BaseViewHolder> {
    public CheckOutAdapter(int layoutResId, List<CheckUp> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final CheckUp item) {
        // The package name is preferred, with the diagnosis name used when it is empty. The doctor
        // name comes from the stored "user_name" preference, so every row shows the same name. The
        // head image shows for status "0".
        helper.setText(R.id.tv_checkup_name, TextUtils.isEmpty(item.getPackage_name()) ? item.getDiag_name() : item.getPackage_name())
                .setText(R.id.tv_checkup_feature, "诊断:" + item.getClin_diag())
                .setText(R.id.tv_doctor, "开具医生:" + DoctorUtil.getSharedPreferences(mContext).getString("user_name", ""))
                .setText(R.id.tv_checkup_time, "开具时间:" + item.getCreate_date())
                .setGone(R.id.iv_headimg, "0".equals(item.getStatus()))
                .setGone(R.id.fl_out, "1".equals(item.getStatus()))
        ;

        // Only the statuses "0", "1" and "2" set the status text; any other value leaves tv_out as
        // it was.
        switch (item.getStatus()) {
            case "0":
                //已作废
                helper.setText(R.id.tv_out, "已作废");

                break;
            case "1":
                //未支付
                helper.setText(R.id.tv_out, "未支付");

                break;
            case "2":
                //已支付
                helper.setText(R.id.tv_out, "已支付");

                break;
        }

        // business_id may hold one number or a comma-separated list. For "A,B" and exam number
        // "B", index 0 does not match and is not the last, and index 1 matches, so the row is
        // outlined. For "C", the last index clears the background. When business_id is empty, the
        // background is left as it was.
        if (!TextUtils.isEmpty(RequisitionListActivity.business_id)) {
            if (RequisitionListActivity.business_id.contains(",")) {
                String[] b_ids = RequisitionListActivity.business_id.split(",");
                for (int i = 0; i < b_ids.length; i++) {
                    if (b_ids[i].equals(item.getExam_no())) {
                        helper.setBackgroundRes(R.id.ll_checkup, R.drawable.solid_stroke_orange_item);
                        break;
                    } else if (i == b_ids.length - 1 && !b_ids[i].equals(item.getExam_no())) {
                        helper.setBackgroundRes(R.id.ll_checkup, 0);
                    }
                }

            } else if (RequisitionListActivity.business_id.equals(item.getExam_no())) {

                helper.setBackgroundRes(R.id.ll_checkup, R.drawable.solid_stroke_orange_item);
            } else {
                helper.setBackgroundRes(R.id.ll_checkup, 0);

            }

        }
        // The adapter position at tap time is posted with the item, so the receiver can update
        // that row.
        helper.getView(R.id.fl_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusData<>(item, helper.getAdapterPosition(), "zfjianyan"));
            }
        });
    }
}
