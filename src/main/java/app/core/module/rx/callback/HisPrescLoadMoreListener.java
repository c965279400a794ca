package app.core.module.rx.callback;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valdavel.doctorSite.rx.activity.HisPrescActivity;

/**
 * Load more in the HIS prescriptions: loads the next page (the screen steps back on failure).
 */
public class HisPrescLoadMoreListener implements OnLoadMoreListener {
    private final HisPrescActivity activity;

    public HisPrescLoadMoreListener(HisPrescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before loadHistory, so the request asks for the next page.
        activity.currentPage++;
        activity.loadHistory();
    }
}
