// Stand-in for the Baidu auto-update SDK (not served by any registry): an available update, never
// produced here since the stand-in always answers "no update".
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
