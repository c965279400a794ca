// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served by any registry: told when
// the user pulls the layout down to refresh.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
