package com.aldelio.metal360;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 第三方登录时设置密码，短信验证码框输入文字监听类
 */
class OtherLoginCaptchaWatcher implements TextWatcher {
    final OtherLoginActivity activity;

    OtherLoginCaptchaWatcher(OtherLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this watcher writes checkCodeLength. All three OtherLogin watchers share one finish
        // condition, so each field change re-evaluates it.
        activity.checkCodeLength = s.length();
        // 判断密码输入框的长度是否够，且手机框是否填了11位，且验证码框长度是否不少于4
        if ((activity.passwordLength >= 6) && (activity.phoneLength == 11) && (activity.checkCodeLength >= 4)) {
            activity.finishButton.setEnabled(true);
        } else {
            activity.finishButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
