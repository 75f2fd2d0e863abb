/*
 * Lets a user verify a phone number by SMS code before setting a new password. SmsCodeController
 * is given the code button, the phone input and REQUEST_CHECK. The two text watchers get this
 * activity, and both buttons start disabled. Pressing next sends the trimmed phone and code to
 * validateCode. onSuccess does not look at what, so every reply it receives is parsed as the
 * validation result. On success it opens NewPasswordActivity with the uid from the controller and
 * closes this screen. Otherwise it shows a toast, naming a wrong code for code 102.
 */
package com.aldelio.metal360;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.bean.BaseEntity;
import com.aldelio.metal360.json.JsonUtils;
import com.aldelio.metal360.utils.SmsCodeController;
import com.aldelio.metal360.utils.ToastUtils;

public class ForgetPasswordActivity extends ToolBarFrameActivity implements View.OnClickListener {

    private static final int REQUEST_CHECK = 0;
    Button nextButton;
    private EditText checkCodeInput;
    private EditText phoneInput;
    Button checkCodeButton;
    private SmsCodeController countDownTimer;
    int phoneLength;
    int codeLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolBar.setTitles("返回", "找回密码", null);
        initToolBarListener();
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.btnNext);
        // Both buttons start disabled, and nothing in this class itself enables them.
        nextButton.setEnabled(false);
        checkCodeInput = (EditText) findViewById(R.id.etCheckCode);
        phoneInput = (EditText) findViewById(R.id.etPhoneCode);
        checkCodeButton = (Button) findViewById(R.id.btnCheckCode);
        checkCodeButton.setEnabled(false);

        // Uses the same request code 0 that onClick passes to validateCode.
        countDownTimer = new SmsCodeController(this,checkCodeButton,phoneInput,REQUEST_CHECK);

        bindListeners();

    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new ForgetPhoneWatcher(this));
        checkCodeInput.addTextChangedListener(new ForgetCodeWatcher(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Both values are trimmed, so surrounding spaces are never sent.
                String phone = phoneInput.getText().toString().trim();
                String code = checkCodeInput.getText().toString().trim();
                AccountApi api = new AccountApi();
                api.validateCode(REQUEST_CHECK,this,phone,code);
                break;
        }
    }

    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        BaseEntity entity = JsonUtils.fromJson(response,BaseEntity.class);
        // A reply JsonUtils cannot parse would leave entity null here, as there is no check.
        if ("success".equals(entity.res)) {
            // The extra named "uid" carries the value returned by getUid().
            String uid = countDownTimer.getUid();
            Intent intent = new Intent(this, NewPasswordActivity.class);
            intent.putExtra("uid",uid);
            startActivityForResult(intent, 1000);
            // Finishing closes this screen right after NewPasswordActivity is launched, so back
            // does not return to the code step.
            finish();
        } else {
            switch (entity.code){
                // 102 means the SMS code did not match. Every other failure gets the generic
                // message.
                case 102:
                    ToastUtils.show(this,"验证码错误!");
                    break;
                default:
                    ToastUtils.show(this, "验证失败!");
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
