/*
 * Binds diagnosis entries to rows with class, disease and a third field in tv_bw. The isDelete
 * flag, fixed at construction, decides whether tv_bw shows a delete icon and posts
 * "deletediagnose" on tap.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 诊断适配器
 */
public class MedicalDiseaseAdapter extends BaseQuickAdapter<MedicalHistory.DiseaseListBean, BaseViewHolder> {

    public Context context;

    /**
     * 判断是否是可操作状态
     */
    public boolean isDelete;

    public MedicalDiseaseAdapter(int layoutResId, List<MedicalHistory.DiseaseListBean> data, boolean isDelete, Context context) {
        super(layoutResId, data);
        this.isDelete = isDelete;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, MedicalHistory.DiseaseListBean item) {
        // Each of the three fields shows empty text when null rather than the word "null".
        holder.setText(R.id.tv_zyzdbz, item.getDiag_calss() == null ? "" : item.getDiag_calss())
                .setText(R.id.tv_disease, item.getDisease() == null ? "" : item.getDisease())
                .setText(R.id.tv_bw, item.getZyzdbz_cmc() != null ? item.getZyzdbz_cmc() : "");

        ((TextView) holder.getView(R.id.tv_bw)).
                setCompoundDrawablesWithIntrinsicBounds(null, null, isDelete ? context.getResources().getDrawable(R.mipmap.ic_delete_disease) : null, null);

        // The click listener is attached only when isDelete is true, so tapping tv_bw posts
        // "deletediagnose" only in the operable state.
        holder.getView(R.id.tv_bw).setOnClickListener(isDelete ? v -> EventBus.getDefault().post(new EventBusData<>(item, holder.getAdapterPosition(), "deletediagnose")) : null);
    }
}
