/*
 * Lets a user sign in either with a phone number and SMS code or through WeChat authorization,
 * then saves the session and closes. Both paths send requests through App.requestManager with this
 * activity as listener, so onResponse sorts the results by response type. The WeChat path first
 * goes through authListener, which receives the platform user map and hands it to
 * requestWechatLogin. The channel, versionCode and deviceId fields are filled once in initViews
 * and added to every login request. authFlag is shared by authListener's callbacks to tell a real
 * login completion from the completion of the token deletion that error and cancel trigger.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.GetLoginSmsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginWXResponse;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.base.net.RequestManager;
import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

public class LoginActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private EditText phoneEditText;
    private EditText smsEditText;
    private Button loginButton;
    private Button getSmsButton;
    private ImageView wechatImageView;
    private SmsCountDownTimer countDownTimer;
    /**
     * Starts at 0 so the first onComplete goes on to log in; onError and onCancel set it to 1 just
     * before calling deleteOauth, whose own onComplete then only resets it to 0.
     */
    private int authFlag = 0; //授权(0)和取消(1)标识
    private TextView userInfoTextView;
    /**
     * Empty string when READ_PHONE_STATE is not granted; sent as it is in both login requests.
     */
    private String deviceId;
    /**
     * Server channel code taken from the InstallChannel manifest meta-data in initViews; empty for
     * any value not listed there.
     */
    private String channel;
    private int versionCode;
    /**
     * Created anew on each WeChat tap and not cancelable by the user, so only the auth callbacks
     * or onResume close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed to both getPlatformInfo and deleteOauth, so each callback can be reached from either
     * call.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // This is the completion of the deleteOauth issued by onError or onCancel; resetting
            // the flag lets the next tap log in again.
            if (authFlag == 1) {  //授权标识
                authFlag = 0;
            } else if (authFlag == 0) {
                Logger.d("测试执行了词条语句23333");
                //测试输出map获取的数据
                Logger.d("测试之前，map为：" + (map == null ? null : map.keySet()));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The map holds the platform user data; the session turns it into request
                // parameters.
                requestWechatLogin(map);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(LoginActivity.this, "登录失败了", Toast.LENGTH_SHORT).show();
            // Marks the coming deleteOauth completion so it is not treated as a login.
            authFlag = 1;
            // Clears any partial session before the stored authorization is removed.
            App.session.logout();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Same cleanup as onError: flag, session, dialog and stored authorization.
            Toast.makeText(LoginActivity.this, "登录取消了", Toast.LENGTH_SHORT).show();
            authFlag = 1;
            App.session.logout();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        }
    };

    public LoginActivity() throws PackageManager.NameNotFoundException {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        initViews();
    }

    // 初始化视图
    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.editTextForPhone);
        smsEditText = (EditText) findViewById(R.id.editTextForSms);
        getSmsButton = (Button) findViewById(R.id.getSms);
        loginButton = (Button) findViewById(R.id.login);
        wechatImageView = (ImageView) findViewById(R.id.imageVieWechat);
        userInfoTextView = (TextView) findViewById(R.id.userInfoTextView);
        userInfoTextView.setText("温馨提示:  未注册查找优惠帐号的手机号,登录时将自动注册,且代表您已同意《用户服务协议》");

        //    《用户服务协议》部分的颜色
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userInfoTextView.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.loginUserInfo));
        //    前面提示部分的颜色
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.loginInfo));

        // The prefix before 《 is 37 characters (4+1+2+13+1+8+1+7), so 37 to 45 covers the eight
        // characters of 《用户服务协议》 and 0 to 37 covers the rest of the text.
        spannableStringBuilder.setSpan(foregroundColorSpan, 37, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan2, 0, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userInfoTextView.setText(spannableStringBuilder);
        userInfoTextView.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginButton.setClickable(true);
        wechatImageView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // 60 000 ms with 1 000 ms ticks, so the SMS button stays locked for one minute and its
        // label updates each second.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, so without it an empty id is used.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            deviceId = "";
        } else {
            deviceId = telephonyManager.getDeviceId();
        }
        //获取当前软件版本号
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        versionCode = packageInfo.versionCode;
        // 安装渠道
        switch (readMetaData(this, "InstallChannel")) {
            case "official":
                channel = "ch01";
                break;
            case "m360":
                channel = "ch02";
                break;
            case "baidu":
                channel = "ch03";
                break;
            case "xiaomi":
                channel = "ch04";
                break;
            case "huawei":
                channel = "ch05";
                break;
            case "wandoujia":
                channel = "ch06";
                break;
            case "yingyongbao":
                channel = "ch07";
                break;
            default:
                channel = "";
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this activity. Because the user cannot cancel the
        // dialog, it is closed here if no callback has already done so.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getSms:
                // ClickGuard gates repeated taps. The countdown starts at once and does not wait
                // for the SMS response.
                if (ClickGuard.canClick()) {
                    requestSmsCode(this);
                    countDownTimer.start();
                }
                break;
            case R.id.userInfoTextView:
                if (ClickGuard.canClick()) {
                    Intent intentZcxy = new Intent(this, IdActivity.class);
                    intentZcxy.putExtra("title", "用户服务协议");
                    intentZcxy.putExtra("detailHtmlUrl", "http://img.shop.example/czyh/html/article/2017-05-18/f0566df9-a6bd-4e37-800a-25a8aac9ff77.html");
                    startActivity(intentZcxy);
                }
                break;
            case R.id.login:
                // Not passed through ClickGuard; each tap sends a request with whatever the two
                // fields hold.
                requestPhoneLogin(this);
                break;
            case R.id.imageVieWechat:
                if (ClickGuard.canClick()) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在加载，请稍后......");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    UMShareConfig umShareConfig = new UMShareConfig();
                    // Makes the share SDK authorize when user info is requested, so the user data
                    // reaches authListener.onComplete.
                    umShareConfig.isNeedAuthOnGetUserInfo(true);
                    App.shareApi.get(this).setShareConfig(umShareConfig);
                    //友盟登录
                    App.shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so UMShareAPI can deliver the authorization outcome to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 发送短信验证码
    private Request requestSmsCode(ResponseListeners.ResponseListener responseListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("phone", phoneEditText.getText().toString()); //手机号
        // The reply comes back to onResponse as a GetLoginSmsResponse.
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/sendLoginSms", httpParams,
                GetLoginSmsResponse.class, 4, responseListener);
    }

    // 手机验证码登录
    private Request requestPhoneLogin(ResponseListeners.ResponseListener responseListener) {
        RequestParams httpParams = new RequestParams();
        // clientType is fixed at 3. The request carries the typed code and phone plus the channel,
        // version and device fields collected in initViews.
        httpParams.put("clientType", "3").put("checkCode", smsEditText.getText().toString())   // 验证码
                .put("phone", phoneEditText.getText().toString())   // 手机号
                .put("channel", channel)    // 代表android用户渠道，ch01代表官方
                .put("version", versionCode + "")    // 版本号，应用版本号
                .put("deviceInfo", "android登录").put("deviceId", deviceId)
                .put("deviceTokens", App.deviceToken)
                .put("followCustomerId", "");
        // The reply comes back to onResponse as a LoginResponse.
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/phoneLogin", httpParams, LoginResponse.class, 5, responseListener);
    }

    // 微信登录
    private Request requestWechatLogin(Map<String, String> map) {
        // The session builds the base parameters from the auth map; the same channel, version and
        // device fields as the phone login are added on top.
        RequestParams httpParams = App.session.buildLoginParams(map);
        httpParams.put("channel", channel)    // 代表android用户渠道，ch01代表官方
                .put("version", versionCode + "")    // 版本号，应用版本号
                .put("deviceInfo", "android登录").put("deviceId", deviceId)
                .put("deviceTokens", App.deviceToken)
                .put("followCustomerId", "");
        Logger.d("测试channel：" + channel + "，versionCode：" + versionCode + "，DEVICE_ID：" + deviceId + "，App.phoneDeviceToken：" + App.deviceToken);
        // The reply comes back to onResponse as a LoginWXResponse; the listener here is always
        // this activity.
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/wechatLogin", httpParams, LoginWXResponse.class, 12, this);
    }

    // 获取渠道
    public String readMetaData(Context context, String key) {
        String channelName = null;
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = null;
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    // 倒计时
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            getSmsButton.setClickable(false);
            // l/1000 truncates, so 59 999 ms left shows as (59).
            getSmsButton.setText("(" + (l / 1000) + ") 秒后重新发送");
            // login按钮
            loginButton.setBackgroundResource(R.drawable.login_checked_bg);
            loginButton.setClickable(true);
        }

        @Override
        public void onFinish() {
            getSmsButton.setText("重新获取验证码");
            // Unlocks the SMS button once the minute has passed.
            getSmsButton.setClickable(true);
        }
    }

    @Override
    public void onResponse(int i, BaseResponse response) {
        // A status code of 200 or more counts as failure in this handler; the server message for
        // an SMS request is shown only for a successful reply below 200.
        if (response instanceof GetLoginSmsResponse && ((GetLoginSmsResponse) response).getStatusCode() < 200) {
            if (((GetLoginSmsResponse) response).isSuccess()) {
                ToastUtils.show(this, ((GetLoginSmsResponse) response).getMsg());
            }
        }
        if (response instanceof LoginResponse) {
            // A status code of 200 or more is reported as a network problem; the activity still
            // closes below.
            if (((LoginResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((LoginResponse) response).isSuccess()) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // The boolean from saveLogin picks the toast.
                    if (App.session.saveLogin(loginResponse)) {
                        ToastUtils.show(this, "登录成功");
                    } else {
                        ToastUtils.show(this, "登录失败");
                    }
                }
            }
            // Closes on every LoginResponse, including unsuccessful replies below 200, which show
            // no toast.
            finish();
        }
        // Same handling as the phone login, except that saveWxLogin stores the session.
        if (response instanceof LoginWXResponse) {
            if (((LoginWXResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((LoginWXResponse) response).isSuccess()) {
                    LoginWXResponse loginWXResponse = (LoginWXResponse) response;
                    if (App.session.saveWxLogin(loginWXResponse)) {
                        ToastUtils.show(this, "登录成功");
                    } else {
                        ToastUtils.show(this, "登录失败");
                    }
                }
            }
            finish();
        }
    }

    @Override
    public void onError(int i, VolleyError volleyError) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
