// Stand-in for the Umeng social SDK (not served by any registry), under its shortened name: a
// single-sign-on handler that takes the result of the platform's sign-on screen.
package com.umeng.socialize.a;

import android.content.Intent;

public interface c {
    void a(int requestCode, int resultCode, Intent data);
}
