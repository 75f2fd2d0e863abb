/*
 * Shows push notification switches, a change-password entry and a login/logout row. onResume
 * reloads the login flag and the three toggles from shared preferences into fields and checkboxes.
 * Each toggle row flips its checkbox, saves the value, updates its field and rebuilds the JPush
 * notification builder from all three fields. Logout clears the login flag. When no one is logged
 * in, the row opens LoginActivity for a result, and a 200 result sets the flag. onActivityResult
 * also forwards every result to the Umeng SSO handler.
 */
package com.aldelio.metal360;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.aldelio.metal360.utils.ToastUtils;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class SettingActivity extends ToolBarFrameActivity implements View.OnClickListener{
	CheckBox newsCheck;
	CheckBox soundCheck;
	CheckBox shakeCheck;
	private boolean isLogin;//是否登录
	private RelativeLayout changePwdRow;
	private RelativeLayout newsRow;
	private RelativeLayout soundRow;
	private RelativeLayout shakeRow;
	private RelativeLayout logoutRow;
	private boolean isNotification;
	private boolean isSound;
	private boolean isShake;
	/**
	 * Used here only to find an SSO handler for activity results.
	 */
	private UMSocialService socialService=UMServiceFactory.getUMSocialService("com.umeng.login");
	private TextView loginLogoutText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		toolBar.setTitles("返回", "设置", null);
		initToolBarListener();
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume so values changed on other screens are reflected on return.
		isLogin=prefs.getBoolean("isLogin", false);
		loadSettings();
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		loginLogoutText=(TextView)this.findViewById(R.id.tv_login_logout);
		newsRow=(RelativeLayout)this.findViewById(R.id.rl_setting_item_news);
		soundRow=(RelativeLayout)this.findViewById(R.id.rl_setting_item_sound);
		shakeRow=(RelativeLayout)this.findViewById(R.id.rl_setting_item_shake);
		changePwdRow=(RelativeLayout)this.findViewById(R.id.rl_setting_item_change_pwd);
		logoutRow=(RelativeLayout)this.findViewById(R.id.rl_setting_item_logout);
		changePwdRow.setOnClickListener(this);
		newsRow.setOnClickListener(this);
		soundRow.setOnClickListener(this);
		shakeRow.setOnClickListener(this);
		logoutRow.setOnClickListener(this);
		newsCheck=(CheckBox)this.findViewById(R.id.tb_setting_item_news);
		soundCheck=(CheckBox)this.findViewById(R.id.tb_setting_item_sound);
		shakeCheck=(CheckBox)this.findViewById(R.id.tb_setting_item_shake);
	}
	/**
	 * 加载设置
	 */
	private void loadSettings(){
		// A missing key defaults to on for all three settings.
		isNotification=prefs.getBoolean("is_notification", true);
		isSound=prefs.getBoolean("is_sound", true);
		isShake=prefs.getBoolean("is_shake", true);
		newsCheck.setChecked(isNotification);
		soundCheck.setChecked(isSound);
		shakeCheck.setChecked(isShake);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting_item_news:
			toggleNotification();
			break;
		case R.id.rl_setting_item_sound:
			toggleSound();
			break;
		case R.id.rl_setting_item_shake:
			toggleShake();
			break;
		case R.id.rl_setting_item_change_pwd:
			openChangePassword();
			break;
		case R.id.rl_setting_item_logout:
			logout();
			break;
		default:
			break;
		}
	}
	private void applyPushSettings() {
		BasicPushNotificationBuilder builder=new BasicPushNotificationBuilder(this);
	  	builder.statusBarDrawable=R.drawable.ic_launcher;
		builder.notificationFlags=Notification.FLAG_AUTO_CANCEL;
		// Sound and vibration map to the matching Notification defaults. When both are off, no
		// branch assigns notificationDefaults.
		if(isSound&&isShake){
			builder.notificationDefaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE;
		}else if(isSound&&!isShake){
			builder.notificationDefaults=Notification.DEFAULT_SOUND;
		}else if(!isSound&&isShake){
			builder.notificationDefaults=Notification.DEFAULT_VIBRATE;
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
		// Turning notifications off stops JPush entirely; turning them on resumes it.
		if(!isNotification){//关闭通知
			JPushInterface.stopPush(this);
		}else{
			JPushInterface.resumePush(this);
		}
	}
	private void logout(){
		// Relies on the isLogin value read in onResume.
		if(isLogin){
			prefsEditor.putBoolean("isLogin", false).commit();
			ToastUtils.show(this, "登出成功");
			loginLogoutText.setText("登录");
			finish();
		}else{
			// Request code 0 is one of the codes onActivityResult accepts.
			startActivityForResult(new Intent(this, LoginActivity.class), 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three result constants equal 200, so any of these request codes with result 200
		// marks the user logged in and closes settings.
		if(requestCode==0||requestCode==1||requestCode==2){
			if(200==resultCode||RegisterActivity.RESULT_REGISTER_OK==resultCode||OtherLoginActivity.RESULT_LOGIN_OK==resultCode){
				prefsEditor.putBoolean("isLogin", true).commit();
				finish();
			}
		}
		// Runs for every result, even after the branch above has called finish.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * 切换通知
	 */
	public void toggleNotification(){
		// Flips the checkbox's current state, then stores it in the field so applyPushSettings
		// sees the new value.
		boolean isSelected=!newsCheck.isChecked();
		newsCheck.setChecked(isSelected);
		prefsEditor.putBoolean("is_notification", isSelected).commit();
		isNotification=isSelected;
		applyPushSettings();
	}
	/**
	 * 切换声音
	 */
	public void toggleSound(){
		boolean isSelected=!soundCheck.isChecked();
		soundCheck.setChecked(isSelected);
		prefsEditor.putBoolean("is_sound", isSelected).commit();
		isSound=isSelected;
		applyPushSettings();
	}
	/**
	 * 切换震动
	 */
	public void toggleShake(){
		boolean isSelected=!shakeCheck.isChecked();
		shakeCheck.setChecked(isSelected);
		prefsEditor.putBoolean("is_shake", isSelected).commit();
		isShake=isSelected;
		applyPushSettings();
	}
	/**
	 * 打开修改密码
	 */
	public void openChangePassword(){
		startActivity(new Intent(this,ModifyPwdActivity.class));
	}
}
