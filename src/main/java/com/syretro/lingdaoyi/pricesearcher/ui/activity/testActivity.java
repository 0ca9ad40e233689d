/*
 * Runs a checkout screen for a single goods item. onCreate reads the goods id, quantity, optional
 * existing order id and sell model from the launching intent, then fires the buy-now and
 * available-coupon requests. Their results all arrive in onResponse, which branches on the
 * response type. The buy-now result fills the address and price views and stores orderTotal,
 * freight and originalFreight, which the coupon requests reuse later. A pay button sets payType,
 * creates an order when no orderId is known, then fetches a charge on an AsyncTask and hands it to
 * Pingpp; onActivityResult handles the address picker, the coupon picker and the payment result.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.AvaiableCouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DiscountAmountResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.PayOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.PurchaseResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UseNullCouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.MyOrderForGetListFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.MyOrderListFragment;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

/**
 * 购买界面
 */

public class testActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Channel strings serialised into the PayChannel request body; startPayment picks this one for
     * payType "30" and WECHAT for payType "20".
     */
    private static final String ALIPAY = "alipay";//支付宝渠道
    private static final String WECHAT = "wx";//微信渠道
    /*
    选择收货地址的request code
     */
    private static final int REQUEST_ADDRESS = 10;
    private RelativeLayout addressRl;
    private LinearLayout addressLayout;
    private TextView nameText;
    private TextView addressText;
    private TextView withoutAddress;
    private TextView totalText;
    private AvaiableCouponsResponse couponsResponse;
    /**
     * Receivable total as text from the buy-now cart; it is sent with discountAmountRequest and
     * put back into totalText when the coupon is cleared.
     */
    private String orderTotal;
    /**
     * Freight taken from the buy-now cart; the un-check coupon branch of onResponse uses it to
     * restore sendPrice.
     */
    private String originalFreight;
    private String freight;
    /**
     * Selected coupon id, set first from the available-coupons response and later from the coupon
     * picker; toPayOrderRequest sends it, as "" when nothing is chosen.
     */
    private String couponDeliveryId;
    /**
     * Ticket captured once in onCreate; toPayOrderRequest and the payment URL use this copy, while
     * the other requests read App.session each time they are built.
     */
    private String ticket;
    /**
     * Order id from the intent; when it is empty, pay() creates an order first and onResponse
     * stores the id the server returns.
     */
    private String orderId;
    /**
     * "20" or "30", set by the pay popup buttons before pay() runs; startPayment maps it to a
     * channel, and the "invalid" payment result uses it to word the missing-app message.
     */
    private String payType;
    private String goodsNum;
    /**
     * Static, so it is shared by every instance; startPayment writes it just before starting
     * ChargeTask, and fetchCharge reads it on the background thread.
     */
    private static String payUrl;//请求ping++ server url
    /**
     * If payType is neither "20" nor "30", startPayment leaves whatever value was stored earlier.
     */
    private static String payChannel;
    private int sellModel; // 0 普通快递， 1为自提
    private String buyId;
    private RelativeLayout rootView;
    private TextView couponNum;
    private AutoFrameLayout afterPayContainer;
    /**
     * Stays null until the buy-now response or the address picker sets it; the pay buttons test
     * Boolean.TRUE.equals, so null counts as having no address.
     */
    private Boolean hasAddress;// 是否有地址
    private TextView couponsAmountText;
    private static final int REQUEST_CHOOSE_COUPON = 21;
    private static String cachedTicket;
    private static String cachedPayType;
    /**
     * Created lazily by showTipPopup and shown by onResponse; the delayed handlers dismiss it
     * before finishing the activity.
     */
    private PopupWindow tipPopup = null;
    /**
     * The intent extras are read before initViews because availableCouponsRequest, started from
     * initViews, builds goodsList from buyId and goodsNum. sellModel defaults to 0 when the extra
     * is absent, and any value other than 0 or 1 leaves the shipping label unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_purchase);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootView = (RelativeLayout)findViewById(R.id.rootView);
        TextView shippingMethods = (TextView) findViewById(R.id.ShippingMethods);
        AutoRelativeLayout buyView = (AutoRelativeLayout)findViewById(R.id.submitOrder);
        afterPayContainer = (AutoFrameLayout)findViewById(R.id.afterPay);
        ticket = App.session.getTicket();
        Intent intent = getIntent();
        buyId = intent.getStringExtra("buyId");
        goodsNum = intent.getStringExtra("goodsNum");
        orderId = intent.getStringExtra("orderId");
        sellModel = intent.getIntExtra("sellModel", 0);
        if(sellModel == 0)shippingMethods.setText("普通快递");
        else if(sellModel == 1)shippingMethods.setText("自提");
        initViews();
        buyNowRequest(this);
    }

    /**
     * Binds every view field before any request can return, since onResponse and updateOrderInfo
     * write to these views without null checks.
     */
    private void initViews(){
        couponNum = (TextView)findViewById(R.id.couponNum);
        couponsAmountText = (TextView) findViewById(R.id.couponsAmountTextView);
        itemImg = (ImageView) findViewById(R.id.itemImg);
        indicator = (ImageView) findViewById(R.id.indicator);
        itemNum = (TextView) findViewById(R.id.itemNum);
        totalPrice = (TextView) findViewById(R.id.totalPrice);
        price = (TextView) findViewById(R.id.price);
        num = (TextView) findViewById(R.id.num);
        itemTitle =(TextView) findViewById(R.id.itemTitle);
        sendPrice = (TextView)findViewById(R.id.sendPrice);
        TextView buyBtn = (TextView) findViewById(R.id.buyBtn);
        totalText = (TextView)findViewById(R.id.total);
        withoutAddress = (TextView) findViewById(R.id.withoutAddress);
        nameText = (TextView)findViewById(R.id.name);
        addressLayout = (LinearLayout)findViewById(R.id.addressll);
        addressText = (TextView)findViewById(R.id.address);
        addressRl = (RelativeLayout) findViewById(R.id.addressRl);
        titleText = (TextView)findViewById(R.id.titleText);
        buyBtn.setOnClickListener(this);
        addressRl.setOnClickListener(this);
        findViewById(R.id.Back).setOnClickListener(this);
        findViewById(R.id.chooseCouponsRelativeLayout).setOnClickListener(this);
        availableCouponsRequest(this);//获取可用的优惠券信息
    }

    /**
     * Asks for the buy-now snapshot of one goods item at the given quantity; onResponse then
     * either closes the screen or calls updateOrderInfo.
     */
    private Request buyNowRequest(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        // Request codes 20, 68, 70, 71 and 24 are passed to request, but onResponse does not
        // use them.
        params.put("goodsId",buyId).put("ticket", App.session.getTicket()).put("num",goodsNum).put("clientType","3");
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/buyNow",
                params, PurchaseResponse.class, 20, listener);
    }

    //可用的优惠券请求
    private Request availableCouponsRequest(ResponseListeners.ResponseListener listener){
        // goodsList is a one-entry JSON object from goods id to quantity; for example buyId "A1"
        // and goodsNum "2" give {"A1":"2"}. The same string is rebuilt in the discount and order
        // requests.
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3")
                .put("goodsList", "{\"" + buyId +"\":\"" + goodsNum + "\"}");
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/coupon/getAvailableNum",
                params, AvaiableCouponsResponse.class, 68, listener);
    }

    /**
     * Sends the chosen coupon together with orderTotal and freight captured by updateOrderInfo, so
     * those fields are still null if the buy-now response has not arrived yet.
     */
    private Request discountAmountRequest(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3")
                .put("couponDeliveryId", couponDeliveryId)
                .put("orderTotal", orderTotal)
                .put("freight", freight)
                .put("goodsList", "{\"" + buyId +"\":\"" + goodsNum + "\"}");
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getDiscountAmount",
                params, DiscountAmountResponse.class, 70, listener);
    }

    /**
     * Asks the server to drop the coupon selection; a successful UseNullCouponsResponse makes
     * onResponse restore the undiscounted total and freight.
     */
    private Request unCheckCouponRequest(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/coupon/unCheckCoupon",
                params, UseNullCouponsResponse.class, 71, listener);
    }

    /**
     * With sellModel 0 the address row stays clickable for the picker and shows the consignee; any
     * other value disables the row, hides the indicator and shows the merchant. In both cases
     * hasAddress follows isIfAddress, so a pick-up order can only be paid when the server reports
     * a merchant address.
     */
    private void updateOrderInfo(PurchaseResponse purchaseResponse){
        if(purchaseResponse.getData().getSellModel() == 0) {
            addressRl.setClickable(true);
            if (purchaseResponse.getData().isIfAddress()) {
                addressLayout.setVisibility(View.VISIBLE);
                withoutAddress.setVisibility(View.INVISIBLE);
                nameText.setText("收货人：" +
                        purchaseResponse.getData().getUserName() + "    " +
                        purchaseResponse.getData().getUserPhone());
                addressText.setText("送货地址：" + purchaseResponse.getData().getAddress());
                hasAddress = true;
            } else {
                addressLayout.setVisibility(View.INVISIBLE);
                withoutAddress.setVisibility(View.VISIBLE);
                hasAddress = false;
            }
        }else {
            addressRl.setClickable(false);
            indicator.setVisibility(View.GONE);
            if (purchaseResponse.getData().isIfAddress()) {
                addressLayout.setVisibility(View.VISIBLE);
                withoutAddress.setVisibility(View.INVISIBLE);
                nameText.setText("商家名称：" +
                        purchaseResponse.getData().getUserName() + "    " +
                        purchaseResponse.getData().getUserPhone());
                addressText.setText("商家地址：" + purchaseResponse.getData().getAddress());
                hasAddress = true;
            } else {
                addressLayout.setVisibility(View.INVISIBLE);
                withoutAddress.setVisibility(View.VISIBLE);
                hasAddress = false;
            }
        }
        // The size check guards get(0); only the first cart entry is shown, and the item count
        // texts use the intent's goodsNum rather than the cart.
        if(purchaseResponse.getData().getCartDTO().getCartGoodsDTOs().size()!=0){
            ResponseListeners.getInstance(App.appContext).getImageLoader().get(purchaseResponse.getData().getCartDTO().getCartGoodsDTOs().get(0).getImageUrl(),
                    ImageLoader.getImageListener(itemImg,R.mipmap.default_img,R.mipmap.default_img));
            itemNum.setText("共" + goodsNum + "件商品");
            num.setText("x" + goodsNum);
            price.setText("¥" + purchaseResponse.getData().getCartDTO().getCartGoodsDTOs().get(0).getPresentPrice());
            itemTitle.setText(purchaseResponse.getData().getCartDTO().getCartGoodsDTOs().get(0).getGoodsTitle());
            sendPrice.setText("+ ¥" + purchaseResponse.getData().getCartDTO().getFreight().toString());
            // freight and originalFreight get the same value here: freight is sent by
            // discountAmountRequest, and originalFreight restores sendPrice when the coupon is
            // removed.
            freight = purchaseResponse.getData().getCartDTO().getFreight().toString();
            totalPrice.setText("¥"+purchaseResponse.getData().getCartDTO().getGoodsTotal().toString());
            totalText.setText("\u00A5" + purchaseResponse.getData().getCartDTO().getReceivableTotal().toString());
            orderTotal = purchaseResponse.getData().getCartDTO().getReceivableTotal().toString();
            originalFreight = purchaseResponse.getData().getCartDTO().getFreight().toString();
        }
    }

    /**
     * Each branch acts only when ClickGuard.canClick() returns true.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.Back:
                if(ClickGuard.canClick()) testActivity.this.finish();
                break;
            case R.id.addressRl://跳转
                if(ClickGuard.canClick()){
                    // The address screen answers through onActivityResult under REQUEST_ADDRESS;
                    // the two extras tell it to select or add and which screen asked.
                    Intent intent1 = new Intent(testActivity.this, RecManageAddrActivity.class);
                    intent1.putExtra("function", "SelectOrAddAddress");
                    intent1.putExtra("IntentView", "testActivity");
                    startActivityForResult(intent1, REQUEST_ADDRESS);
                }
                break;
            case R.id.buyBtn:
                if(ClickGuard.canClick()) {
                    // A new popup is built on every tap; payDialog must be assigned before
                    // showing, because payDialogListener dismisses the popup through this field.
                    payDialog = new PayPopup(this, payDialogListener);
                    payDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.chooseCouponsRelativeLayout:
                if(ClickGuard.canClick()){
                    // The picker gets the same goods id and quantity; its answer comes back under
                    // REQUEST_CHOOSE_COUPON.
                    Intent intent = new Intent(this, ChooseCouponsActivity.class);
                    intent.putExtra("buyId", buyId);
                    intent.putExtra("goodsNum", goodsNum);
                    startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
                }
                break;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    //付款界面
    private PayPopup payDialog;

    /**
     * Dismisses the popup first, then for either pay button sets payType and calls pay() only when
     * hasAddress is TRUE; otherwise a toast asks the user to confirm the delivery details.
     */
    private View.OnClickListener payDialogListener = new View.OnClickListener() {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onClick(View v) {
            payDialog.dismiss();
            switch (v.getId()) {
                // 微信支付
                case R.id.wechatButton:
                    if(ClickGuard.canClick()) {
                        if(Boolean.TRUE.equals(hasAddress)){
                            payType = "20";
                            pay();
                            break;
                        }else{
                            ToastUtils.show(testActivity.this, "请确认收货信息");
                        }
                    }
                    break;
                // 支付宝支付
                case R.id.alipayButton:
                    if(ClickGuard.canClick()) {
                        if(Boolean.TRUE.equals(hasAddress)){
                            payType = "30";
                            pay();
                            break;
                        }else{
                            ToastUtils.show(testActivity.this, "请确认收货信息");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Blocking POST with a new OkHttpClient per call, so it must run off the main thread, as it
     * does inside ChargeTask.doInBackground. It returns the response body as text, and an
     * IOException propagates to fetchCharge.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    // 已有订单号时直接支付，否则先创建订单
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void pay(){
        // Without an order id, toPayOrderRequest runs and its PayOrderResponse reaches
        // startPayment through onResponse once orderId is filled in; with one, payment starts at
        // once.
        if(TextUtils.isEmpty(orderId) || orderId == null){
            toPayOrderRequest(this);
        }else{
            startPayment();
        }
    }

    private Request toPayOrderRequest(ResponseListeners.ResponseListener listener){
        // Turning a null or empty id into "" means the coupon parameter is always sent; payType
        // must already be set by the pay popup.
        if(TextUtils.isEmpty(couponDeliveryId)) couponDeliveryId = "";
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", ticket)
                .put("payType", payType)
                .put("sellModel", "" + sellModel)
                .put("fchannel", "3")
                .put("goodsList", "{\"" + buyId +"\":\"" + goodsNum + "\"}")
                .put("couponDeliveryId", couponDeliveryId);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/toPayOrderApp",
                params, PayOrderResponse.class, 24, listener);
    }

    /**
     * Each block tests the response type with instanceof instead of the request code, so each
     * response matches one block and the blocks can be reordered.
     */
    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if(response instanceof PurchaseResponse && ((PurchaseResponse) response).isSuccess()){
            PurchaseResponse purchaseResponse = (PurchaseResponse)response;
            purchaseResponse.getData().getSellModel();
            // An empty goods list sets result 201 with value 0; changed goods set RESULT_CANCELED
            // with value 1. Both show the server's change message and finish after 2000 ms. Only
            // an unchanged, non-empty snapshot reaches updateOrderInfo.
            if(((PurchaseResponse) response).getData().getCartDTO().getCartGoodsDTOs() != null) {
                //购物车/商品快照为空
                if (((PurchaseResponse) response).getData().getCartDTO().getCartGoodsDTOs().size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("value", 0);
                    setResult(201, intent);
                    // showTipPopup only prepares the window, so it has to run before
                    // showAtLocation; tipPopup is null until its first call.
                    showTipPopup(((PurchaseResponse) response).getData().getChangeMsg() + "\n3秒钟后返回...");
                    tipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    // The Handler is created on the main thread, so handleMessage runs there and
                    // can dismiss the popup and finish the activity.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            tipPopup.dismiss();
                            testActivity.this.finish();
                        }
                    }.sendEmptyMessageDelayed(0, 2000);
                    //商品信息发生变化
                } else if (((PurchaseResponse) response).getData().isIfChange()) {
                    Intent intent = new Intent();
                    intent.putExtra("value", 1);
                    setResult(RESULT_CANCELED, intent);
                    showTipPopup( ((PurchaseResponse) response).getData().getChangeMsg());
                    tipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            tipPopup.dismiss();
                            testActivity.this.finish();
                        }
                    }.sendEmptyMessageDelayed(0, 2000);
                } else {
                    updateOrderInfo(purchaseResponse);
                }
            }
        }
        // A response whose data reports isZero leaves orderId unchanged and starts no payment
        // here.
        if(response instanceof PayOrderResponse && ((PayOrderResponse)response).isSuccess()){
            if(!((PayOrderResponse) response).getData().isZero()){
                orderId = ((PayOrderResponse) response).getData().getOrderId();
                startPayment();
            }
        }
        // On success the coupon id the server proposes is stored, so toPayOrderRequest sends it
        // unless the picker changes it. When the server marks it checked, the discount, total and
        // freight texts come from the coupon data. If the buy-now response arrives after this one,
        // updateOrderInfo writes the cart values over totalText and sendPrice.
        if(response instanceof AvaiableCouponsResponse){
            if(((AvaiableCouponsResponse) response).isSuccess()){
                couponNum.setText(((AvaiableCouponsResponse) response).getData().getAvailableNum() + "张可用");
                couponsResponse = (AvaiableCouponsResponse)response;
                couponDeliveryId = ((AvaiableCouponsResponse) response).getData().getCouponDeliveryId();
                if(((AvaiableCouponsResponse) response).getData().isChecked()) {
                    couponsAmountText.setText("优惠金额￥" + ((AvaiableCouponsResponse) response).getData().getDiscountAmount() + "元");
                    totalText.setText(((AvaiableCouponsResponse) response).getData().getOrderTotal());
                    sendPrice.setText(((AvaiableCouponsResponse) response).getData().getFreight());
                }
            }else {
                ToastUtil.showToast(this, ((AvaiableCouponsResponse)response).getMsg());
            }
        }
        if(response instanceof DiscountAmountResponse){
            if (((DiscountAmountResponse)response).isSuccess()){
                // Discount and total arrive as strings and are parsed as floats; for example
                // "5.00" and "45.00" pass, while a discount of "0" leaves the text unchanged. A
                // non-numeric string throws NumberFormatException here. Passing both checks reruns
                // the coupon request so the totals shown are refreshed.
                if(Float.parseFloat(((DiscountAmountResponse) response).getData().getDiscount()) > 0 && Float.parseFloat(((DiscountAmountResponse) response).getData().getTotal()) > 0){
                    couponsAmountText.setText("- \u00A5"+ ((DiscountAmountResponse) response).getData().getDiscount());
                    availableCouponsRequest(this);//更新优惠券列表优惠金额
                }
            }
        }
        if(response instanceof UseNullCouponsResponse){
            if(((UseNullCouponsResponse)response).isSuccess()){
                couponsAmountText.setText("未使用");
                // Puts back the cart total and freight saved by updateOrderInfo, undoing any
                // coupon values written by the available-coupons branch.
                totalText.setText(orderTotal);
                sendPrice.setText(originalFreight);
            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {

    }
    /*
    启动支付
     */
    private void startPayment(){
        // orderId and payType must be set before this runs; they are appended as query parameters
        // together with the ticket stored in onCreate.
        payUrl = "https://api.shop.example/czyhInterface/m/api/order/appPay" +
                "?clientType=" + "3"
                + "&ticket=" + ticket
                + "&orderId=" + orderId
                + "&payType=" + payType
                + "&payClientType=" + "2";
        if(TextUtils.equals(payType, "20"))
            payChannel = WECHAT;
        else if(TextUtils.equals(payType, "30")){
            payChannel = ALIPAY;
        }
        // A new task each time, since an AsyncTask instance can be executed only once.
        new ChargeTask().execute(new PayChannel(payChannel));
    }

    /**
     * Fetches the charge JSON off the main thread. Back on the main thread it shows an error
     * dialog for a null result, or passes the charge to Pingpp.createPayment. The Pingpp result
     * returns through onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
     */
    class ChargeTask extends AsyncTask<PayChannel, Void, String >{
        @Override
        protected void onPreExecute(){}

        @Override
        protected String doInBackground(PayChannel... params){
            return fetchCharge(params);
        }

        @Override
        protected void onPostExecute(String charge){
            // A screen left while the charge was fetched shows no alert and starts no payment.
            if (!isFinishing()) {
                launchPayment(charge);
            }
        }

        /**
         * Only params[0] is used; Gson writes its channel field, so new PayChannel("wx") becomes
         * {"channel":"wx"}. Any exception is printed, and the method returns null.
         */
        protected String fetchCharge(PayChannel... params){
            String chargeJson = null;
            PayChannel payChannel = params[0];
            Gson gson = new Gson();
            String payJson = gson.toJson(payChannel);
            try {
                chargeJson = postJson(payUrl, payJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return chargeJson;
        }

        protected void launchPayment(String chargeJson){
            if(chargeJson == null){
                showAlertDialog("请求出错", "请检查URL", "URL无法获取charge");
            }else{
                Log.d("charge", chargeJson);
                Pingpp.createPayment(testActivity.this, chargeJson);
            }
        }
    }

    /**
     * The field name channel becomes the JSON key in the charge request body, so renaming it
     * changes what the server receives.
     */
    class PayChannel{
        String channel;
        PayChannel(String channel){
            this.channel = channel;
        }
    }
    /*-------------------------------------------*/
    /*下面来处理页面返回及支付回调信息*/
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The address and coupon branches exclude each other through else-if, and the payment
        // check below runs on its own. The address branch acts only on result code 1001, while the
        // coupon branch runs for any result code.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_ADDRESS){
            if(resultCode == 1001){
                Bundle addrBundle = data.getExtras();
                String add = addrBundle.getString("SELECTADDRESS");
                String consigName = addrBundle.getString("name");
                String tel = addrBundle.getString("tel");
                // All three values must be non-empty before the views change and hasAddress
                // becomes true; a partial result leaves the previous address in place.
                if(!TextUtils.isEmpty(add) && !TextUtils.isEmpty(consigName) && !TextUtils.isEmpty(tel)){
                    nameText.setText("收货人：" + consigName + "    " + tel);
                    addressText.setText("送货地址：" + add);
                    withoutAddress .setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    hasAddress = true;
                }
            }
        }
        else if(requestCode == REQUEST_CHOOSE_COUPON) {
            // An empty couponDeliveryId from the picker clears the coupon on the server; any other
            // id triggers a discount recalculation for that coupon.
            Bundle addrBundle = data.getBundleExtra("bundle");
            couponDeliveryId = addrBundle.getString("couponDeliveryId");
            if(TextUtils.isEmpty(couponDeliveryId)){
                unCheckCouponRequest(this);
            }else{
                discountAmountRequest(this);
            }
        }
        // Only RESULT_OK is handled, and pay_result picks the follow-up. Success shows the order
        // list with status "20" and readyToSend. Cancel and fail show it with status "10" and
        // readyToPay. Invalid shows a dialog naming the missing app for the current payType.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                MyOrderListFragment myOrderListFragment = new MyOrderListFragment();
                MyOrderForGetListFragment myOrderForGetListFragment = new MyOrderForGetListFragment();
                if(sellModel == 0) {

                }
                if (TextUtils.equals(result, "success")) {
                    afterPayContainer.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("accessType", "PayView");
                    bundle.putBoolean("readyToSend", true);
                    bundle.putString("sellModel", String.valueOf(sellModel));
                    bundle.putString("status", "20");
                    // sellModel 0 shows the delivery order list and any other value the pick-up
                    // list; the chosen fragment replaces whatever the afterPay container holds,
                    // after the container is made visible.
                    if(sellModel == 0) {
                        myOrderListFragment.setArguments(bundle);
                        switchFragment(myOrderListFragment, false);
                    }else{
                        myOrderForGetListFragment.setArguments(bundle);
                        switchFragment(myOrderForGetListFragment, false);
                    }
                    ToastUtil.showToast(this, "支付成功");
                    Logger.d("success");

                } else if (TextUtils.equals(result, "cancel")) {
                    afterPayContainer.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("accessType", "PayView");
                    bundle.putBoolean("readyToPay", true);
                    bundle.putString("sellModel", String.valueOf(sellModel));
                    bundle.putString("status", "10");
                    if(sellModel == 0) {
                        myOrderListFragment.setArguments(bundle);
                        switchFragment(myOrderListFragment, false);
                    }else{
                        myOrderForGetListFragment.setArguments(bundle);
                        switchFragment(myOrderForGetListFragment, false);
                    }
                    ToastUtil.showToast(this, "支付已取消");
                } else if (TextUtils.equals(result, "fail")) {
                    afterPayContainer.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("accessType", "PayView");
                    bundle.putBoolean("readyToPay", true);
                    bundle.putString("sellModel", String.valueOf(sellModel));
                    bundle.putString("status", "10");
                    if(sellModel == 0) {
                        myOrderListFragment.setArguments(bundle);
                        switchFragment(myOrderListFragment, false);
                    }else{
                        myOrderForGetListFragment.setArguments(bundle);
                        switchFragment(myOrderForGetListFragment, false);
                    }
                    ToastUtil.showToast(this, "支付订单失败");
                } else if (TextUtils.equals(result, "invalid")) {
                    String notInstallStr = "未安装相关支付插件";
                    if (TextUtils.equals(payType, "30")) {
                        notInstallStr = "你还未安装支付宝插件";
                    } else if (TextUtils.equals(payType, "20")) {
                        notInstallStr = "你还未安装微信应用";
                    }
                    showConfirmDialog(notInstallStr);
                }
            }
        }
    }

    /**
     * Joins the title and the non-empty messages with newlines; for example ("A", "", "C") gives
     * "A\nC". The dialog title is fixed, and OK only closes it.
     */
    public void showAlertDialog(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /*
    弹窗显示信息
     */
    private void showTipPopup(String text){
        // The first call builds a full-screen, focusable window with a transparent background that
        // ignores outside touches. A later call dismisses the existing window and reuses it.
        if(tipPopup != null)tipPopup.dismiss();
        else{
            View contentView = View.inflate(this, R.layout.buy_popup_layout, null);
            ((TextView)contentView.findViewById(R.id.cart_popup_text)).setText(text);
            tipPopup = new PopupWindow(this);
            tipPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            tipPopup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            if(Build.VERSION.SDK_INT>=22){
                tipPopup.setClippingEnabled(true);
            }
            tipPopup.setContentView(contentView);
            tipPopup.setOutsideTouchable(false);
            tipPopup.setAnimationStyle(R.style.anim_menu_bottombar);

            tipPopup.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            tipPopup.setBackgroundDrawable(dw);
        }
    }

    /**
     * Callers here always pass false and a newly created fragment, so only the replace into
     * afterPay runs. commitAllowingStateLoss lets it commit even after the activity state has been
     * saved.
     */
    public void switchFragment(Fragment targetFragment, boolean isTabChange) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(isTabChange) {
            transaction.addToBackStack(targetFragment.getTag());
        } else {
            if(targetFragment.isAdded()) {
                transaction.remove(targetFragment).commit();
            }
        }
        transaction.replace(R.id.afterPay, targetFragment);
        transaction.commitAllowingStateLoss();
    }

    private void showConfirmDialog(String text){
        // Hides the cancel button, and both callbacks are empty, so the dialog only informs the
        // user.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCancelVisible(false);
        dialog.show(this, text, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /*
    获取支付类型: 支付宝/微信
     */
    public String getPayType(){
        // Returns the code chosen in the pay popup, "20" or "30", or null before any choice.
        return payType;
    }

    /**
     * Bound in initViews; updateOrderInfo and onResponse write to these, so they stay null until
     * onCreate has run initViews.
     */
    private TextView titleText;
    private TextView itemTitle;
    private TextView totalPrice;
    private TextView sendPrice;
    private TextView itemNum;//产品的数量
    private TextView price;
    private TextView num;
    private ImageView itemImg;//产品图片
    private ImageView indicator;//指示器
}
