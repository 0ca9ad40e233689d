/*
 * Shows one product's detail page: it reads the goods id from the launching intent, requests the
 * detail from the shop API and binds the reply into a banner, price and shipping labels, a buy
 * button and a web view of the HTML description. Every network reply arrives in the single
 * onResponse, which picks its branch by response class. The login ticket lives in a field
 * refreshed from App.session in onResume and whenever the detail is requested. Favorite, share and
 * buy clicks read that ticket to decide between sending a request and sending the user to log in.
 * Returning from the purchase screen with the expected result re-fetches the detail only to update
 * the buy button.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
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
import com.syretro.lingdaoyi.pricesearcher.bean.FravoriteOrUnlikeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShareGoodsUrlResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

/**
 * The activity listens to its own clicks and to every request it starts, so both callbacks must
 * check which view or which response type arrived.
 */
public class OneReachGoodsDetailsActivity extends AutoLayoutActivity implements
        View.OnClickListener, ResponseListeners.ResponseListener {

    private TextView goodsDescView;
    private String goodsId;
    private List<String> imageUrls;
    private FlyBanner banner;
    private TextView priceView;
    private TextView shopNameView;
    private TextView oldPriceView;
    private TextView ifSaleView;
    private Button buyButton;
    private TextView sendTypeView;
    private TextView goodsSizeView;
    private TextView onSalePriceView;
    /**
     * Starts empty rather than null so the TextUtils.isEmpty checks read it as logged out until a
     * session ticket is copied in.
     */
    private String ticket = "";
    private ImageView favoriteView;
    /**
     * Last fully bound detail reply; it stays null until the first successful load, and the share
     * click checks that before reading the goods id from it.
     */
    private GoodsDetailResponse goodsDetail;
    private RelativeLayout rootView;
    /**
     * Set to 1 when the detail is re-requested after the purchase screen returns; the next
     * successful detail reply then only refreshes the buy button and resets it to 0 instead of
     * rebinding the page.
     */
    private int refreshAfterLogin;
    private ImageView unFavoriteView;
    /**
     * Copied from the last bound detail and forwarded to the purchase screen; the shipping label
     * treats 1 as in-store pickup.
     */
    private int sellModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one_reach_goods_details);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        // The launching intent must carry extras with a GoodsId string; the detail and favorite
        // requests send this id.
        goodsId = getIntent().getExtras().getString("GoodsId");
        initViews();
        // Sent after initViews so that every view the reply binds into has already been looked up.
        buildDetailRequest(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the screen opened with request code 200 that ends with result 201 and
        // an int extra value of 0 triggers the refresh; a missing extra reads as -1 and is
        // ignored.
        if (requestCode == 200 && resultCode == 201) {
            int value = data.getIntExtra("value", -1);
            if (value == 0) {
                buildDetailRequest(this);
                // The reply comes back later through onResponse, which sees this flag and updates
                // only the buy button's enabled state.
                refreshAfterLogin = 1;
            }
        }
    }

    private void initViews() {
        banner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsDescView = (TextView) findViewById(R.id.goodsDesc);
        priceView = (TextView) findViewById(R.id.price);
        shopNameView = (TextView) findViewById(R.id.shopName);
        oldPriceView = (TextView) findViewById(R.id.oldPrice);
        buyButton = (Button) findViewById(R.id.buy);
        sendTypeView = (TextView) findViewById(R.id.sendType);
        ImageView messageBackView = (ImageView) findViewById(R.id.messageBack);
        ifSaleView = (TextView) findViewById(R.id.ifSale);
        goodsSizeView = (TextView) findViewById(R.id.goodsSize);
        onSalePriceView = (TextView) findViewById(R.id.onSalePriceTextView);
        TextView titleView = (TextView) findViewById(R.id.title);
        ImageView shareView = (ImageView) findViewById(R.id.share);
        favoriteView = (ImageView) findViewById(R.id.favorite);
        unFavoriteView = (ImageView) findViewById(R.id.unFavorite);

        // Buy stays disabled until bindGoodsDetail finds the goods on sale and in stock.
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<String>();
        messageBackView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        unFavoriteView.setOnClickListener(this);
        // The like view shares this listener but has no case in onClick, so its clicks fall to
        // default and do nothing.
        findViewById(R.id.like).setOnClickListener(this);


    }

    private Request buildDetailRequest(ResponseListeners.ResponseListener listener) {
        // When the session has no ticket the field keeps its previous value, and the ticket
        // parameter is added only if non-empty, so a logged-out user still gets the detail.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(ticket)) requestParams.put("ticket", ticket);

        requestParams.put("goodsId", goodsId)
                .put("clientType", "3");

        // 3 is passed as the request code, but onResponse ignores codes and dispatches on the
        // response class; onCreate and onActivityResult discard the returned Request.
        return App.requestManager.request(
                "https://api.shop.example/czyhInterface/m/api/goods/getGoodsDetail",
                requestParams,
                GoodsDetailResponse.class,
                3,
                listener);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both favorite icons send the same request; the reply carries the resulting state,
            // and updateFavoriteIcon swaps the icons from it. Without a ticket the user goes
            // straight to LoginActivity, and onResume reloads the ticket on return.
            case R.id.favorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        //收藏
                        requestFavorite();
                    }
                }
                break;
            case R.id.unFavorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        //收藏
                        requestFavorite();
                    }
                }
                break;
            case R.id.messageBack:
                //返回
                finish();
                break;
            case R.id.share:
                //分享
                if (ClickGuard.canClick() && goodsDetail != null) {
                    requestShare(goodsDetail.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            case R.id.buy:
                //购买
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        // Unlike the favorite icons, buying asks for confirmation before opening
                        // the login screen.
                        showLoginDialog();
                    } else {
                        // Opened for result with code 200, which onActivityResult matches; one
                        // unit and an empty order id are sent along with the sell model from the
                        // last bound detail.
                        Intent intent = new Intent(this, testActivity.class);
                        intent.putExtra("buyId", goodsId);
                        intent.putExtra("sellModel", sellModel);
                        intent.putExtra("goodsNum", "1");
                        intent.putExtra("orderId", "");
                        startActivityForResult(intent, 200);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {

        if (response instanceof GoodsDetailResponse) {
            //商品详情
            if (((GoodsDetailResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((GoodsDetailResponse) response).isSuccess()) {
                    if (refreshAfterLogin == 1) {
                        refreshAfterLogin = 0;
                        // Refresh path: only stock decides the button here; status, seckill and
                        // sell model are not rechecked.
                        if (((GoodsDetailResponse) response).getData().getGoodsDetailDTO().isIfInStock()) {
                            buyButton.setEnabled(true);
                        } else {
                            buyButton.setEnabled(false);
                        }
                    } else {
                        // Stored before binding because bindGoodsDetail reads the status from this
                        // field and the share click reads the id from it.
                        goodsDetail = (GoodsDetailResponse) response;
                        bindGoodsDetail(goodsDetail);
                    }
                }
            }
        }
        if (response instanceof ShareGoodsUrlResponse) {
            //分享
            if (((ShareGoodsUrlResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((ShareGoodsUrlResponse) response).isSuccess()) {
                    // Title, brief, link and image URL from the reply fill a popup anchored on
                    // rootView.
                    String title = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
                    String content = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
                    String url = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
                    String bitMapUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
                    SharePopup sharePopup = new SharePopup(title, content, url, bitMapUrl);
                    sharePopup.show(App.appContext, this, rootView);

                }
            }
        }
        if (response instanceof FravoriteOrUnlikeResponse) {
            //收藏 和 取消 收藏
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((FravoriteOrUnlikeResponse) response).isSuccess()) {
                    // The icons follow the favorite state the server returns, and its message is
                    // shown as a toast.
                    updateFavoriteIcon(((FravoriteOrUnlikeResponse) response).getData().isFavorite());
                    ToastUtils.show(this, ((FravoriteOrUnlikeResponse) response).getMsg());
                }
            }
        }
    }

    private void showLoginDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        // Cancel only closes the dialog; confirm opens the login screen, and the new ticket is
        // picked up in onResume on return.
        dialog.show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                startActivity(new Intent(OneReachGoodsDetailsActivity.this, LoginActivity.class));
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindGoodsDetail(final GoodsDetailResponse detail) {
        sellModel = detail.getData().getGoodsDetailDTO().getSellModel();
        //商品状况(库存商品、已经下架)
        if (goodsDetail.getData().getGoodsDetailDTO().getStatus() != 20) {
            //下架
            buyButton.setText("已下架");
            buyButton.setEnabled(false);
        } else {
            // Seckill goods take only the stock check, whatever their sell model.
            if (detail.getData().getGoodsDetailDTO().isIfSeckill()) { //秒杀商品
                //在售状态
                if (detail.getData().getGoodsDetailDTO().isIfInStock()) {
                    //有货
                    buyButton.setEnabled(true);
                } else {
                    //没货
                    buyButton.setEnabled(false);
                    buyButton.setText("补货中");
                }
            } else {
                // Only sell models 0 and 1 are handled; any other value leaves the button as it
                // was, which on first load is disabled from initViews.
                if (sellModel == 0) {
                    //在售状态
                    if (detail.getData().getGoodsDetailDTO().isIfInStock()) {
                        //有货
                        buyButton.setEnabled(true);
                    } else {
                        //没货
                        buyButton.setEnabled(false);
                        buyButton.setText("补货中");
                    }
                } else if (sellModel == 1) {
                    //在售状态
                    if (detail.getData().getGoodsDetailDTO().isIfInStock()) {
                        //有货
                        buyButton.setEnabled(true);
                    } else {
                        //没货
                        buyButton.setEnabled(false);
                        buyButton.setText("补货中");
                    }
                }
            }

        }

        // An empty promotion text hides the label; otherwise the server text is shown as is.
        if (detail.getData().getGoodsDetailDTO().getPromotionModel().isEmpty()) {
            ifSaleView.setVisibility(View.GONE);
        } else {
            ifSaleView.setText(detail.getData().getGoodsDetailDTO().getPromotionModel());
        }

        goodsDescView.setText(detail.getData().getGoodsDetailDTO().getGoodsTitle());


        onSalePriceView.setText("\u00a5 " + detail.getData().getGoodsDetailDTO().getPresentPrice());
        shopNameView.setText(detail.getData().getGoodsDetailDTO().getMerchantName());
        oldPriceView.setText(
                detail.getData().getGoodsDetailDTO().getOriginalPrice());
        // Draws the original price struck through, next to the present price.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceView.setText(detail.getData().getGoodsDetailDTO().getPresentPrice());

        goodsSizeView.setText(detail.getData().getGoodsDetailDTO().getSpec());

        // Sell model 1 shows the pickup text; otherwise a pinkage of "0" shows free shipping and
        // any other value goes into a threshold sentence, so a pinkage of 99 shows 实付满99包邮.
        if (detail.getData().getGoodsDetailDTO().getSellModel() == 1) {
            //到店自提
            sendTypeView.setText("到店自提");
        } else {
            //普通发货
            if (TextUtils.equals(detail.getData().getGoodsDetailDTO().getPinkage(), "0")) {
                sendTypeView.setText("免邮");
            } else {
                sendTypeView.setText("实付满" + detail.getData().getGoodsDetailDTO().getPinkage() + "包邮");
            }
        }

        // URLs are appended to the list created in initViews, and the banner is handed that list
        // below.
        if (!detail.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
            for (String imageUrl : detail.getData().getGoodsDetailDTO().getImageUrls()) {
                imageUrls.add(imageUrl);
            }
        }

        if (detail.getData().getGoodsDetailDTO().isFavorite()) {
            //已经收藏
            updateFavoriteIcon(true);
        } else {
            updateFavoriteIcon(false);
        }

        banner.setImagesUrl(imageUrls);
        banner.startAutoPlay();


        final WebView webView = (WebView) findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage, zoom and a wide viewport are switched on so the description
        // page renders and scales like in a browser.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            //通过覆写shouldOverrideUrlLoading方法来捕获链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link inside this
                // WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= 7) {
            // The anonymous object only wraps setLoadWithOverviewMode, which with the wide
            // viewport zooms the page out to fit the screen width.
            new Object() {
                public void setOverviewMode(boolean Mode) {
                    webSettings.setLoadWithOverviewMode(Mode);
                }
            }.setOverviewMode(true);
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Posted to the decor view so the load runs on the UI thread after this binding returns;
        // the URL comes from the detail passed in.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(detail.getData().getGoodsDetailDTO().getDetailHtmlUrl());
            }
        });
    }

    /**
     * Exactly one of the two icons is visible at a time.
     */
    private void updateFavoriteIcon(Boolean isFavorite) {
        if (isFavorite) {
            favoriteView.setVisibility(View.VISIBLE);
            unFavoriteView.setVisibility(View.GONE);
        } else {
            favoriteView.setVisibility(View.GONE);
            unFavoriteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends goods id, client type and ticket with request code 23; onClick only calls this when
     * the ticket is non-empty.
     */
    private void requestFavorite() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("goodsId", goodsId)
                .put("clientType", "3")
                .put("ticket", ticket);

        App.requestManager.request(
                "https://api.shop.example/czyhInterface/m/api/system/favoriteGoods",
                requestParams,
                FravoriteOrUnlikeResponse.class,
                23,
                this);
    }

    /**
     * Sends only the goods id, with no ticket or client type; the reply is handled by the share
     * branch of onResponse.
     */
    private void requestShare(String goodsId) {

        RequestParams requestParams = new RequestParams();

        requestParams.put("goodsId", goodsId);

        App.requestManager.request(
                "https://api.shop.example/czyhInterface/m/api/system/appShareGoods",
                requestParams,
                ShareGoodsUrlResponse.class,
                45,
                this);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Errors are only logged, so the page keeps its current state and the buy button stays as
        // it was.
        Logger.d("" + error);
    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return, including from LoginActivity, so clicks after
        // logging in use the new ticket.
        ticket = App.session.getTicket();
        super.onResume();
    }
}
