/*
 * On a click, opens ShowBigPictrueActivity from the adapter's context with all urls as the "paths"
 * list and position 0, so the viewer starts at the first url.
 */
package com.aldelio.metal360.adapter;

import android.content.Intent;
import android.view.View;

import com.aldelio.metal360.ShowBigPictrueActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens ShowBigPictrueActivity on a strategy's single picture.
 */
class SingleImageClickListener implements View.OnClickListener {

	final TradingStrategyAdapter adapter;
	final String[] imageUrls;

	SingleImageClickListener(TradingStrategyAdapter adapter, String[] imageUrls) {
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ShowBigPictrueActivity.class);
		// putStringArrayListExtra needs an ArrayList, so the fixed-size list from Arrays.asList is
		// copied into one.
		intent.putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList(imageUrls)));
		intent.putExtra("position", 0);
		adapter.context.startActivity(intent);
	}
}
