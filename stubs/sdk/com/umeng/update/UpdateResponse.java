// Stand-in for the Umeng update SDK (not served by any registry): details of an available update,
// never produced here since the stand-in always answers "no update".
package com.umeng.update;

public class UpdateResponse {
}
