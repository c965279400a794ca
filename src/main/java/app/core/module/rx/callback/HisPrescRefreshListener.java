/*
 * Sets HisPrescActivity's currentPage back to 1 before calling loadHistory, which drops any
 * progress made by load-more.
 */
package app.core.module.rx.callback;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdavel.doctorSite.rx.activity.HisPrescActivity;

/**
 * Pull to refresh in the HIS prescriptions: loads page 1 again.
 */
public class HisPrescRefreshListener implements OnRefreshListener {
    private final HisPrescActivity activity;

    public HisPrescRefreshListener(HisPrescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // This is set before loadHistory, so the reload requests page 1.
        activity.currentPage = 1;
        activity.loadHistory();
    }
}
