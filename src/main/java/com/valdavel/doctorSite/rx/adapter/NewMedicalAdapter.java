/*
 * Shows a two-level list of S_30050Result parents and their DzblListBean children in one
 * RecyclerView, choosing the layout by item type. The constructor registers type 0 for parent rows
 * and type 1 for child rows. convert reads the holder's view type, casts the item to the matching
 * class and sets its name text. A click on a row is passed, together with its view holder, to
 * whichever of the two public listener fields matches the row; either field may stay null, and
 * then clicks on that kind of row do nothing.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.S_30050Result;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewMedicalAdapter extends BaseMultiItemQuickAdapter {
    public NewMedicalAdapter(List data) {
        super(data);
        // These type numbers must match what each data item reports through MultiItemEntity,
        // because convert chooses the cast by view type alone; a parent item that reports type 1
        // would fail the cast to DzblListBean.
        addItemType(0, R.layout.item_new_medical_lv);
        addItemType(1, R.layout.item_new_medical_chlid_lv);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        MultiItemEntity item = (MultiItemEntity) o;

        switch (baseViewHolder.getItemViewType()) {
            case 0:
                final S_30050Result result = (S_30050Result) item;
                baseViewHolder.setText(R.id.item_new_medical_lv_tv, result.getFather_dzbl_name());
                // The listener field is checked when the click happens, not when the row binds, so
                // a listener set after rows are on screen still gets their clicks.
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onNewMedicaInterface)
                            onNewMedicaInterface.onMedicaInterface(result, baseViewHolder);
                    }
                });

                break;

            case 1:

                // The bean is final so the click handler can capture it, and the handler always
                // reports the child this bind put in the row.
                final S_30050Result.DzblListBean bean = (S_30050Result.DzblListBean) item;
                baseViewHolder.setText(R.id.item_new_medical_chlid_lv_tv, bean.getDzbl_name());
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onNewMedicaChildInterface) {
                            onNewMedicaChildInterface.onMedicaChildInterface(bean, baseViewHolder);
                        }
                    }
                });

                break;
        }

    }

    /**
     * Receives parent-row clicks. Set it through setOnNewMedicaIterfaceListener or assign it
     * directly, since the field is public.
     */
    public onNewMedicaInterface onNewMedicaInterface;

    public interface onNewMedicaInterface {
        void onMedicaInterface(S_30050Result result, BaseViewHolder baseViewHolder);
    }

    public void setOnNewMedicaIterfaceListener(onNewMedicaInterface onNewMedicaInterface) {
        this.onNewMedicaInterface = onNewMedicaInterface;
    }

    /**
     * Receives child-row clicks; set it through setOnNewMedicaChildInterfaceListener.
     */
    public onNewMedicaChildInterface onNewMedicaChildInterface;

    public interface onNewMedicaChildInterface {
        void onMedicaChildInterface(S_30050Result.DzblListBean bean, BaseViewHolder baseViewHolder);
    }

    public void setOnNewMedicaChildInterfaceListener(onNewMedicaChildInterface onNewMedicaInterface) {
        this.onNewMedicaChildInterface = onNewMedicaInterface;
    }


}
