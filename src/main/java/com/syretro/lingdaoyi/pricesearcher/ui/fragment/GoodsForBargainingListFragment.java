/*
 * Shows the logged-in user's goods that can be bargained for in a pull-to-refresh list, and when
 * an item is tapped it fetches a share link and opens a WeChat share popup. A list load starts
 * from initData when a session ticket exists, which happens on resume, on pull-down refresh and on
 * the retry panel; pull-up paging calls requestBargainingList directly with an offset that grows
 * by 10. Every response arrives in onResponse, where the refreshing flag decides between
 * rebuilding the list and appending a page. loadedPages is kept in step with the adapter so a
 * tapped position can be mapped back to its record. A failed list load (request id 107) reveals
 * the retry panel, while other failures only show a toast.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BargainGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.adapter.BargainingGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.BargainingGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShareGoodsUrlResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RefreshAnimHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.WechatSharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * content: 可用于砍价的商品列表界面
 */
public class GoodsForBargainingListFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {

    private GifImageView loadingView;
    private ImageView nullImageView;
    private RecyclerView recyclerView;
    private View contentView;
    private BargainingGoodsAdapter adapter;
    /**
     * True means the next list response replaces the adapter, and false means it is appended as a
     * further page; initData sets it to true and the load-more callback sets it to false.
     */
    private Boolean refreshing;
    /**
     * Static, so every instance of this fragment shares it, and the static requestBargainingList
     * can read it; it is reset to 0 on refresh or retry and grows by 10 for each further page.
     */
    private static int pageOffset = 0;
    /**
     * Latest successful list response; load more reads its page info to decide whether another
     * page exists.
     */
    private BargainingGoodsListResponse bargainingResponse;
    /**
     * Pages in the order they were handed to the adapter: a refresh clears the list and stores the
     * first page, and load more appends, so findCustomerBargainingId can walk them in display
     * order.
     */
    private final List<BargainingGoodsListResponse> loadedPages = new ArrayList<>();
    private AutoRelativeLayout logOutLayout;
    private BGARefreshLayout refreshLayout;
    private AutoLinearLayout refreshContainer;
    /**
     * Captured in onResume; the item click uses it to choose between opening the login screen and
     * requesting a share link.
     */
    private String ticket;
    private LinearLayout rootLayout;
    /**
     * Set when the last list load failed and cleared on a successful one; setUserVisibleHint reads
     * it to warn when the tab becomes visible.
     */
    private boolean networkError;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bargaining_goods, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.swipe_target);
        // initRefreshLayout looks up its view in contentView, so it must run after the inflate
        // above.
        initRefreshLayout();
        return contentView;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
        nullImageView = (ImageView) contentView.findViewById(R.id.nullCouponsImageView);
        loadingView = (GifImageView) contentView.findViewById(R.id.loadView);
        logOutLayout = (AutoRelativeLayout) contentView.findViewById(R.id.logOutRelativeLayout);
        FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.loginFrameLayout);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.rootView);
        refreshContainer = (AutoLinearLayout) contentView.findViewById(R.id.refreshRelativeLayout);
        refreshContainer.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void initData() {
        // A request is made only when the session ticket is non-empty; otherwise the logged-out
        // panel is shown and nothing is loaded.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            logOutLayout.setVisibility(View.GONE);
            // Marks the coming response as a full refresh so that onResponse rebuilds the adapter
            // and clears loadedPages.
            refreshing = true;
            Logger.d("ticket" + App.session.getTicket());
            ApiRequests.loadBargainingGoods(this);
        } else {
            logOutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshRelativeLayout:
                // ClickGuard throttles repeated taps; a retry goes back to the first page,
                // reloads, and swaps the retry panel for the loading animation.
                if (ClickGuard.canClick()){
                    pageOffset = 0;
                    initData();
                    loadingView.setVisibility(View.VISIBLE);
                    refreshContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.loginFrameLayout:
                if (ClickGuard.canClick()){
                    startActivity(new Intent(App.appContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResume() {
        super.onResume();
        // The ticket is re-read on every resume, so after returning from LoginActivity the list
        // loads and the item-click check sees the new ticket.
        ticket = App.session.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            logOutLayout.setVisibility(View.VISIBLE);
            nullImageView.setVisibility(View.GONE);
        } else {
            logOutLayout.setVisibility(View.GONE);
            nullImageView.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // 切换到可见状态
            // networkError is set only by failed list loads, so this warning reflects the last
            // list request.
            if (networkError)
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        }
    }


    @Override
    public void onResponse(int id, BaseResponse response) {
        if (response instanceof BargainingGoodsListResponse) { // 处理砍价商品列表返回成功情况
            // A status code of 200 or above is handled as a failure here: the retry panel appears,
            // the loading animation hides, and both the refresh and load-more indicators stop.
            if (((BargainingGoodsListResponse) response).getStatusCode() >= 200) {
                networkError = true;
                refreshContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            } else if (((BargainingGoodsListResponse) response).isSuccess()) {
                networkError = false;
                loadingView.setVisibility(View.GONE);
                refreshLayout.endRefreshing();
                bargainingResponse = (BargainingGoodsListResponse) response;
                if (refreshing) { // 刷新数据进入
                    // A refresh shows the list only when the list is non-null and non-empty and
                    // the total count is non-zero; otherwise the empty image replaces the list.
                    // The adapter and its click listener are rebuilt on each refresh.
                    if (((BargainingGoodsListResponse) response).getData().getBargainList() != null && ((BargainingGoodsListResponse) response).getData().getBargainList().size() != 0 && ((BargainingGoodsListResponse) response).getData().getPage().getTotalCount() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        nullImageView.setVisibility(View.GONE);
                        loadedPages.clear();
                        loadedPages.add(bargainingResponse);
                        adapter = new BargainingGoodsAdapter(bargainingResponse);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new BargainGoodsAdapter.OnItemClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onItemClick(View view, int position) {
                                // A user without a ticket is sent to log in; otherwise the
                                // position is mapped to its bargaining id and a share link is
                                // requested.
                                if (ClickGuard.canClick()) {
                                    if (TextUtils.isEmpty(ticket)) {
                                        startActivity(new Intent(App.appContext, LoginActivity.class));
                                    } else {
                                        String customerBargainingId = findCustomerBargainingId(position);
                                        requestShareUrl(customerBargainingId); // 获取分享链接
                                    }
                                }
                            }
                        });
                    } else {
                        nullImageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else { // 加载更多进入
                    // Load more: a page whose list is null is added to neither loadedPages nor the
                    // adapter, which keeps the two aligned.
                    refreshLayout.endLoadingMore();
                    if (((BargainingGoodsListResponse) response).getData().getBargainList() != null) {
                        loadedPages.add(bargainingResponse);
                        adapter.appendData(bargainingResponse);
                    }
                }
            }
        }
        if (response instanceof ShareGoodsUrlResponse) { // 微信分享弹窗
            // Share responses use the same status rule. On success, the title, brief, link and
            // image from appShare fill a popup anchored on rootLayout; any other result shows the
            // server's message.
            if (((ShareGoodsUrlResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ShareGoodsUrlResponse) response).isSuccess()) {
                String title = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
                String brief = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
                String url = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
                String imageUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
                WechatSharePopup wechatSharePopup = new WechatSharePopup(title, brief, url, imageUrl);
                wechatSharePopup.show(App.appContext, getActivity(), rootLayout);
            } else {
                ToastUtil.showToast(App.appContext, ((ShareGoodsUrlResponse) response).getMsg());
            }

        }
    }

    /**
     * Walks the pages, subtracting each page's size from the position. Example: with pages of 10
     * and 10 items and position 13, the first page fails 13 < 10, the position becomes 3, and the
     * second page returns its item 3. A position past all pages returns null, which is then passed
     * on as the share request's id.
     */
    private String findCustomerBargainingId(int position) {
        for (BargainingGoodsListResponse page : loadedPages) {
            int size = page.getData().getBargainList().size();
            if (position < size) {
                return page.getData().getBargainList().get(position).getCustomerBargainingId();
            }
            position -= size;
        }
        return null;
    }

    /**
     * 获取分享Url
     */
    private void requestShareUrl(String customerBargainingId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("customerBargainingId", customerBargainingId);
        String url = "https://api.shop.example/czyhInterface/m/api/bargaining/getbargainShare";
        // Request id 108 marks share requests, so onError can tell them apart from list requests
        // (107).
        App.requestManager.request(url, requestParams, ShareGoodsUrlResponse.class, 108, GoodsForBargainingListFragment.this);
    }


    @Override
    public void onError(int id, VolleyError error) {
        // 失败情况
        if (id == 107) {
            networkError = true;
            refreshContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        } else {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        }
    }


    public static Request requestBargainingList(ResponseListeners.ResponseListener responseListener) {
        RequestParams requestParams = new RequestParams();
        // The offset comes from the static pageOffset, the ticket is read fresh from the session,
        // and the client type is fixed at "3"; id 107 matches the list branch in onError.
        requestParams.put("offset", String.valueOf(pageOffset))
                .put("ticket", App.session.getTicket())
                .put("clientType", "3");
        String url = "https://api.shop.example/czyhInterface/m/api/bargaining/getbargaining";
        return App.requestManager.request(url, requestParams, BargainingGoodsListResponse.class, 107, responseListener);
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {

        refreshLayout = (BGARefreshLayout)contentView.findViewById(R.id.refreshLayout);
        // This fragment becomes the delegate, so pull-down and pull-up callbacks arrive here; the
        // holder shows a still image while pulling and the same animation for release and
        // refreshing.
        refreshLayout.setDelegate(this);
        RefreshAnimHolder refreshViewHolder = new RefreshAnimHolder(App.appContext, true);
        refreshViewHolder.setPullDownImageResource(R.mipmap.refresh_anim_img1);
        refreshViewHolder.setReleaseRefreshAnimResId(R.drawable.refresh_anim);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_anim);

        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // 下拉：

        pageOffset = 0;
        // After the offset is reset to 0, initData flags the load as a refresh and reloads the
        // first page when a ticket exists.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // 上拉：
        refreshing = false;
        // Load more: while the last response is not the last page, the offset advances by 10 (the
        // third page is requested with offset 20) and the response is appended. On the last page,
        // the indicator ends and a notice shows after 300 ms.
        if (!bargainingResponse.getData().getPage().isLastPage()) {
            pageOffset += 10;
            requestBargainingList(GoodsForBargainingListFragment.this);
        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext, "暂无更多商品");
                }
            }, 300);
        }
        // Returning true lets the load-more indicator run until endLoadingMore is called from
        // onResponse, onError or the delayed runnable.
        return true;
    }
}
