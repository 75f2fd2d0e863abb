/*
 * Opens the social service's share panel for the given activity with a title, content and link
 * plus an optional image url; share just passes null for the image.
 */
package com.aldelio.metal360.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享：标题、内容和链接，可带一张图片
 */
public class ShareHelper {
	private final Activity activity;
	/**
	 * Obtained with its own descriptor string, separate from the one SocialAuthHelper uses for
	 * login.
	 */
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void share(String title, String content, String url) {
		shareWithImage(title, content, url, null);
	}

	public void shareWithImage(String title, String content, String url, String imageUrl) {
		shareService.openShare(activity, title, content, url, imageUrl);
	}
}
