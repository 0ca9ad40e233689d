/*
 * Builds the home screen as one RecyclerView list: an IndexGoodsAdapter2 holding a header
 * (location and search), a banner, a menu row, a seckill row and a recommend title, followed by
 * goods events. Loading runs in two steps, with this fragment as the ResponseListener. initData
 * asks for the index page, and onResponse fills the banner and rows from it and then asks for the
 * goods of the channel id that page names. The second reply hands the events to the adapter. A
 * failed load hides the loading GIF and shows a toast and a refresh layout, whose tap calls
 * initData again. initView attaches the adapter and reads views that createView builds, so
 * createView has to run first.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.IndexGoodsAdapter2;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ChannelActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.DefaultWebViewActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.UniversalSearchActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页: the index page (banner, menu, seckill row) above the goods of its event channel, in one
 * IndexGoodsAdapter2 list. MainActivity writes the located city into locationText.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    /**
     * Assigned in createView from the header view; null before that.
     */
    public TextView locationText;
    private RecyclerView recyclerView;
    private IndexGoodsAdapter2 adapter;
    private TextView searchText;
    /**
     * Kept so showIndexPage can give it new image URLs and a click listener after each index
     * reply.
     */
    private FlyBanner banner;
    private LinearLayout menuLayout;
    private LinearLayout seckillLayout;
    /**
     * Loading GIF: hidden on every reply or error, shown again when a refresh starts.
     */
    private GifImageView loadView;
    /**
     * Visible only after a failed load; tapping it re-requests the index page.
     */
    private AutoLinearLayout refreshLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params for the root.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.homeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated against the RecyclerView but not attached, so it gets RecyclerView layout
        // params and enters the list only through the adapter.
        View headerView = inflater.inflate(R.layout.layout_home_header, recyclerView, false);
        locationText = (TextView) headerView.findViewById(R.id.locationText);
        searchText = (TextView) headerView.findViewById(R.id.search);
        searchText.setOnClickListener(this);

        // The six fixed slots of IndexGoodsAdapter2 must all hold a view, or their positions
        // would be read as goods rows.
        adapter = new IndexGoodsAdapter2(getActivity(), null);
        adapter.setHeaderView(headerView);
        banner = new FlyBanner(getActivity());
        // 160 dp converted to pixels: at density 2.0 the banner is 320 px high.
        banner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * getResources().getDisplayMetrics().density)));
        adapter.setBannerView(banner);
        adapter.setEmptyView(newRow(LinearLayout.HORIZONTAL));
        menuLayout = newRow(LinearLayout.HORIZONTAL);
        adapter.setMenuView(menuLayout);
        seckillLayout = newRow(LinearLayout.HORIZONTAL);
        adapter.setSeckillView(seckillLayout);
        TextView recommendTitle = new TextView(getActivity());
        recommendTitle.setText("为你推荐");
        recommendTitle.setGravity(Gravity.CENTER);
        recommendTitle.setPadding(0, 20, 0, 20);
        // RecyclerView.LayoutParams, as on every fixed row here, because these views go to the
        // adapter as item views.
        recommendTitle.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setRecommendView(recommendTitle);
        return rootView;
    }

    @Override
    protected void initView() {
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        refreshLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        refreshLayout.setOnClickListener(this);
        // The adapter is attached here, after createView built it with its fixed rows and null
        // data.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new IndexGoodsAdapter2.IndexGoodsClickListener() {
            @Override
            public void onEventClick(View view, IndexGoodsResponse.DataEntity.EventListEntity eventListEntity) {
                // Passes the tap through ClickGuard; a tap it refuses opens nothing.
                if (ClickGuard.canClick()) {
                    // Only the goods id and the HOME access type go to the detail screen from this
                    // list.
                    startActivity(new Intent(getActivity(), GoodsDetailUniActivity.class)
                            .putExtra("GoodsId", eventListEntity.getGoodsId())
                            .putExtra("ACCESSTYPE", "HOME"));
                }
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    protected void initData() {
        // Only the index page is requested here; the goods request follows in onResponse, once the
        // index reply names its channel.
        ApiRequests.loadIndexPage(this);
    }

    /**
     * Rows carry RecyclerView.LayoutParams (full width, content height) so they can serve as
     * adapter item views; addCell replaces them for cells.
     */
    private LinearLayout newRow(int orientation) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(orientation);
        // Padding is in raw pixels, 10 px on each side whatever the screen density.
        row.setPadding(10, 10, 10, 10);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Adds one cell (image, and a title when given) to a row; a click runs the listener.
     */
    private void addCell(LinearLayout row, String imageUrl, String title, View.OnClickListener listener) {
        // A cell reuses newRow for its padding and orientation, but only within a row.
        LinearLayout cell = newRow(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width 0 with weight 1 makes the cells of a row share its width equally; four menu
        // entries each take a quarter.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        // With a title the image is a 56 dp square (112 px at density 2.0); without one, as in the
        // seckill row, it spans the cell's width at that height.
        cell.addView(imageView, new LinearLayout.LayoutParams(title == null ? ViewGroup.LayoutParams.MATCH_PARENT : size, size));
        // Loads through the shared Volley ImageLoader; default_img shows while loading and when
        // loading fails.
        ResponseListeners.getInstance(App.appContext).getImageLoader().get(imageUrl,
                ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img));
        if (title != null) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            cell.addView(titleView);
        }
        cell.setOnClickListener(listener);
        row.addView(cell);
    }

    /**
     * UrlType 1 opens linkUrl as a web page, as the start image does; other types open nothing.
     */
    private void openLink(int urlType, String linkUrl) {
        // With &&, ClickGuard is consulted only for type 1 links.
        if (urlType == 1 && ClickGuard.canClick()) {
            startActivity(new Intent(getActivity(), DefaultWebViewActivity.class).putExtra("detailHtmlUrl", linkUrl));
        }
    }

    private void showIndexPage(IndexResponse.DataEntity data) {
        // The search box shows the placeholder word sent by the server.
        searchText.setText(data.getPlaceholderWord());
        // Final so the banner's click listener can read it; a null list leaves the banner, its
        // listener and autoplay as they were.
        final List<IndexResponse.DataEntity.IndexSliderListEntity> sliders = data.getIndexSliderList();
        if (sliders != null) {
            List<String> urls = new ArrayList<>();
            for (IndexResponse.DataEntity.IndexSliderListEntity slider : sliders) {
                urls.add(slider.getImageUrl());
            }
            banner.setImagesUrl(urls);
            // The position the banner reports indexes sliders, which holds the entries in the same
            // order as urls.
            banner.setOnItemClickListener(new FlyBanner.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openLink(sliders.get(position).getUrlType(), sliders.get(position).getLinkUrl());
                }
            });
            banner.startAutoPlay();
        }
        // Emptied first, so a refresh replaces the cells instead of appending to the old ones.
        menuLayout.removeAllViews();
        if (data.getIndexActivityList() != null) {
            for (final IndexResponse.DataEntity.IndexActivityListEntity activity : data.getIndexActivityList()) {
                // Menu cells open the channel screen with that entry's channel id and title.
                addCell(menuLayout, activity.getImageUrl(), activity.getTitle(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            startActivity(new Intent(getActivity(), ChannelActivity.class)
                                    .putExtra("ChannelId", activity.getChannelId())
                                    .putExtra("title", activity.getTitle()));
                        }
                    }
                });
            }
        }
        seckillLayout.removeAllViews();
        if (data.getIndexAvertising() != null) {
            for (final IndexResponse.DataEntity.IndexAvertisingEntity advertising : data.getIndexAvertising()) {
                // Seckill cells get no title, so their images fill the cell width; their taps go
                // through openLink.
                addCell(seckillLayout, advertising.getImageUrl(), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(advertising.getUrlType(), advertising.getLinkUrl());
                    }
                });
            }
        }
        // Tells the RecyclerView to re-bind its rows now that the fixed views have new content.
        adapter.notifyDataSetChanged();
    }

    /**
     * Request code 2 and this fragment as listener bring the reply to onResponse as an
     * IndexGoodsResponse.
     */
    private Request requestGoodsList(String channelId) {
        RequestParams requestParams = new RequestParams();
        // cityId and sellModel are always the fixed strings "1" and "0"; only channelId varies.
        requestParams.put("cityId", "1").put("sellModel", "0").put("channelId", channelId);
        return App.requestManager.request("https://api.shop.example/appInterface/m/api/goods/getGoodsList", requestParams, IndexGoodsResponse.class, 2, this);
    }

    /**
     * Both replies arrive here and are told apart by response type, not by requestCode.
     */
    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        // The loading GIF hides on any reply, successful or not.
        loadView.setVisibility(View.GONE);
        if (response instanceof IndexResponse) {
            // A status code of 200 or more counts as a failed load and shows the refresh layout; a
            // lower code without the success flag does nothing more.
            if (((IndexResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
            } else if (((IndexResponse) response).isSuccess()) {
                showIndexPage(((IndexResponse) response).getData());
                // The goods request needs the channel id from this reply, which is why the two
                // loads run one after the other.
                requestGoodsList(((IndexResponse) response).getData().getIndexEventListChannelId());
            }
        }
        // An unsuccessful goods reply leaves the adapter's events as they were.
        if (response instanceof IndexGoodsResponse && ((IndexGoodsResponse) response).isSuccess()) {
            adapter.setEvents(((IndexGoodsResponse) response).getData().getEventList());
        }
    }

    /**
     * A failure of either request, index or goods, ends here and offers the refresh layout.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {
        loadView.setVisibility(View.GONE);
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(getActivity(), UniversalSearchActivity.class);
                    intent.putExtra("SEARCH_TYPE", "HOME_SEARCH");
                    startActivity(intent);
                }
                break;
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Re-requests the index page and swaps the refresh layout back for the loading
                    // GIF; the goods request then follows from the reply, as on the first load.
                    initData();
                    loadView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
