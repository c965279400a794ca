package com.valdavel.doctorSite.hx.adapter;

import android.content.Context;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.WzRecordList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds consultation record rows. The medical-result button posts the whole item with the tag
 * "wenzhenjieguo".
 */
public class WzRecordListAdapter extends BaseQuickAdapter<WzRecordList, BaseViewHolder> {
    Context context;

    @Override
    protected void convert(BaseViewHolder helper, WzRecordList item) {
        // Diagnosis and content have no null guard and would print "null". A null msg_flag shows the picture icon.
        // A flag of "3" picks the video icon, and any other value the picture icon.
        helper.setText(R.id.item_wz_record_date, item.getCreate_date() == null ? "" : item.getCreate_date())
                .setText(R.id.item_wz_record_long, "时长:" + (item.getTime_length() == null ? "" : (item.getTime_length() + "分钟")))
                .setText(R.id.item_wz_record_c, "诊断:" + item.getDiagnose())
                .setText(R.id.item_wz_record_jb, "疾病信息:" + (item.getDisease() == null ? "" : item.getDisease()))
                .setText(R.id.item_wz_record_content, "主题内容:" + item.getMsg_content())
                .setImageDrawable(R.id.item_wz_record_flag, "3".equals(item.getMsg_flag()) ? context.getResources().getDrawable(R.mipmap.wz_video) : context.getResources().getDrawable(R.mipmap.picture));
        helper.getView(R.id.item_wz_record_medicalbtn).setOnClickListener(view -> {
            EventBus.getDefault().post(new EventBusData<>(item, helper.getAdapterPosition(), "wenzhenjieguo"));
        });
    }

    /**
     * context is used only to load the flag drawables, so it must be non-null before the first
     * bind.
     */
    public WzRecordListAdapter(int layoutResId, List<WzRecordList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

}
