// Stand-in for the Baidu auto-update SDK (not served by any registry): result of a check that the
// app shows itself; a null AppUpdateInfo means no update.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo updateInfo, AppUpdateInfoForInstall infoForInstall);
}
