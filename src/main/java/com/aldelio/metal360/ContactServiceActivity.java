/*
 * Collects a feedback message and sends it to the account API. The toolbar's right "send" button
 * calls onHeaderItemClick, which trims the input and shows a toast if it is empty. Otherwise it
 * sends the text with request code 0 and the phone from the application's shared user info.
 * onSuccess reads the reply's "res" field: "success" shows a thanks toast and closes the screen,
 * and any other value asks the user to retry.
 */
package com.aldelio.metal360;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.bean.UserInfo;
import com.aldelio.metal360.utils.FocusUtils;
import com.aldelio.metal360.utils.ToastUtils;
import com.aldelio.metal360.view.ToolBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:联系客服
 */

public class ContactServiceActivity extends ToolBarFrameActivity implements ToolBarView.HeaderItemClickListener {
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactservice);
        initViews();
    }

    private void initViews() {
        // The three strings fill the toolbar's left, centre and right slots, and the right one is
        // the send button wired below.
        toolBar.setTitles("返回", "联系客服", "发送");
        initToolBarListener();
        contentInput = (EditText) findViewById(R.id.et_send_content);
        toolBar.setOnClickRight(this);
        // Focus is requested on the input so the user can type straight away.
        FocusUtils.requestFocus(contentInput, this);
    }

    @Override
    public void onHeaderItemClick(View v) {
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请输入您的反馈意见");
        } else {
            UserInfo userInfo = MyApplication.getInstance().userInfo;
            AccountApi api = new AccountApi();
            api.addFeedback(0, this, userInfo.phone, content);
        }

    }

    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        try {
            JSONObject json = new JSONObject(response);
            // getString throws JSONException when "res" is missing. The catch below only prints
            // it, so no toast is shown and the screen stays open.
            if ("success".equals(json.getString("res"))) {
                ToastUtils.show(this, "添加反馈信息成功，谢谢您的意见！");
                finish();

            } else {
                ToastUtils.show(this, "添加反馈信息失败，请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
