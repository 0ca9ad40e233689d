/*
 * Lists the coupons available for an order and returns the chosen coupon's delivery id to the
 * caller under result code 21. On start it reads the buy id and goods count from the intent. It
 * requests coupons through the static requestAvailableCoupons when a buy id is given, or through
 * ApiRequests.loadAvailableCoupons otherwise. The response either shows an empty image or builds
 * the list, preselecting the first coupon the server marks checked. Every exit puts a
 * "couponDeliveryId" string into a "bundle" extra: the preselected id on back, the tapped or
 * preselected id on confirm, and an empty string for no coupon.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CouponAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.AvailableCouponsListResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 *  点击了未使用则结束该页面，在此页面选择优惠券。
 */
public class ChooseCouponsActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private RecyclerView couponsRecyclerView;
    private TextView sureTextView;
    private TextView noCouponsTextView;   // 不使用优惠券。
    private ImageView emptyImage; // 无可用优惠券时显示


    /**
     * goodsNum and buyId are static so the static requestAvailableCoupons can read them.
     * readIntentAndLoad sets both before calling it.
     */
    private static String goodsNum;
    private static final int RESULT_CODE_COUPON = 21;
    private static String buyId;
    /**
     * The coupon the server marked checked, returned on back, so leaving without confirming keeps
     * the server's choice. It stays null when no coupon is checked.
     */
    private String deliveryId;
    /**
     * Starts equal to deliveryId and then follows each tapped item; the confirm button returns it.
     */
    private String selectedDeliveryId;
    private CouponAdapter couponAdapter;

    private GifImageView loadView;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupons);
        PushAgent.getInstance(this).onAppStart();
        // initViews runs before the request because responses update the views it finds.
        initViews();
        readIntentAndLoad();
        ExitApplication.getInstance().addActivity(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void readIntentAndLoad() {
        Intent intent = getIntent();
        buyId = intent.getStringExtra("buyId");
        goodsNum = intent.getStringExtra("goodsNum");
        if (buyId != null) {
            requestAvailableCoupons(this);
        } else {
            ApiRequests.loadAvailableCoupons(this);
        }
    }

    public static Request requestAvailableCoupons(final ResponseListeners.ResponseListener responseListener) {
        RequestParams requestParams = new RequestParams();
        // goodsList is a JSON object mapping the buy id to the goods count; buyId "A1" with
        // goodsNum "2" gives {"A1":"2"}. Responses come back with request code 69.
        requestParams.put("ticket", App.session.getTicket()).put("clientType", "3").put("goodsList", "{\"" + buyId + "\":\"" + goodsNum + "\"}");
        return App.requestManager.request("https://api.shop.example/appInterface/m/api/coupon/getAvailableCoupon", requestParams, AvailableCouponsListResponse.class,
                69, responseListener);
    }

    private void initViews() {
        couponsRecyclerView = (RecyclerView) findViewById(R.id.avaiableCouponsRecyclerView);
        sureTextView = (TextView) findViewById(R.id.sureTextView);
        noCouponsTextView = (TextView) findViewById(R.id.chooseNoCoupons);
        emptyImage = (ImageView) findViewById(R.id.listNull);
        loadView = (GifImageView) findViewById(R.id.loadView);

        sureTextView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.chooseNoCoupons).setOnClickListener(this);

        couponsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResponse(int requestCode, final BaseResponse response) {
        // The loading animation is hidden on every response.
        loadView.setVisibility(View.GONE);

        if (response instanceof AvailableCouponsListResponse) {
            // A status code of 200 or above is treated as a network failure, and the list is left
            // as it was.
            if (((AvailableCouponsListResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((AvailableCouponsListResponse) response).isSuccess()) {
                // A null or empty coupon list shows the empty image and hides both the list and
                // the no-coupon option.
                if (((AvailableCouponsListResponse) response).getData().getUserCouponList() == null
                        || ((AvailableCouponsListResponse) response).getData().getUserCouponList().size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    noCouponsTextView.setVisibility(View.GONE);
                    couponsRecyclerView.setVisibility(View.GONE);
                } else {
                    noCouponsTextView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    couponsRecyclerView.setVisibility(View.VISIBLE);

                    couponAdapter = new CouponAdapter((AvailableCouponsListResponse) response);
                    List<AvailableCouponsListResponse.DataEntity.UserCouponListEntity> userCouponList = ((AvailableCouponsListResponse) response).getData().getUserCouponList();
                    boolean checked;
                    int length = userCouponList.size();
                    int count = 0;
                    // Stops at the first checked coupon, so only that one is preselected. count
                    // holds the unchecked coupons seen before it, so it equals length only when
                    // none is checked. With three coupons and the second checked, count ends at 1
                    // and selectedPosition at 1. With none checked, count reaches 3 and
                    // selectedPosition becomes -1.
                    for (int i = 0; i< length; i++) {
                        checked = userCouponList.get(i).isChecked();
                        if (checked) {
                            deliveryId = userCouponList.get(i).getCouponDeliveryId();
                            selectedDeliveryId = deliveryId;
                            couponAdapter.selectedPosition = i;
                            break;
                        }
                        if (!checked) {
                            count++;
                        }
                    }
                    if (count == length) {
                        couponAdapter.selectedPosition = -1;
                    }

                    couponsRecyclerView.setAdapter(couponAdapter);
                    couponAdapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap records that coupon as the confirm choice without changing
                            // deliveryId, then redraws the list with the new selection.
                            selectedDeliveryId = ((AvailableCouponsListResponse) response).getData().getUserCouponList().get(position).getCouponDeliveryId();
                            couponAdapter.checkable = false;
                            couponAdapter.selectedPosition = position;
                            couponAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // A failure only shows a toast; unlike onResponse, it leaves the loading animation
        // visible.
        ToastUtils.show(ChooseCouponsActivity.this, "请检查网络！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The back button returns deliveryId, the server's preselected coupon, not the
                    // tapped one.
                    bundle.putString("couponDeliveryId", deliveryId);
                    intent.putExtra("bundle", bundle);
                    setResult(RESULT_CODE_COUPON, intent);
                    finish();
                }
                break;
            case R.id.chooseNoCoupons:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("couponDeliveryId", ""); // 不使用优惠券。
                    intent.putExtra("bundle", bundle);
                    setResult(RESULT_CODE_COUPON, intent);
                    finish();
                }
                break;
            case R.id.sureTextView:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Confirm returns the tapped coupon, or the preselected one if nothing was
                    // tapped.
                    bundle.putString("couponDeliveryId", selectedDeliveryId);
                    intent.putExtra("bundle", bundle);
                    setResult(RESULT_CODE_COUPON, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back returns the same result as the back button, but without the ClickGuard
        // check.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("couponDeliveryId", deliveryId);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_CODE_COUPON, intent);
        super.onBackPressed();
    }
}
