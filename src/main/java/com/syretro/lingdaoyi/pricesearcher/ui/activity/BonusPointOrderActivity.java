/*
 * Shows an order confirmation for redeeming one goods item with U币 and submits it once a delivery
 * address is known. The item details come from the launching intent. The address comes either from
 * the first entry of the address list, which is requested at creation, or from the address picker
 * launched with ADDRESS_REQUEST_CODE. Both paths set addressId and hasAddress, and the buy button
 * reads them. onResponse tells the two requests apart by response class. After an order it shows a
 * full-screen popup, sets result 201 or 202 and finishes after a delay.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.BonusPointOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ReceiveAddressResponse;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;

public class BonusPointOrderActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private ImageView itemImage;
    private TextView itemCountView, totalPriceView, priceView, numView, titleView, buyButton, totalText;
    private RelativeLayout rootView, addressContainer;
    /**
     * welfareGoodsId is read from the intent extras and sent with convertOrder; ticket is read
     * from the session in onCreate.
     */
    private String welfareGoodsId,ticket;
    private TextView noAddressView, receiverNameView, addressView;
    private LinearLayout addressLayout;
    private AutoFrameLayout afterPayLayout;
    /**
     * Ties startActivityForResult in onClick to the check in onActivityResult.
     */
    private final static int ADDRESS_REQUEST_CODE = 10;
    /**
     * Created lazily by showPopup and reused afterwards, so callers must call showPopup before
     * touching it.
     */
    private PopupWindow popupWindow = null;
    /**
     * Gate for the buy button; it becomes true only after an address has been shown, either from
     * the list response or from the picker result.
     */
    private boolean hasAddress;
    /**
     * Sent as the addressId parameter of convertOrder.
     */
    private String addressId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_point_order);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        afterPayLayout=(AutoFrameLayout) findViewById(R.id.afterPay);
        ticket = App.session.getTicket();
        // initViews also reads the intent and starts the address request, so setContentView must
        // already have run.
        initViews();
    }

    private void initViews() {
        itemImage = (ImageView) findViewById(R.id.itemImg);
        itemCountView = (TextView) findViewById(R.id.itemNum);
        totalPriceView = (TextView) findViewById(R.id.totalPrice);
        priceView = (TextView) findViewById(R.id.price);
        numView = (TextView) findViewById(R.id.num);
        titleView = (TextView) findViewById(R.id.itemTitle);
        buyButton = (TextView) findViewById(R.id.buyBtn);
        totalText = (TextView) findViewById(R.id.total);
        noAddressView = (TextView) findViewById(R.id.withoutAddress);
        receiverNameView = (TextView) findViewById(R.id.name);
        addressLayout = (LinearLayout) findViewById(R.id.addressll);
        addressView = (TextView) findViewById(R.id.address);
        addressContainer = (RelativeLayout) findViewById(R.id.addressRl);
        // Must come after the findViewById calls, because it writes straight into those views.
        readIntentExtras(getIntent());
        buyButton.setOnClickListener(this);
        addressContainer.setOnClickListener(this);
        findViewById(R.id.Back).setOnClickListener(this);
        // The reply arrives in onResponse as a ReceiveAddressResponse and may fill in the default
        // address.
        requestAddressList();
    }

    /**
     * Builds the redeem request from the session ticket, the goods id and the selected addressId.
     * It passes the given listener with request code 80, and the result returns as a
     * BonusPointOrderResponse. onClick calls it only when hasAddress is true.
     */
    private Request convertOrder(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket()).put("clientType", "3").put("welfareGoodsId", welfareGoodsId).
                put("addressId", addressId);
        Request request = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/welfare/convertOrder",
                params, BonusPointOrderResponse.class, 80, listener);
        return request;
    }

    /**
     * Asks for the current user's addresses with defaultAddr "0" and request code 32, using this
     * activity as the listener.
     */
    private Request requestAddressList() {
        RequestParams params = new RequestParams();
        params.put("customerId", App.session.getUserInfo().getUserId());
        params.put("defaultAddr", "0");
        Request request = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/getAddressList",
                params, ReceiveAddressResponse.class, 32, this);
        return request;
    }

    private void readIntentExtras(Intent intent) {
        welfareGoodsId = intent.getStringExtra("welfareGoodsId");
        String title = intent.getStringExtra("goodsTitle");
        String img = intent.getStringExtra("goodsImage");
        // A missing goodsbouns extra yields 0. For example, 500 shows as "U币：500" in the price and
        // total labels, and as "500" in the bottom total.
        int price = intent.getIntExtra("goodsbouns", 0);
        String num = intent.getStringExtra("goodsNum");
        // Loads the image asynchronously through Volley's ImageLoader, with default_img as both
        // the loading and the error image.
        ResponseListeners.getInstance(App.appContext).getImageLoader().get(img, ImageLoader.getImageListener(itemImage, R.mipmap.default_img, R.mipmap.default_img));
        itemCountView.setText("共" + num + "件商品");
        numView.setText("x" + num);
        priceView.setText("U币：" + price);
        titleView.setText(title);
        totalPriceView.setText("所需U币：" + price);
        totalText.setText("" + price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.addressRl:
                // The picker opens only when ClickGuard.canClick() returns true; its result comes
                // back in onActivityResult under ADDRESS_REQUEST_CODE.
                if (ClickGuard.canClick()) {
                    Intent coreIntent = new Intent(BonusPointOrderActivity.this, RecManageAddrActivity.class);
                    coreIntent.putExtra("function", "SelectOrAddAddress");
                    coreIntent.putExtra("IntentView", "testActivity");
                    startActivityForResult(coreIntent, ADDRESS_REQUEST_CODE);
                }
                break;
            case R.id.buyBtn:
                if (ClickGuard.canClick()) {
                    // Without a known address, no request is sent and the user is only prompted by
                    // a toast.
                    if (hasAddress) {
                        convertOrder(this);
                    } else {
                        ToastUtils.show(this, "请确认收货信息");
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The two instanceof checks are separate ifs, so each response type is handled by its own
     * block.
     */
    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof BonusPointOrderResponse) {
            // Branch order matters: a status above 200 only shows a toast. A status of exactly 200
            // without success gives result 202. A success at status 200 or below gives result 201.
            if (((BonusPointOrderResponse) response).getStatusCode() > 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (!((BonusPointOrderResponse) response).isSuccess() && ((BonusPointOrderResponse) response).getStatusCode() == 200) {
                // setResult comes before the delayed finish, so the caller receives this code when
                // the activity closes.
                setResult(202, new Intent());
                // showPopup creates or updates popupWindow, which must happen before
                // showAtLocation dereferences it.
                showPopup(((BonusPointOrderResponse) response).getMsg() + "\n" + "3秒钟后返回...");
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                // A Handler on the current looper runs once, 2000 ms later, to dismiss the popup
                // and then finish the activity.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        popupWindow.dismiss();
                        finish();
                    }
                }.sendEmptyMessageDelayed(0, 2000L);
            } else if (((BonusPointOrderResponse) response).isSuccess()) {
                setResult(201, new Intent());
                showPopup(((BonusPointOrderResponse) response).getMsg() + "\n" + "3秒钟后返回...");
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        popupWindow.dismiss();
                        finish();
                    }
                }.sendEmptyMessageDelayed(0, 2000L);
            }
        }
        if (response instanceof ReceiveAddressResponse) {
            if (((ReceiveAddressResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "无法自动获取默认收货地址");
            } else if (((ReceiveAddressResponse) response).isSuccess() && ((ReceiveAddressResponse) response).
                    getData().getShoppingAddressList() != null && ((ReceiveAddressResponse) response).
                    getData().getShoppingAddressList().size() != 0) {
                // Only the first entry of the list is used as the preselected address; its id
                // becomes the addressId for convertOrder.
                ReceiveAddressResponse.DataBean.ShoppingAddressListBean addressModel =
                        ((ReceiveAddressResponse) response).getData().getShoppingAddressList().get(0);
                receiverNameView.setText("收货人：" + addressModel.getName() + "    " + addressModel.getPhone());
                addressView.setText("送货地址：" + addressModel.getAddress());
                noAddressView.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                addressId = addressModel.getId();
                hasAddress = true;
            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {

    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 from the address picker is handled; data extras are read without a
        // null check.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == 1001) {
            String address = data.getExtras().getString("SELECTADDRESS");
            String name = data.getExtras().getString("name");
            String tel = data.getExtras().getString("tel");
            addressId = data.getExtras().getString("addressId");
            // The views and hasAddress change only when all four extras are non-empty.
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel) && !
                    TextUtils.isEmpty(addressId)) {
                receiverNameView.setText("收货人：" + name + "    " + tel);
                addressView.setText("送货地址：" + address);
                noAddressView.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                hasAddress = true;
            }
        }
    }

    /**
     * Reuses an existing window by dismissing it and replacing its text. Otherwise it inflates
     * buy_popup_layout into a new full-screen, focusable window that ignores outside touches. It
     * does not show the window; callers do that with showAtLocation.
     */
    private void showPopup(String notice) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            ((TextView) popupWindow.getContentView().findViewById(R.id.cart_popup_text)).setText(notice);
        } else {
            View popupLayout = View.inflate(this, R.layout.buy_popup_layout, null);
            TextView popupText = (TextView) popupLayout.findViewById(R.id.cart_popup_text);
            popupText.setText(notice);
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Clipping is set only on SDK 22 and later.
            if (Build.VERSION.SDK_INT >= 22) {
                popupWindow.setClippingEnabled(true);
            }
            popupWindow.setContentView(popupLayout);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.setFocusable(true);
        }
    }

    /**
     * Swaps a fragment into the afterPay container. With addToBackStack, the transaction is named
     * by the fragment's tag. Otherwise an already-added fragment is removed first.
     * commitAllowingStateLoss lets the commit run even after state has been saved, but then the
     * change is not kept across a state restore.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack){
        FragmentTransaction fragmentTransacyion = getSupportFragmentManager().beginTransaction();
        if(addToBackStack){
            fragmentTransacyion.addToBackStack(fragment.getTag());
        }else if(fragment.isAdded())fragmentTransacyion.remove(fragment);
        fragmentTransacyion.replace(R.id.afterPay,fragment);
        fragmentTransacyion.commitAllowingStateLoss();
    }
}
