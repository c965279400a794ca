/*
 * Shows a list of names taken from one of three table types, each written into tv_use, with a
 * "show all" link on at most one row. The link appears only while the full list is longer than six
 * and isAllshow is false. Tapping it posts a "showallitem" event so another component can expand
 * the list.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.db.DeptTable;
import com.valdavel.doctorSite.rx.db.DisposalitemsTable;
import com.valdavel.doctorSite.rx.db.RxUseTable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RxUseHistoryAdapter<T>  extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Size of the full list, passed apart from data, so it decides the link independently of how
     * many rows data holds.
     */
    private int allSize;
    public boolean isAllshow;
    public RxUseHistoryAdapter(int layoutResId, int allSize, @Nullable List<T> data,boolean isAllshow) {
        super(layoutResId, data);
        this.isAllshow = isAllshow;
        this.allSize = allSize;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, T item) {
        // The three type checks are independent, and an item of none of these types binds nothing.
        if (item instanceof RxUseTable){
            RxUseTable rxUseTable = (RxUseTable) item;
            helper.setText(R.id.tv_use,rxUseTable.value_name)
                    .setGone(R.id.tv_show_all,allSize>6&&!isAllshow&&helper.getAdapterPosition()==5);
            helper.getView(R.id.tv_show_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is sent whatever the row; only the item identifies the source.
                    EventBus.getDefault().post(new EventBusData(item,0,"showallitem"));
                }
            });
        }

        if (item instanceof DisposalitemsTable){
            DisposalitemsTable rxUseTable = (DisposalitemsTable) item;
            helper.setText(R.id.tv_use,rxUseTable.diag_item_cname)
                    .setGone(R.id.tv_show_all,allSize>6&&!isAllshow&&helper.getAdapterPosition()==5);
            helper.getView(R.id.tv_show_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusData(item,0,"showallitem"));
                }
            });
        }

        if (item instanceof DeptTable){
            DeptTable rxUseTable = (DeptTable) item;
            helper.setText(R.id.tv_use,rxUseTable.dept_name)
                    .setGone(R.id.tv_show_all,allSize>6&&!isAllshow&&helper.getAdapterPosition()==5);
            helper.getView(R.id.tv_show_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusData(item,0,"showallitem"));
                }
            });
        }



    }

}
