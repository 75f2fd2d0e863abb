/*
 * Starts third-party login: authorize maps a platform name to the social service's platform and
 * begins OAuth, and the result later reaches the listener set by setAuthListener through a
 * forwarding wrapper. getPlatform reports the platform of the last mapped name.
 */
package com.aldelio.metal360.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.Map;

/**
 * 第三方登录：按平台名授权，结果交给 AuthListener
 */
public class SocialAuthHelper {
	private final Activity activity;
	private final UMSocialService loginService = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Keeps its value when authorize gets a name matching none of the three, so an unmatched name
	 * reuses the previous platform, or null on the first call.
	 */
	private SHARE_MEDIA platform;
	private AuthListener authListener;

	public SocialAuthHelper(Activity activity) {
		this.activity = activity;
	}

	/** 授权结果 */
	public abstract class AuthListener implements UMAuthListener {
		/**
		 * AuthListener is an inner class, so instances are made through a SocialAuthHelper object;
		 * this default onError only logs the platform, and only in debug mode.
		 */
		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			LogUtils.debug("SocialAuthHelper", "auth error: " + platform);
		}
	}

	public void setAuthListener(AuthListener authListener) {
		this.authListener = authListener;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	/** 平台名为 SinaWeibo.NAME、Wechat.NAME 或 QZone.NAME */
	public void authorize(String platformName) {
		if (SinaWeibo.NAME.equals(platformName)) {
			platform = SHARE_MEDIA.SINA;
		} else if (Wechat.NAME.equals(platformName)) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (QZone.NAME.equals(platformName)) {
			platform = SHARE_MEDIA.QQ;
		}
		// 授权结果稍后到达，届时交给最新设置的监听
		loginService.doOauthVerify(activity, platform, new UMAuthListener() {
			@Override
			public void onComplete(int status, Map<String, Object> info, String uid) {
				// authListener is read when the result arrives, so with no listener set the result
				// is dropped.
				if (authListener != null) {
					authListener.onComplete(status, info, uid);
				}
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				if (authListener != null) {
					authListener.onError(e, platform);
				}
			}
		});
	}
}
