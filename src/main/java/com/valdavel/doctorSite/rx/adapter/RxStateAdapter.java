/*
 * Binds each RxState to one row: tv_state_name and tv_time show the state and time as given, and
 * tv_state repeats the state prefixed with "已".
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.RxState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RxStateAdapter extends BaseQuickAdapter<RxState, BaseViewHolder> {
    public Context context;
    public RxStateAdapter(int layoutResId, @Nullable List<RxState> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RxState item) {
        helper.setText(R.id.tv_state_name,item.getState())
                .setText(R.id.tv_time,item.getTime())
                .setText(R.id.tv_state,"已"+item.getState());


    }
}
