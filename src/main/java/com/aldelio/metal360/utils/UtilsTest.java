package com.aldelio.metal360.utils;

import android.test.AndroidTestCase;
import android.util.Log;

import com.aldelio.metal360.api.account.NewsApiImpl;
import com.aldelio.metal360.http.HttpCallback;
import com.aldelio.metal360.entity.StreamChatClient;

/**
 * These tests only construct objects or fire a request. Replies just reach onSuccess or onError,
 * which log under TestUtils without asserting anything.
 */
public class UtilsTest extends AndroidTestCase implements HttpCallback {

	private final String tag = "TestUtils";

	@Override
	public void onError(int reqId, String error) {
		Log.i(tag, "reqId " + reqId + "" + " ---  result:" + error);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		Log.i(tag, "reqId " + reqId + "" + " ---  result:" + result);
	}

	public void testEntity(){
		new StreamChatClient();
	}
	
	public void testRequest() {
		new NewsApiImpl().getStrategyList(2, this);
	}

	public void testApiRequest() {
		new NewsApiImpl();
	}
}
