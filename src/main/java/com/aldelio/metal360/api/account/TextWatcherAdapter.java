/*
 * Leaves beforeTextChanged and afterTextChanged empty and forwards every onTextChanged call, with
 * its arguments unchanged, to onInputChanged, so a subclass writes only that one method.
 */
package com.aldelio.metal360.api.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听：只需实现文字变化后的处理
 */
public abstract class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onInputChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void onInputChanged(CharSequence s, int start, int before, int count);
}
