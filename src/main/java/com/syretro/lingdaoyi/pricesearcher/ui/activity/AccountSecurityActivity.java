/*
 * Shows whether the logged-in user has a phone number and a WeChat account bound, and lets them
 * bind either one. refreshState reads the session ticket and the stored user info to fill both
 * rows, and it runs from onCreate and onResume so the screen picks up changes made in other
 * screens. Tapping the WeChat row asks the Umeng share SDK for WeChat user info. authListener
 * copies that info into the stored user, then sends a bind request with this activity as the
 * response listener. onResponse marks the account bound on success, and onActivityResult passes
 * activity results on to UMShareAPI.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.BindWXResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginWXResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

public class AccountSecurityActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Session ticket captured by refreshState. An empty value means no one is logged in, and the
     * value is sent as the ticket parameter of the bind request.
     */
    private String ticket;
    private TextView wechatIdText;
    /**
     * Rebuilt on every refreshState call and handed to getPlatformInfo when the WeChat row is
     * tapped.
     */
    private UMAuthListener authListener;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account_security);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        refreshState();
    }

    /**
     * Rereads the ticket and user info, recreates authListener, attaches onClick to the back
     * button and both rows, then sets the row texts. When the ticket is empty, only the listeners
     * are attached and the texts keep their layout values.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void refreshState() {
        ticket = App.session.getTicket();
        // The callback below fetches its own copy from the session rather than using this one, so
        // it sees whatever is stored when authorization finishes.
        final UserInfoBean user = App.session.getUserInfo();
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The user is saved before bindWechat runs because buildBindWechatRequest reads
                // every WeChat field back from App.session, not from this map. The SDK's "uid"
                // key is stored as the union id.
                App.session.buildLoginParams(map);
                UserInfoBean user = App.session.getUserInfo();
                user.setUnionid(map.get("uid"));
                user.setOpenid(map.get("openid"));
                user.setWxName(map.get("name"));
                user.setCity(map.get("city"));
                user.setProvince(map.get("province"));
                user.setCountry(map.get("country"));
                user.setHeadimgUrl(map.get("iconurl"));
                user.setSex(map.get("gender"));
                App.session.saveUserInfo(user);
                bindWechat();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(AccountSecurityActivity.this, throwable.toString() + " 登录失败了", Toast.LENGTH_SHORT).show();
                Logger.d(throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(AccountSecurityActivity.this, "登录取消了", Toast.LENGTH_SHORT).show();
            }
        };
        View backBtn = findViewById(R.id.back);
        RelativeLayout bindPhone = (RelativeLayout) findViewById(R.id.accountSecurityByPhone);
        RelativeLayout bindWechat = (RelativeLayout) findViewById(R.id.accountSecurityByWeChat);
        TextView phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        wechatIdText = (TextView) findViewById(R.id.wechatId);
        backBtn.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        bindWechat.setOnClickListener(this);
        if (!ticket.isEmpty()) {
            String phone = user.getPhone();
            // A null phone goes to the else branch, which marks both rows unbound without looking
            // at the WeChat fields.
            if (phone != null) {
                // A non-null but empty phone also counts as unbound and leaves the row clickable.
                if (!TextUtils.isEmpty(user.getPhone())) {
                    phone = App.session.getUserInfo().getPhone();
                    // Masks the middle of the number. An 11-character phone keeps its first 3 and
                    // last 4 characters with four asterisks between them, so the phone needs at
                    // least 7 characters. The row is then made unclickable because a number is
                    // already bound.
                    phoneNumber.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
                    bindPhone.setClickable(false);
                } else {
                    phoneNumber.setText("未绑定");
                    bindPhone.setClickable(true);
                }
                // WeChat shows as bound only when both the wx id and the union id are non-empty.
                // If either is missing, the row stays clickable.
                if (TextUtils.isEmpty(user.getWxId()) || TextUtils.isEmpty(user.getUnionid())) {
                    bindWechat.setClickable(true);
                    wechatIdText.setText("未绑定");
                } else {
                    bindWechat.setClickable(false);
                    wechatIdText.setText("已绑定");
                }
            } else {
                phoneNumber.setText("未绑定");
                bindPhone.setClickable(true);
                bindWechat.setClickable(true);
                wechatIdText.setText("未绑定");
            }
        }
    }

    @Override
    @RequiresApi(api = 19)
    public void onClick(View v) {
        // Each branch acts only when ClickGuard.canClick() returns true.
        switch (v.getId()) {
            case R.id.back:
                if (ClickGuard.canClick()) {
                    // Removes the activity from the ExitApplication list before finishing,
                    // matching the addActivity call in onCreate.
                    ExitApplication.getInstance().removeActivity(this);
                    finish();
                }
                break;
            case R.id.accountSecurityByPhone:
                if (ClickGuard.canClick()) {
                    // An empty ticket means nobody is logged in, so a confirm dialog offers the
                    // login screen. Otherwise the phone binding screen opens.
                    if (TextUtils.equals("", ticket)) {
                        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(AccountSecurityActivity.this, LoginActivity.class));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        startActivity(new Intent(AccountSecurityActivity.this, BindPhoneActivity.class));
                    }
                }
                break;
            case R.id.accountSecurityByWeChat:
                if (ClickGuard.canClick()) {
                    UMShareConfig config = new UMShareConfig();
                    // Asks for authorization along with the user info fetch. The result goes to
                    // authListener.onComplete, which saves the fields and then calls bindWechat.
                    config.isNeedAuthOnGetUserInfo(true);
                    App.shareApi.get(AccountSecurityActivity.this).setShareConfig(config);
                    App.shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
        }
    }

    private void bindWechat() {
        buildBindWechatRequest(this);
    }

    /**
     * Builds the parameters from stored user info, not from the SDK map. Profile fields that are
     * null are sent as empty strings, while openid and unionid are passed as stored. The request
     * goes through App.requestManager with request code 62, and its response is parsed as
     * BindWXResponse and delivered to the given listener.
     */
    private Request buildBindWechatRequest(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", ticket).put("clientType", "3")
                .put("wxName", App.session.getUserInfo().getWxName() != null ? App.session.getUserInfo().getWxName() : "")
                .put("country", App.session.getUserInfo().getCountry() != null ? App.session.getUserInfo().getCountry() : "")
                .put("province", App.session.getUserInfo().getProvince() != null ? App.session.getUserInfo().getProvince() : "")
                .put("city", App.session.getUserInfo().getCity() != null ? App.session.getUserInfo().getCity() : "")
                .put("headimgurl", App.session.getUserInfo().getHeadimgUrl() != null ? App.session.getUserInfo().getHeadimgUrl() : "")
                .put("sex", App.session.getUserInfo().getSex() != null ? App.session.getUserInfo().getSex() : "")
                .put("openid", App.session.getUserInfo().getOpenid()).put("unionid", App.session.getUserInfo().getUnionid());
        return App.requestManager.request("https://backend.example/czyhInterface/m/api/user/bindWechat", params, BindWXResponse.class, 62, listener);


    }

    @Override
    @RequiresApi(api = 19)
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        // Responses are told apart by their class, not by requestCode. A status code of 200 or
        // more is reported as an unstable network; below that, isSuccess decides. For a login
        // response, the toast depends on whether saveWxLogin returned true.
        if (response instanceof LoginWXResponse) {
            if (((LoginWXResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((LoginWXResponse) response).isSuccess()) {
                LoginWXResponse loginWXResponse = (LoginWXResponse) response;
                if (App.session.saveWxLogin(loginWXResponse)) {
                    ToastUtils.show(this, "绑定成功");
                } else {
                    ToastUtils.show(this, "绑定失败");
                }
            }
        }
        if (response instanceof BindWXResponse) {

            if (((BindWXResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((BindWXResponse) response).isSuccess()) {
                // The open id is stored as the wx id. The row stays clickable until the next
                // refreshState rebuilds it from stored user info.
                UserInfoBean user = App.session.getUserInfo();
                user.setWxId(user.getOpenid());
                App.session.saveUserInfo(user);
                wechatIdText.setText("已绑定");

            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Every Volley error, whatever its request code, shows the same network toast.
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng SDK, which handles the outcome of the WeChat
        // authorization started from onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
