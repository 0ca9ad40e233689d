/*
 * Shows one product's details for flash-sale and supplier goods. onCreate reads the GoodsId extra,
 * wires the views and sends the detail request. Every network reply comes back to the single
 * onResponse callback, which tells replies apart by their response class. A successful detail
 * reply is stored in goodsDetailResponse and bound to the views, and the share and add-to-cart
 * actions then read that stored reply together with the shared ticket field. The ticket is reread
 * from App.session in onResume and before each detail request; an empty ticket sends buy, favorite
 * and add-to-cart taps to the login screen instead of the server.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.FravoriteOrUnlikeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetAddGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetCategoryNumResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShareGoodsUrlResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CategoryFragment;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.syretro.lingdaoyi.pricesearcher.widget.PullToRefreshLayout;
import com.syretro.lingdaoyi.pricesearcher.widget.PullUpToLoadMore;
import com.syretro.lingdaoyi.pricesearcher.widget.PullableWebView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestManager;
import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

// 秒杀和供货商的商品详情页面
public class GoodsDetailUniActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private String goodsId; // 商品详情id
    private Button buyButton; // 购买按钮
    private PullToRefreshLayout firstPullLayout; // 上下滑动第一页
    private PullToRefreshLayout secondPullLayout; // 上下滑动第二页
    private PullUpToLoadMore slideDetails;// 上下滑动
    private AutoRelativeLayout categoryNumLayout; // 购物车
    private AutoLinearLayout refreshLayout; // 刷新提示
    private AutoLinearLayout popupParentLayout;
    /**
     * Copied from each fully bound detail reply. bindGoodsDetail branches on the values 0 and 1,
     * and the buy tap forwards the value to the order screen.
     */
    private int sellModel; // 售卖模式 0 供货商 1 代发店 2 秒杀
    /**
     * Set to 1 when the order screen reports back with value 0. The next successful detail reply
     * then only enables or disables the buy button by stock and clears the flag back to 0,
     * skipping the full rebind.
     */
    private int needRefreshStock;

    private FlyBanner goodsBanner;//商品图片
    private Button addCategoryButton;//加入购物车
    private ImageView categoryNumImage;
    private ImageView couponFlag;//优惠券标识
    private TextView goodsNameText; // 商品名
    private TextView goodsDescribeText;   //商品描述
    private TextView priceAllText;     //商品价格
    private TextView initPriceText; //初始价格
    private TextView saledNumText; // 已售数量
    private ImageView favoriteIcon; //收藏 点亮
    private ImageView unFavoriteIcon;//收藏 默认
    private TextView priceShowText;//商品初始价格
    private TextView goodsSpecText;//产品规格
    private TextView postContentText;//产品包邮
    private TextView categoryNumText;//购物车上方数量
    private GifImageView loadingView; //加载动画
    private PullableWebView detailWebView;//商品详情图文

    /**
     * Last fully bound detail reply. It stays null until the first successful detail load, and
     * share and add-to-cart read the goods id from it.
     */
    private GoodsDetailResponse goodsDetailResponse;
    private RelativeLayout rootView;  //根布局
    private RelativeLayout goodsDetailLayout;

    /**
     * Banner URLs, filled by bindGoodsDetail from the reply's image list.
     */
    private List<String> imageUrls;
    private FragmentManager fragmentManager;
    /**
     * Login ticket; empty means logged out. It is refreshed in onResume and at the start of
     * requestGoodsDetail, and the login checks in onClick read it.
     */
    private String ticket = "";
    /**
     * Created on first use by showCartPopup and reused afterwards; the handlers and the touch
     * interceptor dismiss this same instance.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_uni);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        fragmentManager = getSupportFragmentManager();
        // The activity must be started with a GoodsId string extra; this id goes into the detail
        // request, the order screen and the favorite request.
        goodsId = getIntent().getExtras().getString("GoodsId");
        initViews();
        // The detail reply arrives later in onResponse. initViews has already asked for the cart
        // count, so the two replies can come back in either order.
        requestGoodsDetail(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the sharing SDK can complete its flow when a share screen returns a result.
        UMShareAPI.get(GoodsDetailUniActivity.this).onActivityResult(requestCode, resultCode, data);
        // 200 is the request code the buy tap uses to open the order screen. A result of 201 with
        // value 0 requests the detail again, and needRefreshStock makes onResponse update only the
        // buy button from the fresh stock flag.
        if (requestCode == 200 && resultCode == 201) {
            int value = data.getIntExtra("value", -1);
            if (value == 0) {
                requestGoodsDetail(this);
                needRefreshStock = 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sharing SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    // 初始化各个控件资源
    private void initViews() {
        //范围轮播
        goodsBanner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsNameText = (TextView) findViewById(R.id.goodsName);
        goodsDescribeText = (TextView) findViewById(R.id.goodsDescribe);
        //加入购物车
        addCategoryButton = (Button) findViewById(R.id.addCategory);
        priceShowText = (TextView) findViewById(R.id.priceShow);
        goodsDetailLayout = (RelativeLayout) findViewById(R.id.goodsDetailRelativeLayout);
        priceAllText = (TextView) findViewById(R.id.priceAll);
        initPriceText = (TextView) findViewById(R.id.initPrice);
        saledNumText = (TextView) findViewById(R.id.saledNum);
        goodsSpecText = (TextView) findViewById(R.id.goodSpeContent);
        postContentText = (TextView) findViewById(R.id.postContent);
        couponFlag = (ImageView) findViewById(R.id.couponFlag);
        popupParentLayout = (AutoLinearLayout) findViewById(R.id.linearLayoutForPupop);

        buyButton = (Button) findViewById(R.id.buy);
        slideDetails = (PullUpToLoadMore) findViewById(R.id.slidedetails);
        firstPullLayout = (PullToRefreshLayout) findViewById(R.id.firstView);
        secondPullLayout = (PullToRefreshLayout) findViewById(R.id.secondView);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        // Both pull layouts report to the same PullUpToLoadMore host. The first page is enabled
        // for pulling up and the second for pulling down.
        firstPullLayout.setHostView(slideDetails);
        secondPullLayout.setHostView(slideDetails);
        firstPullLayout.setEnablePullUp(true);
        secondPullLayout.setEnablePullDown(true);
        categoryNumImage = (ImageView) findViewById(R.id.categoryNumImageView);
        categoryNumLayout = (AutoRelativeLayout) findViewById(R.id.categoryNumRelativeLayout);
        categoryNumText = (TextView) findViewById(R.id.categoryNumTextView);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        unFavoriteIcon = (ImageView) findViewById(R.id.unFavorite);
        // Buying stays disabled and add-to-cart stays hidden until bindGoodsDetail sets them from
        // the reply, so add-to-cart cannot run before goodsDetailResponse exists.
        addCategoryButton.setVisibility(View.GONE);
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<>();
        addCategoryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        categoryNumLayout.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        unFavoriteIcon.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        findViewById(R.id.messageBack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        // Handled by the GetCategoryNumResponse branch of onResponse, which fills the badge above
        // the cart icon.
        ApiRequests.loadCartGoodsCount(this);
    }

    //請求商品詳情介面
    private Request requestGoodsDetail(ResponseListeners.ResponseListener responseListener) {
        // Prefers the session ticket but keeps the previous field value when the session has none.
        // The ticket is sent only when non-empty, so a logged-out user still gets the detail.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(ticket))
            params.put("ticket", ticket);
        params.put("goodsId", goodsId)
                .put("clientType", "3");
        // Request code 3 is the code onError checks before showing the retry layout. onResponse
        // recognises the reply by its GoodsDetailResponse class.
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/goods/getGoodsDetail", params, GoodsDetailResponse.class, 3, responseListener);

    }

    //点击事件
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Every action except back runs only when ClickGuard.canClick returns true, so a tap it
        // rejects does nothing.
        switch (v.getId()) {
            case R.id.favorite:
                if (ClickGuard.canClick()) {
                    // These login checks use the ticket field, which onResume refreshes, so a user
                    // coming back from login passes without reopening the screen.
                    if (TextUtils.isEmpty(ticket)) {
                        Intent jumpintent = new Intent(GoodsDetailUniActivity.this, LoginActivity.class);
                        startActivity(jumpintent);
                    } else {
                        toggleFavorite();
                    }
                }
                break;
            case R.id.unFavorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent jumpintent = new Intent(GoodsDetailUniActivity.this, LoginActivity.class);
                        startActivity(jumpintent);
                    } else {
                        toggleFavorite();
                    }
                }
                break;
            case R.id.messageBack:
                finish();
                break;
            case R.id.share:
                if (ClickGuard.canClick()) {
                    // goodsDetailResponse is set by a successful detail reply, the same path in
                    // onResponse that makes the share view visible.
                    shareGoods(goodsDetailResponse.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            case R.id.buy:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent jumpintent = new Intent(GoodsDetailUniActivity.this, LoginActivity.class);
                        startActivity(jumpintent);
                    } else {
                        // Request code 200 pairs with the check in onActivityResult. The quantity
                        // is fixed at one and the order id is empty.
                        Intent intent = new Intent(this, testActivity.class);
                        intent.putExtra("buyId", goodsId);
                        intent.putExtra("sellModel", sellModel);
                        intent.putExtra("goodsNum", "1");
                        intent.putExtra("orderId", "");
                        startActivityForResult(intent, 200);
                    }
                }
                break;
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Hides the retry layout and shows the loading animation. onResponse or
                    // onError swaps the two back when the new detail request finishes.
                    refreshLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    requestGoodsDetail(this);
                }
                break;
            case R.id.addCategory:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent intent = new Intent(GoodsDetailUniActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        addToCart();
                    }
                }
                break;
            case R.id.categoryNumRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Unlike the other actions, this one checks the session directly and offers a
                    // confirm dialog instead of opening login at once.
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        CategoryFragment categoryFragment = new CategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "GoodDetail");
                        categoryFragment.setArguments(bundle);
                        // The cart fragment is told it came from the detail screen and is added to
                        // the back stack.
                        showFragment(categoryFragment, true);
                    }
                }
                break;
        }
    }

    public void showFragment(Fragment fragment, boolean addToBack) {
        // Swaps the product layout for the fragment container before the transaction runs.
        findViewById(R.id.contentFrame).setVisibility(View.VISIBLE);
        findViewById(R.id.goodsDetailRelativeLayout).setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With addToBack, the transaction is recorded on the back stack under the fragment's tag.
        // Otherwise an instance that is already added is removed in its own commit before the
        // replace.
        if (addToBack) {
            transaction.addToBackStack(fragment.getTag());
        } else if (fragment.isAdded()) {
            transaction.remove(fragment).commit();
        }
        transaction.replace(R.id.contentFrame, fragment);
        transaction.commit();
    }

    //动画
    private void playAddToCartAnimation(final View view, int[] startLocation) {
        // 将动画添加到覆盖层
        ViewGroup overlay = createOverlayLayout();
        overlay.addView(view);
        View animView = placeFlyView(overlay, view, startLocation);

        //购物车位置
        int[] endLocation = new int[2];
        categoryNumImage.getLocationInWindow(endLocation);
        // Horizontal travel always ends 50 px from the window's left edge: a start x of 600 moves
        // by -550. Vertical travel reaches the cart icon's top: a start y of 1800 with the icon at
        // 1750 gives -50.
        final int XLocations = 0 - startLocation[0] + 50;
        final int YLocations = endLocation[1] - startLocation[1];
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, XLocations, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, YLocations);
        // With tension 35, the interpolator first pulls the image back the opposite way before it
        // rushes to the target. X moves linearly, so over 800 ms the flight curves.
        translateAnimationY.setInterpolator(new AnticipateInterpolator(35));
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        // The set does not keep its end state, so the image snaps back when done, and
        // onAnimationEnd then hides it.
        animationSet.setFillAfter(false);

        animationSet.addAnimation(translateAnimationY);
        animationSet.addAnimation(translateAnimationX);
        animationSet.setDuration(800);
        animView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge is raised by one locally when the image lands, without asking the
                // server. A badge already at 99+ is left alone; any other text is parsed as a
                // whole number.
                if (!"99+".equals(categoryNumText.getText().toString())) {
                    categoryNumText.setText((Integer.parseInt(categoryNumText.getText().toString()) + 1) + "");
                }
                view.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds a match-parent transparent LinearLayout and adds it to the window's decor view, so
     * the flying image is drawn above all of the activity's content.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout overlay = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(linearLayoutParams);
        overlay.setId(Integer.MAX_VALUE); // 一个不太可能的 id
        overlay.setBackgroundResource(android.R.color.transparent);
        rootView.addView(overlay);

        return overlay;
    }

    /**
     * Sizes the view from the x80 and y80 dimensions and uses the start coordinates as left and
     * top margins. The overlay is a LinearLayout holding only this child, so those margins put the
     * view at the button's window position.
     */
    private View placeFlyView(ViewGroup root, View flyView, int[] startLocation) {
        int startX = startLocation[0];
        int startY = startLocation[1];

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.x80), (int) this.getResources().getDimension(R.dimen.y80));
        params.leftMargin = startX;
        params.topMargin = startY;
        flyView.setLayoutParams(params);

        return flyView;
    }

    private void addToCart() {
        RequestParams params = new RequestParams();
        // The status and num values are fixed strings, and the request code is 6. The reply either
        // carries a change message, shown in the popup, or starts the fly-to-cart animation.
        params.put("ticket", ticket)
                .put("goodsId", goodsDetailResponse.getData().getGoodsDetailDTO().getGoodsId())
                .put("status", String.valueOf(3))
                .put("num", "1");
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/shoppingcar/modifyGoods",
                params, GetAddGoodsResponse.class, 6, this);
    }

    /**
     * Dismisses the cart popup on any message. The popup's touch interceptor clears this handler's
     * pending messages.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();
        }
    };

    //提示弹框
    private void showCartPopup(final String message) {
        // Creates the popup on first use. Later calls dismiss the existing popup and replace its
        // text. This method never shows the popup; the caller calls showAtLocation afterwards.
        View view1;
        if (popupWindow != null) {
            popupWindow.dismiss();
            ((TextView) popupWindow.getContentView().findViewById(R.id.cart_popup_text)).setText(message);
        } else {
            View view = View.inflate(this, R.layout.cart_popup_layout, null);
            rootView.findViewById(R.id.cart_popup_text);
            view1 = view;
            ((TextView) view1.findViewById(R.id.cart_popup_text)).setText(message);
            popupWindow = new PopupWindow(GoodsDetailUniActivity.this);
            popupWindow.setContentView(view1);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);

            // A touch outside the popup dismisses it and is consumed. A button press passes
            // through. Any other touch dismisses the popup and shows it again centred on
            // popupParentLayout.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_OUTSIDE:
                            popupHandler.removeCallbacksAndMessages(null);
                            popupWindow.dismiss();
                            return true;
                        case MotionEvent.ACTION_BUTTON_PRESS:
                            return false;
                        default:
                            popupHandler.removeCallbacksAndMessages(null);
                            popupWindow.dismiss();
                            popupWindow.showAtLocation(popupParentLayout, Gravity.CENTER, 0, 0);
                            popupHandler.removeCallbacksAndMessages(null);
                    }
                    return false;
                }
            });
        }
    }

    // 请求成功
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof GoodsDetailResponse) {
            // A status code of 200 or more, or an unsuccessful reply, counts as failure. Status
            // 100 also logs the session out, and the retry layout replaces the loading animation.
            if (((GoodsDetailResponse) response).getStatusCode() >= 200 || !((GoodsDetailResponse) response).isSuccess()) {
                if (((GoodsDetailResponse) response).getStatusCode() == 100) {
                    App.session.logout();
                }
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                return;
            }
            if (((GoodsDetailResponse) response).isSuccess()) {
                if (((GoodsDetailResponse) response).getStatusCode() == 100) {
                    App.session.logout();
                }
                findViewById(R.id.share).setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                // On this stock-only path, the stored reply and the other views keep the earlier
                // bind; only the buy button follows the new stock flag.
                if (needRefreshStock == 1) {
                    needRefreshStock = 0;
                    if (((GoodsDetailResponse) response).getData().getGoodsDetailDTO().isIfInStock()) {
                        buyButton.setEnabled(true);
                        return;
                    } else {
                        buyButton.setEnabled(false);
                        return;
                    }
                }
                goodsDetailResponse = (GoodsDetailResponse) response;
                bindGoodsDetail((GoodsDetailResponse) response);
                return;
            }
        }

        if (response instanceof GetAddGoodsResponse) {
            // The cart, share and favorite replies follow the same rule: status 100 logs out and
            // offers login, and 200 or more shows the network toast.
            if (((GetAddGoodsResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
                return;
            }
            if (((GetAddGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((GetAddGoodsResponse) response).isSuccess()) {
                GetAddGoodsResponse response1 = (GetAddGoodsResponse) response;
                // When the server reports a change, its message appears in the centred popup. A
                // one-off handler dismisses the popup after 500 ms, and no animation runs.
                if (response1.getData().isIfChange()) {
                    final String message = response1.getData().getChangeMsg();
                    Logger.d("商品库存不足");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        showCartPopup(message);
                        popupWindow.showAtLocation(popupParentLayout, Gravity.CENTER, 0, 0);
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                popupWindow.dismiss();
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        ToastUtils.show(this, message);
                    }
                    return;
                }
                // The flying image shows the product's first image, or the default image when the
                // list is empty. The loader fills the image asynchronously, and the animation
                // starts from the add button's window location.
                ImageView imageView = new ImageView(App.appContext);
                ImageLoader loader = RequestManager.getInstance(App.appContext).getImageLoader();
                if (goodsDetailResponse.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
                    imageView.setImageResource(R.mipmap.default_img);
                } else {
                    loader.get(goodsDetailResponse.getData().getGoodsDetailDTO().getImageUrls().get(0),
                            ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img));
                }
                int[] location = new int[2];
                addCategoryButton.getLocationInWindow(location);
                playAddToCartAnimation(imageView, location);
                return;
            }
        }

        if (response instanceof ShareGoodsUrlResponse) {
            if (((ShareGoodsUrlResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
                return;
            }
            if (((ShareGoodsUrlResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((ShareGoodsUrlResponse) response).isSuccess()) {
                // The share popup is built from the title, brief, link and image the server
                // returns, and is anchored on the root layout.
                String title = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
                String content = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
                String url = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
                String imageUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
                SharePopup sharePopup = new SharePopup(title, content, url, imageUrl);
                sharePopup.show(App.appContext, this, rootView);
                return;
            }
        }

        if (response instanceof FravoriteOrUnlikeResponse) {
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
                return;
            }
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((FravoriteOrUnlikeResponse) response).isSuccess()) {
                // The icons follow the favorite state the server returns, not a local flip, so
                // repeated taps stay in step with the server.
                updateFavoriteState(((FravoriteOrUnlikeResponse) response).getData().isFavorite());
                ToastUtils.show(this, ((FravoriteOrUnlikeResponse) response).getMsg());
            }
        }

        if (response instanceof GetCategoryNumResponse) {
            if (((GetCategoryNumResponse) response).getStatusCode() == 100) {
                App.session.logout();
                return;
            }
            if (((GetCategoryNumResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((GetCategoryNumResponse) response).isSuccess()) {
                // Counts of 100 or more show as 99+; for example, 150 shows 99+ and 42 shows 42.
                // This matches the 99+ check in the animation end handler.
                if (((GetCategoryNumResponse) response).getData().getNum() >= 100) {
                    categoryNumText.setText("99+");
                } else {
                    categoryNumText.setText(((GetCategoryNumResponse) response).getData().getNum() + "");
                }

            }
        }
    }

    private void showLoginDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(GoodsDetailUniActivity.this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(GoodsDetailUniActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindGoodsDetail(final GoodsDetailResponse response) {
        // Sets the buttons in priority order. A flash-sale item depends only on stock. Next, any
        // status other than 20 shows the delisted text. Then sellModel 0 offers add-to-cart and
        // the cart icon, and sellModel 1 allows buying only. Any other sell model leaves the
        // buttons as initViews set them.
        int status = response.getData().getGoodsDetailDTO().getStatus();
        sellModel = response.getData().getGoodsDetailDTO().getSellModel();
        //秒杀
        if (response.getData().getGoodsDetailDTO().isIfSeckill()) {
            if (response.getData().getGoodsDetailDTO().isIfInStock()) {
                addCategoryButton.setVisibility(View.GONE);
                buyButton.setEnabled(true);
            } else {
                addCategoryButton.setVisibility(View.GONE);
                buyButton.setEnabled(false);
                buyButton.setText("补货中");
            }
        } else if (status != 20) {
            addCategoryButton.setVisibility(View.GONE);
            buyButton.setText("已下架");
            buyButton.setEnabled(false);
            //供货商
        } else if (sellModel == 0) {
            if (response.getData().getGoodsDetailDTO().isIfInStock()) {
                buyButton.setEnabled(true);
                addCategoryButton.setVisibility(View.VISIBLE);
                categoryNumLayout.setVisibility(View.VISIBLE);
            } else {
                buyButton.setEnabled(false);
                buyButton.setText("补货中");
                addCategoryButton.setVisibility(View.GONE);
                categoryNumLayout.setVisibility(View.VISIBLE);
            }
            //代发店
        } else if (sellModel == 1) {
            if (response.getData().getGoodsDetailDTO().isIfInStock()) {
                buyButton.setEnabled(true);
                addCategoryButton.setVisibility(View.GONE);
            } else {
                buyButton.setEnabled(false);
                buyButton.setText("补货中");
                addCategoryButton.setVisibility(View.GONE);
            }
        }
        goodsNameText.setText(response.getData().getGoodsDetailDTO().getGoodsTitle());
        priceShowText.setText(response.getData().getGoodsDetailDTO().getPresentPrice());
        // The original price is shown struck through next to the present price.
        initPriceText.setText("¥ " + response.getData().getGoodsDetailDTO().getOriginalPrice());
        initPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceAllText.setText("¥ " + response.getData().getGoodsDetailDTO().getPresentPrice());
        goodsSpecText.setText(response.getData().getGoodsDetailDTO().getSpec());
        int num = response.getData().getGoodsDetailDTO().getSaleTotal();
        saledNumText.setText("已售" + num + "件");
        postContentText.setText(response.getData().getGoodsDetailDTO().getPinkage());
        if (response.getData().getGoodsDetailDTO().isUseCoupon()) {
            couponFlag.setVisibility(View.VISIBLE);
        } else {
            couponFlag.setVisibility(View.GONE);
        }

        // The banner gets the reply's image URLs and starts auto-playing only when the list is
        // non-empty.
        if (!response.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
            for (String temps : response.getData().getGoodsDetailDTO().getImageUrls()) {
                imageUrls.add(temps);
            }
            goodsBanner.setImagesUrl(imageUrls);
            goodsBanner.startAutoPlay();
        }

        if (response.getData().getGoodsDetailDTO().isFavorite()) {
            updateFavoriteState(true);
        } else {
            updateFavoriteState(false);
        }

        goodsDescribeText.setText(response.getData().getGoodsDetailDTO().getDesc());

        detailWebView = (PullableWebView) findViewById(R.id.webView);
        WebSettings settings = detailWebView.getSettings();
        // JavaScript, zoom, a wide viewport and DOM storage are enabled for the detail page, which
        // loads with overview mode and the default cache policy.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from opening another app.
                view.loadUrl(url);//设置点击网页里面的链接还是在当前的webview里跳转
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Posting to the decor view makes the detail page start loading on a later pass of the
        // main thread, after this bind has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                detailWebView.loadUrl(response.getData().getGoodsDetailDTO().getDetailHtmlUrl());
            }
        });

    }

    /**
     * Exactly one of the two icons is visible at a time, so the icon the user taps always matches
     * the current state.
     */
    private void updateFavoriteState(Boolean isFavorite) {
        if (isFavorite) {
            favoriteIcon.setVisibility(View.VISIBLE);
            unFavoriteIcon.setVisibility(View.GONE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
            unFavoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The server decides the new state; the request code is 23. The goods id here comes from the
     * intent extra, while share and add-to-cart take it from the stored reply.
     */
    private void toggleFavorite() {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId).put("clientType", "3").put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/favoriteGoods",
                params, FravoriteOrUnlikeResponse.class, 23, this);
    }

    /**
     * Sends only the goods id, without the ticket, under request code 45; the reply opens the
     * share popup.
     */
    private void shareGoods(String id) {
        RequestParams params = new RequestParams();
        params.put("goodsId", id);
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/appShareGoods",
                params, ShareGoodsUrlResponse.class, 45, this);
    }

    @Override
    public void onError(int requestCode, VolleyError volleyError) {
        // Only a failed detail request (code 3) gets visible feedback, with a toast and the retry
        // layout. Other failures are only logged.
        Logger.d(volleyError + "");
        if (requestCode == 3) {
            ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        // Runs after onCreate and on each return, for example from login. The ticket is reread so
        // the login checks see the current session, and the cart badge is hidden while logged out
        // and reloaded otherwise.
        ticket = App.session.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            categoryNumText.setVisibility(View.GONE);
        } else {
            categoryNumText.setVisibility(View.VISIBLE);
            ApiRequests.loadCartGoodsCount(this);
        }

        super.onResume();
    }
}
