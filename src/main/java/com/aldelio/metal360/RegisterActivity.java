/*
 * Registers a new account with a phone number. One button requests an SMS code; a successful reply
 * starts a Handler-driven countdown that keeps that button disabled. Finish checks the phone
 * length and password length, then registers. On success it stores the uid, sends tag sync
 * requests, fetches the profile, copies it into the app-wide UserInfo and closes with
 * RESULT_REGISTER_OK. All three requests report back through onSuccess, which tells them apart by
 * the type constant passed when each was sent. The checkbox switches the password field between
 * hidden and visible text.
 */
package com.aldelio.metal360;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelio.metal360.api.GoodsApi;
import com.aldelio.metal360.api.MarketInfoApi;
import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.api.account.GoodsApiImpl;
import com.aldelio.metal360.bean.UserInfo;
import com.aldelio.metal360.utils.AnalyticsEvents;
import com.aldelio.metal360.utils.DeviceUtils;
import com.aldelio.metal360.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * </br>        注册 Activity 
 */
public class RegisterActivity extends ToolBarFrameActivity implements Handler.Callback,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** 注册成功  */
	public static final int RESULT_REGISTER_OK=200;
	/**
	 * These three request types are the only values onSuccess acts on.
	 */
	private static final int TYPE_REGISTER=0;
	private static final int TYPE_SEND_CODE=1;
	private static final int TYPE_LOGIN_AFTER=2;//登录后查询个人资料
	private static final int REQUEST_TAG_SYNC=1100;//标签同步
	/**
	 * The message "what" value, used for every countdown tick and removed in onDestroy.
	 */
	private final int MSG_COUNTDOWN=0;
	private GoodsApi tagSync=new GoodsApiImpl();
	private Handler handler;
	/**
	 * Starts at 0, so the first updateCountdown call shows the plain send-code label.
	 */
	private int countdownSeconds;
	private String phone;
	private String password;
	/**
	 * Declared as MarketInfoApi but holds an AccountApi; it sends both the code request and the
	 * registration.
	 */
	private MarketInfoApi smsApi=new AccountApi();
	int checkCodeLength;
	int phoneLength;
	int passwordLength;
	Button finishButton;
	Button checkCodeButton;
	private CheckBox agreementCheck;
	private EditText phoneCodeInput;
	private EditText checkCodeInput;
	private EditText passwordInput;
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		bindListeners();
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Created before updateCountdown runs, since that method can post messages to this
		// handler.
		handler=new Handler(this);
		toolBar.setTitles("返回", "手机号码注册", null);
		initToolBarListener();
		this.findViewById(R.id.tvUserAgreement).setOnClickListener(this);
		finishButton=(Button)this.findViewById(R.id.btnFinish);
		checkCodeButton=(Button)this.findViewById(R.id.btnCheckCode);
		phoneCodeInput=(EditText)this.findViewById(R.id.etPhoneCode);
		checkCodeInput=(EditText)this.findViewById(R.id.etCheckCode);
		passwordInput=(EditText)this.findViewById(R.id.etPassword);
		agreementCheck=(CheckBox)this.findViewById(R.id.checkBox);
		statusText=(TextView)this.findViewById(R.id.tvtest);
		updateCountdown();
		finishButton.setEnabled(false);
		checkCodeButton.setEnabled(false);
	}
	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		checkCodeButton.setOnClickListener(this);
		agreementCheck.setOnCheckedChangeListener(this);
		finishButton.setOnClickListener(this);
		checkCodeInput.addTextChangedListener(new RegisterCodeWatcher(this));
		phoneCodeInput.addTextChangedListener(new RegisterPhoneWatcher(this));
		passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so none fire after the activity is destroyed.
		handler.removeMessages(MSG_COUNTDOWN);
	}
	@Override
	public void onClick(View v) {
		// Read on every click, including the agreement link, where it goes unused.
		phone=phoneCodeInput.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btnCheckCode:
			// Only the length is checked: exactly 11 characters passes, whatever they are.
			if(phone.length()!=11){
				statusText.setText("手机号码不正确！");
			}else{
				smsApi.requestRegisterCode(TYPE_SEND_CODE, this, phone);			
			}
			break;
		case R.id.btnFinish:
			String code=checkCodeInput.getText().toString().trim();
			password=passwordInput.getText().toString().trim();
			if(phone.length()!=11){
				statusText.setText("手机号码不正确！");
			}else if(password.length()<6){
				statusText.setText("密码不能小于6位！");
			}else{
				// Passes null for the third-party uid, type and nickname, which the third-party
				// flow fills in.
				smsApi.register(TYPE_REGISTER, this, null,null,phone, password, null, DeviceUtils.getDeviceId(this), code);
			}
			break;
		case R.id.tvUserAgreement:
			startActivity(new Intent(this,UserAgreementActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void onSuccess(int type, String result) {
		super.onSuccess(type, result);
		// Any JSONException is only printed, so a malformed reply leaves the screen unchanged.
		try {
			if(type==TYPE_REGISTER){
				JSONObject jo=new JSONObject(result);
				if(jo.getString("res").equals("success")){
					String uid=jo.getString("uid");
					tagSync.addGoods(REQUEST_TAG_SYNC, this, uid, "OUAG15");
					tagSync.addGoods(REQUEST_TAG_SYNC, this, uid, "OSAUSKY");
					prefsEditor.putString("uid", uid).commit();
					// The screen stays open here; it closes only when the TYPE_LOGIN_AFTER reply
					// succeeds.
					new AccountApi().getUserInfo(TYPE_LOGIN_AFTER, uid, this);
				}else{
					switch (jo.getInt("code")) {
					case 102:
						statusText.setText("手机格式不正确！");
						break;
					case 103:
						statusText.setText("该手机号码已经注册，请直接登录或者重新输入！");
						break;
					case 107:
						statusText.setText("验证码不正确！");
						break;
					default:
						statusText.setText("注册失败，请重试！");
						break;
					}
				}
			}else if(type==TYPE_SEND_CODE){
				JSONObject jo=new JSONObject(result);
				if(jo.getString("res").equals("success")){
					// Example: 60 is set and a tick is sent at once; handleMessage drops it to 59,
					// which is shown, and each later tick comes 1000 ms after the last. The tick
					// that reaches 0 re-enables the button and stops the chain. Removing pending
					// ticks first keeps a repeated success from running two chains at double
					// speed.
					countdownSeconds=60;
					handler.removeMessages(MSG_COUNTDOWN);
					handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 0);
				}else{
					switch (jo.getInt("code")) {
					case 102:
						statusText.setText("手机格式不正确！");
						break;
					case 103:
						statusText.setText("手机已被注册！");
						break;
					default:
						statusText.setText("注册失败，请重试！");
						break;
					}
				}
			}else if(type==TYPE_LOGIN_AFTER){
				JSONObject jo=new JSONObject(result);
				if(jo.getString("res").equals("success")){
					// Mutates the shared UserInfo held by MyApplication rather than a copy made
					// here.
					UserInfo user=MyApplication.getInstance().userInfo;
					user.nikeName=jo.getString("nickname");
					user.phone=jo.getString("phone");
					user.iconUrl=jo.getString("pic");
					ToastUtils.show(this, "注册成功");
					// Umeng analytics event recorded only after the full register-and-fetch
					// sequence succeeds.
					MobclickAgent.onEvent(this,AnalyticsEvents.EventCategory.ACCOUNT,AnalyticsEvents.EventLabel.REGISTER);
					setResult(RESULT_REGISTER_OK);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_COUNTDOWN:
			countdownSeconds--;
			updateCountdown();
			break;
		default:
			break;
		}
		// Returns false so the message is not reported as fully handled.
		return false;
	}
	/**
	 * Example: with 5 seconds left the button reads "5''重新获取", stays disabled and schedules the
	 * next tick.
	 */
	private void updateCountdown(){
		if(countdownSeconds>0){
			checkCodeButton.setText(countdownSeconds+"''"+"重新获取");
			checkCodeButton.setEnabled(false);
			handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
		}else{
			checkCodeButton.setText("获取验证码");
			checkCodeButton.setEnabled(true);
		}
	}
}
