/*
 * Shows one bargain item's detail screen and drives the login, WeChat-bind and share steps around
 * it. onCreate reads goodsBargainingId and goodsId from the intent and requests the detail.
 * onResponse tells replies apart by response type: it fills the text views, banner and HTML page,
 * sets the favorite icons, and opens share popups. The ticket field copies the session ticket, and
 * an empty ticket counts as logged out. Buying runs in a chain: authorize with UMShareAPI, save
 * the profile, call bindWechat, then call requestBargainShare on success, and finally show a
 * WechatSharePopup.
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
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.utils.WechatSharePopup;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Desc 砍价商品详情界面
 */
public class GoodsDetailsForBargainActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener
{
    /**
     * Image carousel that receives imageUrls once the detail has loaded.
     */
    private FlyBanner banner;
    private TextView goodsDescText;
    private TextView priceShowText;
    private RelativeLayout rootView;
    private ImageView favoriteIcon, unFavoriteIcon;
    private TextView priceText; //现价
    private TextView shopNameText;
    private TextView oldPriceText; //原价
    private Button buyButton;
    private TextView ifSaleText; //促销标题
    private TextView specText; //规格
    private TextView sendTypeText; //包邮包邮
    /**
     * Comes from the intent and is sent with the detail and favorite requests.
     */
    private String goodsId;
    /**
     * Bargain id from the intent, used only by requestBargainShare.
     */
    private String goodsBargainingId;
    /**
     * Null until a successful detail response arrives, so a share tap does nothing before that.
     */
    private GoodsDetailResponse goodsDetail;
    /**
     * One list reused for every load and handed to the banner.
     */
    private List<String> imageUrls;
    private GifImageView loadView;
    private UMAuthListener authListener;
    /**
     * Starts empty, which means not logged in, until onResume or requestGoodsDetail copies the
     * session ticket.
     */
    private String ticket = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_goods_detail);
        PushAgent.getInstance(this).onAppStart();
        //将activity保存带list
        ExitApplication.getInstance().addActivity(this);

        rootView = (RelativeLayout) findViewById(R.id.rootView);
        // Both keys are read straight from the extras bundle, so the starting intent has to carry
        // extras.
        Bundle bundle = getIntent().getExtras();
        goodsBargainingId = bundle.getString("goodsBargainingId");
        goodsId = bundle.getString("goodsId");
        initViews();
        // The activity is its own listener, so every reply comes back through onResponse and
        // onError.
        requestGoodsDetail(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI gets the result first so that a pending WEIXIN authorization can reach
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Reloads the detail only for request code 200 with result code 201 when the "value" extra
        // is 0; any other value, or a missing one read as -1, is ignored.
        if (requestCode == 200 && resultCode == 201)
        {
            if (data.getIntExtra("value", -1) == 0)
            {
                requestGoodsDetail(this);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the share API's hold on this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {

        banner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsDescText = (TextView) findViewById(R.id.goodsDesc);
        priceShowText = (TextView) findViewById(R.id.priceShow);
        priceText = (TextView) findViewById(R.id.price);
        shopNameText = (TextView) findViewById(R.id.shopName);
        oldPriceText = (TextView) findViewById(R.id.oldPrice);
        buyButton = (Button) findViewById(R.id.buy);
        sendTypeText = (TextView) findViewById(R.id.sendType);
        ImageView backView = (ImageView) findViewById(R.id.messageBack);
        ifSaleText = (TextView) findViewById(R.id.ifSale);
        specText = (TextView) findViewById(R.id.goodsSize);
        ImageView shareView = (ImageView) findViewById(R.id.share);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        unFavoriteIcon = (ImageView) findViewById(R.id.unFavorite);
        loadView = (GifImageView) findViewById(R.id.loadView);
        // The buy button stays off until a detail response decides its state.
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<String>();
        backView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        unFavoriteIcon.setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);

        // Called by getPlatformInfo from the buy branch of onClick once the user has approved the
        // WEIXIN login.
        authListener = new UMAuthListener()
        {
            @Override
            public void onStart(SHARE_MEDIA platform)
            {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
            {
                // The session builds its login params from the raw map before the separate fields
                // are copied; note that the "uid" key is stored as the unionid.
                App.session.buildLoginParams(data);
                UserInfoBean userInfoBean = App.session.getUserInfo();
                userInfoBean.setUnionid(data.get("uid"));
                userInfoBean.setOpenid(data.get("openid"));
                userInfoBean.setWxName(data.get("name"));
                userInfoBean.setCity(data.get("city"));
                userInfoBean.setProvince(data.get("province"));
                userInfoBean.setCountry(data.get("country"));
                userInfoBean.setHeadimgUrl(data.get("iconurl"));
                userInfoBean.setSex(data.get("gender"));
                App.session.saveUserInfo(userInfoBean);
                // Runs only after the profile has been saved, because bindWechat reads every field
                // back from the session.
                bindWechat(GoodsDetailsForBargainActivity.this);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t)
            {
                // Shows the error text with the failure message added, and also logs it.
                Toast.makeText(GoodsDetailsForBargainActivity.this, t.toString() + "授权失败", Toast.LENGTH_SHORT).show();
                Logger.d(t.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action)
            {
                Toast.makeText(GoodsDetailsForBargainActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        };
    }


    private Request bindWechat(ResponseListeners.ResponseListener listener)
    {
        //请求参数
        RequestParams params = new RequestParams();
        // Profile fields that are null are sent as an empty string, but openid and unionid are put
        // in exactly as stored.
        params.put("ticket", this.ticket)
                .put("clientType", "3")
                .put("wxName", App.session.getUserInfo().getWxName() != null ? App.session.getUserInfo().getWxName() : "")
                .put("country", App.session.getUserInfo().getCountry() != null ? App.session.getUserInfo().getCountry() : "")
                .put("province", App.session.getUserInfo().getProvince() != null ? App.session.getUserInfo().getProvince() : "")
                .put("city", App.session.getUserInfo().getCity() != null ? App.session.getUserInfo().getCity() : "")
                .put("headimgurl", App.session.getUserInfo().getHeadimgUrl() != null ? App.session.getUserInfo().getHeadimgUrl() : "")
                .put("sex", App.session.getUserInfo().getSex() != null ? App.session.getUserInfo().getSex() : "")
                .put("openid", App.session.getUserInfo().getOpenid())
                .put("unionid", App.session.getUserInfo().getUnionid());


        // Request id 62; onError reacts only to id 3, so a failed bind is only logged.
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/user/bindWechat", params, BindWXResponse.class, 62, listener);
    }

    /**
     * 请求砍价商品详情
     *
     * @param listener 接口回调
     */
    private Request requestGoodsDetail(ResponseListeners.ResponseListener listener)
    {
        // The field is replaced only when the session has a ticket, so a ticket already held is
        // kept if the session is empty.
        if (!TextUtils.isEmpty(App.session.getTicket()))
        {
            this.ticket = App.session.getTicket();
        }
        //请求参数
        RequestParams params = new RequestParams();
        // With no ticket the detail is asked for anonymously, without the parameter.
        if (!TextUtils.isEmpty(ticket))
        {
            params.put("ticket", ticket);
        }
        params.put("goodsId", goodsId)
                .put("clientType", "3");
        // Id 3 is the one onError watches to offer a retry.
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/goods/getGoodsDetail", params, GoodsDetailResponse.class, 3, listener);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v)
    {
        // Only the clicks registered in initViews reach this switch.
        switch (v.getId())
        {
            case R.id.favorite:
                // Both favorite icons call the same toggle, and the server reply decides which
                // icon shows afterwards.
                if (TextUtils.isEmpty(ticket))
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                else
                {
                    //已经收藏过了
                    toggleFavorite();
                }
                break;
            case R.id.unFavorite:
                if (TextUtils.isEmpty(ticket))
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                else
                {
                    toggleFavorite();
                }
                break;
            case R.id.messageBack:
                finish();
                break;
            case R.id.share:
                // Uses the goods id from the loaded response rather than the one from the intent.
                if (goodsDetail != null)
                {
                    shareGoods(goodsDetail.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            case R.id.buy:
                {
                    // Buying needs a login first, then a bound WeChat account, before the bargain
                    // share is requested.
                    if (TextUtils.isEmpty(ticket))
                    {
                        //没有登录
                        startActivity(new Intent(this, LoginActivity.class));
                    }

                    else
                    {
                        //判断是否绑定微信
                        if (TextUtils.isEmpty(App.session.getUserInfo().getWxId()) || TextUtils.isEmpty(App.session.getUserInfo().getUnionid()))
                        {
                            //如果没有绑定微信
                            UMShareConfig config = new UMShareConfig();
                            // Forces the authorization screen even if a session already exists, so
                            // fresh profile data reaches authListener.
                            config.isNeedAuthOnGetUserInfo(true);
                            App.shareApi.get(this).setShareConfig(config);
                            //跳转
                            App.shareApi.getPlatformInfo(GoodsDetailsForBargainActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        }

                        else
                        {
                            //如果已经绑定了微信,则获取微信分享URL
                            requestBargainShare(goodsBargainingId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Replies are routed by response type and success flag, not by request id; request ids only
     * matter in onError.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResponse(int id, BaseResponse response)
    {
        // 商品详情
        if (response instanceof GoodsDetailResponse && ((GoodsDetailResponse) response).isSuccess())
        {
            // Hides the loading animation only when the detail succeeded.
            loadView.setVisibility(View.GONE);
            // Sets the button from stock first, but the status check below overrides this every
            // time. Example: out of stock with status 20 still ends up enabled with the text
            // "立即砍价".
            if (((GoodsDetailResponse) response).getData().getGoodsDetailDTO().isIfInStock())
            {
                //有货就可以购买
                buyButton.setEnabled(true);
            }
            else
            {
                //没有货
                buyButton.setEnabled(false);
            }
            // Stored before showGoodsDetail so that share clicks can use it.
            goodsDetail = (GoodsDetailResponse) response;

            // Status 20 counts as on sale; any other status shows "已下架" and disables buying.
            if (goodsDetail.getData().getGoodsDetailDTO().getStatus() != 20)
            {
                //已下架
                buyButton.setText("已下架");
                buyButton.setEnabled(false);
            }
            else
            {
                //未下架
                buyButton.setText("立即砍价");
                buyButton.setEnabled(true);
            }

            showGoodsDetail(goodsDetail);
        }

        // 商品分享
        else if (response instanceof ShareGoodsUrlResponse && ((ShareGoodsUrlResponse) response).isSuccess())
        {
            // Each of the four share fields is read from the same appShare object.
            String shareTitle = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
            String shareContent = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
            String shareUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
            String shareIcon = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
            SharePopup sharePopup = new SharePopup(shareTitle, shareContent, shareUrl, shareIcon);
            sharePopup.show(App.appContext, GoodsDetailsForBargainActivity.this, rootView);
        }

        else if (response instanceof GoodsDetailResponse && ((GoodsDetailResponse) response).getStatusCode() == 100)
        {
            // Reached only when the detail request failed with status 100; the activity closes and
            // the login dialog is shown with this activity as its context.
            finish();
            showLoginDialog();
        }

        else if (response instanceof FravoriteOrUnlikeResponse && ((FravoriteOrUnlikeResponse) response).isSuccess())
        {
            // Shows the favorite state reported by the server, not a local flip, plus the server
            // message.
            boolean isFav = ((FravoriteOrUnlikeResponse) response).getData().isFavorite();
            setFavoriteState(isFav);
            ToastUtils.show(this, ((FravoriteOrUnlikeResponse) response).getMsg());
        }

        else if (response instanceof ShareBargainGoodsResponse)
        {
            // On failure the server message is shown and no popup opens.
            if (((ShareBargainGoodsResponse) response).isSuccess())
            {
                String shareTitle = ((ShareBargainGoodsResponse) response).getData().getAppShare().getTitle();
                String shareContent = ((ShareBargainGoodsResponse) response).getData().getAppShare().getBrief();
                String shareUrl = ((ShareBargainGoodsResponse) response).getData().getAppShare().getUrl();
                String shareIcon = ((ShareBargainGoodsResponse) response).getData().getAppShare().getImageUrl();
                WechatSharePopup wechatSharePopup = new WechatSharePopup(shareTitle, shareContent, shareUrl, shareIcon);
                wechatSharePopup.show(App.appContext, GoodsDetailsForBargainActivity.this, rootView);
            }
            else
            {
                ToastUtil.showToast(this, ((ShareBargainGoodsResponse) response).getMsg());
            }
        }

        // 绑定微信: the bound user is stored, and the share follows
        else if (response instanceof BindWXResponse)
        {
            // On success the openid becomes the wxId, so the next buy tap skips authorization if a
            // unionid is also stored, and the share request follows at once.
            if (((BindWXResponse) response).isSuccess())
            {
                UserInfoBean userInfoBean = App.session.getUserInfo();
                userInfoBean.setWxId(userInfoBean.getOpenid());
                App.session.saveUserInfo(userInfoBean);
                requestBargainShare(goodsBargainingId);
            }
            else
            {
                ToastUtil.showToast(this, ((BindWXResponse) response).getMsg());
            }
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
                startActivity(new Intent(GoodsDetailsForBargainActivity.this, LoginActivity.class));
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
        // Every failure is logged, but only the detail request, id 3, offers a retry.
        Logger.d("" + error);
        //当详情请求未成功的时候询问是否刷新
        if (id == 3)
        {
            // Retrying resends the detail request with this activity as the listener again.
            new ConfirmDialog().show(this, "加载失败，是否重试？", new ConfirmDialogCallback()
            {
                @Override
                public void onConfirm()
                {
                    requestGoodsDetail(GoodsDetailsForBargainActivity.this);
                }

                @Override
                public void onCancel()
                {
                }
            });
        }
    }

    /**
     * 显示商品详情
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showGoodsDetail(final GoodsDetailResponse goodsDetail)
    {
        // An empty promotion text hides the label; otherwise the label shows the text.
        if (goodsDetail.getData().getGoodsDetailDTO().getPromotionModel().isEmpty())
        {
            ifSaleText.setVisibility(View.GONE);
        }
        else
        {
            ifSaleText.setText(goodsDetail.getData().getGoodsDetailDTO().getPromotionModel());
        }

        goodsDescText.setText(goodsDetail.getData().getGoodsDetailDTO().getGoodsTitle());
        priceShowText.setText(goodsDetail.getData().getGoodsDetailDTO().getPresentPrice());
        shopNameText.setText(goodsDetail.getData().getGoodsDetailDTO().getMerchantName());

        oldPriceText.setText(goodsDetail.getData().getGoodsDetailDTO().getOriginalPrice());
        // Sets the paint flags to strike-through so the original price reads as crossed out.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceText.setText(goodsDetail.getData().getGoodsDetailDTO().getPresentPrice());
        specText.setText(goodsDetail.getData().getGoodsDetailDTO().getSpec());

        //送货方式
        if (goodsDetail.getData().getGoodsDetailDTO().getSellModel() == 1)
        {
            sendTypeText.setText("到店自提");
        }
        else
        {
            //需要送货
            if (TextUtils.equals(goodsDetail.getData().getGoodsDetailDTO().getPinkage(), "0"))
            {
                sendTypeText.setText("免邮");
            }
            else
            {
                sendTypeText.setText("实付满" + goodsDetail.getData().getGoodsDetailDTO().getPinkage() + "包邮");
            }

        }

        //显示商品详情图
        if (!goodsDetail.getData().getGoodsDetailDTO().getImageUrls().isEmpty())
        {
            // Cleared before copying so a reload does not repeat images; if the response has no
            // images, the previous list stays.
            imageUrls.clear();
            for (String imageUrl : goodsDetail.getData().getGoodsDetailDTO().getImageUrls())
            {
                imageUrls.add(imageUrl);
            }
        }


        // The favorite flag from the detail sets the first icon state; later changes come from
        // FravoriteOrUnlikeResponse.
        if (goodsDetail.getData().getGoodsDetailDTO().isFavorite())
        {
            //已经收藏了
            setFavoriteState(true);
        }
        else
        {
            setFavoriteState(false);
        }

        // The banner is given the shared list and starts auto-scrolling every time a detail is
        // shown.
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
             * A local class that only wraps setLoadWithOverviewMode so it can be called behind the
             * version check.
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
                // Loads every link in this same WebView; returning true stops the system from
                // handing the URL to another app.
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


        // Posting to the decor view puts the page load at the back of the main thread queue, after
        // the current view update.
        getWindow().getDecorView().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Reads the final goodsDetail parameter captured by the closure, not the field.
                view.loadUrl(goodsDetail.getData().getGoodsDetailDTO().getDetailHtmlUrl());
            }
        });
    }

    /**
     * 设置收藏状态
     */
    private void setFavoriteState(Boolean isFav)
    {
        // The boxed Boolean is unboxed here. A visible favoriteIcon means the item is already a
        // favorite, and only one of the two icons is shown at a time.
        if (isFav)
        {
            //已经收藏
            favoriteIcon.setVisibility(View.VISIBLE);
            unFavoriteIcon.setVisibility(View.GONE);
        }
        else
        {
            favoriteIcon.setVisibility(View.GONE);
            unFavoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收藏（取消收藏）商品
     */
    private void toggleFavorite()
    {
        //请求参数
        RequestParams params = new RequestParams();
        // Sends the intent's goodsId together with the ticket; the server reply carries the new
        // state.
        params.put("goodsId", goodsId)
                .put("clientType", "3")
                .put("ticket", ticket);
        // Request id 23; its reply is handled in the FravoriteOrUnlikeResponse branch.
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/favoriteGoods", params, FravoriteOrUnlikeResponse.class, 23, this);
    }

    /**
     * 分享商品
     *
     * @param goodsId 商品id
     */
    private void shareGoods(String goodsId)
    {
        RequestParams params = new RequestParams();
        // Only the goods id is sent, with no ticket or client type. Id 45 leads to the
        // ShareGoodsUrlResponse branch.
        params.put("goodsId", goodsId);
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/appShareGoods", params, ShareGoodsUrlResponse.class, 45, this);
    }


    /**
     * 砍价商品分享
     *
     * @param bargainingId 砍价商品ID
     */
    private void requestBargainShare(String bargainingId)
    {
        RequestParams params = new RequestParams();
        // Request id 103; the reply opens the WechatSharePopup or shows the server message.
        params.put("goodsBargainingId", bargainingId)
                .put("clientType", "3")
                .put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/bargaining/getbargainShareApp", params, ShareBargainGoodsResponse.class, 103, this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onResume()
    {
        // Always overwrites the field with the session ticket, even an empty one, so a login or
        // logout made on another screen applies when the user returns.
        this.ticket = App.session.getTicket();
        super.onResume();
    }
}
