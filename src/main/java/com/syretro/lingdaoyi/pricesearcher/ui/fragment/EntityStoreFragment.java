/*
 * Shows the sponsors for one goodsTag in a list with pull-to-refresh and paging on scroll, and
 * opens ShopDetailsActivity with the sponsorId of a tapped row. initData and every change to
 * visible call requestSponsorList for the first page, and scrolling to the end calls
 * requestNextPage. All replies come back through onResponse. The first successful reply builds the
 * adapter and installs the refresh, scroll and click listeners. loadType (0 refresh, 1 load more,
 * -1 idle) and offset are shared by the listeners and the response handlers: each pending action
 * is guarded by loadType, and onError retries the first page once.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter2;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyEatResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ShopDetailsActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

/**
 * 代言商家的列表+点击查看商家详情
 */
@SuppressLint("ValidFragment")
public class EntityStoreFragment extends BaseFragment implements ResponseListeners.ResponseListener {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * True until a successful response builds the adapter and installs the listeners; onError sets
     * it back, so the next successful response builds a new adapter and installs them again.
     */
    private boolean isFirstLoad = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ClassifyEatAdapter2 adapter;
    /**
     * Updated by onScrolled on every scroll and read when scrolling stops, to tell whether the
     * last adapter item is on screen.
     */
    private int lastVisiblePosition;
    //0: 下拉刷新, 1: 加载更多, -1: 无
    private int loadType = -1;
    private AutoFrameLayout emptyLayout;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; message 1 comes from the refresh timer thread and ends the spinner and redraws
     * the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Sent as the goodsTag parameter on both first-page and next-page requests.
     */
    private String goodsTag;
    private GifImageView loadView;
    /**
     * Set by the one automatic retry in onError and cleared by any response, so two errors in a
     * row end with a toast instead of a third request.
     */
    private boolean hasRetried = false;

    public EntityStoreFragment(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify_entitystore, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.entityStoreRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        emptyLayout = (AutoFrameLayout) rootView.findViewById(R.id.listNull);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        return rootView;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        //请求代言人列表
        requestSponsorList();
    }

    @Override
    public void onResponse(int flag, BaseResponse response) {
        // Any response, even one that fails, re-arms the single retry in onError.
        hasRetried = false;
        if (response instanceof ClassifyEatResponse) {
            // A status code of 200 or more is handled as a failed call: only the toast is shown
            // and the loader is left visible.
            if (((ClassifyEatResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ClassifyEatResponse) response).isSuccess()) {
                loadView.setVisibility(View.GONE);
                final ClassifyEatResponse classifyResponse = (ClassifyEatResponse) response;
                // The empty view follows the server's total count, not the size of the returned
                // list.
                if (classifyResponse.getData().getPage().getTotalCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                if (isFirstLoad) {
                    adapter = new ClassifyEatAdapter2(classifyResponse);
                    //已全部加载时，底部不再显示"加载中"
                    if (classifyResponse.getData().getSponsorList().size() == classifyResponse.getData().getPage().getTotalCount()) {
                        // For example, 7 rows with a total of 7 set state 4, which the scroll
                        // listener checks before loading more.
                        adapter.setFooterState(4);
                    }
                    isFirstLoad = false;
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    setupRefresh();
                    setScrollListener();
                    // Positions are looked up in the list of the response captured here, the one
                    // that created the adapter.
                    adapter.setOnItemClickListener(new ClassifyEatAdapter2.OnSponsorItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            String sponsorId = classifyResponse.getData().getSponsorList().get(position).getSponsorId();
                            if (!TextUtils.isEmpty(sponsorId)) {
                                Intent intent = new Intent(activity, ShopDetailsActivity.class);
                                intent.putExtra("sponsorId", sponsorId);
                                startActivity(intent);
                            }
                        }
                    });
                }
                if (loadType == 0) {//下拉刷新的结果
                    List<ClassifyEatResponse.DataEntity.SponsorListEntity> list = ((ClassifyEatResponse) response).getData().getSponsorList();
                    // Footer 0 while rows remain on the server and 4 once the list holds them all;
                    // for example, 10 of 25 gives 0 and 25 of 25 gives 4.
                    if (((ClassifyEatResponse) response).getData().getPage().getTotalCount() > list.size()) {
                        adapter.setFooterState(0);
                    }
                    if (((ClassifyEatResponse) response).getData().getSponsorList().size() == ((ClassifyEatResponse) response).getData().getPage().getTotalCount()) {
                        adapter.setFooterState(4);
                    }
                    if (list != null && list.size() > 0) {
                        // Refresh results go through replaceSponsors, while next-page results
                        // below use the adapter's appendSponsors.
                        appendSponsors(adapter, list);
                    }
                    loadType = -1;
                } else if (loadType == 1) {//列表滚动时请求下一页
                    List<ClassifyEatResponse.DataEntity.SponsorListEntity> list = ((ClassifyEatResponse) response).getData().getSponsorList();
                    if (list != null && list.size() > 0) {
                        adapter.appendSponsors(list);
                    } else {
                        // An empty next page sets footer state 3, which also stops the scroll
                        // listener from asking for more pages.
                        adapter.setFooterState(3);
                    }
                    loadType = -1;
                }
            }
            //未处理的回复也结束本次加载，加载更多失败时退回offset
            if (loadType == 1) {
                offset -= 10;
            }
            loadType = -1;
        }
    }

    /**
     * Offset of the next page. It is raised by 10 before each next-page request and reset to 0 on
     * refresh; the first-page request does not send it.
     */
    private int offset = 0;

    private void setScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //处于底部上拉加载更多状态
                if (adapter.getFooterState() != 4
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.getFooterState() != 3 && loadType == -1) {
                    // State 1 and loadType 1 are set at once. Any further idle event during the
                    // delay then fails the loadType check, and a pull-to-refresh is refused.
                    adapter.setFooterState(1);
                    loadType = 1;
                    // After 2000 ms the offset moves on (for example from 0 to 10 for the second
                    // page), the request is sent, and the footer goes back to 0 while it is
                    // pending.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadType = 1;
                            offset += 10;
                            requestNextPage();
                            adapter.setFooterState(0);
                        }
                    }, 2000);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Relies on the LinearLayoutManager set in createView; the cast fails with any
                // other layout manager.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    //下拉刷新
    private void setupRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.huishuo_indicator_color);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner in and stops it 100 px below the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载更多未返回时不刷新
                if (loadType == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A refresh restarts paging: loadType 0 sends the reply into the refresh branch,
                // and offset 0 makes the next load-more ask for offset 10.
                loadType = 0;
                offset = 0;
                requestSponsorList();
                // The spinner is stopped on a timer, 2 seconds after the pull, through handler
                // message 1, whether or not the response has arrived.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onError(int flag, VolleyError error) {
        // Resetting isFirstLoad makes the next successful response rebuild the adapter and its
        // listeners.
        isFirstLoad = true;
        if (loadType == 1) {
            offset -= 10;
        }
        loadType = -1;
        if (!hasRetried) {
            hasRetried = true;
            // The retry always asks for the first page, even when the failed call was a next page.
            requestSponsorList();
        } else {
            loadView.setVisibility(View.GONE);
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first page is requested each time the fragment becomes visible. Once the adapter
        // exists and loadType is -1, that reply only updates the loader and the empty view.
        if (getUserVisibleHint()) {
            requestSponsorList();
        }
    }


    private void appendSponsors(ClassifyEatAdapter2 adapter, List<ClassifyEatResponse.DataEntity.SponsorListEntity> list) {
        adapter.replaceSponsors(list);
    }

    /**
     * 请求代言人列表
     */
    private Request requestSponsorList() {
        // First-page request: no offset parameter, orderBy 0, and the session id from App.session
        // as a header. Flag 11 is passed, but onResponse dispatches on the response type.
        RequestParams params = new RequestParams();
        params.put("goodsTag", goodsTag).put("orderBy", "0");
        params.putHeader("sessionId", App.session.getUserInfo().getSessionId());
        return App.requestManager.request("https://api.shop.example/interface/m/api/sponsor/getSponsorList", params, ClassifyEatResponse.class, 11, this);
    }

    private void requestNextPage() {
        RequestParams params = new RequestParams();
        params.put("goodsTag", goodsTag).put("orderBy", "0");
        // Same as requestSponsorList plus the current offset.
        params.put("offset", String.valueOf(offset));
        params.putHeader("sessionId", App.session.getUserInfo().getSessionId());
        App.requestManager.request("https://api.shop.example/interface/m/api/sponsor/getSponsorList", params, ClassifyEatResponse.class, 11, this);
    }
}
