/*
 * Drives a get-code button: a click checks the phone input and requests a code, the server reply
 * either starts a countdown or shows a toast, and the handler steps the countdown. The controller
 * registers itself as the button's click listener and receives both the HTTP callbacks and the
 * handler messages.
 */
package com.aldelio.metal360.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码按钮：点击向输入框中的手机号发送验证码，成功后按钮倒计时60秒。
 * type 0 找回密码（应答带回该手机账号的uid，由getUid()取得），1 注册/绑定手机。
 */
public class SmsCodeController implements View.OnClickListener, HttpCallback, Handler.Callback {
	private final Context context;
	private final Button codeButton;
	private final EditText phoneInput;
	private final int type;
	/**
	 * Handler(Callback) binds to the constructing thread's Looper, so that thread must have one,
	 * and handleMessage runs there.
	 */
	private final Handler handler = new Handler(this);
	private int countdownSeconds;
	private String uid;

	public SmsCodeController(Context context, Button codeButton, EditText phoneInput, int type) {
		this.context = context;
		this.codeButton = codeButton;
		this.phoneInput = phoneInput;
		this.type = type;
		codeButton.setOnClickListener(this);
	}

	public String getUid() {
		return uid;
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString().trim();
		// Only the length is checked: a trimmed input of exactly 11 characters goes ahead.
		if (phone.length() != 11) {
			ToastUtils.show(context, "手机号码不正确！");
		} else if (type == 0) {
			// type is passed to the request as well as choosing between the find-password and
			// register requests.
			new AccountApi().requestFindPasswordCode(type, this, phone);
		} else {
			new AccountApi().requestRegisterCode(type, this, phone);
		}
	}

	@Override
	public void onSuccess(int requestId, String result) {
		try {
			JSONObject jo = new JSONObject(result);
			if ("success".equals(jo.getString("res"))) {
				// uid becomes null when the reply has no uid field.
				uid = jo.optString("uid", null);
				countdownSeconds = 60;
				// Removing pending countdown messages first makes a second success restart the
				// count at 60 instead of running two chains that both decrement it.
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
			} else {
				// Any code other than 102 or 103 gets the generic failure toast; the 103 message
				// depends on type.
				switch (jo.getInt("code")) {
				case 102:
					ToastUtils.show(context, "手机格式不正确！");
					break;
				case 103:
					ToastUtils.show(context, type == 0 ? "手机号不存在！" : "手机已被注册！");
					break;
				default:
					ToastUtils.show(context, "获取验证码失败，请重试！");
					break;
				}
			}
		} catch (JSONException e) {
			// A reply that is not JSON or lacks res or code is only printed; no toast or countdown
			// follows.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int requestId, String result) {
		ToastUtils.show(context, "网络错误...");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Starting at 60, the first message shows 59 and disables the button, then one message a
		// second counts down; the message that reaches 0 restores the text and enables the button,
		// about 59 seconds later.
		countdownSeconds--;
		if (countdownSeconds > 0) {
			codeButton.setText(countdownSeconds + "''" + "重新获取");
			codeButton.setEnabled(false);
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			codeButton.setText("获取验证码");
			codeButton.setEnabled(true);
		}
		return true;
	}
}
