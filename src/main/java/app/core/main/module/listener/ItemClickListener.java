package app.core.main.module.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdavel.doctorSite.rx.bean.EventBusData;

import org.greenrobot.eventbus.EventBus;

/**
 * A tapped evaluation raises the "tochat" event with its item, which the list screen answers by
 * looking up the consultation of the item's message tag.
 */
public class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Keeps no state, so one shared instance serves every list.
     */
    public static final ItemClickListener INSTANCE = new ItemClickListener();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The receiver gets the item object itself, its position and the tag "tochat".
        EventBus.getDefault().post(new EventBusData<>(adapter.getData().get(position), position, "tochat"));
    }
}
