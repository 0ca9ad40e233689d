/*
 * Shows a channel's goods in a two-column grid headed by the channel image, with pull-down refresh
 * and paged loading. Startup and each pull-down first request the channel image. Its answer,
 * whether success or failure, then triggers the first goods request, so the header URL is settled
 * before the adapter is built. The first goods page creates the layout manager and adapter, and
 * later pages append to that adapter. The fields offset, firstPage, isLastPage and imageUrl are
 * shared by the callbacks and decide which branch a response takes. Goods failures show a
 * tap-to-retry layout.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ChannelGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.GetChannelImgResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RefreshAnimHolder;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.base.net.response.BaseResponse;
import org.base.net.ResponseListeners;
import org.base.net.RequestParams;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页--点击服务Activity
 */

public class ChannelActivity extends AutoLayoutActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {
    private RecyclerView recyclerView;
    /**
     * Read from the "title" extra in onCreate, before initViews puts it into the title view.
     */
    private String title;
    private GifImageView loadView;
    private BGARefreshLayout refreshLayout;
    private AutoLinearLayout refreshRelativeLayout;
    /**
     * Set from each successful goods page; while it is true, load-more sends no request.
     */
    private boolean isLastPage;
    /**
     * True until a goods page has built the adapter. It decides whether a goods response creates
     * the grid or appends to it, and whether a failure rolls back offset.
     */
    private boolean firstPage = true;
    /**
     * Paging offset sent with load-more requests, moved in steps of 10. It is raised before a
     * request and lowered again if that request fails.
     */
    private int offset = 0;
    private ChannelGoodsAdapter goodsAdapter;
    /**
     * Header image URL handed to the adapter; set back to empty when the image request fails.
     */
    private String imageUrl = "";
    private String channelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must carry "ChannelId" and "title"; channelId is sent with every request.
        channelId = bundle.getString("ChannelId");
        title = bundle.getString("title");

        // Order matters: title is read before initViews shows it, and the views are found before
        // any response can touch them.
        initViews();
        requestChannelImage(); // requestGoodsList()在频道图片返回之后调用

    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.entityStoreRecyclerView);
        ImageView success = (ImageView) findViewById(R.id.successBack);
        success.setOnClickListener(this);
        TextView title_ = (TextView) findViewById(R.id.title);
        title_.setText(title);

        loadView = (GifImageView) findViewById(R.id.loadView);
        refreshRelativeLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this); //设置刷新
        RefreshAnimHolder refreshViewHolder = new RefreshAnimHolder(App.appContext, true); //自定义刷新
        refreshViewHolder.setPullDownImageResource(R.mipmap.refresh_anim_img1);
        refreshViewHolder.setReleaseRefreshAnimResId(R.drawable.refresh_anim);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.refresh_anim);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof GetChannelImgResponse) {
            // A status code of 200 or above on the image response is handled like a network
            // failure: a toast and an empty header URL.
            if (((GetChannelImgResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                imageUrl = "";
                loadView.setVisibility(View.GONE);
            } else if (((GetChannelImgResponse) response).isSuccess()) {
                imageUrl = ((GetChannelImgResponse) response).getData().getSysColumns().getImageUrl();
                loadView.setVisibility(View.GONE);
            }
            // The goods list is requested whatever the image outcome, so the page still loads
            // without a header image.
            requestGoodsList();
        }

        if (response instanceof IndexGoodsResponse) {
            // A goods response ends any pull-down refresh in progress, successful or not.
            refreshLayout.endRefreshing();
            if (((IndexGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                // After the first page, a failure here comes from load-more. Its offset bump is
                // undone, so 20 raised to 30 goes back to 20 and the next attempt asks for the
                // same page.
                if (!firstPage) {
                    offset = offset - 10;
                    refreshLayout.endLoadingMore();
                }
                // Shows the tap-to-retry layout.
                refreshRelativeLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else if (((IndexGoodsResponse) response).isSuccess()) {
                final IndexGoodsResponse indexResponse = (IndexGoodsResponse) response;
                isLastPage = indexResponse.getData().getPage().isLastPage();
                if (firstPage) {
                    //创建布局管理
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(ChannelActivity.this, 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The first cell, the channel image header, spans both columns, and
                            // every goods cell takes one.
                            return position == 0 ? 2 : 1;
                        }
                    });

                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    //创建并设置Adapter
                    goodsAdapter = new ChannelGoodsAdapter(indexResponse, imageUrl);
                    recyclerView.setAdapter(goodsAdapter);
                    //添加动画
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    firstPage = false;

                    goodsAdapter.setOnItemClickListener(new ChannelGoodsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String goodsId;
                            if (ClickGuard.canClick()) {
                                // Only proceeds when ClickGuard.canClick() allows it. Adapter
                                // positions run one ahead of the event list because of the header,
                                // so position 3 reads item 2.
                                goodsId = indexResponse.getData().getEventList().get(position - 1).getGoodsId(); //第0项为头部图片
                                if (!TextUtils.isEmpty(goodsId)) {
                                    Intent intent = new Intent(ChannelActivity.this, GoodsDetailUniActivity.class)
                                            .putExtra("GoodsId", goodsId)
                                            .putExtra("ACCESSTYPE", "HOME");
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    List<IndexGoodsResponse.DataEntity.EventListEntity> eventList = ((IndexGoodsResponse) response).getData().getEventList();
                    // A missing or empty page appends nothing but still ends the load-more state
                    // below.
                    if (eventList != null && eventList.size() > 0) {
                        //向adapter追加数据
                        goodsAdapter.appendEventList(eventList);
                    }
                    refreshLayout.endLoadingMore();
                }
            }
        }
        // The loading animation is hidden after every response, of either type.
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        // Request code 106 is the channel image request. Its failure still goes on to the goods
        // list with no header URL, like the status-code failure path.
        if (requestCode == 106) {
            imageUrl = "";
            requestGoodsList();
            return;
        }
        // Any other code reaching here is a goods request.
        refreshLayout.endRefreshing();
        if (!firstPage) {
            offset = offset - 10;
            refreshLayout.endLoadingMore();
        }
        refreshRelativeLayout.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
    }

    //数据适配，完成RecyclerView的绘制
    private void appendGoods(final ChannelGoodsAdapter adapter, final List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        adapter.replaceEventList(eventList);
    }

    private Request requestGoodsList() {
        RequestParams requestParams = new RequestParams();
        // cityId and sellModel are fixed and no offset is sent, so this fetches the first page.
        // Request code 2 routes the answer back to onResponse or onError.
        requestParams.put("cityId", "1").put("sellModel", "0").put("channelId", channelId);
        return App.requestManager.request("https://api.shop.example/appInterface/m/api/goods/getGoodsList", requestParams, IndexGoodsResponse.class, 2, ChannelActivity.this);
    }

    public Request requestChannelImage() {
        RequestParams requestParams = new RequestParams();
        // Request code 106 is what onError checks to tell an image failure from a goods failure.
        requestParams.put("tag", "9").put("channelId", channelId);
        return App.requestManager.request("https://api.shop.example/appInterface/m/api/system/sysColumns", requestParams, GetChannelImgResponse.class, 106, ChannelActivity.this);
    }

    private void requestMoreGoods() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cityId", "1").put("sellModel", "0").put("channelId", channelId);
        // Same query and request code as requestGoodsList plus the current offset. firstPage is
        // already false by then, so the response takes the append branch.
        requestParams.put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.shop.example/appInterface/m/api/goods/getGoodsList", requestParams, IndexGoodsResponse.class, 2, ChannelActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.successBack:
                finish();
                break;
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Retry resets paging and requests goods directly, reusing the current
                    // imageUrl instead of fetching the image again. Because firstPage is true, the
                    // adapter is rebuilt.
                    offset = 0;
                    firstPage = true;
                    requestGoodsList();
                    loadView.setVisibility(View.VISIBLE);
                    refreshRelativeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //加载下拉刷新的数据
        offset = 0;
        // Resetting paging makes the goods response that follows the image response rebuild the
        // adapter from the first page.
        firstPage = true;
        requestChannelImage(); // requestGoodsList()在频道图片返回之后调用
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        if (!isLastPage) {
            // Offset rises by 10 before the request, for example 0 to 10 for the second page.
            // onResponse or onError lowers it again on failure.
            offset = offset + 10;
            requestMoreGoods();
        } else {
            // On the last page no request is made, and the load-more indicator is closed after 300
            // ms.
            ToastUtil.showToast(App.appContext, "没有更多的数据了");
            //延时结束加载更多状态
            ChannelActivity.this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChannelActivity.this.refreshLayout.endLoadingMore();
                }
            }, 300);
        }
        // Returns true in both branches. Each branch closes the load-more state itself, through a
        // response, an error or the delayed call.
        return true;
    }
}
