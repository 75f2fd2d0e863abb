/*
 * Serves as the entry screen and decides between going straight to MainActivity and showing the
 * sign-in choices. A stored "isLogin" flag skips everything else. Otherwise it builds a three-page
 * splash pager, starts push, registers the device once and tries a silent register by device id.
 * Each request carries a code that onSuccess or onError uses to choose its handler. Login,
 * register and other-login screens are started with request 333, and a result of 200 from any of
 * them counts as logged in. navigateToMain is the single exit: it stores the flag and finishes.
 */
package com.aldelio.metal360;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.aldelio.metal360.adapter.FragmentListPagerAdapter;
import com.aldelio.metal360.api.GoodsApi;
import com.aldelio.metal360.api.MarketInfoApi;
import com.aldelio.metal360.api.account.AccountApi;
import com.aldelio.metal360.api.account.GoodsApiImpl;
import com.aldelio.metal360.bean.BaseEntity;
import com.aldelio.metal360.bean.UserInfo;
import com.aldelio.metal360.fragment.SplashPage1Fragment;
import com.aldelio.metal360.fragment.SplashPage2Fragment;
import com.aldelio.metal360.fragment.SplashPage3Fragment;
import com.aldelio.metal360.json.JsonUtils;
import com.aldelio.metal360.utils.AnalyticsEvents;
import com.aldelio.metal360.utils.AppConfig;
import com.aldelio.metal360.utils.DeviceUtils;
import com.aldelio.metal360.utils.LogUtils;
import com.aldelio.metal360.utils.SocialAuthHelper;
import com.aldelio.metal360.utils.ToastUtils;
import com.aldelio.metal360.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes are passed as the what argument of API calls and return unchanged in onSuccess
     * and onError. For example, a reply to autoRegister(REQUEST_LOGIN, …) reaches
     * handleRegisterResult with what equal to 2.
     */
    protected static final int REQUEST_NONE = 0;
    protected static final int REQUEST_CHECK_DEVICE = 1;
    /**
     * 登录请求标志
     */
    private static final int REQUEST_LOGIN = 2;
    private static final int REQUEST_REGISTER = 3;
    private static final int REQUEST_OTHER_LOGIN = 4;
    private static final int REQUEST_DEVICE_ADD = 5;

    /**
     * Within this class it is assigned only in the success branch of handleLoginResult. While it
     * is null, the code 105 branch there does nothing.
     */
    UserInfo userInfo;

    /**
     * Replaced on every click in onClick, so each social login uses a fresh helper and listener.
     */
    SocialAuthHelper authHelper;

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * addGoods is called here with request code 3, which matches no case in onSuccess, so those
     * replies get only the base handling.
     */
    private GoodsApi tagSync = new GoodsApiImpl();
    MarketInfoApi userApi = new AccountApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that later debug logging already knows whether the build is debuggable.
        AppConfig.debug = LogUtils.isDebuggable(this);
        setContentView(R.layout.activity_enter);
        // When the flag is set, checkLoggedIn has already started MainActivity and finished this
        // one, so nothing else is set up. The layout is still inflated above.
        if (!checkLoggedIn()) {
            initViews();
            initPush();
            // The flag is written only when a device-add reply succeeds, so the request repeats on
            // each launch until one does.
            boolean deviceAdded = prefs.getBoolean("device_add", false);
            if(!deviceAdded){
                userApi.addDevice(REQUEST_DEVICE_ADD,this);
            }
            // Runs whether or not the device was added before, without waiting for the device-add
            // reply.
            autoLoginByDevice();
        }

    }

    /**
     * 通过设备号自动调取登录操作
     */
    private void autoLoginByDevice() {
        String deviceInfo = DeviceUtils.getDeviceId(this);
        // With an empty device id nothing is requested and the splash screen stays for manual
        // choice.
        if (!TextUtils.isEmpty(deviceInfo)) {
            // A success reply goes to handleRegisterResult. An error reply sends the user to
            // registration in onError.
            userApi.autoRegister(REQUEST_LOGIN, this, deviceInfo);
            showLoadingAnimation();
        }
    }

    /**
     * 第三方登录请求已发出，显示加载动画
     */
    void onLoginRequested() {
        showLoadingAnimation();
    }

    /**
     * 检查登录状态
     */
    private boolean checkLoggedIn() {
        boolean isLogged = prefs.getBoolean("isLogin", false);
        LogUtils.debug("isLogin", "EnterActivity:" + isLogged);
        // navigateToMain writes the flag again and finishes this activity.
        if (isLogged) {
            navigateToMain("checkIsLogin");
        }
        return isLogged;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.imgBtnWeiboLogin).setOnClickListener(this);
        findViewById(R.id.imgBtnWXLogin).setOnClickListener(this);
        findViewById(R.id.imgBtnQQLogin).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        SplashPage1Fragment fragment1 = new SplashPage1Fragment();
        SplashPage2Fragment fragment2 = new SplashPage2Fragment();
        SplashPage3Fragment fragment3 = new SplashPage3Fragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        // Converts dp to pixels: at density 2.0 the dot radius is 4 × 2 = 8 px.
        final float density = getResources().getDisplayMetrics().density;
        pageIndicator.setRadius(4 * density);
        // ARGB values: unselected dots are black at alpha 0x33, about 20% opacity, and the current
        // page dot is opaque white.
        pageIndicator.setPageColor(0x33000000);
        pageIndicator.setFillColor(0xFFFFFFFF);
        pageIndicator.setStrokeWidth(0);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // Gets the application context, which outlives this activity once it finishes.
        JPushInterface.init(getApplicationContext());
    }

    /**
     * 跳转到主界面
     */
    private void navigateToMain(String from) {
        LogUtils.debug("toMainActivity", from);
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        prefsEditor.putBoolean("isLogin", true).commit();//登录成功
        Intent intent = new Intent(EnterActivity.this, MainActivity.class);
        startActivity(intent);

        // Finishing removes the entry screen, so back from MainActivity does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        authHelper = new SocialAuthHelper(this);

        switch (v.getId()) {
            case R.id.btnRegister:
                // Without a device id, register goes straight to the registration screen.
                String deviceInfo = DeviceUtils.getDeviceId(this);
                if (TextUtils.isEmpty(deviceInfo)) {
                    goToRegister();
                } else {
                    // With a device id, register first tries a device request. Its code is the one
                    // checked in handleRegisterResult.
                    userApi.autoRegister(REQUEST_OTHER_LOGIN, this, deviceInfo);
                }
                break;
            case R.id.btnLogin:
                goToLogin();
                break;
            case R.id.imgBtnWeiboLogin:
                authHelper.authorize(SinaWeibo.NAME);
                com.umeng.analytics.MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.ENTER, AnalyticsEvents.EventLabel.WEIBO_LOGIN);

                break;
            case R.id.imgBtnWXLogin:
                authHelper.authorize(Wechat.NAME);
                com.umeng.analytics.MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.ENTER, AnalyticsEvents.EventLabel.WECHAT_LOGIN);

                break;
            case R.id.imgBtnQQLogin:
                authHelper.authorize(QZone.NAME);
                com.umeng.analytics.MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.ENTER, AnalyticsEvents.EventLabel.QQ_LOGIN);

                break;
        }
        // Runs for every clicked id, including register and login, where the helper's authorize is
        // not called.
        authHelper.setAuthListener(new LoginAuthListener(this, authHelper));
    }

    /**
     * 跳转至登录界面
     */
    private void goToLogin() {
        Intent intent = new Intent(EnterActivity.this, LoginActivity.class);
        // Request 333 is shared with the register and other-login screens. onActivityResult
        // handles all three the same way.
        startActivityForResult(intent, 333);

        com.umeng.analytics.MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.ENTER, AnalyticsEvents.EventLabel.LOGIN_CLICK);

    }

    @Override
    public void onError(int what, String error) {
        super.onError(what, error);
        switch (what) {
            // Only a failed silent device register is routed, and it opens registration. Errors
            // for other codes get only the base handling.
            case REQUEST_LOGIN:
                goToRegister();
                break;

        }

    }

    /**
     * 跳转到注册界面
     */
    private void goToRegister() {
        Intent intent = new Intent(EnterActivity.this, RegisterActivity.class);
        startActivityForResult(intent, 333);
        com.umeng.analytics.MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.ENTER, AnalyticsEvents.EventLabel.REGISTER_CLICK);

    }

    /**
     * 数据请求结果处理
     *
     * @param what     请求类型标志
     */
    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        switch (what) {
            // REQUEST_NONE is 0, and its replies are read as login results.
            case REQUEST_NONE:
                handleLoginResult(what, response);
                break;
            case REQUEST_LOGIN:
            case REQUEST_OTHER_LOGIN:
                handleRegisterResult(what, response);
                break;
            case REQUEST_DEVICE_ADD:
                handleDeviceAddResult(what, response);
                break;
        }
    }

    private void handleDeviceAddResult(int what, String response) {
        BaseEntity entity = JsonUtils.fromJson(response, BaseEntity.class);
        // The null check covers a reply JsonUtils could not parse. Only a "success" reply marks
        // the device as added.
        if(entity != null && "success".equals(entity.res)){
            prefsEditor.putBoolean("device_add",true).commit();
        }
    }

    /**
     * 处理注册结果
     * @param what 请求类型
     * @param response  服务器返回的响应字段
     */
    private void handleRegisterResult(int what, String response) {
        // Any exception, including a null entity or a missing "uid" field, is caught at the end
        // and only printed, so the user stays on this screen.
        try {
            BaseEntity entity = JsonUtils.fromJson(response, BaseEntity.class);
            if ("success".equals(entity.res)) {
                JSONObject obj = new JSONObject(response);
                String uid = obj.getString("uid");
                // Both calls use the new uid and fixed codes, then the uid is saved before leaving
                // for MainActivity.
                tagSync.addGoods(3, this, uid, "OUAG15");
                tagSync.addGoods(3, this, uid, "OSAUSKY");
                prefsEditor.putString("uid", uid).commit();
                // The toast shows only when the user pressed register, not for silent auto-login.
                if (REQUEST_OTHER_LOGIN == what) {
                    ToastUtils.show(this, "注册成功");
                }
                com.umeng.analytics.MobclickAgent.onEvent(this, AnalyticsEvents.EventCategory.ENTER, AnalyticsEvents.EventLabel.REGISTER_SUCCESS);

                navigateToMain("handeRegister");
            } else {
                // A failed REQUEST_LOGIN does nothing here. Only REQUEST_OTHER_LOGIN failures are
                // routed, and 103 means the phone is already registered.
                switch (what) {
                    case REQUEST_OTHER_LOGIN:
                        if (entity.code == 103) {
                            ToastUtils.show(this, "手机已注册，请登录");
                            goToLogin();
                        } else {
                            goToRegister();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleLoginResult(int what, String response) {

        BaseEntity entity = JsonUtils.fromJson(response, BaseEntity.class);
        if ("success".equals(entity.res)) {
            try {
                JSONObject obj = new JSONObject(response);
                userInfo = MyApplication.getInstance().userInfo;
                // getString throws if nickname, phone, pic or uid is missing. The catch stops
                // before navigateToMain, and fields set before the failure stay on the shared
                // UserInfo.
                userInfo.nikeName = obj.getString("nickname");
                userInfo.phone = obj.getString("phone");
                userInfo.iconUrl = obj.getString("pic");
                String uid = obj.getString("uid");
                prefsEditor.putString("uid",uid).commit();
                navigateToMain("handleLogin");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Failure codes: 106 is a wrong password and 104 a bad phone format. 105 opens
            // OtherLoginActivity with the current userInfo, and anything else shows a generic
            // failure.
            switch (entity.code) {
                case 106:
                    ToastUtils.show(this, "密码不正确，请重新输入");
                    break;
                case 104:
                    ToastUtils.show(this, "手机格式不正确！");
                    break;
                case 105:
                    if (userInfo != null) {
                        Intent intent = new Intent(this, OtherLoginActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        startActivityForResult(intent, 333);
                    }
                    break;
                default:
                    ToastUtils.show(this, "登录失败，请重试！");
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the screens' own success code, not Activity.RESULT_OK, which is -1. Any other
        // result leaves the user here.
        if (requestCode == 333)
            if (200 == resultCode) {
                navigateToMain("onActivityResult");

            }
    }

}
