package com.aldelio.metal360;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of WebNewsActivity: links open in the same WebView, and a page that fails to load
 * is hidden behind the activity's error view.
 */
class WebNewsViewClient extends WebViewClient {
    final WebNewsActivity activity;

    WebNewsViewClient(WebNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }
}
