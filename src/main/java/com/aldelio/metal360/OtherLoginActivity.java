/*
 * Completes a third-party sign-in by collecting a phone number, SMS code and password and
 * registering them against the third-party user passed in through the intent. onCreate finds the
 * views, attaches the text watchers, and then loads the passed UserInfo. Loading it fills the
 * nickname field and avatar and creates the SMS code controller. Tapping finish sends one register
 * request. onSuccess handles the reply: it stores the uid, sends two tag sync requests and closes
 * with RESULT_LOGIN_OK, or it shows a toast for the error code.
 */
package com.aldelio.metal360;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.ImageLoader;
import com.aldelio.metal360.api.GoodsApi;
import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.api.account.GoodsApiImpl;
import com.aldelio.metal360.bean.BaseEntity;
import com.aldelio.metal360.bean.UserInfo;
import com.aldelio.metal360.json.JsonUtils;
import com.aldelio.metal360.utils.BitmapCache;
import com.aldelio.metal360.utils.DeviceUtils;
import com.aldelio.metal360.utils.FocusUtils;
import com.aldelio.metal360.utils.SmsCodeController;
import com.aldelio.metal360.utils.StringUtils;
import com.aldelio.metal360.utils.ToastUtils;
import com.aldelio.metal360.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginActivity extends ToolBarFrameActivity implements View.OnClickListener{
	Button finishButton;
	Button checkCodeButton;
	int checkCodeLength;
	int phoneLength;
	int passwordLength;
	private int retryCount=0;
	private EditText phoneCodeInput;
	private EditText checkCodeInput;
	private EditText passwordInput;
	private EditText nikeNameInput;
	private CircleImageView iconView;
	private UserInfo userInfo;
	private SmsCodeController codeTimer;
	/**
	 * Request type passed to both addGoods calls made after a successful registration.
	 */
	private static final int REQUEST_TAG_SYNC=1100;//标签同步
	private GoodsApi tagSync=new GoodsApiImpl();
	/**
	 * Equals 200, the same value SettingActivity compares against when a login screen returns.
	 */
	public static final int RESULT_LOGIN_OK=200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_login);
		// Order matters: bindListeners and loadUserInfo both use view fields that initViews
		// assigns.
		initViews();
		bindListeners();
		loadUserInfo();
	}
	private void bindListeners() {
		finishButton.setOnClickListener(this);
		checkCodeInput.addTextChangedListener(new OtherLoginCaptchaWatcher(this));
		phoneCodeInput.addTextChangedListener(new OtherLoginPhoneWatcher(this));
		passwordInput.addTextChangedListener(new OtherLoginPasswordWatcher(this));
	}

	private void loadUserInfo() {
		// The caller must supply a Serializable "userInfo" extra; its nikeName is read on the next
		// line with no null check.
		userInfo=(UserInfo)getIntent().getSerializableExtra("userInfo");
		nikeNameInput.setText(userInfo.nikeName);
		ImageLoader imageLoader=new ImageLoader(MyApplication.getRequestQueue(), BitmapCache.getInstance());
		// The launcher icon serves as both the placeholder while loading and the image shown on
		// error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(iconView, R.drawable.ic_launcher,R.drawable.ic_launcher);  
        imageLoader.get(StringUtils.getImageUrl(userInfo.iconUrl), listener);
		// Created only after the views exist, because it is handed the code button and the phone
		// input.
		codeTimer=new SmsCodeController(this, checkCodeButton, phoneCodeInput, 1);
	}
	private void initViews() {
		toolBar.setTitles("返回", "资料确认", null);
		initToolBarListener();
		finishButton=(Button)this.findViewById(R.id.btnFinish);
		checkCodeButton=(Button)this.findViewById(R.id.btnCheckCode);
		// Both buttons start disabled; the watchers attached in bindListeners receive this
		// activity.
		finishButton.setEnabled(false);
		iconView=(CircleImageView)this.findViewById(R.id.imgIcon);
		nikeNameInput=(EditText)this.findViewById(R.id.etNikeName);
		phoneCodeInput=(EditText)this.findViewById(R.id.etPhoneCode);
		checkCodeInput=(EditText)this.findViewById(R.id.etCheckCode);
		passwordInput=(EditText)this.findViewById(R.id.etPassword);
		checkCodeButton.setEnabled(false);
		FocusUtils.requestFocus(phoneCodeInput, this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFinish:
			String phone=phoneCodeInput.getText().toString().trim();
			String code=checkCodeInput.getText().toString().trim();
			String password=passwordInput.getText().toString().trim();
				AccountApi api=new AccountApi();
				// Sends 2 as the request type plus the third-party uid and thirdtype. The nickname
				// is userInfo.nikeName as received, not the text in nikeNameInput. No length
				// checks are made here before sending.
				api.register(2, this, userInfo.uid, userInfo.thirdtype, phone, password, userInfo.nikeName, DeviceUtils.getDeviceId(this), code);
			break;
		default:
			break;
		}
	}
	@Override
	public void onSuccess(int type, String result) {
		super.onSuccess(type, result);
		// Only res and code from this parsed entity are used below.
		BaseEntity be=JsonUtils.fromJson(result, BaseEntity.class);
		// Only a res of "success" counts. The uid (tag sync, prefs) is read again from the raw
		// JSON, and if it is missing the toast, the result and finish are all skipped.
		if("success".equals(be.res)){//成功的
			try {
				JSONObject jo=new JSONObject(result);
				String uid=jo.getString("uid");
				// Both sync requests use the same request type and differ only in the fixed code
				// string.
				tagSync.addGoods(REQUEST_TAG_SYNC, this, uid, "OUAG15");
				tagSync.addGoods(REQUEST_TAG_SYNC, this, uid, "OSAUSKY");
				// commit writes the preference synchronously before the toast and finish.
				prefsEditor.putString("uid", uid).commit();
				ToastUtils.show(this, "登录成功");
				setResult(RESULT_LOGIN_OK);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Codes 102, 103 and 107 get specific messages; any other failure code falls to the
			// generic retry toast.
			switch (be.code) {
			case 102:
				ToastUtils.show(this, "手机格式不正确！");
				break;
			case 103:
				ToastUtils.show(this, "该手机号码已经注册，请直接登录或者重新输入！");
				break;
			case 107:
				ToastUtils.show(this, "验证码不正确！");
				break;
			default:
				ToastUtils.show(this, "注册失败，请重试！");
				break;
			}
		}
	}
}
