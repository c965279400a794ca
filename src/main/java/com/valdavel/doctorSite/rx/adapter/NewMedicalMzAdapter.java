/*
 * Binds a flat list of S_30050MzResult.SingleDataListBean items, showing each item's name and
 * passing row clicks, with the view holder, to an optional listener that is checked for null at
 * click time.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.S_30050MzResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewMedicalMzAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        final S_30050MzResult.SingleDataListBean bean = (S_30050MzResult.SingleDataListBean) o;
        baseViewHolder.setText(R.id.item_new_medical_lv_tv, bean.getDzbl_name());
        // Each bind replaces the row's click listener, so a recycled row always reports the bean
        // it now shows.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onNewMedicaInterface)
                    onNewMedicaInterface.onMedicaInterface(bean, baseViewHolder);
            }
        });
    }

    /**
     * Only subclasses or code in the same package can call this constructor; it passes 0 as the
     * layout id and supplies no data list.
     */
    protected NewMedicalMzAdapter() {
        super(0);
    }

    public onNewMedicaInterface onNewMedicaInterface;

    public interface onNewMedicaInterface {
        void onMedicaInterface(S_30050MzResult.SingleDataListBean singleDataListBean, BaseViewHolder baseViewHolder);
    }


    public void setOnNewMedicaIterfaceListener(onNewMedicaInterface onNewMedicaInterface) {
        this.onNewMedicaInterface = onNewMedicaInterface;
    }


}
