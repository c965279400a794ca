/*
 * Shows check-up packages as expandable parent rows with their contents as child rows, using BRVAH
 * multi-item types 0 and 1. Selection is kept in sparseBooleanArray keyed by adapter position and
 * mirrored onto each bean's check flag. Expanding or collapsing calls shiftSelection so stored
 * flags move with their rows.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewOpenCheckUpAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Maps adapter position to selected; SparseBooleanArray.get returns false for an absent key,
     * so an unseeded position reads as unselected.
     */
    public SparseBooleanArray sparseBooleanArray;

    public NewOpenCheckUpAdapter(List<MultiItemEntity> data, boolean selOrUnSel) {
        super(data);
        addItemType(0, R.layout.item_check_list);
        addItemType(1, R.layout.item_double_text);

        // Every position in the initial list is seeded with selOrUnSel, so the whole list starts
        // all selected or all unselected.
        sparseBooleanArray = new SparseBooleanArray(data.size());
        for (MultiItemEntity f : data) {
            // Keys are positions; expanding or collapsing, which inserts or removes rows, shifts
            // the stored selection flags along with their items.
            sparseBooleanArray.put(data.indexOf(f), selOrUnSel);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                CheckUpListBean bean = (CheckUpListBean) item;
                ImageView cb = helper.getView(R.id.iv_agree);
                helper.setText(R.id.tv_item_name, bean.getExam_class_name() + "(" + bean.getDepartment_chinese_name() + ")")
                        .setText(R.id.tv_detail, bean.isExpanded() ? "收起" : "详情")
                        .setText(R.id.tv_item_num, "￥" + bean.getPrice());

                cb.setImageDrawable(sparseBooleanArray.get(helper.getAdapterPosition()) ?
                        mContext.getResources().getDrawable(R.mipmap.choice_yes) :
                        mContext.getResources().getDrawable(R.mipmap.choice_no));

                helper.getView(R.id.ll_agree).setOnClickListener(v -> toggleSelection(helper, bean, cb, v));
                helper.getView(R.id.tv_detail).setOnClickListener(v -> toggleExpand(bean, helper, v));

                // The four checks pick the tv_ks text. Only a diagnosis name shows that name, only
                // a package name shows that name, and equal names show one copy. Different names
                // give "package[diagnosis]", e.g. "P" and "D" give "P[D]", and neither gives
                // "***".
                if (TextUtils.isEmpty(bean.getPackage_cname()) && !TextUtils.isEmpty(bean.getDiag_name())) {
                    helper.setText(R.id.tv_ks, bean.getDiag_name());
                }

                if (!TextUtils.isEmpty(bean.getPackage_cname()) && TextUtils.isEmpty(bean.getDiag_name())) {
                    helper.setText(R.id.tv_ks, bean.getPackage_cname());
                }

                if (!TextUtils.isEmpty(bean.getPackage_cname()) && !TextUtils.isEmpty(bean.getDiag_name())) {
                    if (bean.getPackage_cname().equals(bean.getDiag_name())) {
                        helper.setText(R.id.tv_ks, bean.getPackage_cname());
                    } else {
                        helper.setText(R.id.tv_ks, bean.getPackage_cname() + "[" + bean.getDiag_name() + "]");
                    }
                }

                if (TextUtils.isEmpty(bean.getPackage_cname()) && TextUtils.isEmpty(bean.getDiag_name())) {
                    helper.setText(R.id.tv_ks, "***");
                }

                break;
            default:
                // Any type other than 0 is treated as a PackageListBean child row showing item
                // name and count.
                CheckUpListBean.PackageListBean subitemBean = (CheckUpListBean.PackageListBean) item;
                helper.setText(R.id.tv_right_sub, subitemBean.getDiag_item_name())
                        .setText(R.id.tv_left_sub, subitemBean.getNum());
                break;
        }
    }

    /**
     * Flips the flag at the tapped position and copies it onto the bean, redrawing only this icon
     * rather than rebinding the row.
     */
    private void toggleSelection(BaseViewHolder helper, CheckUpListBean bean, ImageView cb, View v) {
        if (sparseBooleanArray.get(helper.getAdapterPosition())) {
            sparseBooleanArray.put(helper.getAdapterPosition(), false);
            bean.setCheck(false);
            cb.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_no));
        } else {
            sparseBooleanArray.put(helper.getAdapterPosition(), true);
            bean.setCheck(true);
            cb.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_yes));
        }
    }

    private void toggleExpand(CheckUpListBean bean, BaseViewHolder helper, View v) {
        int position = helper.getAdapterPosition();
        // BRVAH's expand and collapse return how many child rows were inserted or removed, and
        // that count becomes the signed shift.
        if (bean.isExpanded()) {
            shiftSelection(position, -collapse(position));
        } else {
            shiftSelection(position, expand(position));
        }
    }

    /**
     * Rebuilds the map from a clone. Keys at or before position keep their place. On expand, later
     * keys move up by delta and the new children get no entry, so they read false. On collapse,
     * keys inside the removed range are dropped and later ones move down, e.g. collapsing 3
     * children under position 2 drops keys 3 to 5 and moves key 6 to 3.
     */
    private void shiftSelection(int position, int delta) {
        SparseBooleanArray old = sparseBooleanArray.clone();
        sparseBooleanArray.clear();
        for (int i = 0; i < old.size(); i++) {
            int key = old.keyAt(i);
            if (key <= position) {
                sparseBooleanArray.put(key, old.valueAt(i));
            } else if (delta >= 0 || key > position - delta) {
                sparseBooleanArray.put(key + delta, old.valueAt(i));
            }
        }
    }
}
