package com.aldelio.metal360.view.pulltorefresh;

import android.view.View;

/**
 * A pull-to-refresh view and the view it makes refreshable.
 */
public interface PullToRefreshBase<V extends View> {

    V getRefreshableView();

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    interface OnLastItemVisibleListener {
        void onLoadMore();
    }
}
