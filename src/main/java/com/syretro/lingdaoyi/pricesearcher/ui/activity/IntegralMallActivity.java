/*
 * Shows the user's points, growth-value progress and level badges, a promotional banner, and
 * per-level lists of welfare goods that can be exchanged. Each onResume calls
 * ApiRequests.loadDiscountLevel with this activity as listener and requests the goods list, and
 * each onPause passes this activity to App.requestManager.cancelRequests. onResponse dispatches on
 * the response type: a successful LevelResponse fills the header and then starts the promotion
 * request, whose response loads the banner image, while the goods response inflates one row per
 * level into levelContainer. isFirstLoad, reset together with the container on each resume,
 * decides whether rows are built or only the last adapter is notified.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.WelfareGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.LevelResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SalesPromotionResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.WelfareGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.GridLayoutExtendsManager;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.NumberProgressBar;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.ResponseListeners.ResponseListener;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

/**
 * 升级好礼
 */
public class IntegralMallActivity extends AutoLayoutActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ResponseListener {

    private TextView scoreText;
    private ImageView startLevelImage, disLevelImage, integralImage;
    private NumberProgressBar levelProgress;
    private AutoLinearLayout levelContainer;
    private TextView levelText;
    /**
     * True until the first successful goods response after a resume builds the level rows.
     */
    private Boolean isFirstLoad;
    /**
     * Holds only the adapter of the last row built; earlier rows keep their own adapters with no
     * reference here.
     */
    private WelfareGoodsAdapter goodsAdapter;
    /**
     * Hidden as soon as any response arrives, whatever its type or status.
     */
    private GifImageView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        PushAgent.getInstance(this).onAppStart();//友盟启动统计

        ExitApplication.getInstance().addActivity(this);//添加到activity栈

        initViews();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from ChargeHistoryActivity or IdActivity reloads the
        // header.
        ApiRequests.loadDiscountLevel(this);
        isFirstLoad = true;
        // Clearing the rows together with resetting isFirstLoad makes the next goods response
        // rebuild them instead of adding a second copy.
        if (levelContainer != null) {
            levelContainer.removeAllViews();
        }
        requestWelfareGoods();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Called on every pause; onResume starts the requests again.
        App.requestManager.cancelRequests((Object) this);
        super.onPause();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回本界面
                finish();
                break;
            case R.id.chargeHistoryTextView://充值历史
                // Navigation happens only when ClickGuard.canClick() returns true; otherwise the
                // tap is ignored.
                if (ClickGuard.canClick()) {
                    startActivity(new Intent(this, ChargeHistoryActivity.class));
                }
                break;
            case R.id.ubInfoImageView://会员体系说明
                if (ClickGuard.canClick()) {
                    // IdActivity receives the page title and the HTML page address as the extras
                    // named title and detailHtmlUrl.
                    Intent intent = new Intent(this, IdActivity.class);
                    intent.putExtra("title", "会员体系说明");
                    intent.putExtra("detailHtmlUrl", "http://img.shop.example/shop/html/article/2017-04-07/919b8a72-3f1a-47b2-a154-19c9ff8761be.html");
                    startActivity(intent);
                }
                break;
        }
    }

    private void initViews() {
        // Also set in onResume, which runs after onCreate.
        isFirstLoad = true;
        scoreText = (TextView) findViewById(R.id.ownScore);
        levelProgress = (NumberProgressBar) findViewById(R.id.level);
        startLevelImage = (ImageView) findViewById(R.id.startLevel);
        levelText = (TextView) findViewById(R.id.leveling);
        disLevelImage = (ImageView) findViewById(R.id.disLevel);
        integralImage = (ImageView) findViewById(R.id.integralImg);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        levelContainer = (AutoLinearLayout) findViewById(R.id.isVisibleLevel);

        findViewById(R.id.chargeHistoryTextView).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.textLinearLayout).setOnClickListener(this);
        findViewById(R.id.ubInfoImageView).setOnClickListener(this);
    }

    @Override
    public void onResponse(int tag, BaseResponse response) {
        loadingView.setVisibility(View.GONE);
        if (response instanceof LevelResponse) {
            // A status code of 200 or more shows the network toast and leaves the header
            // untouched.
            if (((LevelResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((LevelResponse) response).isSuccess()) {
                    LevelResponse levelResponse = ((LevelResponse) response);
                    scoreText.setText(levelResponse.getData().getCustomerInfo().getPoint() + " ");
                    // The target is the current growth value plus the growth still needed, both
                    // parsed from strings. For example, growth 300 and need 200 show 300/500, and
                    // the bar gets max 500 and progress 300. A value that is not an integer makes
                    // Integer.parseInt throw.
                    levelText.setText(levelResponse.getData().getCustomerInfo().getGrowthValue() + "/" + (Integer.parseInt(levelResponse.getData().getCustomerInfo().getNeedGrowthValue())
                            + Integer.parseInt(levelResponse.getData().getCustomerInfo().getGrowthValue())));
                    levelProgress.setMax(Integer.parseInt(levelResponse.getData().getCustomerInfo().getNeedGrowthValue())
                            + Integer.parseInt(levelResponse.getData().getCustomerInfo().getGrowthValue()));
                    levelProgress.setProgress(Integer.parseInt(levelResponse.getData().getCustomerInfo().getGrowthValue()));
                    findViewById(R.id.back).setOnClickListener(this);
                    // Levels 1 to 4 show the current and next level icons; level 5 hides the
                    // next-level icon. Any other string leaves the images as they were.
                    switch (levelResponse.getData().getCustomerInfo().getLevel()) {
                        case "1":
                            startLevelImage.setImageResource(R.mipmap.v1);
                            disLevelImage.setImageResource(R.mipmap.v2);
                            integralImage.setImageResource(R.mipmap.vip_1);
                            break;
                        case "2":
                            startLevelImage.setImageResource(R.mipmap.v2);
                            disLevelImage.setImageResource(R.mipmap.v3);
                            integralImage.setImageResource(R.mipmap.vip_2);
                            break;
                        case "3":
                            startLevelImage.setImageResource(R.mipmap.v3);
                            disLevelImage.setImageResource(R.mipmap.v4);
                            integralImage.setImageResource(R.mipmap.vip_3);
                            break;
                        case "4":
                            startLevelImage.setImageResource(R.mipmap.v4);
                            disLevelImage.setImageResource(R.mipmap.v5);
                            integralImage.setImageResource(R.mipmap.vip_4);
                            break;
                        case "5":
                            startLevelImage.setImageResource(R.mipmap.v5);
                            disLevelImage.setVisibility(View.GONE);
                            integralImage.setImageResource(R.mipmap.vip_5);
                            break;
                    }
                    // The banner is requested only after a successful level response, so a failed
                    // level request also leaves the banner unloaded.
                    requestSalesPromotion();//请求促销图
                }
            }
        }
        if (response instanceof SalesPromotionResponse) {//促销图
            if (((SalesPromotionResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((SalesPromotionResponse) response).isSuccess()) {
                    ImageView imageView = (ImageView) findViewById(R.id.imageView);
                    String url = ((SalesPromotionResponse) response).getData().getSysColumns().getImageUrl();
                    // Volley's ImageLoader listener shows default_img while the image loads and
                    // again if loading fails.
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img);
                    ResponseListeners.getInstance(App.appContext).getImageLoader().get(url, listener);
                }
            }
        }
        if (response instanceof WelfareGoodsListResponse) {
            if (((WelfareGoodsListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((WelfareGoodsListResponse) response).isSuccess()) {
                    // Only the first successful goods response after a resume builds rows; a later
                    // one only notifies goodsAdapter and does not read its own data.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        WelfareGoodsListResponse welfareGoodsListResponse = (WelfareGoodsListResponse) response;
                        for (int i = 0; i < welfareGoodsListResponse.getData().getWelfareDTODTOList().size(); i++) {
                            WelfareGoodsListResponse.DataBean.WelfareDTODTOListBean welfareDTODTOList = welfareGoodsListResponse.getData().getWelfareDTODTOList().get(i);
                            // Inflated with a null parent, so the row's LayoutParams are set
                            // explicitly below before it is added.
                            View view = LayoutInflater.from(this).inflate(R.layout.item_integral_mall_list, null);
                            ImageView levelImage = (ImageView) view.findViewById(R.id.levelImg);
                            TextView levelTitle = (TextView) view.findViewById(R.id.levelTitle);
                            RecyclerView itemLevelRecycler = (RecyclerView) view.findViewById(R.id.itemLevelRecycler);
                            int levelImg = welfareDTODTOList.getLevel();
                            int levelTitleInt = welfareDTODTOList.getGrowthValue();
                            // Levels 1 to 5 pick their drawable; any other value leaves the image
                            // from the item layout.
                            switch (levelImg) {//等级图
                                case 1:
                                    levelImage.setImageResource(R.drawable.level_1_img);
                                    break;
                                case 2:
                                    levelImage.setImageResource(R.drawable.level_2_img);
                                    break;
                                case 3:
                                    levelImage.setImageResource(R.drawable.level_3_img);
                                    break;
                                case 4:
                                    levelImage.setImageResource(R.drawable.level_4_img);
                                    break;
                                case 5:
                                    levelImage.setImageResource(R.drawable.level_5_img);
                                    break;
                            }
                            // For example, a growth value of 1000 gives 成长值满1000可以兑换.
                            levelTitle.setText("成长值满" + levelTitleInt + "可以兑换");
                            // Three columns, which the pos % 3 check in GridSpacingDecoration
                            // relies on.
                            itemLevelRecycler.setLayoutManager(new GridLayoutExtendsManager(this, 3));
                            goodsAdapter = new WelfareGoodsAdapter(this, welfareDTODTOList);

                            itemLevelRecycler.setAdapter(goodsAdapter);
                            itemLevelRecycler.setItemAnimator(new DefaultItemAnimator());
                            // ItemDecoration offsets are raw pixels, as is the 46 top margin
                            // below.
                            itemLevelRecycler.addItemDecoration(new GridSpacingDecoration(46));
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearParams.topMargin = 46;
                            view.setLayoutParams(linearParams);
                            levelContainer.addView(view);
                        }
                    } else {
                        // Only the last row's adapter is notified.
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onError(int tag, VolleyError error) {

    }

    /**
     * 请求等级福利商品列表
     */
    public Request requestWelfareGoods() {
        RequestParams requestParams = new RequestParams();
        // Sends only clientType and the session ticket.
        requestParams.put("clientType", String.valueOf(3)).put("ticket", App.session.getTicket());
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/welfare/welfareGoodsList", requestParams, WelfareGoodsListResponse.class, 47, this);
    }

    /**
     * 请求促销栏目
     */
    private Request requestSalesPromotion() {
        RequestParams requestParams = new RequestParams();
        // Sends only the tag parameter, with no ticket.
        requestParams.put("tag", "5");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/sysColumns", requestParams, SalesPromotionResponse.class, 38, this);
    }

    // 为网格中每一个子View添加间隙，每行第一个不留左间隙
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
            // Uses the layout position. With three columns, positions 0, 3 and 6 start rows:
            // position 4 gets left 46, position 3 gets left 0, and every item gets bottom 46.
            int pos = parent.getChildLayoutPosition(view);
            if (pos % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
