// Stand-in for the Umeng social SDK (not served by any registry): told when a share is done
// (status 200).
package com.umeng.socialize.controller.listener;

public interface SnsPostListener {
    void onComplete(int status);
}
