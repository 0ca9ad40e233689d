/*
 * Shows the user's coupon list with pull-to-refresh and load-more paging. onCreate wires the views
 * and calls resetAndLoad, which zeroes the static offset and requests the first page; onLoadMore
 * adds 10 to offset and requests the next page, and both requests report back to onResponse.
 * onResponse uses isRefreshing, set by whichever gesture came last, to choose between building a
 * new adapter and appending to the current one. It also keeps the latest successful response so
 * onLoadMore can check for a last page. Both gestures hide their spinner on an 800 ms timer rather
 * than when the response arrives.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CouponsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners.ResponseListener;
import org.base.net.response.BaseResponse;

public class HistoryCouponsActivity extends AutoLayoutActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ResponseListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Starts true so the initial load from onCreate is handled as a refresh and creates the
     * adapter.
     */
    private Boolean isRefreshing = true;
    private CouponsAdapter adapter;
    /**
     * Static, so it is shared by every instance of this activity and read by the static
     * requestCouponPage; resetAndLoad zeroes it before each first-page request.
     */
    private static int offset = 0;
    private ImageView nullCouponsImage;
    /**
     * Null until the first successful response, which makes onLoadMore skip any request.
     */
    private CouponsResponse couponsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_history_coupons);

        PushAgent.getInstance(this).onAppStart();//友盟启动统计

        ExitApplication.getInstance().addActivity(this);//添加到activity栈

        initViews();

        // Runs with isRefreshing still at its initial true, so the response builds a fresh
        // adapter.
        resetAndLoad();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        ImageView back = (ImageView) findViewById(R.id.back);
        nullCouponsImage = (ImageView) findViewById(R.id.nullCouponsImageView);

        back.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    private void resetAndLoad() {
        offset = 0;
        // The first-page request carries no offset parameter, so zeroing offset here only matters
        // for the following requestCouponPage calls.
        requestFirstCouponPage(this);
    }

    /**
     * 请求优惠券列表第一页
     *
     * @param listener 响应回调
     */
    public static Request requestFirstCouponPage(ResponseListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", App.session.getTicket())
                .put("clientType", String.valueOf(3))
                .put("status", "20");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/coupon/getUserCouponByStatus", requestParams, CouponsResponse.class, 63, listener);
    }

    /**
     * 请求优惠券列表第二页以后的数据
     *
     * @param listener 响应回调
     */
    public static Request requestCouponPage(ResponseListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", App.session.getTicket())
                .put("clientType", String.valueOf(3))
                .put("status", "20")
                .put("offset", String.valueOf(offset));
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/coupon/getUserCouponByStatus", requestParams, CouponsResponse.class, 63, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // Loads more only after a successful response whose page is not marked last; starting from
        // 0, the first load-more asks for offset 10 and the next for 20.
        if (couponsResponse != null && !couponsResponse.getData().getPage().isLastPage()) {
            offset += 10;
            requestCouponPage(this);
            // The spinner is cleared after 800 ms whether or not the request has returned.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setLoadingMore(false);
                }
            }, 800);
        } else {
            // The gesture already showed the spinner even when there is nothing to load, so it
            // still has to be cleared.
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
        // Set before resetAndLoad so the coming response replaces the adapter instead of appending
        // to it.
        isRefreshing = true;
        resetAndLoad();
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 800);
    }

    @Override
    public void onResponse(int tag, BaseResponse response) {
        if (response instanceof CouponsResponse) {
            // A status code of 200 or more is treated as a network failure with a toast and leaves
            // the list as it is; only lower codes reach the isSuccess check.
            if (((CouponsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((CouponsResponse) response).isSuccess()) {
                    // Stored before branching, so onLoadMore always checks the page info of the
                    // most recent page, refreshed or appended.
                    couponsResponse = ((CouponsResponse) response);
                    if (isRefreshing) {
                        // A null or empty list on refresh shows the empty-state image and hides
                        // the list.
                        if (((CouponsResponse) response).getData().getUserCouponList() == null || ((CouponsResponse) response).getData().getUserCouponList().size() == 0) {
                            nullCouponsImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            nullCouponsImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A new adapter on each refresh drops the pages appended earlier.
                            adapter = new CouponsAdapter(((CouponsResponse) response));
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // On load-more, items are appended to the adapter built by the last
                        // refresh; a null or empty list appends nothing but the adapter is still
                        // notified.
                        if (((CouponsResponse) response).getData().getUserCouponList() != null && ((CouponsResponse) response).getData().getUserCouponList().size() != 0) {
                            adapter.appendCoupons((CouponsResponse) response);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onError(int tag, VolleyError error) {

    }
}
