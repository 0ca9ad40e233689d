/*
 * Shows the detail page of one goods item while a friend-assisted bargain is in progress, and lets
 * the user favorite it, share it or start the bargain share. On creation it reads the goods id and
 * bargaining id from the intent extras and requests the goods detail, whose reply fills the
 * banner, text fields, favorite icon and an HTML detail web view. Every network reply returns to
 * this activity's onResponse, which branches on the response class: goods detail, plain share,
 * favorite toggle, bargain share and WeChat binding. The bargain button runs a chain: login first,
 * then WeChat authorization and binding if needed, and finally the bargain share request. The
 * ticket field is shared by every request and is refreshed from the session in onResume and before
 * each detail request.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.BindWXResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.FravoriteOrUnlikeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShareBargainGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShareGoodsUrlResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;
import com.syretro.lingdaoyi.pricesearcher.utils.WechatSharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.syretro.lingdaoyi.pricesearcher.widget.PullToRefreshLayout;
import com.syretro.lingdaoyi.pricesearcher.widget.PullUpToLoadMore;
import com.syretro.lingdaoyi.pricesearcher.widget.PullableWebView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.base.net.response.BaseResponse;
import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 邀好友砍价-砍价中页面
 */

public class GoodsDetailForBargainActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    /**
     * Anchor view under which both share popups are shown.
     */
    private RelativeLayout rootView;
    private FlyBanner goodsDetailBanner;
    private TextView goodsNameView, goodsDescribeView, priceView, postContentView, specContentView;
    private PullableWebView webView;
    private Button buyButton;
    private ImageView favoriteIcon;
    private ImageView unFavoriteIcon;
    /**
     * Banner image list owned by this activity; showGoodsDetail clears and refills it from each
     * detail reply that carries images.
     */
    private List<String> imageUrls;
    private String goodsId;
    /**
     * Starts empty, so the ticket checks in onClick send the user to login until the session
     * supplies a ticket; onResume and requestGoodsDetail overwrite it from the session.
     */
    private String ticket = "";
    private GifImageView loadView;
    private UMAuthListener authListener;
    private PullToRefreshLayout firstRefreshLayout;
    private PullToRefreshLayout secondRefreshLayout;
    private PullUpToLoadMore slideDetails;
    /**
     * Stays null until the first successful detail reply; the share click reads the goods id
     * through it.
     */
    private GoodsDetailResponse goodsDetail;
    private AutoLinearLayout refreshLayout;
    /**
     * Taken from the extra "goodsBargainingId" and sent with every bargain share request, both
     * from the buy button and after a successful WeChat bind.
     */
    private String bargainingId;

    /**
     * Reads the extras before initViews and the first request because requestGoodsDetail sends
     * goodsId; the extras bundle is read without a null check, so the activity expects to be
     * started with it. The activity is also added to the ExitApplication list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_for_bargain);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        Bundle bundle = getIntent().getExtras();
        bargainingId = bundle.getString("goodsBargainingId");
        goodsId = bundle.getString("goodsId");
        initViews();
        requestGoodsDetail(this);
    }

    /**
     * Forwards every result to the share API first so WeChat authorization can reach authListener.
     * Only request code 200 with result code 201 and an int extra "value" of 0 reloads the detail;
     * a missing extra yields the default -1 and no reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 201) {
            int value = data.getIntExtra("value", -1);
            if (value == 0) {
                requestGoodsDetail(this);
            }
        }
    }

    /**
     * Releases the share API resources held for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Looks up the views and wires all clicks to this activity. Both pull layouts use slideDetails
     * as host, with pull-up enabled on the first and pull-down on the second. The buy button
     * starts disabled and only a detail reply enables it.
     */
    private void initViews() {
        goodsDetailBanner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsNameView = (TextView) findViewById(R.id.goodsName);
        goodsDescribeView = (TextView) findViewById(R.id.goodsDescribe);
        priceView = (TextView) findViewById(R.id.priceShow);
        buyButton = (Button) findViewById(R.id.buy);
        postContentView = (TextView) findViewById(R.id.postContent);
        specContentView = (TextView) findViewById(R.id.goodSpeContent);
        loadView = (GifImageView) findViewById(R.id.loadView);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        unFavoriteIcon = (ImageView) findViewById(R.id.unFavorite);
        slideDetails = (PullUpToLoadMore) findViewById(R.id.slidedetails);
        firstRefreshLayout = (PullToRefreshLayout) findViewById(R.id.firstView);
        secondRefreshLayout = (PullToRefreshLayout) findViewById(R.id.secondView);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        firstRefreshLayout.setHostView(slideDetails);
        secondRefreshLayout.setHostView(slideDetails);
        firstRefreshLayout.setEnablePullUp(true);
        secondRefreshLayout.setEnablePullDown(true);
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<>();
        buyButton.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        unFavoriteIcon.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        findViewById(R.id.messageBack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);

        //初始化友盟第三方回调监听
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            // Runs after WeChat returns the user's profile. The fields are copied into the session
            // user and saved before bindWechat, because bindWechat reads them back from the
            // session rather than from this map.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                //缓存授权信息
                App.session.buildLoginParams(map);

                //保存用户信息
                UserInfoBean userInfo = App.session.getUserInfo();
                userInfo.setUnionid(map.get("unionid"));
                userInfo.setOpenid(map.get("openid"));
                userInfo.setWxName(map.get("screen_name"));
                userInfo.setCity(map.get("city"));
                userInfo.setProvince(map.get("province"));
                userInfo.setCountry(map.get("country"));
                userInfo.setHeadimgUrl(map.get("profile_image_url"));
                userInfo.setSex(map.get("gender"));
                App.session.saveUserInfo(userInfo);

                bindWechat(GoodsDetailForBargainActivity.this);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Shows the throwable text followed by the failure message and also logs it.
                Toast.makeText(GoodsDetailForBargainActivity.this, throwable.toString() + "授权失败", Toast.LENGTH_SHORT).show();
                Logger.d(throwable.toString());
            }

            // A cancelled authorization only shows a toast; no binding request is sent.
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(GoodsDetailForBargainActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 绑定微信
     */
    private Request bindWechat(ResponseListeners.ResponseListener responseListener) {
        // Builds the bind request from the saved session user. Optional profile fields fall back
        // to an empty string when null, while openid and unionid are sent as stored. Request code
        // 62; the BindWXResponse reply is handled in onResponse.
        RequestParams params = new RequestParams();
        params
                .put("ticket", ticket)
                .put("clientType", "3")
                .put("wxName", App.session.getUserInfo().getWxName() != null ? App.session.getUserInfo().getWxName() : "")
                .put("country", App.session.getUserInfo().getCountry() != null ? App.session.getUserInfo().getCountry() : "")
                .put("province", App.session.getUserInfo().getProvince() != null ? App.session.getUserInfo().getProvince() : "")
                .put("city", App.session.getUserInfo().getCity() != null ? App.session.getUserInfo().getCity() : "")
                .put("headimgurl", App.session.getUserInfo().getHeadimgUrl() != null ? App.session.getUserInfo().getHeadimgUrl() : "")
                .put("sex", App.session.getUserInfo().getSex() != null ? App.session.getUserInfo().getSex() : "")
                .put("openid", App.session.getUserInfo().getOpenid())
                .put("unionid", App.session.getUserInfo().getUnionid());
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/bindWechat", params, BindWXResponse.class, 62, responseListener);
    }

    /**
     * 获取商品详情
     */
    private Request requestGoodsDetail(ResponseListeners.ResponseListener responseListener) {

        // A non-empty session ticket replaces the field; otherwise the field keeps its current
        // value.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        RequestParams params = new RequestParams();
        // The ticket parameter is left out when empty, so a user who is not logged in can still
        // load the detail.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        params.put("goodsId", goodsId)
                .put("clientType", "3");
        // Request code 3 is the code onError checks to show the retry layout.
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsDetail", params, GoodsDetailResponse.class, 3, responseListener);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Every branch is gated by ClickGuard.canClick so quick repeated taps trigger at most one
        // action.
        switch (v.getId()) {
            // 喜欢
            case R.id.favorite:
                // Both favorite icons call requestFavorite; the reply's favorite flag decides
                // which icon is shown afterwards.
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsDetailForBargainActivity.this, LoginActivity.class));
                    } else {
                        requestFavorite();
                    }
                }
                break;
            // 喜欢
            case R.id.unFavorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsDetailForBargainActivity.this, LoginActivity.class));
                    } else {
                        requestFavorite();
                    }
                }
                break;
            // 返回
            case R.id.messageBack:
                if (ClickGuard.canClick()) {
                    finish();
                }
                break;
            // 分享
            case R.id.share:
                if (ClickGuard.canClick()) {
                    // Uses the goods id from the last detail reply rather than the goodsId extra.
                    requestShareGoods(goodsDetail.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            // 立即砍价
            case R.id.buy:
                if (ClickGuard.canClick()) {
                    // Three outcomes: no ticket opens login; a stored WeChat id and unionid, both
                    // non-empty, go straight to the bargain share; otherwise WeChat authorization
                    // starts.
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsDetailForBargainActivity.this, LoginActivity.class));
                    } else if (!TextUtils.isEmpty(App.session.getUserInfo().getWxId()) && !TextUtils.isEmpty(App.session.getUserInfo().getUnionid())) {
                        requestBargainShare(bargainingId);
                    } else {
                        // Asks for authorization when fetching user info; the result arrives in
                        // authListener, whose onComplete saves the profile and calls bindWechat.
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        App.shareApi.get(this).setShareConfig(config);
                        App.shareApi.getPlatformInfo(GoodsDetailForBargainActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    }
                }
                break;
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Retry hides the retry layout and shows the loading gif before requesting the
                    // detail again.
                    refreshLayout.setVisibility(View.GONE);
                    loadView.setVisibility(View.VISIBLE);
                    requestGoodsDetail(this);
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        // A status code of 200 or more is treated as a network failure and shows the retry layout.
        // Below 200 the success flag decides; for example a successful reply with status 100 logs
        // the session out but still renders the page.
        if (response instanceof GoodsDetailResponse) {
            if (((GoodsDetailResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else {
                if (((GoodsDetailResponse) response).isSuccess()) {
                    if (((GoodsDetailResponse) response).getStatusCode() == 100) {
                        App.session.logout();
                    }
                    // The share button becomes visible only after a successful detail reply, which
                    // is also when goodsDetail is set.
                    findViewById(R.id.share).setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                    if (((GoodsDetailResponse) response).getData().getGoodsDetailDTO().isIfInStock()) {
                        buyButton.setEnabled(true);
                    } else {
                        buyButton.setEnabled(false);
                    }
                    goodsDetail = (GoodsDetailResponse) response;
                    // Runs after the stock check, so a goods status of 20 leaves the button
                    // enabled with the bargain label, and any other status disables it and shows
                    // the off-shelf label.
                    if (goodsDetail.getData().getGoodsDetailDTO().getStatus() != 20) {
                        buyButton.setText("已下架");
                        buyButton.setEnabled(false);
                    } else {
                        buyButton.setText("立即砍价");
                        buyButton.setEnabled(true);
                    }
                    showGoodsDetail(goodsDetail);
                } else {
                    ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                    refreshLayout.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                }
            }
        }
        // 分享
        if (response instanceof ShareGoodsUrlResponse) {
            if (((ShareGoodsUrlResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((ShareGoodsUrlResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ShareGoodsUrlResponse) response).isSuccess()) {
                String emailshareGoodsUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
                String shareDesc = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
                String shareGoodsUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
                String shareImageUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
                SharePopup sharePopup = new SharePopup(emailshareGoodsUrl, shareDesc, shareGoodsUrl, shareImageUrl);
                sharePopup.show(App.appContext, GoodsDetailForBargainActivity.this, rootView);
            }
        }
        // 喜欢
        if (response instanceof FravoriteOrUnlikeResponse) {
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((FravoriteOrUnlikeResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((FravoriteOrUnlikeResponse) response).isSuccess()) {
                    setFavoriteIcon(((FravoriteOrUnlikeResponse) response).getData().isFavorite());
                    ToastUtils.show(this, ((FravoriteOrUnlikeResponse) response).getMsg());
                }
            }
        }
        // 砍价中分享
        if (response instanceof ShareBargainGoodsResponse) {
            if (((ShareBargainGoodsResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((ShareBargainGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ShareBargainGoodsResponse) response).isSuccess()) {
                String emailshareGoodsUrl = ((ShareBargainGoodsResponse) response).getData().getAppShare().getTitle();
                String shareDesc = ((ShareBargainGoodsResponse) response).getData().getAppShare().getBrief();
                String shareGoodsUrl = ((ShareBargainGoodsResponse) response).getData().getAppShare().getUrl();
                String shareImageUrl = ((ShareBargainGoodsResponse) response).getData().getAppShare().getImageUrl();
                WechatSharePopup sharePopup = new WechatSharePopup(emailshareGoodsUrl, shareDesc, shareGoodsUrl, shareImageUrl);
                sharePopup.show(App.appContext, GoodsDetailForBargainActivity.this, rootView);
            }else if(!((ShareBargainGoodsResponse) response).isSuccess()){
                ToastUtil.showToast(GoodsDetailForBargainActivity.this,((ShareBargainGoodsResponse) response).getMsg());
            }
        }
        // 绑定微信
        else if (response instanceof BindWXResponse) {
            if (((BindWXResponse) response).isSuccess()) {
                UserInfoBean user = App.session.getUserInfo();
                user.setWxId(user.getOpenid());
                App.session.saveUserInfo(user);
                requestBargainShare(bargainingId);
            } else {
                if (requestCode >= 200) {
                    ToastUtil.showToast(App.appContext, "授权失败");
                } else {
                    ToastUtil.showToast(App.appContext, ((BindWXResponse) response).getMsg());
                }
            }
        }
    }

    /**
     * Confirming opens the login screen; cancelling does nothing.
     */
    private void showLoginDialog() {
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(GoodsDetailForBargainActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Fills the text views from the detail DTO, with the stock count followed by the "件" unit. It
     * then sets up the web view and queues the detail HTML load.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showGoodsDetail(final GoodsDetailResponse response) {
        goodsNameView.setText(response.getData().getGoodsDetailDTO().getGoodsTitle());
        goodsDescribeView.setText(response.getData().getGoodsDetailDTO().getDesc());
        priceView.setText(response.getData().getGoodsDetailDTO().getPresentPrice());
        postContentView.setText(response.getData().getGoodsDetailDTO().getStock() + "件");
        specContentView.setText(response.getData().getGoodsDetailDTO().getSpec());

        // The list is replaced with the URLs of this response. The banner only
        // starts when the response has at least one image.
        if (!response.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
            imageUrls.clear();
            for (String imageUrl : response.getData().getGoodsDetailDTO().getImageUrls()) {
                imageUrls.add(imageUrl);
            }
            goodsDetailBanner.setImagesUrl(imageUrls);
            goodsDetailBanner.startAutoPlay();
        }
        // The favorite flag of the detail sets the starting icon; later changes come from favorite
        // replies.
        if (response.getData().getGoodsDetailDTO().isFavorite()) {
            setFavoriteIcon(true);
        } else {
            setFavoriteIcon(false);
        }
        // The web view is looked up and configured on every call, so each reload applies the same
        // settings again.
        webView = (PullableWebView) findViewById(R.id.webView);
        //设置WebView属性，能够执行Javascript脚本
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //启用内置缩放装置
        settings.setUseWideViewPort(true);//缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        // Every link is loaded inside this same web view, and returning true stops the system from
        // opening another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 设置webview推荐使用的窗口，使html界面自适应屏幕
        if (Build.VERSION.SDK_INT >= 7) {
            class Inner {
                void setOverview(boolean useOview) {
                    settings.setLoadWithOverviewMode(useOview);
                }
            }
            Inner inner = new Inner();

            inner.setOverview(true);

        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式

        // Posting to the decor view queues the load on the UI thread after the current work, so it
        // runs once the views bound above are set.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(response.getData().getGoodsDetailDTO().getDetailHtmlUrl());
            }
        });
    }

    /**
     * 设置喜欢商品按钮的icon
     */
    private void setFavoriteIcon(Boolean favorite) {
        // Exactly one of the two icons is visible at a time: true shows favoriteIcon, false shows
        // unFavoriteIcon.
        if (favorite) {
            favoriteIcon.setVisibility(View.VISIBLE);
            unFavoriteIcon.setVisibility(View.GONE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
            unFavoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 喜欢商品
     */
    private void requestFavorite() {
        // The server toggles the favorite state for this goods id and ticket; request code 23.
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId)
                .put("clientType", "3")
                .put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/favoriteGoods", params, FravoriteOrUnlikeResponse.class, 23, this);
    }

    /**
     * 分享商品
     */
    private void requestShareGoods(String goodId) {
        // Sends only the goods id, without ticket or client type; request code 45.
        RequestParams params = new RequestParams();
        params.put("goodsId", goodId);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/appShareGoods", params, ShareGoodsUrlResponse.class, 45, this);
    }

    /**
     * 邀好友砍价分享
     */
    private void requestBargainShare(String goodsBargainingId) {
        // Request code 103; the reply is a ShareBargainGoodsResponse handled in onResponse.
        RequestParams params = new RequestParams();
        params.put("goodsBargainingId", goodsBargainingId).put("clientType", "3").put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/bargaining/getbargainShareApp", params, ShareBargainGoodsResponse.class, 103, this);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Every failure is logged, but only request code 3, the detail request, shows the toast
        // and the retry layout; failures of the other requests are only logged.
        Logger.d(error + "");
        if (requestCode == 3) {
            ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            refreshLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onResume() {
        // Re-reads the ticket each time the screen returns, so a login done on another screen
        // takes effect before the next favorite or buy click.
        ticket = App.session.getTicket();
        super.onResume();
    }

}
