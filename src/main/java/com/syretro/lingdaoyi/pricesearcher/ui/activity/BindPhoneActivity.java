/*
 * Binds a phone number to the logged-in account in two steps: the user requests an SMS check code
 * for the typed number, then submits the number and code together with the session ticket. Both
 * replies arrive in onResponse and are told apart by response type. A successful code request
 * starts a 60-second countdown that blocks re-sending. A successful bind copies the returned user
 * info into the stored session and closes the screen.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.BindPhoneResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetLoginSmsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClearEditText;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;

public class BindPhoneActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private Button sendSmsButton;
    private ClearEditText phoneEdit, smsEdit;
    private Button sureButton;
    private SmsCountDownTimer smsTimer;
    /**
     * Captured once at creation; the bind request uses this copy, not a fresh read from the
     * session.
     */
    private String ticket;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        ticket = App.session.getTicket();
        initViews();
    }

    private void initViews() {
        sendSmsButton = (Button) findViewById(R.id.getSms);
        phoneEdit = (ClearEditText) findViewById(R.id.editTextForPhone);
        smsEdit = (ClearEditText) findViewById(R.id.editTextForSms);
        sureButton = (Button) findViewById(R.id.sure);
        // Runs for 60 seconds with a tick every second. It is started only after the server
        // accepts a code request.
        smsTimer = new SmsCountDownTimer(60000, 1000);
        sendSmsButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.getSms:
                if (ClickGuard.canClick()) {
                    requestSms(BindPhoneActivity.this);
                }
                break;

            case R.id.sure:
                if (ClickGuard.canClick()) {
                    requestBindPhone(BindPhoneActivity.this);
                }
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof GetLoginSmsResponse) {
            // Status codes of 200 or above are treated as network trouble. Otherwise the server's
            // message is shown whether or not the request succeeded.
            if (((GetLoginSmsResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((GetLoginSmsResponse) response).isSuccess()) {
                GetLoginSmsResponse result = (GetLoginSmsResponse) response;
                // The countdown starts only here, so a rejected request leaves the send button
                // usable.
                smsTimer.start();
                ToastUtils.show(this, result.getMsg());
            } else if (!((GetLoginSmsResponse) response).isSuccess()) {
                ToastUtils.show(this, ((GetLoginSmsResponse) response).getMsg());
            }
        }

        if (response instanceof BindPhoneResponse) {
            if (((BindPhoneResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((BindPhoneResponse) response).isSuccess()) {
                ToastUtils.show(this, ((BindPhoneResponse) response).getMsg());
                // Each returned user-info field is copied onto the existing session bean, which is
                // then saved, so the session's ticket and ids come from the bind reply.
                UserInfoBean bean = App.session.getUserInfo();
                bean.setPhone(((BindPhoneResponse) response).getData().getUserInfo().getPhone());
                bean.setName(((BindPhoneResponse) response).getData().getUserInfo().getName());
                bean.setAddress(((BindPhoneResponse) response).getData().getUserInfo().getAddress());
                bean.setHeadimgUrl(((BindPhoneResponse) response).getData().getUserInfo().getHeadimgUrl());
                bean.setSessionId(((BindPhoneResponse) response).getData().getUserInfo().getSessionId());
                bean.setSex(((BindPhoneResponse) response).getData().getUserInfo().getSex());
                bean.setTicket(((BindPhoneResponse) response).getData().getUserInfo().getTicket());
                bean.setSubscribe(((BindPhoneResponse) response).getData().getUserInfo().getSubscribe());
                bean.setType(((BindPhoneResponse) response).getData().getUserInfo().getType());
                bean.setUserId(((BindPhoneResponse) response).getData().getUserInfo().getUserId());
                bean.setWxId(((BindPhoneResponse) response).getData().getUserInfo().getWxId());
                bean.setWxName(((BindPhoneResponse) response).getData().getUserInfo().getWxName());
                App.session.saveUserInfo(bean);
                // The screen closes only after a successful bind; a failure shows the server
                // message and stays open.
                finish();
            } else {
                ToastUtils.show(this, ((BindPhoneResponse) response).getMsg());
            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // The request code is ignored, so SMS and bind failures show the same toast.
        ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
    }

    private Request requestSms(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        // The number is sent exactly as typed, with no local format check.
        params.put("phone", phoneEdit.getText().toString());
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/sendCheckCode", params, GetLoginSmsResponse.class, 56, listener);
    }

    private Request requestBindPhone(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        // Client type "3", the stored ticket, the typed phone and the typed check code make up the
        // bind request, sent under request code 57.
        params.put("ticket", ticket)
                .put("clientType", "3")
                .put("phone", phoneEdit.getText().toString())
                .put("checkCode", smsEdit.getText().toString());
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/bindPhone", params, BindPhoneResponse.class, 57, listener);
    }

    /**
     * Inner class so that it can update this activity's buttons on each tick.
     */
    class SmsCountDownTimer extends CountDownTimer {

        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setClickable(false);
            // Integer division truncates, so 59500 ms remaining shows as 59.
            sendSmsButton.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
            // The confirm button's background is set again on every tick; it is not changed back
            // in onFinish.
            sureButton.setBackgroundResource(R.drawable.login_checked_bg);
        }

        @Override
        public void onFinish() {
            // At the end the send button is enabled again with a resend label.
            sendSmsButton.setText("重新获取验证码");
            sendSmsButton.setClickable(true);
        }
    }
}
