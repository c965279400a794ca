/*
 * Shows blacklist entries, and status "1" marks an active block. Active entries show a block-time
 * label, the move icon and the removed marker. Other entries show a removal-time label instead.
 * Tapping the move icon posts a "removeblack" EventBus event that carries the item.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.BlackList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlackListAdapter extends BaseQuickAdapter<BlackList.ListBean, BaseViewHolder> {
    public BlackListAdapter(int layoutResId, List<BlackList.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final BlackList.ListBean item) {
        // A null or empty remark leaves the reason as the bare label. The status comparison is
        // null-safe, so a null status is treated as not blocked.
        holder.setText(R.id.tv_black_name, "姓名:" + item.getBlacked_name())
                .setText(R.id.tv_black_time, ("1".equals(item.getStatus()) ? "拉黑时间:" : "移除时间:") + item.getCreate_date())
                .setGone(R.id.iv_move, "1".equals(item.getStatus()))
                .setText(R.id.tv_reason, "拉黑原因:"+(TextUtils.isEmpty(item.getRemark()) ? "" : item.getRemark()))
                .setGone(R.id.tv_black_removed,!"1".equals(item.getStatus()))
        ;
        holder.getView(R.id.iv_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is always 0, so the receiver must identify the entry from the
                // posted item, not from the index.
                EventBus.getDefault().post(new EventBusData<>(item, 0, "removeblack"));
            }
        });

    }
}
