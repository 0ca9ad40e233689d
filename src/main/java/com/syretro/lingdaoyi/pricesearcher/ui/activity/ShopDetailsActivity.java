/*
 * Shows one shop's details and its goods list, with collect, share, call and navigate actions. The
 * shop id comes from the launching intent; the detail request is sent from onCreate and again from
 * every onResume. All results come back through onResponse, which dispatches on the response
 * class. The first successful detail response triggers the first goods page. The first goods
 * response builds the adapter, binds the header views and starts a one-second refresh loop. Later
 * goods responses are appended only when loadMoreState is 1. A collect response sets the checkbox
 * from the server's favorite flag.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ShopDetailAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectShopResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsInShopResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.MerchantShareResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShopDetailsResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.ExpandTextView;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;

public class ShopDetailsActivity extends CheckPermissionsActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private RecyclerView recyclerView;
    private ShopDetailAdapter adapter;
    private FlyBanner topBanner;
    private ImageView shopImage;
    private TextView shopNameText;
    private TextView consumePerText;
    private CheckBox collectCheckBox;
    private TextView locationText;
    private ImageView telImage;
    private ExpandTextView introductionText;
    private TextView tagText;
    private String sponsorId;
    private ShopDetailsResponse detailsResponse;
    private List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> goodsList;
    private View headerView;
    private AutoRelativeLayout rootLayout;
    /**
     * Set when a collect request is sent and cleared when its successful response arrives; while
     * set, the checked-change listener pins the checkbox to wasCollected.
     */
    private boolean collectRequested;
    /**
     * The checkbox state recorded at the moment the collect request was sent.
     */
    private boolean wasCollected;

    /**
     * Total goods count reported by the latest successful goods response; 0 enables the "no
     * activities" toast in the scroll listener.
     */
    private int totalGoodsCount;

    private PopupWindow popupWindow = null;

    //用户凭证
    private String ticket = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.activityShopDetails);
        findViewById(R.id.shopShare).setOnClickListener(this);
        ticket = App.session.getTicket();
        initHeaderViews();
        // The detail request below uses this extra, so it must be read before requestShopDetail
        // runs.
        sponsorId = getIntent().getStringExtra("sponsorId");
        requestShopDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopDetailsBack:
                if (ClickGuard.canClick()) {
                    finish();
                }
                break;
            case R.id.shopShare:
                // Share needs the loaded detail for the merchant id; before the first detail
                // response the tap is ignored.
                if (ClickGuard.canClick() && detailsResponse != null) {
                    shareShop(detailsResponse.getData().getSponsorDetail().getSponsorId());
                }
                break;
            case R.id.shopCollection:
                if (ClickGuard.canClick()) {
                    //判断是否有ticket
                    if (TextUtils.isEmpty(ticket)) {
                        showLoginDialog();
                    } else {
                        // CompoundButton toggles itself before its click listener runs, so this
                        // records the state the user just switched to, not the previous one.
                        wasCollected = collectCheckBox.isChecked();
                        collectRequested = true;
                        requestCollectShop();
                    }
                }
                break;
            case R.id.shopLoaction:
                if (ClickGuard.canClick()) {
                    //直接将 经纬度值和商家名称 传到 NavigationActivity中
                    String gps = detailsResponse.getData().getSponsorDetail().getGps();
                    // The gps string is split at the first comma into longitude then latitude,
                    // e.g. "123.4,41.8" gives longitude "123.4" and latitude "41.8".
                    String[] strings = gps.split("\\,");
                    final String longtitde = strings[0];  //经度
                    final String latitude = strings[1];  //纬度
                    Intent intent = new Intent(this, NavigationActivity.class);
                    String sponsorName = detailsResponse.getData().getSponsorDetail().getSponsorName();
                    String address = detailsResponse.getData().getSponsorDetail().getAddress();
                    intent.putExtra("longitude", longtitde);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("SponsorName", sponsorName);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
                break;
        }
    }

    private void showLoginDialog() {
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                if (ClickGuard.canClick()) {
                    //跳转到登录页面
                    startActivity(new Intent(ShopDetailsActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void onCancel() {
                //Nothing to do here.
            }
        });
    }

    /**
     * Stays true until the first successful goods response has built the adapter; detail responses
     * are only stored while it is true.
     */
    private boolean firstLoad = true;

    /**
     * 1 while a load-more request is outstanding, -1 otherwise; it decides whether a goods
     * response is appended.
     */
    private int loadMoreState = -1;
    /**
     * Offset of the next load-more page, advanced by 5 per request: 0, then 5, then 10.
     */
    private int goodsOffset = 0;

    @Override
    public void onResponse(int requestId, BaseResponse response) {
        if (response instanceof MerchantShareResponse) {
            // Any status code of 200 or more is shown as a network toast; only codes below 200 go
            // on to the isSuccess check. The same rule is repeated for each response type below.
            if (((MerchantShareResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((MerchantShareResponse) response).isSuccess()) {
                    MerchantShareResponse rsp = (MerchantShareResponse) response;
                    String title = rsp.getData().getAppShare().getTitle();
                    String brief = rsp.getData().getAppShare().getBrief();
                    String url = rsp.getData().getAppShare().getUrl();
                    String imgurl = rsp.getData().getAppShare().getImageUrl();
                    SharePopup sharePopup = new SharePopup(title, brief, url, imgurl);
                    sharePopup.show(App.appContext, ShopDetailsActivity.this,
                            rootLayout);
                }
            }
        }
        if (response instanceof ShopDetailsResponse) {
            if (((ShopDetailsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {

                if (((ShopDetailsResponse) response).isSuccess()) {
                    // After the first goods load this branch is skipped, so detail responses from
                    // later onResume calls leave the screen unchanged. Until then, every detail
                    // response stores the detail and requests the first goods page again.
                    if (firstLoad) {
                        detailsResponse = (ShopDetailsResponse) response;
                        // The goods request goes out before the checkbox update; its response
                        // reads detailsResponse, which is already assigned at this point.
                        requestGoodsList();
                        setCollectChecked(detailsResponse.getData().getSponsorDetail().isFavorite());   //收藏check
                    }
                }
            }
        }

        if (response instanceof GoodsInShopResponse) {
            if (((GoodsInShopResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((GoodsInShopResponse) response).isSuccess()) {
                    totalGoodsCount = ((GoodsInShopResponse) response).getData().getPage().getTotalCount();
                    if (firstLoad) {
                        LinearLayoutManager manager = new LinearLayoutManager(this);
                        GoodsInShopResponse rsp = (GoodsInShopResponse) response;
                        goodsList = rsp.getData().getSponsorGoodsList();
                        recyclerView = (RecyclerView) findViewById(R.id.shopDetails);
                        recyclerView.setLayoutManager(manager);
                        // The adapter takes the shop's secondKill value together with the first
                        // page of goods.
                        adapter = new ShopDetailAdapter(this, goodsList, detailsResponse.getData().getSponsorDetail().getSecondKill());

                        // If the first page already holds every item, e.g. total 3 with 3
                        // returned, load state 4 marks the end; with total 12 and 5 returned it
                        // stays as the adapter default.
                        if (rsp.getData().getPage().getTotalCount() == rsp.getData().getSponsorGoodsList().size()) {
                            //没有更多数据了
                            adapter.setLoadState(4);
                        }
                        firstLoad = false;
                        recyclerView.setAdapter(adapter);
                        // Starts the self-rescheduling refresh loop in refreshHandler; the
                        // firstLoad guard starts it once, and onDestroy stops it.
                        refreshHandler.sendEmptyMessageDelayed(0, 1000); // 每秒刷新一次列表
                        setBannerImages(detailsResponse.getData().getSponsorDetail().getSponsorImage());
                        bindShopDetails(detailsResponse);
                        bindIntroduction(detailsResponse);
                        // Header binding and the scroll listener need the adapter, so they run
                        // only after it is created above.
                        setupScrollListener();
                        adapter.setOnItemClickListener(new ShopDetailAdapter.ShopItemListener() {
                            @Override
                            public void onItemClickWithIndex(View view, int position, int viewType) {
                                switch (viewType) {
                                    case 4:
                                        Intent intent4 = new Intent(ShopDetailsActivity.this, GoodsDetailUniActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Goods rows are offset by 3 adapter positions, so
                                        // position 3 opens goodsList index 0.
                                        bundle.putString("GoodsId", goodsList.get(position - 3).getGoodsId());
                                        bundle.putString("ACCESSTYPE", "NOTHOME");
                                        intent4.putExtras(bundle);
                                        startActivity(intent4);
                                        break;
                                    case 5:
                                        //上拉要加载更多
                                        new android.os.Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMoreState = 1;
                                                goodsOffset += 5;
                                                adapter.setLoadState(1);
                                                requestMoreGoods();
                                            }
                                        }, 2000);
                                        break;
                                }
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                //Nothing to do here.
                            }
                        });
                    }
                    // Runs on the same response that built the list as well, but only appends when
                    // a load-more request set the state to 1.
                    if (loadMoreState == 1) {//判断加载更多的状态
                        List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> orGoodsList = ((GoodsInShopResponse) response).getData().getSponsorGoodsList();
                        // Compared against the adapter's count before the new items are appended,
                        // so it reflects the count prior to this page.
                        if (((GoodsInShopResponse) response).getData().getPage().getTotalCount() > adapter.getGoodsCount()) {
                            adapter.setLoadState(0);
                        }
                        if (orGoodsList != null && orGoodsList.size() > 0) {
                            //当数据不为空时添加
                            adapter.appendGoods(orGoodsList);
                        } else {//没有数据
                            adapter.setLoadState(3);
                        }
                        // Reset so that a later goods response is not treated as a page to append.
                        loadMoreState = -1;
                        return;
                    }
                }
            }
        }
        if (response instanceof CollectShopResponse) {

            if (((CollectShopResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((CollectShopResponse) response).isSuccess()) {
                    // Cleared before setChecked so the checked-change listener does not pin the
                    // box back to wasCollected.
                    collectRequested = false;
                    if (((CollectShopResponse) response).getData().isFavorite()) {
                        collectCheckBox.setChecked(true);
                    } else {
                        collectCheckBox.setChecked(false);
                    }
                    ToastUtils.show(this, ((CollectShopResponse) response).getMsg());
                }
            }
        }

    }


    /**
     * Mirrors the server's favorite flag onto the checkbox; a null Boolean would fail on unboxing.
     */
    private void setCollectChecked(Boolean isFavorite) {
        if (isFavorite) {
            collectCheckBox.setChecked(true);
        } else {
            collectCheckBox.setChecked(false);
        }
    }


    /**
     * Volley errors are ignored here: no toast is shown and no flag or load state is reset.
     */
    @Override
    public void onError(int requestId, VolleyError volleyError) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share flows started from SharePopup can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Removes pending refresh ticks so the one-second loop stops touching the adapter after
        // the activity is gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up the header views and wires the back, location and collect listeners. The header is
     * inflated without a parent and handed to the adapter later in bindShopDetails.
     */
    private void initHeaderViews() {
        //最顶部的的view
        recyclerView = (RecyclerView) findViewById(R.id.shopDetails);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // adapter is still null at this point, so the list shows nothing until the first goods
        // response installs one.
        recyclerView.setAdapter(adapter);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_shop_details_base, null, false);
        topBanner = (FlyBanner) headerView.findViewById(R.id.shopTopImage);
        shopImage = (ImageView) headerView.findViewById(R.id.shopImage);
        shopNameText = (TextView) headerView.findViewById(R.id.shopName);
        consumePerText = (TextView) headerView.findViewById(R.id.consumePer);
        collectCheckBox = (CheckBox) headerView.findViewById(R.id.shopCollection);
        locationText = (TextView) headerView.findViewById(R.id.locationText);
        tagText = (TextView) headerView.findViewById(R.id.shopTag);
        telImage = (ImageView) headerView.findViewById(R.id.shopTel);
        headerView.findViewById(R.id.shopLoaction).setOnClickListener(this);
        findViewById(R.id.shopDetailsBack).setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a ticket any check is reverted, so the box can only show unchecked. With
                // a ticket and a collect request pending, every change is pushed back to
                // wasCollected.
                if (TextUtils.isEmpty(ticket)) {
                    //未登录时保持未收藏状态
                    collectCheckBox.setChecked(false);
                } else {
                    if (collectRequested) {
                        collectCheckBox.setChecked(wasCollected);
                    }
                }
            }
        });
    }

    /**
     * Fills the header from the shop detail and installs it on the adapter. It is called only
     * after the adapter exists, because the last line dereferences it.
     */
    private void bindShopDetails(ShopDetailsResponse response) {
        final ShopDetailsResponse.DataBean.SponsorDetailBean sponsorDetail = response.getData().getSponsorDetail();
        //图片轮播
        setBannerImages(detailsResponse.getData().getSponsorDetail().getSponsorImage());
        //头像
        ResponseListeners.getInstance(App.appContext).
                getImageLoader().get(sponsorDetail.getSponsorIcon(), ImageLoader.getImageListener(shopImage, R.mipmap.default_img, R.mipmap.default_img));

        //商店名称
        shopNameText.setText(sponsorDetail.getSponsorName());
        //消费数额
        consumePerText.setText(sponsorDetail.getPerPrice());
        //地址
        locationText.setText(sponsorDetail.getAddress());
        //是否收藏
        collectCheckBox.setChecked(sponsorDetail.isFavorite());
        //标签
        tagText.setText(sponsorDetail.getTag());

        //点击打电话
        telImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.canClick()) {
                    final String phone = sponsorDetail.getPhone();
                    // With no phone number the tap does nothing; otherwise the call starts only
                    // after the user confirms.
                    if (!TextUtils.isEmpty(phone)) {
                        new ConfirmDialog().show(ShopDetailsActivity.this, "是否确认拨打电话？", new ConfirmDialogCallback() {
                            @Override
                            public void onConfirm() {
                                //拨打电话
                                Intent intent4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent4);
                            }

                            @Override
                            public void onCancel() {
                                //Nothing to do here.
                            }
                        });
                    }
                }
            }
        });

        //轮播事件
        topBanner.setOnItemClickListener(new FlyBanner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        adapter.setHeaderView(headerView);
    }

    /**
     * lastVisibleItem is updated on every scroll and read when scrolling stops.
     */
    private void setupScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load state 4 means no more goods, so reaching the bottom changes nothing.
                if (adapter.getLoadState() == 4) {
                    //Nothing to do here.
                } else if (newState == recyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && adapter.getLoadState() != 3) {
                    adapter.setLoadState(0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = manager.findLastVisibleItemPosition();

                // Only for a shop with no goods: when scrolling down makes the second-to-last row
                // the last visible one, e.g. row 2 of 4 items, a toast is shown.
                if (totalGoodsCount == 0 && (lastVisibleItem + 1) == (adapter.getItemCount() - 1) && dy > 0) {
                    ToastUtils.show(ShopDetailsActivity.this, "精彩活动正骑着皮皮虾赶来");
                }

            }
        });
    }

    //收藏商铺接口
    private Request requestCollectShop() {
        // The merchant id is the intent's sponsorId; the server response decides the new favorite
        // state, which onResponse applies to the checkbox.
        RequestParams requestParams = new RequestParams().put("clientType", "3").
                put("ticket", ticket).put("merchantId", sponsorId);
        return App.requestManager.request("https://api.backend.example/appInterface/m/api/system/favoriteMerchant",
                requestParams, CollectShopResponse.class, 50, this);


    }

    private Request requestShopDetail() {
        // Request id 16; the ticket lets the server report isFavorite for the logged-in user.
        RequestParams requestParams = new RequestParams().put("sponsorId", sponsorId).put("clientType", "3").put("ticket", ticket);
        return App.requestManager.request("https://api.backend.example/appInterface/m/api/sponsor/getSponsorDetail",
                requestParams, ShopDetailsResponse.class, 16, this);
    }

    private Request requestGoodsList() {
        // First page of at most 5 goods, request id 17. No ticket is sent.
        RequestParams requestParams = new RequestParams().put("sponsorId", sponsorId).put("clientType", "3").put("pageSize", "5");
        return App.requestManager.request("https://api.backend.example/appInterface/m/api/sponsor/getGoodsBySponsor",
                requestParams, GoodsInShopResponse.class, 17, this);
    }

    private Request requestMoreGoods() {
        // Uses the same endpoint and request id as the first page, but sends an offset instead of
        // a page size; onResponse tells the two apart only by loadMoreState.
        RequestParams requestParams = new RequestParams().put("sponsorId", sponsorId).put("clientType", "3").put("offset", String.valueOf(goodsOffset));
        return App.requestManager.request("https://api.backend.example/appInterface/m/api/sponsor/getGoodsBySponsor",
                requestParams, GoodsInShopResponse.class, 17, this);
    }

    private void shareShop(String id) {
        // Sends only the merchant id; onResponse builds a SharePopup from the returned title,
        // brief, url and image.
        RequestParams requestParams = new RequestParams().put("merchantId", id);
        App.requestManager.request("https://api.backend.example/appInterface/m/api/system/appShareMerchant",
                requestParams, MerchantShareResponse.class, 49, this);
    }

    private void bindIntroduction(ShopDetailsResponse response) {
        // The introduction becomes the adapter's second header, folded to 3 visible lines.
        View resultIntroductionItem = LayoutInflater.from(this).inflate(R.layout.item_shop_intrduction, null, false);
        introductionText = (ExpandTextView) resultIntroductionItem.findViewById(R.id.shopIntrdContent);
        introductionText.setContent(response.getData().getSponsorDetail().getSponsorBrief());
        introductionText.setMinVisibleLines(3);
        adapter.setSecondHeaderView(resultIntroductionItem);
    }

    private void setBannerImages(List<String> image) {
        // A null or empty image list leaves the banner without images and without auto-play.
        if (image != null && !image.isEmpty()) {
            topBanner.setImagesUrl(image);
            topBanner.startAutoPlay();
        }
    }

    /**
     * Created on the main thread, so its messages run there. Each message advances the adapter one
     * tick, redraws the whole list and schedules the next message one second later.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.tick();
            adapter.notifyDataSetChanged();
            refreshHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onResume() {
        // Picks up a ticket obtained after login; an empty session ticket never clears one already
        // held.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        // Also runs right after onCreate, so the first time the activity opens the detail request
        // is sent twice.
        requestShopDetail();
        super.onResume();

    }


    /**
     * On the first call it builds a full-screen, focusable window with a transparent background
     * showing str, without displaying it. On later calls it only dismisses the existing window.
     */
    private void showPopup(String str) {
        if (null != popupWindow) {
            popupWindow.dismiss();//隐藏
        } else {
            View view = View.inflate(this, R.layout.shop_activity_popup_layout, null);// 设置自定义布局
            TextView textView = (TextView) view.findViewById(R.id.cart_popup_text);
            textView.setText(str);// 设置文本
            popupWindow = new PopupWindow(this);
            // 设置布局的参数
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // setClippingEnabled is called only on API 22 or higher.
            if (Build.VERSION.SDK_INT >= 22) {
                popupWindow.setClippingEnabled(true);
            }
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000); // 设置背景色
            popupWindow.setBackgroundDrawable(dw);
        }
    }

}
