/*
 * Shows one category's goods for a given sort order and keyword, with pull-to-refresh, pull-up
 * paging, and a goods detail screen opened on item tap. The first page comes from
 * requestGoodsList, which sends no offset, and later pages come from requestGoodsListPage with
 * pageOffset advanced by 10. Both use request id 2 and deliver to onResponse, where firstLoad
 * decides between installing a new adapter and appending. initData restarts from the first page
 * and runs on pull-down, on retry and whenever the tab becomes visible; setSortOrder changes
 * orderBy and requests the first page again.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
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
import com.syretro.lingdaoyi.pricesearcher.adapter.IndexGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RefreshAnimHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

public class GoodsListByOrderFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate ,ResponseListeners.ResponseListener {

    private int categoryId;
    private String keyword;
    private View contentView;
    private AutoLinearLayout refreshContainer;
    private GifImageView loadingView;
    private RecyclerView recyclerView;
    private ImageView nullImageView;
    private IndexGoodsAdapter orderAdapter;
    private BGARefreshLayout refreshLayout;
    /**
     * True means the next successful response builds a new adapter, and false means it is appended
     * as a further page.
     */
    private Boolean firstLoad = true;
    /**
     * Offset sent only with page requests; initData resets it to 0.
     */
    private int pageOffset = 0;
    /**
     * Server sort code, derived from the constructor's selector or set by setSortOrder.
     */
    private int orderBy;
    /**
     * Latest successful response; load more reads its page info to decide whether another page
     * exists.
     */
    private IndexGoodsResponse response;
    /**
     * Taken from a first-page response; item clicks index it by position to find the goods id.
     */
    private List<IndexGoodsResponse.DataEntity.EventListEntity> eventList;

    /**
     * The system re-creates a restored fragment through this constructor; SecondClassifyListActivity
     * then replaces it with the tabs it builds.
     */
    public GoodsListByOrderFragment() {
    }

    public GoodsListByOrderFragment (int goodsCategory, int sortOfList, String goodsName) {
        categoryId = goodsCategory;
        keyword = goodsName;
        // Maps the caller's sort selector to the server's orderBy code: 0→0, 2→1, 1→2, 10→3. Any
        // other value leaves orderBy at its default of 0.
        switch (sortOfList) {
            case 0:
                Logger.d("综合");
                orderBy = 0;
                break;
            case 2:
                Logger.d("销量");
                orderBy = 1;
                break;
            case 1:
                Logger.d("升序");
                orderBy = 2;
                break;
            case 10:
                Logger.d("降序");
                orderBy = 3;
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_secondary_classify_list, null);
        return contentView;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.appContext);
        recyclerView.setLayoutManager(layoutManager);
        refreshContainer = (AutoLinearLayout) contentView.findViewById(R.id.refreshRelativeLayout);
        nullImageView = (ImageView) contentView.findViewById(R.id.listNull);
        loadingView = (GifImageView) contentView.findViewById(R.id.loadView);
        refreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refreshLayout);
        // This fragment receives the pull-down and pull-up callbacks; the holder shows a still
        // image while pulling and the same animation for release and refreshing.
        refreshLayout.setDelegate(this);
        RefreshAnimHolder refreshViewHolder = new RefreshAnimHolder(App.appContext, true);
        refreshViewHolder.setPullDownImageResource(R.mipmap.refresh_anim_img1);
        refreshViewHolder.setReleaseRefreshAnimResId(R.drawable.refresh_anim);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_anim);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshContainer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pageOffset = 0;
        firstLoad = true;
        requestGoodsList();
    }

    @Override
    public void onResponse(int id, BaseResponse response) {
        if (response instanceof IndexGoodsResponse) {
            // A status code of 200 or above is handled as a failure: a warning toast and the retry
            // panel.
            if (((IndexGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshContainer.setVisibility(View.VISIBLE);
            } else if (((IndexGoodsResponse) response).isSuccess()) {
                refreshLayout.endRefreshing();
                this.response = (IndexGoodsResponse) response;
                // An empty event list shows the empty image. Otherwise the first page installs a
                // new adapter, and later pages are appended before the load-more indicator ends.
                if (((IndexGoodsResponse) response).getData().getEventList().size() != 0) {
                    if (firstLoad) { // 首次进入显示分类列表界面
                        eventList = this.response.getData().getEventList();
                        orderAdapter = new IndexGoodsAdapter((IndexGoodsResponse) response);
                        recyclerView.setAdapter(orderAdapter);
                        firstLoad = false;
                    } else {
                        orderAdapter.appendData(this.response);
                        orderAdapter.notifyDataSetChanged();
                        refreshLayout.endLoadingMore();
                    }
                    // The listener is set again after each non-empty success; a tap passes the
                    // goods id found in eventList at that position to the detail screen under
                    // "GoodsId".
                    orderAdapter.setOnItemClickListener(new IndexGoodsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (ClickGuard.canClick()) {
                                Intent intent = new Intent(App.appContext, GoodsDetailUniActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("GoodsId", eventList.get(position).getGoodsId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    nullImageView.setVisibility(View.VISIBLE);
                }

            }
        }
        // Runs for every response, success or failure, so the loading animation never stays after
        // a reply.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int id, VolleyError error) {
        loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        refreshContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshRelativeLayout:
                refreshContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                initData();
                break;
            default:
                break;
        }
    }


    public void setSortOrder(Boolean isRising) {
        // Ascending maps to code 2 and descending to 3; requestGoodsList sets firstLoad, so the
        // re-sorted result replaces the current list.
        if (isRising) {
            orderBy = 2;
        } else {
            orderBy = 3;
        }
        requestGoodsList();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // 下拉：
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // 上拉：
        firstLoad = false;
        // Load more: while the last response is not the last page, the offset advances by 10 and
        // the next page is requested. Otherwise the indicator ends and a notice shows after 300
        // ms; returning true keeps the indicator until one of these ends it.
        if (!response.getData().getPage().isLastPage()) {
            pageOffset += 10;
            requestGoodsListPage(this);
        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext, "暂无更多商品");
                }
            }, 300);
        }
        return true;
    }
    /**
     * 请求第一页商品列表
     */
    private Request requestGoodsList() {
        // Set here as well, so callers other than initData, such as setSortOrder, also get a
        // replacing response.
        firstLoad = true;
        RequestParams requestParams = new RequestParams();
        // City "1" and sell mode "0" are fixed; category, sort code and keyword come from the
        // constructor or setSortOrder, and with no offset the server returns the first page.
        requestParams.put("cityId", "1")
                .put("sellMModel", "0")
                .put("categoryId", categoryId + "")
                .put("orderBy", orderBy + "")
                .put("key", keyword);
        Logger.d("orderBy"+orderBy);
        String url = "https://api.shop.example/czyhInterface/m/api/goods/getGoodsList";
        return App.requestManager.request(url, requestParams, IndexGoodsResponse.class, 2, GoodsListByOrderFragment.this);
    }

    /**
     * 按当前偏移量请求更多商品列表
     */
    public Request requestGoodsListPage(ResponseListeners.ResponseListener responseListener) {
        RequestParams requestParams = new RequestParams();
        // Same parameters as the first-page request, plus the current pageOffset, so 10 requests
        // the second page.
        requestParams.put("cityId", "1")
                .put("sellMModel", "0")
                .put("categoryId", categoryId + "")
                .put("orderBy", orderBy + "")
                .put("key", keyword)
                .put("offset", pageOffset + "");
        String url = "https://api.shop.example/czyhInterface/m/api/goods/getGoodsList";
        return App.requestManager.request(url, requestParams, IndexGoodsResponse.class, 2, responseListener);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the list is reloaded from the first page.
        if (getUserVisibleHint()) { // 切换到可见状态
            initData();
        }
    }
}
