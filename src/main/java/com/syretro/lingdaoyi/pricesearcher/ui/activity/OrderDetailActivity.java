/*
 * Shows one order, looked up by its id, and rebuilds the screen and its action buttons from the
 * order's sale model and status. onCreate binds the views and sends the detail request. onResponse
 * receives that reply and every later order reply, and bindOrderDetail fills the goods rows, the
 * address block and the three buttons. Each button opens showActionDialog with an action code;
 * confirming sends a cancel, delete or confirm-receipt request, places a phone call, or finishes
 * the screen. Payment runs from PayPopup through menuClickListener, startPay, PayTask (which
 * fetches a charge over HTTP) and the Ping++ checkout, then back through onActivityResult, which
 * hands a result intent to the calling screen.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.CancelOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ConfirmGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetVerificationCodeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.OrderDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

/**
 * 此类为“我的订单” -> “订单详情部分
 */
public class OrderDetailActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    /**
     * Key for the detail request, for the logistics screen opened from infoLayout and for the pay
     * URL. It is null when the intent carries no "orderId" extra, and then a tap on the info row
     * does nothing.
     */
    private String orderId;


    private AutoRelativeLayout expressBase;
    private TextView expressNameText;
    private TextView expressIdText;
    private LinearLayout orderDetailLayout;
    private RelativeLayout verificationCodeLayout;


    /**
     * Ping++ channel names that startPay picks from payType: "20" maps to WX_TYPE and "30" maps to
     * ALIPAY_TYPE.
     */
    private static final String ALIPAY_TYPE = "alipay";
    private static final String WX_TYPE = "wx";


    private TextView orderIdText;
    private TextView senderText;
    private TextView orderTimeText;
    private TextView payTimeText;
    private TextView paymentText;
    private TextView verificationCodeText;
    private RelativeLayout infoLayout;
    private LinearLayout orderLayout;


    private TextView navigationButton;
    private TextView addressText;
    private TextView nameText;
    private TextView phoneText;
    private TextView shopNameText;

    private TextView statusText;
    private TextView sendPriceText;
    private TextView totalPriceText;


    /**
     * Created anew on each Pay-now click, so menuClickListener dismisses the popup the user is
     * actually looking at.
     */
    private PayPopup payDialog;
    /**
     * Set true by PayTask.onPreExecute. bindOrderDetail attaches the Pay-now listener only while
     * this flag is false.
     */
    private Boolean loading = false;

    /**
     * Cached by bindOrderDetail. Button listeners and showActionDialog read the order id and
     * sponsor phone from it, so those paths assume a successful detail response has already been
     * bound.
     */
    private OrderDetailResponse.DataBean.OrderInfoBean orderInfo;
    /**
     * Last successful detail response. The navigation click reads the sponsor GPS, name and
     * address from it.
     */
    private OrderDetailResponse orderDetailResponse;


    // buttons
    private TextView firstButton;
    /**
     * bindOrderDetail relabels these two views, together with firstButton, and gives them new
     * listeners for each status. A button that a status does not use is hidden with GONE.
     */
    private TextView secondButton;
    private TextView thirdButton;

    // channel name passed to Ping++: "wx" or "alipay"
    private static String payChannel;
    /**
     * Static so the inner PayTask can read the URL that startPay built just before execute. The
     * channel is kept in a static field alongside it.
     */
    private static String payUrl;


    /**
     * Handles taps in the PayPopup. The popup closes first; then the wallet buttons record payType
     * and start payment, and any other id only closes it.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Because the popup closes first, it is gone even when ClickGuard rejects the tap.
            payDialog.dismiss();
            switch (v.getId()) {
                case R.id.wechatButton:
                    // WeChat Pay
                    if (ClickGuard.canClick()) {
                        // "20" is also the payType code that bindOrderDetail maps to the first
                        // payment label, and onActivityResult uses it to pick the missing-app
                        // message.
                        payType = "20";
                        startPay();
                    }

                    break;
                case R.id.alipayButton:
                    if (ClickGuard.canClick()) {
                        payType = "30";
                        startPay();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    private TextView discountText;
    /**
     * Payment code "20" or "30" chosen in the popup. startPay reads it for the channel and the
     * URL, and the "invalid" branch of onActivityResult reads it too.
     */
    private String payType;
    /**
     * Ticket captured once in onCreate and used only in the pay URL; the other requests read
     * App.session.getTicket() each time they are built.
     */
    private String ticket;
    /**
     * Sale model from the last detail response. 0 selects the delivery-address layout and any
     * other value selects the store layout. onActivityResult passes it back to the caller as a
     * string.
     */
    private int sellModel;
    /**
     * Request code handed to requestPermissions when asking for CALL_PHONE.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 1;
    /**
     * Intent flag. When it is true, a paid order with sale model 0 hides the refund button.
     */
    private Boolean isBargain;


    /**
     * Reads the intent, hides the navigation button until a detail response reports sale model 1,
     * binds the views and then fires the detail request. The views are bound before the request
     * goes out because its reply fills them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_detail);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);


        // These extra names are the contract with the launching screen. A missing isBargain extra
        // counts as false.
        orderId = getIntent().getStringExtra("orderId");
        isBargain = getIntent().getBooleanExtra("isBargain", false);
        ticket= App.session.getTicket();
        navigationButton = (TextView) findViewById(R.id.goToNavigation);

        // Starts hidden; onResponse shows it only for sale model 1.
        navigationButton.setVisibility(View.GONE);
        bindViews();
        loadOrderDetail();

    }

    /**
     * 支付完成后的回调
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // A result code other than RESULT_OK sets no result for the caller here.
            if (resultCode == Activity.RESULT_OK) {
                // The pay_result string decides which result intent the caller receives. Every
                // branch that sets a result uses code 203 with "accessType" set to "PayView".
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                if (TextUtils.equals(result, "success")) {
                    // A fresh intent is built in each branch; its extras report the order's new
                    // status code and sale model to the caller.
                    Intent isUnpayedIntent = new Intent();
                    isUnpayedIntent.putExtra("accessType", "PayView");
                    if (sellModel == 0) {
                    }

                    isUnpayedIntent.putExtra("readyToSend", true);

                    // The concatenation turns the int into a string; for example, sellModel 1
                    // becomes "1".
                    isUnpayedIntent.putExtra("sellModel", "" + sellModel + "");

                    // Success reports status "20" together with "readyToSend", matching the paid
                    // status that bindOrderDetail handles. The cancel and fail branches below
                    // report "10" together with "readyToPay".
                    isUnpayedIntent.putExtra("status", "20");

                    isUnpayedIntent.putExtra("type", "success");//成功

                    // The result is set, but the screen stays open; the caller receives it only
                    // when this activity finishes.
                    this.setResult(203, isUnpayedIntent);
                    ToastUtil.showToast(this, "支付成功");

                    Logger.d("success");
                } else if (TextUtils.equals(result, "cancel")) {
                    Intent isUnpayedIntent = new Intent();
                    isUnpayedIntent.putExtra("accessType", "PayView");
                    if (sellModel == 0) {

                    }
                    // A cancelled payment is reported to the caller as still awaiting payment,
                    // exactly like the fail branch.
                    isUnpayedIntent.putExtra("readyToPay", true);

                    isUnpayedIntent.putExtra("sellModel", "" + sellModel + "");


                    isUnpayedIntent.putExtra("status", "10");

                    isUnpayedIntent.putExtra("type", "cancel");
                    this.setResult(203, isUnpayedIntent);
                    ToastUtil.showToast(this, "支付已取消");

                } else if (TextUtils.equals(result, "fail")) {
                    Intent isUnpayedIntent = new Intent();
                    isUnpayedIntent.putExtra("accessType", "PayView");
                    if (sellModel == 0) {

                    }
                    isUnpayedIntent.putExtra("readyToPay", true);//待支付

                    isUnpayedIntent.putExtra("sellModel", "" + sellModel + "");


                    isUnpayedIntent.putExtra("status", "10");


                    isUnpayedIntent.putExtra("type", "fail");//failed

                    this.setResult(203, isUnpayedIntent);
                    ToastUtil.showToast(this, "支付订单失败");

                } else if (TextUtils.equals(result, "invalid")) {
                    // The message names the missing payment app according to payType. Any other
                    // payType keeps the generic text.
                    String payAppHintMessage = "未安装相关支付插件";
                    if (TextUtils.equals(payType, "30")) {
                        payAppHintMessage = "你还未安装支付宝插件";
                    } else if (TextUtils.equals(payType, "20")) {
                        payAppHintMessage = "你还未安装微信应用";
                    }
                    // Action 4: confirming this dialog finishes the screen.
                    showActionDialog(payAppHintMessage, 4);

                }
            }
        }
    }


    /**
     * Looks up every view that bindOrderDetail and onClick use. It must run after setContentView,
     * otherwise findViewById returns null.
     */
    private void bindViews() {
        nameText = (TextView) findViewById(R.id.name);
        phoneText = (TextView) findViewById(R.id.phone);
        addressText = (TextView) findViewById(R.id.address);
        shopNameText = (TextView) findViewById(R.id.shopName);
        statusText = (TextView) findViewById(R.id.status);
        sendPriceText = (TextView) findViewById(R.id.sendPrice);
        totalPriceText = (TextView) findViewById(R.id.totalPrice);

        expressNameText = (TextView) findViewById(R.id.expressDeliveryName);
        expressIdText = (TextView) findViewById(R.id.expressId);
        orderIdText = (TextView) findViewById(R.id.orderId);

        senderText = (TextView) findViewById(R.id.sender);
        orderTimeText = (TextView) findViewById(R.id.orderTime);
        payTimeText = (TextView) findViewById(R.id.payTime);
        paymentText = (TextView) findViewById(R.id.payment);


        firstButton = (TextView) findViewById(R.id.btnOne);
        secondButton = (TextView) findViewById(R.id.btnTwo);
        thirdButton = (TextView) findViewById(R.id.btnThree);


        discountText = (TextView) findViewById(R.id.discountTextView);
        verificationCodeText = (TextView) findViewById(R.id.VerificationCode);


        infoLayout = (RelativeLayout) findViewById(R.id.infoRelativeLayout);
        verificationCodeLayout = (RelativeLayout) findViewById(R.id.VerificationCodeRelativeLayout);
        orderLayout = (LinearLayout) findViewById(R.id.orderLinearLayout);
        orderDetailLayout = (LinearLayout) findViewById(R.id.order_detail);
        expressBase = (AutoRelativeLayout) findViewById(R.id.expressBase);


        // The info row, back arrow and navigation button route to this activity's onClick. The
        // action buttons get their listeners later, per status.
        infoLayout.setOnClickListener(this);


        findViewById(R.id.messageBack).setOnClickListener(this);
        findViewById(R.id.goToNavigation).setOnClickListener(this);
    }


    /**
     * Goes through the same listener path as every other request, so the reply lands in
     * onResponse.
     */
    private void loadOrderDetail() {
        requestOrderDetail(this);
    }

    /**
     * Asks for CALL_PHONE only when it is not granted yet. The answer arrives asynchronously, so a
     * check made right after this call still sees the old state.
     */
    private void requestCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Posts clientType, the current session ticket and orderId. Request code 21 is passed to the
     * request manager, but onResponse tells replies apart by class, not by code.
     */
    private Request requestOrderDetail(ResponseListeners.ResponseListener responseListener) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        // Returns the Volley Request from the manager; loadOrderDetail ignores it.
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/viewOrder", requestParams, OrderDetailResponse.class, 21, responseListener);
    }

    /**
     * Handles the back arrow, the navigation button and the info row. The buttons wired in
     * bindOrderDetail use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.messageBack:
                finish();
                break;

            case R.id.goToNavigation:
                if (ClickGuard.canClick()) {
                    // Reached only when the navigation button is visible, which onResponse allows
                    // for sale model 1 right after storing orderDetailResponse.
                    String sponsorGps = orderDetailResponse.getData().getOrderInfo().getSponsorGps();


                    // Sponsor GPS has the form "longitude,latitude": "116.40,39.90" gives
                    // longitude "116.40" and latitude "39.90", and both are passed on as strings.
                    String[] split = sponsorGps.split("\\,");
                    String longitude = split[0];
                    String latitude = split[1];


                    String title = orderDetailResponse.getData().getOrderInfo().getSponsorName();
                    String address = orderDetailResponse.getData().getOrderInfo().getSponsorAddress();
                    Intent intent = new Intent(this, NavigationActivity.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("SponsorName", title);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
                break;


            case R.id.infoRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Without an order id the tap is ignored rather than opening the logistics
                    // screen.
                    if (!TextUtils.isEmpty(orderId)) {
                        Intent intent = new Intent(this, LogisticsInfoActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                }

                break;

        }
    }


    /**
     * One callback serves all five requests and dispatches by reply class. Each branch first
     * treats a statusCode of 200 or more as a network problem: it shows a toast and returns from
     * the whole method. Otherwise a branch acts only when isSuccess is true.
     */
    @Override
    public void onResponse(int requestCode, BaseResponse baseResponse) {
        if (baseResponse instanceof OrderDetailResponse) {
            int statusCode = ((OrderDetailResponse) baseResponse).getStatusCode();
            if (statusCode >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((OrderDetailResponse) baseResponse).isSuccess()) {
                orderDetailResponse = (OrderDetailResponse) baseResponse;
                // The navigation button is shown for sale model 1 and hidden for 0; any other
                // value keeps the GONE set in onCreate.
                if (orderDetailResponse.getData().getOrderInfo().getSellModel() == 0) {
                    navigationButton.setVisibility(View.GONE);
                } else if (orderDetailResponse.getData().getOrderInfo().getSellModel() == 1) {
                    navigationButton.setVisibility(View.VISIBLE);
                }

                // The reply is stored before binding so that the navigation click can read it
                // later.
                bindOrderDetail(orderDetailResponse);
            }
        }

        if (baseResponse instanceof DeleteOrderResponse) {
            // Delete and cancel show the server's message before the status checks, so the user
            // sees it even when the call fails. A successful reply closes the screen.
            ToastUtils.show(this, ((DeleteOrderResponse) baseResponse).getMsg());
            int statusCode = ((DeleteOrderResponse) baseResponse).getStatusCode();
            if (statusCode >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((DeleteOrderResponse) baseResponse).isSuccess()) {
                finish();
            }

        }

        if (baseResponse instanceof CancelOrderResponse) {

            ToastUtils.show(this, ((CancelOrderResponse) baseResponse).getMsg());
            int statusCode = ((CancelOrderResponse) baseResponse).getStatusCode();
            if (statusCode >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((CancelOrderResponse) baseResponse).isSuccess()) {
                finish();
            }
        }
        if (baseResponse instanceof GetVerificationCodeResponse) {

            int statusCode = ((GetVerificationCodeResponse) baseResponse).getStatusCode();
            if (statusCode >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((GetVerificationCodeResponse) baseResponse).isSuccess()) {

                // The pickup code itself becomes the dialog text. Action 7 has no branch in
                // onConfirm, so confirming runs nothing in this class.
                showActionDialog(((GetVerificationCodeResponse) baseResponse).getData().getVerificationCode(), 7);
            }

        }
        if (baseResponse instanceof ConfirmGoodsResponse) {

            int statusCode = ((ConfirmGoodsResponse) baseResponse).getStatusCode();
            if (statusCode >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((ConfirmGoodsResponse) baseResponse).isSuccess()) {

                // Confirm receipt only shows the server's message; the screen is not reloaded.
                ToastUtils.show(this, ((ConfirmGoodsResponse) baseResponse).getMsg());
            }

        }
    }

    @Override
    public void onError(int requestCode, VolleyError volleyError) {

    }


    /**
     * Joins title, msg and msg2 with line breaks, skipping null or empty parts: ("A", "", "C")
     * gives "A\nC". The result is shown under a fixed title with an OK button that only dismisses
     * the dialog.
     */
    public void showDialog2(String title, String msg, String msg2) {

        if (msg != null && msg.length() != 0) {
            title = title + "\n" + msg;
        }

        if (msg2 != null && msg2.length() != 0) {
            title = title + "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Fetches the payment charge off the main thread, then launches the Ping++ checkout back on
     * the main thread. Work in doInBackground must not touch views.
     */
    class PayTask extends AsyncTask<PayChannel, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch starts. bindOrderDetail consults this flag.
            loading = true;
        }

        @Override
        protected String doInBackground(OrderDetailActivity.PayChannel... params) {
            // Runs on a worker thread; the string it returns is handed to onPostExecute.
            return fetchCharge(params);
        }

        @Override
        protected void onPostExecute(String charge) {
            // A screen left while the charge was fetched shows no alert and starts no payment.
            if (!isFinishing()) {
                // Skipping a finishing activity keeps a dialog or the checkout from opening over a
                // screen that is going away.
                launchPayment(charge);
            }
        }


        /**
         * Only the first channel is used. postJson errors are printed and turned into null, which
         * launchPayment reports in a dialog.
         */
        protected String fetchCharge(PayChannel... params) {
            PayChannel channel = params[0];
            // PayChannel's single field is serialized under "a", so channel "wx" becomes
            // {"a":"wx"}.
            String data = new Gson().toJson(channel);
            String result = null;
            try {
                // payUrl already carries the ticket, order id and payType in its query; the JSON
                // body carries only the channel.
                result = postJson(payUrl, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        protected void launchPayment(String charge) {

            if (charge == null) {
                // A null charge covers both a failed request and any exception caught in
                // fetchCharge.
                showDialog2("请求出错", "请检查URL", "URL无法获取charge");
            } else {

                Log.d("charge", charge);


                // Opens the Ping++ checkout. Its outcome comes back through onActivityResult with
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(OrderDetailActivity.this, charge);

            }
        }


    }

    /**
     * Performs a blocking POST of a JSON string with a fresh OkHttpClient. It must run off the
     * main thread, as PayTask runs it, because execute() waits for the reply.
     */
    private static String postJson(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();
        // body().string() reads the whole reply into memory and returns it as the charge text.
        return new OkHttpClient().newCall(request).execute().body().string();
    }


    /**
     * Fills the screen from a successful detail response in order: one inflated row per goods
     * item, the address block chosen by sale model, prices, times and express info, and finally
     * which buttons each status shows and what they do. Sale model 0 and the other models share
     * most status branches; they differ in the paid and 70 cases, status 30 is handled only for
     * model 0, and the two families reveal different layouts.
     */
    private void bindOrderDetail(OrderDetailResponse orderDetailResponse) {


        orderInfo = orderDetailResponse.getData().getOrderInfo();

        sellModel = orderDetailResponse.getData().getOrderInfo().getSellModel();
        orderDetailLayout.setOrientation(LinearLayout.VERTICAL);

        // Every goods row gets full width and the fixed height taken from dimension y323.
        LinearLayout.LayoutParams childparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y323));
        // Rows are appended after whatever orderDetailLayout already holds; an empty goods list
        // adds none.
        for (int i = 0; i < orderInfo.getOrderGoodsList().size(); i++) {
            View contentChild = android.view.View.inflate(this, R.layout.layout_order_detail_item, null);
            contentChild.setLayoutParams(childparams);

            ImageView goodsImage = (ImageView) contentChild.findViewById(R.id.GoodsImg);
            TextView goodsName = (TextView) contentChild.findViewById(R.id.GoodsName);
            TextView price = (TextView) contentChild.findViewById(R.id.price);
            TextView num = (TextView) contentChild.findViewById(R.id.num);
            TextView totalNum = (TextView) contentChild.findViewById(R.id.totalNum);
            TextView goodsTotalPrice = (TextView) contentChild.findViewById(R.id.goodsTotalPrice);

            goodsName.setText(orderInfo.getOrderGoodsList().get(i).getGoodsName());
            price.setText("¥" + orderInfo.getOrderGoodsList().get(i).getPrice());
            num.setText("x" + orderInfo.getOrderGoodsList().get(i).getGoodsNum());
            // Loads the goods image through the shared Volley ImageLoader, showing default_img
            // while loading and on error.
            ResponseListeners.getInstance(App.appContext).getImageLoader().get(orderInfo.getOrderGoodsList().get(i).getGoodsImage(),
                    ImageLoader.getImageListener(goodsImage, R.mipmap.default_img, R.mipmap.default_img));
            totalNum.setText("共" + orderInfo.getOrderGoodsList().get(i).getGoodsNum() + "件商品");
            goodsTotalPrice.setText("¥" + orderInfo.getOrderGoodsList().get(i).getCountPrice());
            // A final copy of i that the click listener can capture, so each row opens the goods
            // detail of its own item.
            final int position=i;
            contentChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.canClick()){
                        Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailUniActivity.class);
                        intent.putExtra("GoodsId", orderInfo.getOrderGoodsList().get(position).getGoodsId());
                        startActivity(intent);
                    }


                }
            });

            // childparams is passed again here, so the row keeps the fixed height set above.
            orderDetailLayout.addView(contentChild, childparams);


        }

        // Sale model 0 shows the buyer's delivery address and hides the pickup-code block. Other
        // models hide the info and order layouts, show the sponsor's address, name and phone, and
        // show the pickup-code block.
        if (orderInfo.getSellModel() == 0) {
            verificationCodeLayout.setVisibility(View.GONE);
            addressText.setText("所在地区：" + orderInfo.getAddress());
            nameText.setText("收货人：" + orderInfo.getName());
            phoneText.setText(orderInfo.getPhone());
        } else {
            infoLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.GONE);
            addressText.setText("商家地址：" + orderInfo.getSponsorAddress());
            nameText.setText("商家名称：" + orderInfo.getSponsorName());
            phoneText.setText(orderInfo.getSponsorPhone());
            verificationCodeLayout.setVisibility(View.VISIBLE);
        }


        shopNameText.setText(orderInfo.getSponsorName());

        statusText.setText(orderInfo.getStatusString());
        // Postage is displayed as an added amount; for example, postage 10 shows "+ ¥10". The
        // total uses the same "¥" prefix.
        sendPriceText.setText("+ ¥" + orderInfo.getPostage());
        totalPriceText.setText("¥" + orderInfo.getTotal());
        orderIdText.setText(orderInfo.getOrderNum());
        senderText.setText(orderInfo.getExmessage());

        // An empty express name hides both express fields, so a blank carrier name and number are
        // never displayed.
        if (TextUtils.isEmpty(orderInfo.getExname())) {
            expressNameText.setVisibility(View.GONE);
            expressIdText.setVisibility(View.GONE);
        } else {
            expressNameText.setVisibility(View.VISIBLE);
            expressIdText.setVisibility(View.VISIBLE);
            expressNameText.setText(orderInfo.getExname());
            expressIdText.setText(orderInfo.getExnum());
        }


        orderTimeText.setText("下单时间：   " + orderInfo.getOrderTime());
        payTimeText.setText("付款时间：   " + orderInfo.getPayTime());
        // Concatenating with an empty string turns the amount into text before setText.
        discountText.setText(orderInfo.getChangeAmount() + "");
        verificationCodeText.setText(orderInfo.getVerificationCode());


        // Only payType 20 and 30 set the payment label; any other value leaves the layout's text
        // unchanged.
        if (orderInfo.getPayType() == 20) {
            paymentText.setText("支付方式：   微信");
        } else if (orderInfo.getPayType() == 30) {
            paymentText.setText("支付方式：   支付宝");
        }


        // Statuses 20, 30, 70, 110/115/190, 100/120/109 and 10 each get their own button set, and
        // any other status falls through to a single customer-service button.
        if (orderInfo.getSellModel() == 0) {
            if (orderInfo.getStatus() == 20) {  //已付款
                // Bargain orders get no refund button. Otherwise button two asks for confirmation,
                // and action 2 then sends the cancel-order request.
                if (isBargain) {
                    secondButton.setVisibility(View.GONE);
                } else {
                    secondButton.setText("申请退款");
                    secondButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.canClick()) {
                                showActionDialog("是否确认退款", 2);
                            }
                        }
                    });
                }

                thirdButton.setVisibility(View.GONE);
                // Paid delivery orders show the info row, which opens logistics, and the order
                // block.
                infoLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);

                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });

            } else if (orderInfo.getStatus() == 30) {
                // Action 5 sends the confirm-receipt request once the user confirms; the third
                // button opens the logistics screen for this order.
                secondButton.setText("确认收货");
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("是否确认收货", 5);
                        }
                    }
                });

                thirdButton.setVisibility(View.VISIBLE);
                thirdButton.setText("查看物流");
                thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            String orderId = orderInfo.getOrderId();

                            Intent intent = new Intent(OrderDetailActivity.this, LogisticsInfoActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }
                    }
                });


                infoLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);

                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });

            } else if (orderInfo.getStatus() == 70) {

                // Status 70 leaves only the customer-service button.
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);

                infoLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.VISIBLE);

                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });


            } else if (orderInfo.getStatus() == 110 || orderInfo.getStatus() == 115 || orderInfo.getStatus() == 190) {
                // Statuses 110, 115 and 190 show the order block but hide the pickup-code block
                // and buttons two and three.
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);

                orderLayout.setVisibility(View.VISIBLE);
                verificationCodeLayout.setVisibility(View.GONE);


                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });

            } else if (orderInfo.getStatus() == 100 || orderInfo.getStatus() == 120 || orderInfo.getStatus() == 109) {
                // Statuses 100, 120 and 109 offer delete (action 3, which finishes the screen on
                // success) and customer service, and hide the payment method and pay time.
                firstButton.setText("删除订单");
                secondButton.setText("联系客服");
                verificationCodeLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                paymentText.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);

                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("确定删除订单", 3);
                        }
                    }
                });
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("010-12345678", 1);
                        }
                    }
                });
                thirdButton.setVisibility(View.GONE);

            } else if (orderInfo.getStatus() == 10) {

                // Status 10 offers pay now, cancel (action 2) and customer service, and hides the
                // payment details and the pickup code.
                orderLayout.setVisibility(View.VISIBLE);
                paymentText.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);
                verificationCodeLayout.setVisibility(View.GONE);

                firstButton.setText("立即付款");
                // The Pay-now listener is attached only while no PayTask has started; otherwise
                // the button keeps the listener it already had.
                if (!loading) {//防抖动
                    firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.canClick()) {
                                // Menu for select payment
                                payDialog = new PayPopup(OrderDetailActivity.this, menuClickListener);
                                //设置layout在PopupWindow中显示的位置
                                payDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                            }
                        }
                    });
                }


                // This confirmation uses the same action 2 as the refund buttons, so both send the
                // cancel-order request.
                secondButton.setText("取消订单");
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickGuard.canClick()) {

                            showActionDialog("是否取消订单", 2);
                        }
                    }
                });
                thirdButton.setText("联系客服");
                thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("010-12345678", 1);
                        }
                    }
                });


            } else {
                // A status not listed above shows only the customer-service button and the order
                // block.
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);

                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });


            }

        } else {
            // Paid store orders offer refund through action 2, and the third button fetches the
            // pickup code. The info and order layouts stay hidden.
            if (orderInfo.getStatus() == 20) {
                secondButton.setText("申请退款");
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("是否申请退款", 2);
                        }
                    }
                });

                thirdButton.setVisibility(View.VISIBLE);
                thirdButton.setText("查看提货码");
                thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            // The reply arrives in onResponse, which shows the code in a dialog.
                            requestVerificationCode(orderInfo.getOrderId());
                        }
                    }
                });

                infoLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);

                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("010-12345678", 1);
                        }
                    }
                });
            } else if (orderInfo.getStatus() == 70) {

                // Status 70 for store orders adds a contact-store button; action 6 dials the
                // sponsor phone taken from orderInfo.
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText("联系店面");
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            // 联系店面
                            showActionDialog("联系店面", 6);
                        }
                    }
                });

                thirdButton.setVisibility(View.GONE);

                infoLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);


                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });
            } else if (orderInfo.getStatus() == 110 || orderInfo.getStatus() == 115 || orderInfo.getStatus() == 190) {
                // Same as the delivery branch for these statuses; it shows the order block that
                // the store layout hid earlier.
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);

                orderLayout.setVisibility(View.VISIBLE);
                verificationCodeLayout.setVisibility(View.GONE);


                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("010-12345678", 1);
                        }
                    }
                });

            } else if (orderInfo.getStatus() == 100 || orderInfo.getStatus() == 120 || orderInfo.getStatus() == 109) {
                // Same delete and customer-service pair as for delivery orders.
                firstButton.setText("删除订单");
                secondButton.setText("联系客服");
                verificationCodeLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
                paymentText.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);

                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("确定删除订单", 3);
                        }
                    }
                });
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("010-12345678", 1);
                        }
                    }
                });
                thirdButton.setVisibility(View.GONE);

            } else if (orderInfo.getStatus() == 10) {

                // Same unpaid layout as for delivery orders; the order block hidden earlier for
                // store orders is shown again.
                orderLayout.setVisibility(View.VISIBLE);
                paymentText.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);
                verificationCodeLayout.setVisibility(View.GONE);

                firstButton.setText("立即付款");
                if (!loading) {
                    firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.canClick()) {
                                // Menu for select payment
                                payDialog = new PayPopup(OrderDetailActivity.this, menuClickListener);
                                //设置layout在PopupWindow中显示的位置
                                payDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                            }
                        }
                    });
                }


                secondButton.setText("取消订单");
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("是否取消订单", 2);
                        }
                    }
                });
                thirdButton.setText("联系客服");
                thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {

                            showActionDialog("010-12345678", 1);
                        }
                    }
                });


            } else {
                // Fallback for store orders with any other status.
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);

                firstButton.setText("联系客服");
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            showActionDialog("010-12345678", 1);
                        }
                    }
                });

            }
        }

    }

    /**
     * Sends the current ticket and the order id from orderInfo with request code 58. The
     * GetVerificationCodeResponse class routes the reply to the dialog branch of onResponse.
     */
    private Request requestVerificationCode(String orderId) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getVerificationCode", requestParams, GetVerificationCodeResponse.class, 58, this);
    }

    /**
     * Request body for the charge fetch; Gson writes its only field under the JSON key "a".
     */
    class PayChannel {
        // serialized by Gson under the key "a"
        @SerializedName("a")
        String channel;

        PayChannel(String channel) {
            this.channel = channel;
        }
    }

    /**
     * Maps payType to a channel, builds payUrl and starts PayTask. payUrl must be set before
     * execute because fetchCharge reads it from the static field. With payType "30", the channel
     * becomes "alipay" and the URL ends in "&payType=30&payClientType=2".
     */
    private void startPay() {
        if (TextUtils.equals(payType, "20")) {
            payChannel = WX_TYPE;
        } else if (TextUtils.equals(payType, "30")) {
            payChannel = ALIPAY_TYPE;
        }


        // Query values are joined by plain concatenation, and the ticket is the one read in
        // onCreate.
        payUrl = "https://api.shop.example/shopInterface/m/api/order/appPay" + "?clientType=3&ticket=" + ticket + "&orderId=" + orderId + "&payType=" + payType + "&payClientType=" + 2;


        PayChannel channel = new PayChannel(payChannel);
        // A fresh task per payment, since an AsyncTask instance can be executed only once.
        new PayTask().execute(channel);
    }

    /**
     * Shows a confirm dialog with msg and runs the action code only on confirm; cancelling does
     * nothing. The codes are: 1 dials the fixed service number, 2 cancels the order, 3 deletes it,
     * 4 finishes the screen, 5 confirms receipt, 6 dials the sponsor, and any other code does
     * nothing.
     */
    private void showActionDialog(String msg, final int action) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, msg, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {


                if (action == 1) {//电话联系
                    // Asks for the permission if needed and then checks it at once. On the first
                    // tap the prompt is still pending, so the toast asking to enable calling
                    // appears and the user must confirm again after granting.
                    requestCallPermission();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + "010-12345678"));
                    //开启系统拨号器
                    // 权限检查
                    if (ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showToast(App.appContext, "手机暂不能通话，请开启权限");

                    } else {
                        startActivity(intent);

                    }
                } else if (action == 2) {//取消订单
                    // Reads orderInfo, so this path relies on the detail response having been
                    // bound first.
                    requestCancelOrder(orderInfo.getOrderId());
                } else if (action == 3) {//删除订单
                    requestDeleteOrder(orderInfo.getOrderId());
                } else if (action == 4) {//未安装支付插件

                    // Used after a missing payment app is reported; it leaves this screen.
                    finish();
                } else if (action == 5) {//确认收货
                    requestConfirmGoods(orderInfo.getOrderId());
                } else if (action == 6) {//联系店面，拨打电话
                    requestCallPermission();

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // Dials the sponsor phone from the detail response instead of the fixed number
                    // that action 1 uses.
                    intent.setData(Uri.parse("tel:" + orderInfo.getSponsorPhone()));
                    //开启系统拨号器
                    // 权限检查
                    if (ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showToast(App.appContext, "手机暂不能通话，请开启权限");

                    } else {
                        startActivity(intent);

                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Confirms receipt with request code 59. In onResponse, the reply only shows its message.
     */
    private Request requestConfirmGoods(String orderId) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/confirmGoods", requestParams, ConfirmGoodsResponse.class, 59, this);
    }

    /**
     * Deletes the order with request code 54. A successful reply finishes the screen.
     */
    private Request requestDeleteOrder(String orderId) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/deleteOrder", requestParams, DeleteOrderResponse.class, 54, this);
    }

    /**
     * Cancels the order with request code 55; the refund buttons use this request as well. A
     * successful reply finishes the screen.
     */
    private Request requestCancelOrder(String orderId) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/cancelOrder", requestParams, CancelOrderResponse.class, 55, this);
    }


}
