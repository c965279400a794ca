/*
 * Shows a checkup order as a mixed list, in which type-0 rows are order headers
 * (MultiItemEntityTitle) and type-1 rows are billed items (CheckDetail). Each entity's item type
 * must match its class, because convert casts by view type. Header rows show the doctor, the chief
 * complaint, the total, the patient summary and an optional marker.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckDetail;
import com.valdavel.doctorSite.rx.bean.MultiItemEntityTitle;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CheckDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public CheckDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type codes must equal what each entity's getItemType returns; otherwise the wrong
        // layout is inflated and the cast in convert fails.
        addItemType(0, R.layout.item_checkdetail_title);
        addItemType(1, R.layout.item_checkdetail);
    }

    @Override
    public void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        if (holder.getItemViewType() == 0) {
            MultiItemEntityTitle title = (MultiItemEntityTitle) item;
            holder.setText(R.id.tv_title, title.title)
                    .setText(R.id.tv_detail_time, title.time)
                    .setText(R.id.tv_doctorname, "开单医生: " + title.doctorname)
                    .setText(R.id.tv_feature, "主诉: " + title.clin_diag)
                    .setText(R.id.tv_total_price, "总计: " + title.price)
                    .setGone(R.id.tv_dj, title.flag)
                    .setText(R.id.tv_patientinfo, "患者: " + title.p_name + " | " + title.p_sex + " | " + title.p_age)
            ;
        }
        if (holder.getItemViewType() == 1) {
            CheckDetail item1 = (CheckDetail) item;
            // The number prefix is the adapter position, which counts header rows too. With one
            // header at position 0, the first item reads "1."; after a second header, numbering
            // keeps counting across the whole list.
            holder.setText(R.id.tv_detail_name, holder.getAdapterPosition() + "." + item1.getDiag_name())
                    .setText(R.id.tv_detail_price, "￥" + item1.getAmt())
            ;
        }

    }
}
