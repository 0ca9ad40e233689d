/*
 * Shows a paged list of bonus amount details in a RecyclerView, with pull-to-refresh and load-more
 * from BGARefreshLayout. initData resets the paging state and starts the first request; load-more
 * moves the offset forward by 10 and calls requestBonusList. Both kinds of reply arrive in
 * onResponse, which reads isRefresh to choose between replacing the adapter and appending to it.
 * onError steps the offset back after a failed load-more so that the same page is requested again.
 * The last good reply is kept so load-more can read its last-page flag.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.AmountDetailAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.AmountDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class AmountDetailFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener{

    private BGARefreshLayout refreshLayout;
    /**
     * Static, so every instance shares one value, which the static requestBonusList reads; it
     * moves in steps of 10, e.g. 0, 10, 20.
     */
    private static int offset = 0;
    private RecyclerView recyclerView;
    private AmountDetailAdapter adapter;
    /**
     * True while the pending request is a first-page refresh, false while it is a load-more.
     */
    private Boolean isRefresh = true;
    /**
     * Last successful reply; until one is set, load-more is refused.
     */
    private AmountDetailResponse response;
    private ImageView emptyImageView;
    private GifImageView loadView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_charge, null);
        return rootView;
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView)rootView.findViewById(R.id.swipe_target);
        refreshLayout = (BGARefreshLayout)rootView.findViewById(R.id.refreshLayout);
        emptyImageView = (ImageView)rootView.findViewById(R.id.listNullImageView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true));

        loadView = (GifImageView)rootView.findViewById(R.id.loadView);
    }

    @Override
    protected void initData() {

        // Resetting both here makes pull-to-refresh start again at the first page and makes
        // onResponse replace the list rather than append to it.
        offset = 0;
        isRefresh = true;
        ApiRequests.loadWelfareBonusDetail(this);
    }

    @Override
    public void onResponse(int responseAction, BaseResponse response) {

        // The loading animation is hidden on every reply, whatever its outcome.
        loadView.setVisibility(View.GONE);
        if (response instanceof AmountDetailResponse) {
            // A status code of 200 or above is handled like a network failure: both indicators
            // stop, a toast is shown, and the list keeps its contents.
            if (((AmountDetailResponse) response).getStatusCode() >= 200) {

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((AmountDetailResponse) response).isSuccess()) {

                this.response = ((AmountDetailResponse) response);
                // On refresh, a null or empty bonus list shows the empty image; otherwise a new
                // adapter built from the whole reply replaces the old one.
                if (isRefresh) {

                    refreshLayout.endRefreshing();
                    if (((AmountDetailResponse) response).getData().getBonusList() == null || ((AmountDetailResponse) response).getData().getBonusList().size() == 0){

                        emptyImageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {

                        emptyImageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new AmountDetailAdapter(((AmountDetailResponse) response));
                        recyclerView.setAdapter(adapter);
                    }
                } else {

                    // On load-more the page is appended to the existing adapter; an empty page
                    // leaves it unchanged.
                    refreshLayout.endLoadingMore();
                    List<AmountDetailResponse.DataEntity.BonusListEntity> feed = ((AmountDetailResponse) response).getData().getBonusList();
                    if (feed != null && feed.size() > 0) {

                        adapter.appendBonusList(feed);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int responseAction, VolleyError error) {

        loadView.setVisibility(View.GONE);
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        // Only a load-more moved the offset forward, so only then is it stepped back; e.g. a
        // failed request at 20 returns it to 10, and the next load-more asks for 20 again.
        if (!isRefresh) {
            offset -= 10;
        }
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }

    public static Request requestBonusList(ResponseListeners.ResponseListener listener) {

        // Sends the session ticket, a fixed client type and the current shared offset; the reply
        // is parsed into AmountDetailResponse and handed to the listener.
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket()).put("clientType", "3")
                .put("offset", String.valueOf(offset));

        return App.requestManager.request("https://api.pricesearch.example/czyhInterface" + "/m/api/welfare/welfareBonusDeail", params, AmountDetailResponse.class, 67, listener);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reuses initData, so it resets the offset and the refresh flag as well.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // This is set before the request so onResponse appends the page instead of replacing
        // the list.
        if (response == null) {
            // Returning false tells the layout that no load-more began, as there is no reply to
            // read the page state from yet.
            return false;
        }
        isRefresh = false;
        // If more pages remain, the offset moves on by 10 and the next page is requested;
        // otherwise loading ends after 300 ms and a toast is shown.
        if (!response.getData().getPage().isLastPage()) {
            offset += 10;
            requestBonusList(this);
        }else {

            this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AmountDetailFragment.this.refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext,"暂无更多明细");
                }
            }, 300);

        }
        // True keeps the footer showing until endLoadingMore is called from onResponse, onError or
        // the delayed runnable.
        return true;
    }
}
