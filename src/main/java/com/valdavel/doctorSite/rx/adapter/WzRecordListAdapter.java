/*
 * Binds consultation records to rows of creation date, diagnosis, disease and message text, with a
 * coloured status icon picked from msg_flag. Tapping ll_call posts the record and its adapter
 * position under the "wenzhenjieguo" tag for a subscriber elsewhere.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.WzRecordList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WzRecordListAdapter extends BaseQuickAdapter<WzRecordList, BaseViewHolder> {
    public Context context;
    public WzRecordListAdapter(int layoutResId, @Nullable List<WzRecordList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WzRecordList item) {

        // A null creation date or disease becomes an empty string; the diagnosis and message text
        // are set as returned.
        helper.setText(R.id.tv_create_date,item.getCreate_date() == null ? "" : item.getCreate_date())
                .setText(R.id.tv_num,item.getDiagnose())
                .setText(R.id.tv_status,item.getDisease() !=null ? item.getDisease() : "")
                .setText(R.id.tv_content,item.getMsg_content());

        // Only flags "1", "2" and "3" set an icon; any other value, including null, clears the image.
        switch (item.getMsg_flag() == null ? "" : item.getMsg_flag()){
            case "1":
                helper.setImageDrawable(R.id.iv_status, ContextCompat.getDrawable(mContext,R.mipmap.green));
                break;
            case "2":
                helper.setImageDrawable(R.id.iv_status, ContextCompat.getDrawable(mContext,R.mipmap.yellow));
                break;
            case "3":
                helper.setImageDrawable(R.id.iv_status, ContextCompat.getDrawable(mContext,R.mipmap.red));
                break;
            default:
                helper.setImageDrawable(R.id.iv_status, null);
                break;
        }


        // The listener is replaced on each bind and reads the adapter position at tap time, so it
        // reports where the row is when tapped, not where it was bound.
        helper.getView(R.id.ll_call).setOnClickListener(v -> {
            EventBus.getDefault().post(new EventBusData(item,helper.getAdapterPosition(),"wenzhenjieguo"));
        });
    }
}
