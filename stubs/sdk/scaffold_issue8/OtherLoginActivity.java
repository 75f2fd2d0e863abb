// TEMPORARY scaffold for issue 8's branch only, not part of the app: stands for the real
// com/aldelio/metal360/OtherLoginActivity.java (issue 3), still on the pom's exclusion list here, so that
// issue 8's screens naming it build and run. This folder is off the package path, so that
// exclusion does not hide it. Delete the whole folder stubs/sdk/scaffold_issue8 at merge.
package com.aldelio.metal360;

public class OtherLoginActivity extends ToolBarFrameActivity {
	public static final int RESULT_LOGIN_OK=200;
}
