// Stand-in for the Umeng social SDK (not served by any registry): a service's settings, here only
// the lookup of the single-sign-on handler for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** The sign-on handler waiting for this request code: none, the stand-in opens no SSO screen. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
