/*
 * Sets the activity's shared pageNo back to 1 and reloads, which discards any pages that load-more
 * has advanced.
 */
package app.core.main.module.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * Pull to refresh in the evaluation list: loads page 1 again.
 */
public class RefreshListener implements OnRefreshListener {
    private final OnlineEvaluateActivity activity;

    public RefreshListener(OnlineEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // This is set before loadComments, so the reload already sees page 1.
        activity.pageNo = 1;
        activity.loadComments();
    }
}
