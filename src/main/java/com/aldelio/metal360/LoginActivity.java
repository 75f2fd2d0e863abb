/*
 * Logs a user in by phone number and password. The login button starts disabled, and text watchers
 * on both fields receive this activity. A click checks the input locally, then calls
 * AccountApi.login and shows a loading animation. On a "success" reply, onSuccess saves the
 * profile to preferences and the shared UserInfo, marks the user as logged in, reports analytics,
 * returns RESULT_LOGIN_OK and finishes. Any other reply shows a message chosen by its error code.
 */
package com.aldelio.metal360;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.bean.UserInfo;
import com.aldelio.metal360.utils.AnalyticsEvents;
import com.aldelio.metal360.utils.DeviceUtils;
import com.aldelio.metal360.utils.FocusUtils;
import com.aldelio.metal360.utils.StringUtils;
import com.aldelio.metal360.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ToolBarFrameActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * onSuccess does not check the request type, so any reply it receives is parsed as a login
	 * reply.
	 */
	private static final int REQUEST_LOGIN = 0;

	Button loginButton;
	EditText phoneInput;
	EditText passwordInput;
	TextView errorView;
	private CheckBox showPasswordBox;
	int phoneLength;
	int passwordLength;
	
	private UserInfo userInfo;

	/**
	 * The result code set on a successful login, for the calling activity's onActivityResult.
	 */
	public static final int RESULT_LOGIN_OK = 200;
	
	private String phoneNumber;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_login);
		initViews();
		bindListeners();
	}

	private void initViews() {
		toolBar.setTitles("返回", "登录", null);
		initToolBarListener();
		findViewById(R.id.tvForgetPassword).setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setEnabled(false);
		phoneInput = (EditText) findViewById(R.id.etPhoneCode);//手机号
		passwordInput = (EditText) findViewById(R.id.etPassword);//密码
		showPasswordBox = (CheckBox) findViewById(R.id.checkBox);//显示密码
		showPasswordBox.setOnCheckedChangeListener(this);
		errorView = (TextView) findViewById(R.id.tvtest);
		
		//用户获取号码或者读取之前登陆号码
		String phone = DeviceUtils.getPhoneNumber(this);
		// The phone field is filled from the device number first. When that is empty, it uses the
		// "phone" value saved by an earlier successful login.
		if(!TextUtils.isEmpty(phone)){
			phoneInput.setText(phone);
		}else{
			phone = prefs.getString("phone", "");
			if(!StringUtils.isEmpty(phone)){
				phoneInput.setText(phone);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Focus goes to the phone field when it is blank, otherwise to the password field.
		if(StringUtils.isEmpty(phoneInput.getText().toString().trim())){
			FocusUtils.requestFocus(phoneInput,this);
		}else{
			FocusUtils.requestFocus(passwordInput,this);
		}
	}
	private void bindListeners(){
		loginButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(new LoginPhoneWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin://登陆
			phoneNumber = phoneInput.getText().toString();//获取手机号码
			String passwordString = passwordInput.getText().toString();//获取密码
			// Only the length is checked, and the text is not trimmed, so spaces count. For
			// example, a 10-character entry is rejected before any request is sent.
			if (phoneNumber.length() != 11) {
				errorView.setText("手机格式不正确！");
				return;
			}
			if(TextUtils.isEmpty(passwordString)){
				errorView.setText("请输入密码！");
				return;
			}
			AccountApi accountApi = new AccountApi();
			accountApi.login(REQUEST_LOGIN, this, null, null, phoneNumber, passwordString, DeviceUtils.getDeviceId(this));
			showLoadingAnimation();
			break;
		case R.id.tvForgetPassword://忘记密码
			startActivity(new Intent(this,ForgetPasswordActivity.class));
			break;

		}
	}
	
	@Override
	public void onSuccess(int type, String result) {
		super.onSuccess(type, result);
		try {
			JSONObject json = new JSONObject(result);
			String res = json.getString("res");
			if (res.equals("success")) {//登陆成功
				userInfo = MyApplication.getInstance().userInfo;//获得用户实体，MyApplication实体
				// isNull is true for both a missing key and a JSON null, and either case yields
				// "".
				String uid = json.isNull("uid") ? "" : json.getString("uid");//用户ＩＤ
				String nickname = json.isNull("nickname") ? ""
						: json.getString("nickname");//获取用户昵称
				String phone = json.isNull("phone") ? "" : json.getString("phone");
				String pic = json.isNull("pic") ? "" : json.getString("pic");
				// The non-short-circuit | evaluates all three checks. The profile is saved only
				// when uid, nickname and phone are all non-empty; pic may be empty. isLogin is set
				// either way.
				if(!(StringUtils.isEmpty(nickname)|StringUtils.isEmpty(phone)|StringUtils.isEmpty(uid))){
					// Each put is committed on its own, so every call writes the preferences
					// separately.
					prefsEditor.putString("uid", uid).commit();
					prefsEditor.putString("nickname", nickname).commit();
					prefsEditor.putString("phone", phone).commit();
					prefsEditor.putString("pic", pic).commit();
					userInfo.nikeName = nickname;//修改用户昵称
					userInfo.phone = phone;
					userInfo.iconUrl = pic;
				}
				prefsEditor.putBoolean("isLogin", true).commit();
				MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.LOGIN, AnalyticsEvents.EventLabel.LOGIN_SUCCESS); //登陆成功统计
				ToastUtils.show(this, "登录成功");
				setResult(RESULT_LOGIN_OK); //登录成功
				finish();
			}else{
				// If "code" is missing, getInt throws JSONException. The catch below only prints
				// it, so errorView keeps its previous text.
				int code = json.getInt("code");
				switch(code){
				case 104:
					errorView.setText("手机格式不正确！");
					break;
				case 105:
					errorView.setText("用户不存在，请先注册！");
					break;
				case 106:
					errorView.setText("密码不正确，请重新输入");
					break;
				default:
					errorView.setText("登录失败，请重试！");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// The visible-password variation shows the characters. The password variation below
			// masks them again.
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
