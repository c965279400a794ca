/*
 * Shows past diagnoses by disease name. Each row has a delete button whose visibility follows the
 * public isShowDelete flag, and a click on it posts a deleteSingle event through EventBus for a
 * subscriber to act on.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.DiagnoseHistoryResult;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiagnoseHistoryAdapter extends BaseQuickAdapter<DiagnoseHistoryResult, BaseViewHolder> {

    /**
     * The flag is read on each bind, so after changing it the caller must refresh the adapter
     * before the delete buttons appear or hide.
     */
    public boolean isShowDelete = false;

    public DiagnoseHistoryAdapter(int layoutResId, List<DiagnoseHistoryResult> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final DiagnoseHistoryResult item) {
        helper.setText(R.id.item_name, item.getDisease())
                .setVisible(R.id.item_delete, isShowDelete);
        helper.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is always posted as 0, so receivers must identify the entry from
                // the item itself rather than from the position.
                EventBus.getDefault().post(new EventBusData<>(item, 0, "deleteSingle"));
            }
        });
    }
}
