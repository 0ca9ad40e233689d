/*
 * Shows a promotion goods list with a loading animation, pull-to-refresh, load-more paging and a
 * tap-to-retry area. Loading is a chain: requestSysColumns (request code 37) returns a
 * SalesPromotionResponse, whose tagId becomes sdealsModel for requestGoodsList (request code 2).
 * The IndexGoodsResponse then either builds a new adapter or, depending on loadMode, replaces or
 * appends its data. The fields firstLoad, loadMode, offset, lastPage and sdealsModel carry state
 * between the refresh callbacks, the requests and onResponse.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CabbageAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SalesPromotionResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RefreshAnimHolder;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class CabbageActivity extends AutoLayoutActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {
    public RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    /**
     * firstLoad decides whether the next goods response builds a new adapter; lastPage is copied
     * from each goods response and stops load-more requests.
     */
    private boolean firstLoad = true, lastPage;
    // -1 idle, 0 pull-to-refresh, 1 load more
    private int loadMode = -1, offset = 0;
    /**
     * Remembered so that requestGoodsPage can ask for later pages of the same column.
     */
    private String sdealsModel;
    private CabbageAdapter goodsAdapter;
    private RefreshAnimHolder refreshViewHolder;
    /**
     * Kept from the column response so that the adapter can be built or updated together with the
     * goods data.
     */
    private SalesPromotionResponse promotionResponse;
    private GifImageView loadView;
    private AutoLinearLayout refreshContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabbage);
        PushAgent.getInstance(this).onAppStart();
        initViews();
        ExitApplication.getInstance().addActivity(this);
        // Starts the column-then-goods request chain for the first page.
        requestSysColumns();
    }

    private void initViews() {
        findViewById(R.id.cabbageBack).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.cabbageList);
        loadView = (GifImageView) findViewById(R.id.loadView);
        refreshContainer = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshViewHolder = new RefreshAnimHolder(App.appContext, true);
        refreshViewHolder.setPullDownImageResource(R.mipmap.refresh_anim_img1);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_anim);
        refreshViewHolder.setReleaseRefreshAnimResId(R.drawable.refresh_anim);
        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多的样式
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cabbageBack:
                finish();
                break;
            // Retry resets paging and sets firstLoad, so the next goods response rebuilds the
            // adapter. It hides the retry area and shows the loading animation until a response or
            // error arrives.
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    offset = 0;
                    firstLoad = true;
                    loadMode = -1;
                    refreshContainer.setVisibility(View.GONE);
                    loadView.setVisibility(View.VISIBLE);
                    requestSysColumns();
                }
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof SalesPromotionResponse) {
            // On a status of 200 or above, the indicators are stopped and the goods list is still
            // requested, using "1" as sdealsModel.
            if (((SalesPromotionResponse) response).getStatusCode() >= 200) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                requestGoodsList("1");
            } else if (((SalesPromotionResponse) response).isSuccess()) {
                if (response == null || ((SalesPromotionResponse) response).getData() == null
                        || ((SalesPromotionResponse) response).getData().getSysColumns() == null) {
                    return;
                }
                promotionResponse = (SalesPromotionResponse) response;
                // The column's tagId, turned into a string, becomes sdealsModel for the goods
                // request.
                requestGoodsList(String.valueOf(promotionResponse.getData().getSysColumns().getTagId()));
            }
        }
        if (response instanceof IndexGoodsResponse) {
            // Every goods response, successful or not, stops both refresh indicators and hides the
            // loading animation.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            loadView.setVisibility(View.GONE);
            if (((IndexGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshContainer.setVisibility(View.VISIBLE);
            } else if (((IndexGoodsResponse) response).isSuccess()) {
                if (response == null || ((IndexGoodsResponse) response).getData() == null ||
                        ((IndexGoodsResponse) response).getData().getEventList() == null ||
                        ((IndexGoodsResponse) response).getData().getPage() == null) {
                    return;
                }
                final IndexGoodsResponse goods = (IndexGoodsResponse) response;
                // Read later by onBGARefreshLayoutBeginLoadingMore to decide whether another page
                // is requested.
                lastPage = goods.getData().getPage().isLastPage();
                // Refresh and retry both set firstLoad, so they also come here and replace the
                // adapter with one built from the fresh column and goods responses.
                if (firstLoad) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(App.appContext);
                    recyclerView.setLayoutManager(layoutManager);
                    goodsAdapter = new CabbageAdapter(this, promotionResponse, goods);
                    recyclerView.setAdapter(goodsAdapter);
                    firstLoad = false;
                    goodsAdapter.setOnItemClickListener(new CabbageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tap is ignored when ClickGuard refuses it, when there is no
                            // adapter, or when getRemainingSeconds() is zero or less. It is also
                            // ignored at position 0 when the page reports no pages.
                            if (!ClickGuard.canClick() || goodsAdapter == null ||
                                    goodsAdapter.getRemainingSeconds() <= 0 ||
                                    ((position - 1 < 0) && goods.getData().getPage().getTotalPage()<= 0 )) {
                                return;
                            }
                            // Adapter positions are one ahead of the event list; for example,
                            // position 3 opens the goods at eventList index 2.
                            String goodsId = goods.getData().getEventList().get(position - 1).getGoodsId();
                            Intent intent = new Intent(CabbageActivity.this, GoodsFineSecondKillDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("GoodsId", goodsId);
                            bundle.putString("ACCESSTYPE", "HOME");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    if (response == null || ((IndexGoodsResponse) response).getData() == null ||
                            ((IndexGoodsResponse) response).getData().getEventList() == null ||
                            ((IndexGoodsResponse) response).getData().getPage() == null) {
                        return;
                    }
                    List<IndexGoodsResponse.DataEntity.EventListEntity> nextList = ((IndexGoodsResponse) response).
                            getData().getEventList();
                    // loadMode 0 replaces the adapter data, and loadMode 1 appends the new page;
                    // both branches return loadMode to -1 afterwards.
                    if (loadMode == 0) {
                        if (nextList != null) {
                            bindGoods(promotionResponse, (IndexGoodsResponse) response);
                        }
                        loadMode = -1;
                        refreshLayout.endRefreshing();
                    } else if (loadMode == 1) {
                        // An empty or missing page shows the no-more-data toast instead of
                        // appending anything.
                        if (nextList != null && nextList.size() > 0) {
                            goodsAdapter.addEventList(nextList);
                        } else {
                            ToastUtil.showToast(App.appContext, "没有更多的数据了");
                            refreshLayout.endLoadingMore();
                        }
                        loadMode = -1;
                        refreshLayout.endLoadingMore();
                    }
                }
            }
        }
    }

    private void bindGoods(SalesPromotionResponse promotion, IndexGoodsResponse goods) {
        goodsAdapter.updateData(promotion, goods);
    }

    /**
     * Any error stops both indicators. Codes 37 and 2 are the ones used by the column and goods
     * requests, so for those the loading animation is swapped for the retry area.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (requestCode == 37 || requestCode == 2) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            loadView.setVisibility(View.GONE);
            refreshContainer.setVisibility(View.VISIBLE);
        }
    }

    private Request requestSysColumns() {
        RequestParams params = new RequestParams();
        params.put("tag", "1");
        Request request = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/sysColumns",
                params, SalesPromotionResponse.class, 37, this);
        return request;
    }

    /**
     * Stores sdealsModel for later pages and requests the first page without an offset.
     */
    private Request requestGoodsList(String sdealsModel) {
        RequestParams params = new RequestParams();
        Request request = null;
        this.sdealsModel = sdealsModel;
        params.put("cityId", "1").put("sellMModel", "0").put("sdealsModel", sdealsModel);
        request = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsList",
                params, IndexGoodsResponse.class, 2, this);
        return request;
    }

    /**
     * Uses the same endpoint and request code 2 as requestGoodsList, so its reply goes through the
     * same goods branch of onResponse, with the current offset added.
     */
    private void requestGoodsPage() {
        RequestParams params = new RequestParams();
        params.put("cityId", "1").put("sellMModel", "0").put("sdealsModel", sdealsModel).put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsList",
                params, IndexGoodsResponse.class, 2, this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        loadMode = 0;
        offset = 0;
        firstLoad = true;
        requestSysColumns();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        loadMode = 1;
        if (!lastPage) {
            offset += 10;
            requestGoodsPage();
        } else {
            loadMode = -1;
            ToastUtil.showToast(App.appContext, "没有更多的数据了");
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CabbageActivity.this.refreshLayout.endLoadingMore();
                }
            }, 300);

        }
        return true;
    }
}
