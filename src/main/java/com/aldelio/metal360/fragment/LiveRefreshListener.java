package com.aldelio.metal360.fragment;

import android.widget.ListView;

import com.aldelio.metal360.utils.DeviceUtils;
import com.aldelio.metal360.view.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh for live channels. It restarts the spinner, and the reply is handled in the
 * owner's onSuccess.
 */
class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final LiveListFragment owner;
	
	LiveRefreshListener(LiveListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 902 is the fragment's request code for reloading the channel list
		owner.request.getChannelList(LiveListFragment.BF_LIST_MORE_REQUEST, owner);
		// Stopped again by the owner's onSuccess or onError.
		DeviceUtils.showLoading(owner.progressImage);
	}
}
