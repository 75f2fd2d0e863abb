// Stand-in for the Umeng social SDK (not served by any registry): a single-sign-on handler that
// takes the result of the platform's sign-on screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
