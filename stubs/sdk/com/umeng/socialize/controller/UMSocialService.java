// Stand-in for the Umeng social SDK (not served by any registry). No platform can be reached from
// here: sign-in fails unless a test has set an identity with setTestIdentity, and a share is only
// recorded (takeLastShare). Sign-in results come later on the main looper, as from the real service.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMSocialService {
    private static final int STATUS_OK = 200;

    /** What a share handed over. */
    public static class SharedContent {
        public final String title;
        public final String text;
        public final String url;
        public final String imageUrl;

        SharedContent(String title, String text, String url, String imageUrl) {
            this.title = title;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
        }
    }

    private static Map<String, Object> testIdentity;
    private static SharedContent lastShare;

    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    /** Tests only: the account every later sign-in returns; a null uid makes sign-in fail again. */
    public static synchronized void setTestIdentity(String uid, String screenName, String profileImageUrl) {
        if (uid == null) {
            testIdentity = null;
            return;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("uid", uid);
        if (screenName != null) {
            info.put("screen_name", screenName);
        }
        if (profileImageUrl != null) {
            info.put("profile_image_url", profileImageUrl);
        }
        testIdentity = info;
    }

    /** Tests only: the last share since the previous call, or null. */
    public static synchronized SharedContent takeLastShare() {
        SharedContent shared = lastShare;
        lastShare = null;
        return shared;
    }

    /** The service's settings. */
    public SocializeConfig getConfig() {
        return config;
    }

    /** Signs in on the platform and reads the user's profile. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, Object> identity;
        synchronized (UMSocialService.class) {
            identity = testIdentity == null ? null : new LinkedHashMap<String, Object>(testIdentity);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onError(new SocializeException("sign-in with " + platform + " is not available"), platform);
                } else {
                    listener.onComplete(STATUS_OK, identity, (String) identity.get("uid"));
                }
            }
        });
    }

    /** Shares a text with a link and an optional image. */
    public void openShare(Context context, String title, String text, String url, String imageUrl) {
        synchronized (UMSocialService.class) {
            lastShare = new SharedContent(title, text, url, imageUrl);
        }
    }
}
