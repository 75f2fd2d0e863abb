/*
 * On every broadcast it receives, whatever the intent holds, calls checkNetState on the service
 * given at construction.
 */
package com.aldelio.metal360.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化广播：交给 NetStateService 重新检查网络状态
 */
class NetStateReceiver extends BroadcastReceiver {
	final NetStateService service;

	NetStateReceiver(NetStateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.checkNetState();
	}
}
