/*
 * Raises the shared pageNo on OnlineEvaluateActivity and then calls loadComments, so the reload
 * runs with the page after the current one.
 */
package app.core.main.module.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * Load more in the evaluation list: loads the next page.
 */
public class LoadMoreListener implements OnLoadMoreListener {
    private final OnlineEvaluateActivity activity;

    public LoadMoreListener(OnlineEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The increment comes before the load call, so loadComments already sees the new page
        // number.
        activity.pageNo++;
        activity.loadComments();
    }
}
