/*
 * Binds a mixed list of lab-report entries to two row layouts: view type 0 shows a report header
 * from a CheckingPpJyDetail, and view type 1 shows one result row from a
 * CheckingPpJyDetail.DataListBean. The library picks the view type from each entity's getItemType,
 * and convert then casts the item by that type without checking, so every entity must report the
 * number that matches its class. On each bind, result rows set size and weight on all five text
 * columns from the bean's title flag.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckingPpJyDetail;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CheckingPpJyDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CheckingPpJyDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 maps to the header layout and type 1 to the result-row layout; entities returning
        // any other type have no layout registered here.
        addItemType(0, R.layout.item_checking_pp_jy_detail_head);
        addItemType(1, R.layout.item_checking_pp_jy_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                CheckingPpJyDetail checkingPpJyDetail = (CheckingPpJyDetail) item;
                // Each header label is a fixed Chinese prefix joined to the field value by string
                // concatenation.
                helper.setText(R.id.type, "样本名称:" + checkingPpJyDetail.getSample_name())
                        .setText(R.id.item_project, "检验项目:" + checkingPpJyDetail.getItem_name())
                        .setText(R.id.number, "检验编号:" + checkingPpJyDetail.getPid())
                        .setText(R.id.check_date, "检验时间:" + checkingPpJyDetail.getInput_date())
                        .setText(R.id.report_date, "报告时间:" + checkingPpJyDetail.getReport_time());
                break;
            case 1:
                CheckingPpJyDetail.DataListBean dataBean = (CheckingPpJyDetail.DataListBean) item;
                helper.setText(R.id.code, String.valueOf(dataBean.getSerial_no()))
                        .setText(R.id.name, dataBean.getItem_name())
                        .setText(R.id.result, dataBean.getExam_value() == null ? "" : dataBean.getExam_value())
                        .setText(R.id.unit, dataBean.getUnit())
                        .setVisible(R.id.line, helper.getAdapterPosition() == mData.size())
                        .setText(R.id.range, dataBean.getRef_range());
                TextView code = helper.getView(R.id.code);
                TextView name = helper.getView(R.id.name);
                TextView result = helper.getView(R.id.result);
                TextView type = helper.getView(R.id.range);
                TextView unit = helper.getView(R.id.unit);
                // Both branches style all five columns, because views are recycled and a title
                // row's bold 16sp text would otherwise carry over into a later plain row that
                // reuses the view.
                if (dataBean.isTitle()) {
                    code.setTextSize(16);
                    code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    name.setTextSize(16);
                    name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    result.setTextSize(16);
                    result.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    type.setTextSize(16);
                    type.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    unit.setTextSize(16);
                    unit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    code.setTextSize(14);
                    code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    name.setTextSize(14);
                    name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    result.setTextSize(14);
                    result.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    type.setTextSize(14);
                    type.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    unit.setTextSize(14);
                    unit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
        }
    }

}
