/*
 * Shows a welfare item's detail screen, where the item is bought with points. onCreate reads
 * "GoodsId" from the intent and requests the welfare detail. A successful reply is stored in
 * welfareGoods, and showWelfareDetail fills the texts, the banner and the HTML page. Tapping buy
 * needs a ticket: without one a login dialog opens, and with one BonusPointOrderActivity starts
 * with the item's id, title, points, first image and a quantity of one. The ticket field copies
 * the session ticket in onResume and before each detail request.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ShareGoodsUrlResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.WelfareGoodsDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

/**
 * @Desc 优惠币商品详情界面
 */
public class GoodsDetailsForChangeActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener
{
    private FlyBanner banner;
    private TextView goodsDescText;
    private RelativeLayout rootView;
    private TextView priceText; //现价
    private TextView shopNameText;
    private Button buyButton;
    private TextView specText; //规格
    private TextView sendTypeText; //包邮包邮
    private String goodsId;
    /**
     * Null until a detail reply succeeds; the buy branch reads it.
     */
    private WelfareGoodsDetailResponse welfareGoods;
    /**
     * Filled from the reply and handed to the banner.
     */
    private List<String> imageUrls;
    /**
     * An empty ticket means not logged in and triggers the login dialog on buy.
     */
    private String ticket = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_details_change);
        PushAgent.getInstance(this).onAppStart();
        //将activity保存带list
        ExitApplication.getInstance().addActivity(this);

        rootView = (RelativeLayout) findViewById(R.id.rootView);
        Bundle bundle = getIntent().getExtras();
        // This key is "GoodsId" with a capital G.
        goodsId = bundle.getString("GoodsId");
        initViews();
        requestWelfareDetail(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 200 with result 201 and a "value" extra of 0 reloads the detail; any other
        // case is ignored.
        if (requestCode == 200 && resultCode == 201)
        {
            if (data.getIntExtra("value", -1) == 0)
            {
                requestWelfareDetail(this);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {

        banner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsDescText = (TextView) findViewById(R.id.goodsDesc);
        priceText = (TextView) findViewById(R.id.price);
        shopNameText = (TextView) findViewById(R.id.shopName);
        buyButton = (Button) findViewById(R.id.buy);
        sendTypeText = (TextView) findViewById(R.id.sendType);
        ImageView backView = (ImageView) findViewById(R.id.messageBack);
        specText = (TextView) findViewById(R.id.goodsSize);
        // Buying stays disabled until a reply marks the item as exchangeable.
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<String>();
        backView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * 请求福利商品详情
     *
     * @param listener 接口回调
     */
    private Request requestWelfareDetail(ResponseListeners.ResponseListener listener)
    {
        // The ticket is copied only when the session has one; the request leaves it out when it is
        // empty.
        if (!TextUtils.isEmpty(App.session.getTicket()))
        {
            this.ticket = App.session.getTicket();
        }
        //请求参数
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(ticket))
        {
            params.put("ticket", ticket);
        }
        params.put("goodsId", goodsId)
                .put("clientType", "3");
        // Request id 72; onError does not look at ids here.
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/welfare/welfareGoodsDetail", params, WelfareGoodsDetailResponse.class, 72, listener);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.messageBack:
                finish();
                break;
            case R.id.buy:
            {
                // Unlike the bargain screen, a missing login opens a confirm dialog instead of
                // going straight to LoginActivity.
                if (TextUtils.isEmpty(ticket))
                {
                    //没有登录
                    showLoginDialog();
                }
                else
                {
                    // 跳转到积分比例订单确认
                    Intent intent = new Intent(this, BonusPointOrderActivity.class);
                    intent.putExtra("welfareGoodsId", welfareGoods.getData().getWelfareDetailDTO().getGoodsId());
                    intent.putExtra("goodsTitle", welfareGoods.getData().getWelfareDetailDTO().getGoodsTitle());
                    // The points value is passed unchanged under the "goodsbouns" key.
                    intent.putExtra("goodsbouns", welfareGoods.getData().getWelfareDetailDTO().getGoodsbouns());
                    List<String> goodsImages = welfareGoods.getData().getWelfareDetailDTO().getImageUrls();
                    // Passes the first image, or an empty string when the item has no images.
                    intent.putExtra("goodsImage", goodsImages.isEmpty() ? "" : goodsImages.get(0));
                    // The quantity is always one and is sent as a String.
                    intent.putExtra("goodsNum", String.valueOf(1));
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    public void onResponse(int id, BaseResponse response)
    {
        // 福利商品详情
        if (response instanceof WelfareGoodsDetailResponse && ((WelfareGoodsDetailResponse) response).isSuccess())
        {
            // Stored before display so that the buy branch can read the DTO later.
            welfareGoods = ((WelfareGoodsDetailResponse) response);
            showWelfareDetail(welfareGoods);
        }

        // 商品分享
        else if (response instanceof ShareGoodsUrlResponse && ((ShareGoodsUrlResponse) response).isSuccess())
        {
            // The four share fields come from the same appShare object and go into a SharePopup.
            String shareTitle = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
            String shareContent = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
            String shareUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
            String shareIcon = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
            SharePopup sharePopup = new SharePopup(shareTitle, shareContent, shareUrl, shareIcon);
            sharePopup.show(App.appContext, GoodsDetailsForChangeActivity.this, rootView);
        }
    }

    private void showLoginDialog()
    {
        // Confirming opens LoginActivity; cancelling does nothing.
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback()
        {
            @Override
            public void onConfirm()
            {
                startActivity(new Intent(GoodsDetailsForChangeActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    @Override
    public void onError(int id, VolleyError error)
    {
        // Failures are only logged, with no retry dialog.
        Logger.d("" + error);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showWelfareDetail(final WelfareGoodsDetailResponse welfareGoods)
    {
        // This only enables the button; an item that cannot be exchanged keeps the disabled state
        // set in initViews.
        if (welfareGoods.getData().getWelfareDetailDTO().isCovert())
        {
            //可以兑换
            buyButton.setEnabled(true);
        }
        // The delivery text and shop name are fixed strings, not taken from the reply.
        sendTypeText.setText("包邮哦");
        goodsDescText.setText(welfareGoods.getData().getWelfareDetailDTO().getGoodsTitle());
        shopNameText.setText("U币专区");
        // Shows the points followed by "积分"; for example 500 points shows "500积分".
        priceText.setText(welfareGoods.getData().getWelfareDetailDTO().getGoodsbouns() + "积分");
        specText.setText(welfareGoods.getData().getWelfareDetailDTO().getSpec());

        //显示商品详情图
        if (!welfareGoods.getData().getWelfareDetailDTO().getImageUrls().isEmpty())
        {
            // Adds every image URL from the reply to the shared list.
            for (String imageUrl : welfareGoods.getData().getWelfareDetailDTO().getImageUrls())
            {
                imageUrls.add(imageUrl);
            }
        }

        // The banner gets the list and starts auto-scrolling.
        banner.setImagesUrl(imageUrls);
        banner.startAutoPlay();

        final WebView view = (WebView) findViewById(R.id.webView);

        final WebSettings webSettings = view.getSettings();
        // JavaScript and DOM storage are turned on for the detail HTML page.
        webSettings.setJavaScriptEnabled(true);

        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        // 按概览模式加载页面(需 API 7)
        class Inner
        {
            /**
             * Wraps setLoadWithOverviewMode so it runs only behind the version check below.
             */
            void setOverview(boolean useOview)
            {
                webSettings.setLoadWithOverviewMode(useOview);
            }
        }

        Inner inner = new Inner();
        view.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Keeps link navigation in this WebView; returning true stops the default
                // handling.
                view.loadUrl(url);   //在当前的webview中跳转到新的url
                return true;
            }
        });

        // Overview mode is turned on only from API level ECLAIR_MR1 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
        {
            inner.setOverview(true);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The load is posted to the main thread queue so it runs after the current view update.
        getWindow().getDecorView().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the final parameter captured by the closure.
                view.loadUrl(welfareGoods.getData().getWelfareDetailDTO().getDetailHtmlUrl());
            }
        });
    }

    /**
     * 分享商品
     *
     * @param goodsId 商品id
     */
    private void shareGoods(String goodsId)
    {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        // Sends only the goods id; request id 45 leads to the ShareGoodsUrlResponse branch.
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/appShareGoods", params, ShareGoodsUrlResponse.class, 45, this);
    }

    @Override
    protected void onResume()
    {
        // Replaces the ticket with the session value every time, even an empty one, so a login
        // made on LoginActivity counts when the user returns.
        this.ticket = App.session.getTicket();
        super.onResume();
    }
}
