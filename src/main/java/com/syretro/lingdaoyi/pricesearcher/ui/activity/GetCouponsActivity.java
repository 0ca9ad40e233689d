/*
 * Shows the user's channel coupons, with pull-to-refresh and load-more paging in steps of 10.
 * Requests go out through ApiRequests.loadChannelCoupons or fetchCouponList, and results come back
 * to onResponse. There, isRefresh decides whether to build a new adapter or append to the current
 * one. The static offset holds the start of the page and is read by the static fetchCouponList; a
 * failed load-more takes back its +10 step. Status code 100 logs the session out and offers a
 * login dialog, while network errors show a tap-to-retry layout.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ChannelCouponsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponListResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import org.base.net.ResponseListeners.ResponseListener;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class GetCouponsActivity extends AutoLayoutActivity implements
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListener {

    private BGARefreshLayout refreshLayout;
    /**
     * Static, so every instance shares one value and it outlives this activity; it grows in steps
     * of 10 as pages load: 0, then 10, then 20.
     */
    private static int offset = 0;
    /**
     * True means the next successful response replaces the list; false means it is appended. It is
     * set before each request is made.
     */
    private Boolean isRefresh = true;
    private RecyclerView couponRecyclerView;
    private ChannelCouponsAdapter couponAdapter;
    private ImageView nullCouponsImage;
    private AutoLinearLayout retryLayout;
    private GifImageView loadView;
    /**
     * The latest successful page, kept so load-more can check whether it was the last page;
     * load-more needs it set by an earlier success.
     */
    private CouponListResponse lastResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_get_coupons);
        PushAgent.getInstance(this).onAppStart();
        // 监听退出是否把Activity退干净
        ExitApplication.getInstance().addActivity(this);
        initViews();
        loadCoupons();
    }


    private void initViews() {
        couponRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        retryLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        retryLayout.setOnClickListener(this);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true));
        loadView = (GifImageView) findViewById(R.id.loadView);
        nullCouponsImage = (ImageView) findViewById(R.id.nullCouponsImageView);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        // The list reloads from offset 0 on return only when an adapter exists and reports
        // isReceiveSuccess. On the first resume after onCreate the adapter is still null, so
        // onCreate's load is not repeated.
        if (couponAdapter != null && couponAdapter.isReceiveSuccess()) {
            isRefresh = true;
            loadCoupons();
        }
        super.onResume();
    }
    private void loadCoupons() {
        // Resetting the offset makes the request start from the first page.
        offset = 0;
        ApiRequests.loadChannelCoupons(this);
    }

    @Override
    public void onResponse(int requestId, BaseResponse baseResponse) {
        if (baseResponse instanceof CouponListResponse) {
            // Status codes are checked before isSuccess, so 100 and any code of 200 or more are
            // handled as failures first.
            if (((CouponListResponse) baseResponse).getStatusCode() == 100) {//100代表尚未登录
                App.session.logout();
                refreshLayout.endRefreshing();//结束下拉刷新
                refreshLayout.endLoadingMore();//结束上拉加载更多
                // Undoes a load-more step, for example taking offset from 20 back to 10, so the
                // next load-more asks for the same page again.
                if (!isRefresh) offset = offset - 10;
                showLoginDialog();
            } else if (((CouponListResponse) baseResponse).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.endRefreshing();//结束下拉刷新
                refreshLayout.endLoadingMore();//结束上拉加载更多
                if (!isRefresh) offset = offset - 10;
                retryLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else if (((CouponListResponse) baseResponse).isSuccess()) {
                loadView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // Stored on every success, even an empty page, so the last-page check uses the
                // newest page info.
                lastResponse = (CouponListResponse) baseResponse;
                if (isRefresh) {
                    refreshLayout.endRefreshing();//结束下拉刷新
                    // On refresh a new adapter is built from this first page; a null or empty list
                    // shows the empty-state image instead.
                    if (((CouponListResponse) baseResponse).getData().getUserCouponList() != null && ((CouponListResponse) baseResponse).getData().getUserCouponList().size() != 0){
                        couponRecyclerView.setVisibility(View.VISIBLE);
                        nullCouponsImage.setVisibility(View.GONE);
                        couponAdapter = new ChannelCouponsAdapter(GetCouponsActivity.this, (CouponListResponse) baseResponse);
                        couponRecyclerView.setAdapter(couponAdapter);
                        ((DefaultItemAnimator) couponRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                    } else {
                        nullCouponsImage.setVisibility(View.VISIBLE);
                        couponRecyclerView.setVisibility(View.GONE);
                    }
                } else {//上拉加载更多
                    // Appending relies on couponAdapter from an earlier refresh. Empty pages are
                    // skipped, but notifyDataSetChanged still runs.
                    if (lastResponse.getData().getUserCouponList() != null && lastResponse.getData().getUserCouponList().size() != 0) {
                        couponAdapter.appendCoupons(lastResponse);
                    }
                    couponAdapter.notifyDataSetChanged();
                    refreshLayout.endLoadingMore();//结束上拉加载更多
                }
            }
        }
    }

    @Override
    public void onError(int requestId, VolleyError volleyError) {
        // Both spinners stop whichever request failed; only the coupon list request also shows the
        // retry layout.
        refreshLayout.endRefreshing();//结束下拉刷新
        refreshLayout.endLoadingMore();//结束上拉加载更多
        // 64 is the request id passed to request in fetchCouponList.
        if (requestId == 64) {// 优惠券列表请求
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            retryLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (ClickGuard.canClick()) {
                    finish();
                }
                break;

            // Retry reloads from offset 0, showing the loading GIF in place of the retry layout
            // until a response arrives.
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    isRefresh = true;
                    loadCoupons();
                    loadView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                }
                break;
        }

    }
    /**
     * 构建频道优惠券列表请求
     */
    public static Request fetchCouponList(ResponseListener responseListener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3")
                .put("offset", String.valueOf(offset));
        Request request = App.requestManager.request("https://api.shop.example/appInterface/m/api/coupon/getChannelCouponList", params, CouponListResponse.class, 64, responseListener);
        return request;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down starts over from the first page and marks the result to replace the list.
        offset = 0;
        isRefresh = true;
        ApiRequests.loadChannelCoupons(this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: if offset is 10 and the last page was not final, offset becomes 20 and the next
        // page is requested. On the last page nothing is sent; the loading footer closes after 300
        // ms with a 暂无更多 toast. Both branches return true.
        isRefresh = false;
        if (!lastResponse.getData().getPage().isLastPage()) {
            offset = offset + 10;
            fetchCouponList(this);
            return true;
        } else {
            GetCouponsActivity.this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCouponsActivity.this.refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext, "暂无更多");
                }
            }, 300);
        }
        return true;
    }

    /**
     * Confirming opens LoginActivity; cancelling finishes this activity.
     */
    private void showLoginDialog() {
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(GetCouponsActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
