// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served by any registry: told when
// the user pulls the layout up at the end of its content to load more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
