/*
 * Lists bargaining goods in a RecyclerView, with pull-to-refresh, load-more and a retry panel.
 * Tapping a row opens GoodsDetailForBargainActivity with its goodsId and bargainingId. initData
 * marks a first load and calls ApiRequests.loadBargainingEvents. Load-more raises the static
 * offset by 10 and calls requestBargainGoods. Refresh and retry reset the offset to 0. onResponse
 * uses isFirstLoad to choose between building the adapter (or showing the empty image) and
 * appending rows. Failed calls show the retry panel.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BargainGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.bean.BargainGoodsListRespnse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RefreshAnimHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailForBargainActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class GoodsForBargainListFragment extends BaseFragment implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {

    private View rootView;
    private RecyclerView recyclerView;
    private BargainGoodsListRespnse response;
    private BargainGoodsAdapter adapter;
    private static int offset = 0;
    /**
     * Set true by initData and false when a load-more starts; onResponse reads it to choose
     * between building and appending.
     */
    private Boolean isFirstLoad;
    private GifImageView loadView;
    private AutoLinearLayout retryLayout;
    private ImageView emptyImageView;
    private BGARefreshLayout refreshLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.fragment_bargaining_goods, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        // The refresh layout is assigned here, before initView or any response handler uses it.
        initRefreshLayout();
        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
        emptyImageView = (ImageView) rootView.findViewById(R.id.nullCouponsImageView);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        retryLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        retryLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isFirstLoad = true;
        ApiRequests.loadBargainingEvents(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.refreshRelativeLayout:
                // ClickGuard throttles repeated taps. A retry restarts from offset 0 and swaps the
                // retry panel for the loader.
                if (ClickGuard.canClick()) {
                    offset = 0;
                    initData();
                    loadView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResponse(int flag, BaseResponse response) {
        if (response instanceof BargainGoodsListRespnse){
            // A status code of 200 or more counts as failure: the retry panel shows and both
            // indicators end.
            if (((BargainGoodsListRespnse) response).getStatusCode() >= 200){
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                retryLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }else if (((BargainGoodsListRespnse) response).isSuccess()){
                // Every successful reply ends the refresh indicator and becomes the response that
                // load-more checks for isLastPage.
                loadView.setVisibility(View.GONE);
                refreshLayout.endRefreshing();
                this.response = (BargainGoodsListRespnse) response;
                if (isFirstLoad){
                    // A null or empty list, or a total count of 0, shows the empty image instead
                    // of building an adapter.
                    if (((BargainGoodsListRespnse) response).getData().getEventBargainingList() == null
                            || ((BargainGoodsListRespnse) response).getData().getEventBargainingList().size()  == 0
                            || ((BargainGoodsListRespnse) response).getData().getPage().getTotalCount() == 0){
                        emptyImageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImageView.setVisibility(View.GONE);
                        adapter = new BargainGoodsAdapter(this.response);
                        recyclerView.setAdapter(adapter);
                        // The adapter's own list: load-more appends into it, so it holds every row.
                        final List<BargainGoodsListRespnse.DataEntity.EventBargainingListEntity> shownGoods = this.response.getData().getEventBargainingList();
                        adapter.setOnItemClickListener(new BargainGoodsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Taps are throttled, and the detail screen opens only when the
                                // row has a goodsId; the bargainingId is passed as it is.
                                if (ClickGuard.canClick()){
                                    Intent intent = new Intent(App.appContext, GoodsDetailForBargainActivity.class);
                                    String id = shownGoods.get(position).getGoodsId();
                                    String idBargaining = shownGoods.get(position).getBargainingId();
                                    if (!TextUtils.isEmpty(id)){
                                        intent.putExtra("goodsId",id);
                                        intent.putExtra("goodsBargainingId",idBargaining);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                }else {
                    // A null page is skipped; any other list, even an empty one, is handed to
                    // appendGoodsList.
                    refreshLayout.endLoadingMore();
                    List<BargainGoodsListRespnse.DataEntity.EventBargainingListEntity> list = ((BargainGoodsListRespnse) response).getData().getEventBargainingList();
                    if (list != null){
                        adapter.appendGoodsList(list);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int flag, VolleyError error) {
        // Failure does not touch offset; the retry panel resets it to 0 and loads the first page
        // again.
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        retryLayout.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Sends only the shared static offset with flag 101; the caller's listener receives the reply.
     */
    public static Request requestBargainGoods(final ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("offset",String.valueOf(offset));
        return App.requestManager.request("https://api.shop.example/interface/m/api/bargaining/eventBargainingList",params, BargainGoodsListRespnse.class, 101,listener);
    }


    private void initRefreshLayout() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        // Uses a still image while pulling and the same animation for release and for refreshing.
        RefreshAnimHolder refreshAnimHolder = new RefreshAnimHolder(App.appContext, true);
        refreshAnimHolder.setPullDownImageResource(R.mipmap.refresh_anim_img1);
        refreshAnimHolder.setReleaseRefreshAnimResId(R.drawable.refresh_anim);
        refreshAnimHolder.setRefreshingAnimResId(R.drawable.refresh_anim);
        refreshLayout.setRefreshViewHolder(refreshAnimHolder);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh restarts paging from offset 0, and initData marks the reply as a first load.
        offset = 0;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Refused until a first page has arrived, since paging depends on its isLastPage.
        if (response == null) {
            return false;
        }
        isFirstLoad = false;
        if (!response.getData().getPage().isLastPage()){
            offset += 10;
            requestBargainGoods(this);
        }else {
            // On the last page, the footer closes after 300 ms with a no-more-goods toast;
            // returning true keeps it shown until then.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext,"暂无更多商品");
                }
            },300);
        }
        return true;
    }
}
