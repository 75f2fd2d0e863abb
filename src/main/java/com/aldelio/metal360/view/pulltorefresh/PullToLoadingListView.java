package com.aldelio.metal360.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Chat list: pulling down loads older rows through the refresh listener.
 */
public class PullToLoadingListView extends PullToRefreshListView {

    public PullToLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
