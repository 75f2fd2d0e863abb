// TEMPORARY scaffold for issue 8's branch only, not part of the app: stands for the real
// com/aldelio/metal360/ShowHeadBigPictrueActivity.java (issue 7), still on the pom's exclusion list here, so that
// issue 8's screens naming it build and run. This folder is off the package path, so that
// exclusion does not hide it. Delete the whole folder stubs/sdk/scaffold_issue8 at merge.
package com.aldelio.metal360;

public class ShowHeadBigPictrueActivity extends android.support.v4.app.FragmentActivity {

}
