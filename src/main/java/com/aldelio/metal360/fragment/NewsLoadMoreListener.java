package com.aldelio.metal360.fragment;

import com.aldelio.metal360.bean.News;
import com.aldelio.metal360.utils.DeviceUtils;
import com.aldelio.metal360.view.pulltorefresh.PullToRefreshBase;

/**
 * 上拉加载更多监听
 */
class NewsLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final NewsListFragment owner;

    NewsLoadMoreListener(NewsListFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore()
    {
        // 301 equals REQUEST_LOAD_MORE, so onSuccess appends the result. The last item's id with
        // "<" is the cursor. An empty list has no last id, so nothing is loaded.
        if (owner.newsItems.size() == 0) {
            return;
        }
        News item = owner.newsItems.get(owner.newsItems.size() - 1);
        // 加载更多
        owner.newsApi.getNewsList(NewsListFragment.REQUEST_LOAD_MORE, owner, owner.page, 15, item.newsId, "<");
        DeviceUtils.showLoading(owner.progressImage);
    }
}
