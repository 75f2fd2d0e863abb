// Stand-in for the Baidu auto-update SDK (not served by any registry): an update package already
// downloaded, never produced here.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
