// Stand-in for the Baidu auto-update SDK (not served by any registry): told when the check with
// the SDK's own dialog is done.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
