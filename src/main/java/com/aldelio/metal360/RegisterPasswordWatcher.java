package com.aldelio.metal360;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框输入文字监听类
 */
class RegisterPasswordWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPasswordWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // passwordLength is set to this field's length before the check. The phone watcher applies
        // the identical condition, so both must stay in step.
        activity.passwordLength = s.length();
        if ((activity.passwordLength >= 6) && (activity.phoneLength == 11) && (activity.checkCodeLength >= 4)) {
            activity.finishButton.setEnabled(true);
        } else {
            activity.finishButton.setEnabled(false);
        }
        // Every change clears the status text, as in the phone watcher.
        activity.statusText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
