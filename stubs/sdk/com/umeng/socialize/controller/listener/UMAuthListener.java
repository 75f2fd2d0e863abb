// Stand-in for the Umeng social SDK (not served by any registry): result of a sign-in, with the
// user's profile on success (status 200; keys "uid", "screen_name", "profile_image_url").
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(int status, Map<String, Object> info, String uid);

    void onError(SocializeException e, SHARE_MEDIA platform);
}
