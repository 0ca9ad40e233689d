/*
 * Lists the user's coupons in a paged, swipe-to-refresh RecyclerView. onCreate wires the views and
 * starts the first load; onRefresh and the retry view start again from offset 0 with isRefresh
 * true, while onLoadMore advances the offset by 10 and requests the next batch with isRefresh
 * false. Every response reaches onResponse, which uses isRefresh to choose between replacing the
 * adapter and appending to it, and keeps the latest response so onLoadMore can check whether the
 * last page was reached. The offset is a static field read by the static createCouponRequest, so
 * every instance shares it.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CouponsAdapter2;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class CouponsActivity extends AutoLayoutActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ResponseListeners.ResponseListener {
    private RecyclerView couponRecyclerView;
    /**
     * Offset of the next batch, stepped by 10 per load-more; static so createCouponRequest can
     * read it, which also makes it shared across instances.
     */
    private static int pageOffset = 0;
    private ImageView emptyImageView;
    private GifImageView loadingView;
    private SwipeToLoadLayout swipeLayout;
    private CouponsAdapter2 couponAdapter;
    /**
     * Latest successful response; null until the first one arrives, and onLoadMore then treats it
     * like the last page.
     */
    private CouponsResponse couponsResponse;
    /**
     * True while the pending response should replace the list, false when it should be appended to
     * it.
     */
    private Boolean isRefresh = true;
    /**
     * Retry view shown after a failed response; tapping it reloads from the first page.
     */
    private AutoLinearLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupons);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        initViews();
        // The first load runs with isRefresh at its default of true, so the first response builds
        // the adapter.
        requestCoupons();
    }

    private void initViews() {
        couponRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        TextView historyTextView = (TextView) findViewById(R.id.historyCouponsTextView);
        ImageView backImageView = (ImageView) findViewById(R.id.back);
        emptyImageView = (ImageView) findViewById(R.id.nullCouponsImageView);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        backImageView.setOnClickListener(this);
        historyTextView.setOnClickListener(this);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        findViewById(R.id.couponsInfoLinearLayout).setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

    }

    private void requestCoupons() {
        // Resetting the offset makes a later load-more count from the first page again.
        pageOffset = 0;
        ApiRequests.loadUserCoupons(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshRelativeLayout:
                // Every click acts only when ClickGuard.canClick() returns true.
                if (ClickGuard.canClick()) {
                    // Retry resets the paging state and swaps the empty and retry views for the
                    // loading animation before requesting again.
                    pageOffset = 0;
                    isRefresh = true;
                    emptyImageView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    ApiRequests.loadUserCoupons(this);
                }
                break;
            case R.id.back:
                if (ClickGuard.canClick()) {
                    finish();
                }
                break;
            case R.id.historyCouponsTextView:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(this, HistoryCouponsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.couponsInfoLinearLayout:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(CouponsActivity.this, IdActivity.class);
                    intent.putExtra("detailHtmlUrl", "http://static.shop.example/html/article/coupons.html");
                    intent.putExtra("title", "优惠券说明");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResponse(int what, BaseResponse stringResult) {
        // Only CouponsResponse results are handled; any other response is ignored.
        if (stringResult instanceof CouponsResponse) {
            // A status code of 200 or more is handled as a failure: a toast and the retry view
            // replace the loading animation, and the list is left as it was.
            if (((CouponsResponse) stringResult).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                // When isSuccess is false here, nothing changes, so the loading animation stays
                // visible.
                if (((CouponsResponse) stringResult).isSuccess()) {
                    loadingView.setVisibility(View.GONE);
                    couponsResponse = (CouponsResponse) stringResult;
                    // A refresh replaces the adapter with one built from this response, or shows
                    // the empty image when the list is null or empty.
                    if (isRefresh) {
                        if (((CouponsResponse) stringResult).getData().getUserCouponList() != null && ((CouponsResponse) stringResult).getData().getUserCouponList().size() != 0) {
                            couponRecyclerView.setVisibility(View.VISIBLE);
                            emptyImageView.setVisibility(View.GONE);
                            couponAdapter = new CouponsAdapter2((CouponsResponse) stringResult);
                            couponRecyclerView.setAdapter(couponAdapter);
                        } else {
                            emptyImageView.setVisibility(View.VISIBLE);
                            couponRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // On the load-more path, the rows of this response are appended here.
                        if (((CouponsResponse) stringResult).getData().getUserCouponList() != null && ((CouponsResponse) stringResult).getData().getUserCouponList().size() != 0) {
                            couponAdapter.appendCoupons((CouponsResponse) stringResult);
                        }
                        // Notified even when nothing was appended; on this path couponAdapter must
                        // already exist from an earlier refresh response.
                        couponAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onError(int what, VolleyError volleyError) {

    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        if (couponsResponse != null && !couponsResponse.getData().getPage().isLastPage()) {
            pageOffset += 10;
            // The returned Request is not kept; the result arrives through onResponse on this
            // activity.
            createCouponRequest(this);
            // After 800 ms, the spinner stops; the rows are appended when the response arrives.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setLoadingMore(false);
                }
            }, 800);
        } else {
            // On the last page, or before any successful response, only the spinner is stopped
            // after the same 800 ms delay.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setLoadingMore(false);
                }
            }, 800);
        }

    }

    @Override
    public void onRefresh() {
        // Refresh goes back to the first page and sets isRefresh so the response rebuilds the
        // list; the spinner is hidden after 800 ms whenever the response arrives.
        pageOffset = 0;
        isRefresh = true;
        ApiRequests.loadUserCoupons(this);
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 800);
    }
    /**
     * Passes the session ticket, client type 3, status 10 and the current static offset as a
     * string (for example "20" after two load-mores) to App.requestManager.request, which parses
     * the reply as CouponsResponse and reports it to the given listener with request code 63. The
     * Request it gets back is returned.
     */
    public static Request createCouponRequest(ResponseListeners.ResponseListener responseListener){
        RequestParams fetchingCouponParams = new RequestParams();
        fetchingCouponParams.put("ticket", App.session.getTicket()).put("clientType", "3").put("status", "10").put("offset", String.valueOf(pageOffset));
        return App.requestManager.request("https://api.shop.example/interface/m/api/coupon/getUserCouponByStatus", fetchingCouponParams, CouponsResponse.class, 63, responseListener);
    }

}
