package com.aldelio.metal360.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.aldelio.metal360.view.PullToRefreshListView2;

/**
 * The pull header list of PullToRefreshListView2 under the PullToRefreshBase listeners. The header
 * is row 0, so adapter rows start at position 1.
 */
public class PullToRefreshListView extends PullToRefreshListView2 implements PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView getRefreshableView() {
        return this;
    }

    public void setOnRefreshListener(final PullToRefreshBase.OnRefreshListener<ListView> listener) {
        setonRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullToRefreshListView.this);
            }
        });
    }

    /**
     * Fires when scrolling stops with the last adapter row on screen.
     */
    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onItemVisible(int index, int position) {
                if (position == getCount() - 1 && position >= getHeaderViewsCount()) {
                    listener.onLoadMore();
                }
            }
        });
    }
}
