/*
 * Runs the checkout screen. It loads the settlement summary and the available coupon count, lets
 * the user pick an address and a coupon, then creates the order and hands a charge to Pingpp.
 * Every request reports to onResponse, which dispatches by response class rather than request code
 * and fills the fields and views that later steps read. Payment runs in order: option popup,
 * pay-order request, ChargeTask posting the channel to the order's pay URL, Pingpp.createPayment,
 * then onActivityResult, which shows the order list fragment. fetchDiscountAmount reads cart
 * totals from the stored settlement response, so it needs that response to have arrived.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.AccountCenterAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.AccountCenterResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.AvaiableCouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DiscountAmountResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.PayOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UseNullCouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.MyOrderListFragment;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

public class AccountCenterActivity extends AutoLayoutActivity implements View.OnClickListener,
        ResponseListeners.ResponseListener {
    private TextView addressView;
    private AutoRelativeLayout chooseCouponsLayout;
    /**
     * Coupon currently applied. It is set from the available-coupons response or the coupon picker
     * result and sent with the discount and pay-order requests.
     */
    private String couponDeliveryId;
    private static final int ADDRESS_REQUEST_CODE = 20;
    private static final int COUPON_REQUEST_CODE = 21;
    private static final int ORDER_REQUEST_CODE = 30;
    private static final String ALIPAY_CHANNEL = "alipay";
    private static final String WECHAT_CHANNEL = "wx";
    /**
     * "20" for WeChat or "30" for Alipay, set by the popup listener. It decides payChannel and the
     * missing-app message.
     */
    private String payType;
    /**
     * Session ticket copied in onResume. It is used only for the pay-order request and the pay
     * URL, while the other requests read the session directly.
     */
    private String ticket;
    /**
     * Static, so every instance of this activity shares it. onResponse writes it on the main
     * thread and ChargeTask reads it on its worker thread.
     */
    private static String payUrl;
    private static String payChannel;

    /**
     * Set to 1 while the address picker is open and reset to 0 by the next onResume.
     */
    private int addressSelectState = 0;

    private TextView couponsNumView;
    private TextView noAddressView;
    private TextView nameView;
    private TextView couponsAmountView;
    private AutoLinearLayout addressLayout;
    private RecyclerView orderRecycler;
    /**
     * Stays null until the settlement response arrives, and the payment buttons treat null as no
     * address.
     */
    private Boolean hasAddress;
    private TextView freightView;
    private TextView totalPriceView;
    /**
     * Saved from the settlement response so that clearing the coupon can restore the undiscounted
     * total and freight.
     */
    private String receivableTotal;
    private String freightAmount;
    /**
     * Set after a non-zero order is created, so that the resume after returning from the payment
     * app skips the ticket refresh once.
     */
    private boolean skipNextResume;
    /**
     * Settlement response, kept for the adapter and for the cart totals that fetchDiscountAmount
     * sends.
     */
    private AccountCenterResponse accountCenter;
    private AvaiableCouponsResponse availableCoupons;
    private AutoFrameLayout afterPayLayout;
    private PayPopup paymentDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.fragment_account_center);
        // Views are bound before loadData because the response handlers write straight into them.
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        // A skipped resume only calls super and clears the flag. Otherwise the ticket is re-read
        // from the session, and a return from the address picker also clears addressSelectState.
        if (skipNextResume) {
            super.onResume();
            skipNextResume = false;
        } else {
            ticket = App.session.getTicket();
            if (addressSelectState == 1) {
                addressSelectState = 0;
                super.onResume();
            } else {
                super.onResume();
                skipNextResume = false;
            }
        }
    }

    private void initViews() {
        Pingpp.enableDebugLog(true);
        ImageView backView = (ImageView) findViewById(R.id.back);
        freightView = (TextView) findViewById(R.id.freight);
        totalPriceView = (TextView) findViewById(R.id.totalPrice);
        couponsNumView = (TextView) findViewById(R.id.CouponsNumTextView);
        orderRecycler = (RecyclerView) findViewById(R.id.accountCenterRecycler);
        RelativeLayout addressRelativeLayout = (RelativeLayout) findViewById(R.id.addressRelativeLayout);
        noAddressView = (TextView) findViewById(R.id.withoutAddress);
        couponsAmountView = (TextView) findViewById(R.id.CouponsAmountTextView);
        chooseCouponsLayout = (AutoRelativeLayout) findViewById(R.id.chooseCouponsRelativeLayout);
        addressLayout = (AutoLinearLayout) findViewById(R.id.addressll);
        addressView = (TextView) findViewById(R.id.address);
        nameView = (TextView) findViewById(R.id.name);
        afterPayLayout = (AutoFrameLayout) findViewById(R.id.afterPay);

        findViewById(R.id.payment).setOnClickListener(this);
        addressRelativeLayout.setOnClickListener(this);
        chooseCouponsLayout.setOnClickListener(this);
        backView.setOnClickListener(this);

        // No layout manager is set here, because onResponse sets one on every response.
        orderRecycler.addItemDecoration(new DividerItemDecoration(AccountCenterActivity.this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Both requests run concurrently and can answer in either order, and onResponse handles each
     * one independently.
     */
    private void loadData() {
        ApiRequests.loadSettlement(AccountCenterActivity.this);
        fetchAvailableCoupons(this);
    }

    /**
     * Asks for the coupon count and the server's chosen coupon. It is also called again after a
     * successful discount so that totals come from the server.
     */
    private Request fetchAvailableCoupons(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3");
        Request request = App.requestManager.request("https://api.store.example/storeInterface/m/api/coupon/getAvailableNum",
                params, AvaiableCouponsResponse.class, 68, listener);
        return request;
    }

    /**
     * Sends the chosen coupon with the cart total and freight from accountCenter, which must
     * already be set or the getters fail.
     */
    private Request fetchDiscountAmount(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3")
                .put("couponDeliveryId", couponDeliveryId)
                .put("orderTotal", accountCenter.getData().getCartDTO().getTotal().toString())
                .put("freight", accountCenter.getData().getCartDTO().getFreight().toString());
        Request request = App.requestManager.request("https://api.store.example/storeInterface/m/api/order/getDiscountAmount",
                params, DiscountAmountResponse.class, 70, listener);
        return request;
    }

    /**
     * Tells the server to clear the coupon selection, and a successful reply restores the saved
     * settlement totals.
     */
    private Request fetchUnCheckedCoupons(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3");
        Request request = App.requestManager.request("https://api.store.example/storeInterface/m/api/coupon/unCheckCoupon",
                params, UseNullCouponsResponse.class, 71, listener);
        return request;
    }


    @Override
    public void onClick(View v) {

        // Each branch is gated by ClickGuard.canClick so that a quick repeated tap does nothing.
        switch (v.getId()) {
            case R.id.back:
                if (ClickGuard.canClick()) {
                    // Removes the screen from the ExitApplication list before finishing, balancing
                    // the addActivity call in onCreate.
                    ExitApplication.getInstance().removeActivity(this);
                    AccountCenterActivity.this.finish();
                }
                break;

            case R.id.payment:
                if (ClickGuard.canClick()) {
                    paymentDialog = new PayPopup(this, paymentOptionListener);
                    paymentDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.addressRelativeLayout:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(this, RecManageAddrActivity.class);
                    intent.putExtra("function", "SelectOrAddAddress");
                    intent.putExtra("IntentView", "AccountCenterActivity");
                    // Marked before launching so that the onResume after the picker can tell where
                    // it came from.
                    addressSelectState = 1;
                    startActivityForResult(intent, ADDRESS_REQUEST_CODE);
                }
                break;

            case R.id.chooseCouponsRelativeLayout:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(AccountCenterActivity.this, ChooseCouponsActivity.class);
                    startActivityForResult(intent, COUPON_REQUEST_CODE);
                }
                break;
        }
    }

    private View.OnClickListener paymentOptionListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissed before the branch runs, so any tap handled here closes the popup even when
            // no case matches.
            paymentDialog.dismiss();
            switch (v.getId()) {
                case R.id.wechatButton:
                    if (ClickGuard.canClick()) {
                        // Boolean.TRUE.equals treats a null hasAddress, meaning settlement not yet
                        // loaded, the same as no address, which shows a prompt to confirm the
                        // delivery details instead of paying.
                        if (Boolean.TRUE.equals(hasAddress)) {
                            AccountCenterActivity.this.payType = "20";
                            startPayment();
                        } else {
                            ToastUtils.show(AccountCenterActivity.this, "请确认收货信息");
                        }
                    }
                    break;
                case R.id.alipayButton:
                    if (ClickGuard.canClick()) {
                        if (Boolean.TRUE.equals(hasAddress)) {
                            AccountCenterActivity.this.payType = "30";
                            startPayment();
                        } else {
                            ToastUtils.show(AccountCenterActivity.this, "请确认收货信息");
                        }
                    }
                    break;
            }
        }
    };


    private void startPayment() {
        requestPayOrder(this);
    }

    private Request requestPayOrder(ResponseListeners.ResponseListener listener) {
        // A null or empty coupon id is normalised to an empty string so that the parameter is
        // always sent.
        if (TextUtils.isEmpty(couponDeliveryId)) {
            couponDeliveryId = "";
        }
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", ticket)
                .put("payType", payType)
                .put("sellModel", "0")
                .put("fchannel", "3")
                .put("couponDeliveryId", couponDeliveryId);
        Request request = App.requestManager.request("https://api.store.example/storeInterface/m/api/order/toPayOrderApp",
                params, PayOrderResponse.class, 24, listener);
        return request;
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        // The layout manager is recreated on every response, whatever its type.
        orderRecycler.setLayoutManager(new LinearLayoutManager(this));
        orderRecycler.setNestedScrollingEnabled(false);
        if (response instanceof AccountCenterResponse) {
            if (((AccountCenterResponse) response).isSuccess()) {
                accountCenter = (AccountCenterResponse) response;
                AccountCenterAdapter adapter = new AccountCenterAdapter(accountCenter);
                orderRecycler.setAdapter(adapter);
                orderRecycler.setItemAnimator(new DefaultItemAnimator());
                bindAccountCenter((AccountCenterResponse) response);
            }
        }
        if (response instanceof PayOrderResponse) {
            if (((PayOrderResponse) response).isSuccess()) {
                // An order whose amount is zero starts no charge and leaves skipNextResume unset.
                if (!((PayOrderResponse) response).getData().isZero()) {
                    skipNextResume = true;
                    String orderId = ((PayOrderResponse) response).getData().getOrderId();
                    // The pay URL carries the ticket, the new orderId and payType. For example,
                    // payType "20" selects the "wx" channel posted to it.
                    payUrl = "https://api.store.example/storeInterface/m/api/order/appPay?clientType=3&ticket="
                            + ticket + "&orderId=" + orderId +
                            "&payType=" + payType + "&payClientType=2";
                    if (TextUtils.equals(payType, "20")) {
                        payChannel = WECHAT_CHANNEL;
                    } else if (TextUtils.equals(payType, "30")) {
                        payChannel = ALIPAY_CHANNEL;
                    }
                    // The charge is fetched off the main thread because postJson blocks until the
                    // server answers.
                    new ChargeTask().execute(new ChannelRequest(payChannel));
                }
            }
        }
        if (response instanceof PayOrderResponse) {
            if (!((PayOrderResponse) response).isSuccess()) {
                // Among failed pay-order replies, only status code 104 shows the server's message,
                // and the rest are silent.
                if (((PayOrderResponse) response).getStatusCode() == 104) {
                    ToastUtil.showToast(AccountCenterActivity.this, ((PayOrderResponse) response).getMsg());
                }
            }
        }
        if (response instanceof AvaiableCouponsResponse) {
            if (((AvaiableCouponsResponse) response).isSuccess()) {
                availableCoupons = (AvaiableCouponsResponse) response;
                couponsNumView.setText(((AvaiableCouponsResponse) response).getData().getAvailableNum() + "张可用");
                // The server's coupon id replaces the local one, so a later payment uses whatever
                // the server reports as selected.
                couponDeliveryId = ((AvaiableCouponsResponse) response).getData().getCouponDeliveryId();
                // Discount and totals are replaced only when the server reports a checked coupon.
                // Otherwise the settlement values stay on screen.
                if (((AvaiableCouponsResponse) response).getData().isChecked()) {
                    couponsAmountView.setText("优惠金额￥" + ((AvaiableCouponsResponse) response).getData().getDiscountAmount() + "元");
                    totalPriceView.setText(((AvaiableCouponsResponse) response).getData().getOrderTotal());
                    freightView.setText("+ ¥" + ((AvaiableCouponsResponse) response).getData().getFreight());
                }
            }
        }
        if (response instanceof DiscountAmountResponse) {
            if (((DiscountAmountResponse) response).isSuccess()) {
                // Both strings are parsed as floats and must be positive. For discount "5.00" and
                // total "95.00", the label shows "- ¥5.00" and the coupons are fetched again, and
                // their checked branch then rewrites the label and totals. A zero discount changes
                // nothing.
                if (Float.parseFloat(((DiscountAmountResponse) response).getData().getDiscount()) > 0.0f &&
                        Float.parseFloat(((DiscountAmountResponse) response).getData().getTotal()) > 0.0f) {
                    couponsAmountView.setText("- ¥" + ((DiscountAmountResponse) response).getData().getDiscount());
                    fetchAvailableCoupons(this);
                }
            }
        }
        if (response instanceof UseNullCouponsResponse) {
            if (((UseNullCouponsResponse) response).isSuccess()) {
                couponsAmountView.setText("未使用");
                totalPriceView.setText(receivableTotal);
                freightView.setText("+ ¥" + freightAmount);
            }
        }
    }

    /**
     * Network errors are ignored, so the views keep whatever they last showed.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {
    }

    /**
     * Switches between the address block and the no-address hint, records hasAddress, and saves
     * receivableTotal and freightAmount for later coupon clearing before showing them.
     */
    private void bindAccountCenter(AccountCenterResponse response) {
        if (response.getData().isIfAddress()) {
            noAddressView.setVisibility(View.INVISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            nameView.setText("收货人：" + response.getData().getCustomerName() + "   " + response.getData().getCustomerPhone());
            addressView.setText("送货地址：" + response.getData().getAddress());
            hasAddress = true;
        } else {
            noAddressView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.INVISIBLE);
            addressLayout.setVisibility(View.INVISIBLE);
            hasAddress = false;
        }
        receivableTotal = response.getData().getCartDTO().getReceivableTotal().toString();
        freightAmount = response.getData().getCartDTO().getFreight().toString();
        freightView.setText("+ ¥" + freightAmount);
        totalPriceView.setText(receivableTotal);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK Pingpp result is examined, and its outcome is the "pay_result" extra
        // listed below.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            // 处理返回值
            // "success" - 支付成功
            // "fail"    - 支付失败
            // "cancel"  - 取消支付
            // "invalid" - 支付插件未安装
            MyOrderListFragment fragment = new MyOrderListFragment();
            // Success opens the order list with readyToSend and status "20". Cancel and fail both
            // use readyToPay and status "10" and differ only in the toast.
            if (TextUtils.equals(result, "success")) {
                afterPayLayout.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("accessType", "PayView");
                bundle.putBoolean("readyToSend", true);
                bundle.putString("sellModel", "0");
                bundle.putString("status", "20");
                fragment.setArguments(bundle);
                showFragment(fragment, false);
                Logger.d("success");
                ToastUtil.showToast(AccountCenterActivity.this, "支付成功");
            } else if (TextUtils.equals(result, "cancel")) {
                afterPayLayout.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("accessType", "PayView");
                bundle.putBoolean("readyToPay", true);
                bundle.putString("sellModel", "0");
                bundle.putString("status", "10");
                fragment.setArguments(bundle);
                showFragment(fragment, false);
                ToastUtil.showToast(AccountCenterActivity.this, "支付已取消");
            } else if (TextUtils.equals(result, "fail")) {
                afterPayLayout.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("accessType", "PayView");
                bundle.putBoolean("readyToPay", true);
                bundle.putString("sellModel", "0");
                bundle.putString("status", "10");
                fragment.setArguments(bundle);
                showFragment(fragment, false);
                ToastUtil.showToast(AccountCenterActivity.this, "支付订单失败");
            } else if (TextUtils.equals(result, "invalid")) {
                // The missing-app message depends on payType, with a generic text for any other
                // value.
                String string = "未安装相关支付插件";
                if (TextUtils.equals(payType, "30")) {
                    string = "你还未安装支付宝插件";
                } else if (TextUtils.equals(payType, "20")) {
                    string = "你还未安装微信应用";
                }
                showPaymentTip(string);
            }
        }
        if (requestCode == ADDRESS_REQUEST_CODE) {
            // Only result code 1001 with a non-empty SELECTADDRESS extra updates the address. Here
            // the hint is hidden with GONE rather than INVISIBLE.
            if (resultCode == 1001) {
                String string = data.getExtras().getString("SELECTADDRESS");
                if (!TextUtils.isEmpty(string)) {
                    nameView.setText("收货人：" + data.getExtras().getString("name") + "   " + data.getExtras().getString("tel"));
                    addressView.setText("送货地址：" + string);
                    noAddressView.setVisibility(View.GONE);
                    addressView.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    hasAddress = true;
                }
            }
        } else if (requestCode == COUPON_REQUEST_CODE) {
            // Runs for any result code and reads the id from the "bundle" extra. An empty id
            // clears the coupon on the server, and a non-empty one asks for its discount.
            couponDeliveryId = data.getBundleExtra("bundle").getString("couponDeliveryId");
            if (TextUtils.isEmpty(couponDeliveryId)) {
                fetchUnCheckedCoupons(AccountCenterActivity.this);
            } else {
                fetchDiscountAmount(AccountCenterActivity.this);
            }
        }
    }

    /**
     * Appends each non-empty message on its own line. For example, ("T", "", "M") gives the
     * message "T\nM" under a fixed title.
     */
    public void showAlertDialog(String title, String msg1, String msg2) {
        String str = title;
        if (msg1 != null && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2 != null && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Gson writes this object using the annotated key, so new ChannelRequest("alipay") becomes
     * {"a":"alipay"}, the body ChargeTask posts.
     */
    class ChannelRequest {
        // Serialized as "a" in the JSON body sent to the charge endpoint
        @SerializedName("a")
        String channel;

        ChannelRequest(String channel) {
            this.channel = channel;
        }
    }

    /**
     * Fetches the charge string off the main thread and then, back on the main thread, either
     * starts Pingpp or shows an error.
     */
    private class ChargeTask extends AsyncTask<ChannelRequest, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(ChannelRequest... params) {
            return requestCharge(params);
        }

        @Override
        protected void onPostExecute(String charge) {
            // A screen left while the charge was fetched shows no alert and starts no payment.
            if (!isFinishing()) {
                startPingppPayment(charge);
            }
        }

        protected String requestCharge(ChannelRequest... params) {
            // Only the first argument is used. Any exception while posting is printed and turns
            // into a null result.
            ChannelRequest channelRequest = params[0];
            Gson gson = new Gson();
            final String json = gson.toJson(channelRequest);
            String result = null;
            try {
                result = postJson(payUrl, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void startPingppPayment(String charge) {
            // A null charge, which comes from any failed post, shows an alert built by
            // showAlertDialog instead of starting a payment.
            if (charge == null) {
                showAlertDialog("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", "charge received");
                Pingpp.createPayment(AccountCenterActivity.this, charge);
            }
        }
    }

    /**
     * Posts the JSON body with a new OkHttpClient for each call and blocks until the reply body is
     * read, so it must run off the main thread as ChargeTask does.
     */
    private static String postJson(String payUrl, String json) throws IOException {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody requestBody = RequestBody.create(JSON, json);
        OkHttpClient client = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(payUrl)
                .post(requestBody)
                .build();
        return client.newCall(request).execute().body().string();
    }

    public void showFragment(Fragment fragment, boolean backStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // In the only callers here the fragment is newly created and not added, so this path
        // neither removes nor adds to the back stack.
        if (backStack) {
            ft.addToBackStack(fragment.getTag());
        } else {
            if (fragment.isAdded()) {
                ft.remove(fragment).commit();
            }
        }
        // Replaces whatever occupies the afterPay container, which the caller has just made
        // visible over the checkout views.
        ft.replace(R.id.afterPay, fragment);
        // commitAllowingStateLoss lets the commit go through even if the activity's state was
        // already saved when the payment result arrived.
        ft.commitAllowingStateLoss();
    }

    private void showPaymentTip(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The cancel button is hidden and both callbacks are empty, so the dialog only informs and
        // closing it changes nothing.
        confirmDialog.setCancelVisible(false);
        confirmDialog.show(this, message, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
