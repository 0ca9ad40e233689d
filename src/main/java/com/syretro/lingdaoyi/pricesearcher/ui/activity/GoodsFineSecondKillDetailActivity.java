/*
 * Shows one flash-sale product's detail page and lets the user favorite, share, add it to the cart
 * or buy it. onCreate wires the views and sends the detail request, and every network reply comes
 * back through onResponse, which branches on the response class. A successful detail reply starts
 * a one-second countdown loop and fills the views through bindGoodsDetail. Actions that need a
 * login check the cached ticket, which onResume and buildGoodsDetailRequest refresh from
 * App.session. A purchase started from this page can, on return, trigger a reload that updates
 * only the buy button.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.common.PullRefreshCallback;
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

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Listens both for view clicks and for replies to its own network requests; all requests pass this
 * activity as the listener, so onResponse and onError must handle every response type sent from
 * here.
 */
public class GoodsFineSecondKillDetailActivity extends AutoLayoutActivity
        implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Login ticket cached from App.session; an empty value is treated as logged out by the click
     * handlers, which then open LoginActivity instead of sending the request.
     */
    private String ticket = "";
    /**
     * Null until the first successful detail reply; share, add-to-cart and the add-to-cart
     * animation all read it.
     */
    private GoodsDetailResponse goodsDetail;
    private Button buyButton;
    private PullToRefreshLayout firstRefreshLayout;
    private PullToRefreshLayout secondRefreshLayout;
    private PullableWebView detailWebView;
    private FlyBanner goodsBanner;
    /**
     * Banner image list; bindGoodsDetail appends to it rather than replacing it.
     */
    private List<String> imageUrls;
    private ImageView categoryNumImage;
    private TextView yuanText;
    private TextView fenText;
    private TextView goodsNameText;
    private TextView priceShowText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView initPriceText;
    private TextView goodsDescribeText;
    private TextView limitNumText;
    private TextView goodsSpecText;
    private TextView postContentText;
    private AutoRelativeLayout categoryNumLayout;
    private AutoRelativeLayout rootLayout;
    private AutoLinearLayout popupAnchorLayout;
    private AutoLinearLayout refreshContainer;
    private GifImageView loadingView;
    private PullUpToLoadMore pullUpLoadMore;
    private Button addCategoryButton;
    private String goodsId;
    ImageView favoriteIcon;
    ImageView unFavoriteIcon;
    /**
     * Created lazily by showPopup and then reused for later stock messages.
     */
    private PopupWindow popupWindow = null;
    private TextView categoryNumText;
    /**
     * Taken from the detail reply in bindGoodsDetail and forwarded to the purchase screen.
     */
    private int sellModel;
    private FragmentManager fragmentManager;
    private int needRefresh;//标识     1：不刷新  0：刷新
    //秒杀倒计时
    private long totalSeconds;//总秒数
    private long elapsedSeconds;//已经花费的秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_fine_second_kill_detail);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        categoryNumText = (TextView) findViewById(R.id.categoryNumTextView);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.rootView);
        fragmentManager = getSupportFragmentManager();
        // The caller must put a "GoodsId" string extra in the intent; getExtras() is used
        // directly, with no fallback.
        goodsId = getIntent().getExtras().getString("GoodsId");
        initViews();
        // The reply arrives in onResponse as a GoodsDetailResponse; until then the buy button
        // stays disabled, as initViews left it.
        buildGoodsDetailRequest(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 200 is the request code the buy button uses with startActivityForResult. A result of 201
        // with "value" 0 reloads the detail.
        if (requestCode == 200 && resultCode == 201) {
            if (data.getIntExtra("value", -1) == 0) {
                buildGoodsDetailRequest(this);
                // Marks the next detail reply as a reload, so onResponse updates only the buy
                // button's enabled state and keeps the countdown and bound views as they are.
                needRefresh = 1;
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the countdown loop stops posting messages once the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        UMShareAPI.get(this).release();
    }

    private void initViews() {
        goodsBanner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsNameText = (TextView) findViewById(R.id.goodsName);
        addCategoryButton = (Button) findViewById(R.id.addCategory);
        priceShowText = (TextView) findViewById(R.id.priceShow);
        hourText = (TextView) findViewById(R.id.hour);
        minuteText = (TextView) findViewById(R.id.minute);
        secondText = (TextView) findViewById(R.id.second);
        yuanText = (TextView) findViewById(R.id.yuan);
        fenText = (TextView) findViewById(R.id.fen);
        initPriceText = (TextView) findViewById(R.id.initPrice);
        goodsDescribeText = (TextView) findViewById(R.id.goodsDescribe);
        limitNumText = (TextView) findViewById(R.id.limitNum);
        popupAnchorLayout = (AutoLinearLayout) findViewById(R.id.linearLayoutForPupop);
        initPriceText = (TextView) findViewById(R.id.initPrice);
        buyButton = (Button) findViewById(R.id.buy);
        postContentText = (TextView) findViewById(R.id.postContent);
        goodsSpecText = (TextView) findViewById(R.id.goodSpeContent);
        categoryNumImage = (ImageView) findViewById(R.id.categoryNumImageView);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        unFavoriteIcon = (ImageView) findViewById(R.id.unFavorite);
        categoryNumLayout = (AutoRelativeLayout) findViewById(R.id.categoryNumRelativeLayout);
        pullUpLoadMore = (PullUpToLoadMore) findViewById(R.id.slidedetails);
        firstRefreshLayout = (PullToRefreshLayout) findViewById(R.id.firstView);
        secondRefreshLayout = (PullToRefreshLayout) findViewById(R.id.secondView);
        refreshContainer = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        // Both refresh layouts share the same PullUpToLoadMore host. Pull-up is enabled on the
        // first view and pull-down on the second, so the user can move between the summary and the
        // detail page.
        firstRefreshLayout.setHostView(pullUpLoadMore);
        secondRefreshLayout.setHostView(pullUpLoadMore);
        firstRefreshLayout.setOnRefreshListener(new PullRefreshCallback());
        secondRefreshLayout.setOnRefreshListener(new PullRefreshCallback());
        firstRefreshLayout.setEnablePullUp(true);
        secondRefreshLayout.setEnablePullDown(true);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        // Add-to-cart stays hidden and buy stays disabled until bindGoodsDetail decides from the
        // stock and sale state.
        addCategoryButton.setVisibility(View.GONE);
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<String>();
        addCategoryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        unFavoriteIcon.setOnClickListener(this);
        categoryNumLayout.setOnClickListener(this);
        refreshContainer.setOnClickListener(this);
        findViewById(R.id.messageBack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        // Requests the cart count; the reply is handled as a GetCategoryNumResponse in onResponse
        // and sets the badge.
        ApiRequests.loadCartGoodsCount(this);
    }

    /**
     * Builds and sends the detail request and returns the Request. The ticket is refreshed from
     * the session only when the session has one, so a previously cached value is otherwise kept,
     * and the ticket parameter is sent only when non-empty.
     */
    private Request buildGoodsDetailRequest(ResponseListeners.ResponseListener listener) {
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(ticket))
            requestParams.put("ticket", ticket);
        requestParams
                .put("goodsId", goodsId)
                .put("clientType", "3");
        // The 3 is the request type; onError shows the retry panel for type 3, which ties failures
        // of this call to that panel.
        Request request = App.requestManager.request(
                "https://api.shop.example/shopInterface/m/api/goods/getGoodsDetail", requestParams,
                GoodsDetailResponse.class, 3, listener);
        return request;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        // Most actions go through ClickGuard.canClick() first; back does not.
        switch (view.getId()) {
            // Both favorite icons send the same request, so the server decides the new state and
            // the reply sets which icon shows.
            case R.id.favorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent intent = new Intent(GoodsFineSecondKillDetailActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        favoriteGoods();
                    }
                }
                break;
            case R.id.unFavorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent intent = new Intent(GoodsFineSecondKillDetailActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        favoriteGoods();
                    }
                }
                break;
            case R.id.messageBack:
                GoodsFineSecondKillDetailActivity.this.finish();
                break;
            case R.id.share:
                if (ClickGuard.canClick()) {
                    // goodsDetail is set by the first successful detail reply, which is also where
                    // the share button is made visible.
                    shareGoods(goodsDetail.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            case R.id.buy:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent intent = new Intent(GoodsFineSecondKillDetailActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Opens the purchase screen with a quantity of 1 and an empty order id.
                        // Request code 200 brings the result back to onActivityResult.
                        Intent intent = new Intent(GoodsFineSecondKillDetailActivity.this,
                                testActivity.class);
                        intent.putExtra("buyId", goodsId);
                        intent.putExtra("sellModel", sellModel);
                        intent.putExtra("goodsNum", "1");
                        intent.putExtra("orderId", "");
                        startActivityForResult(intent, 200);
                    }
                }
                break;
            // The retry panel is shown after a failed detail load. Tapping it swaps it for the
            // loading animation and sends the detail request again.
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    refreshContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    buildGoodsDetailRequest(GoodsFineSecondKillDetailActivity.this);
                }
                break;
            case R.id.addCategory:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        Intent intent = new Intent(GoodsFineSecondKillDetailActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        addToCart();
                    }
                }
                break;
            case R.id.categoryNumRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Reads the session ticket directly instead of the cached field. When logged
                    // out it asks through a confirm dialog rather than opening LoginActivity
                    // directly.
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        CategoryFragment categoryFragment = new CategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "GoodDetail");
                        categoryFragment.setArguments(bundle);
                        showFragment(categoryFragment, true);
                    }
                }
                break;
        }
    }

    /**
     * Reveals the contentFrame container and puts the fragment in it. With backStatck true the
     * transaction joins the back stack under the fragment's tag, so back pops it; otherwise an
     * already added fragment is first removed in its own committed transaction.
     */
    public void showFragment(Fragment fragment, boolean backStatck) {
        findViewById(R.id.contentFrame).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (backStatck) {
            transaction.addToBackStack(fragment.getTag());
        } else {
            if (fragment.isAdded()) {
                transaction.remove(fragment).commit();
            }
        }
        transaction.replace(R.id.contentFrame, fragment);
        transaction.commit();
    }

    /**
     * Animates a copy of the product image from the add-to-cart button toward the cart icon, then
     * bumps the badge count. The view is placed in a full-window overlay at the start point. The X
     * and Y moves run as separate animations, so each keeps its own interpolator.
     */
    private void flyToCart(View view, int[] start) {
        ViewGroup moveViewGroup = createOverlayLayout();
        moveViewGroup.addView(view);
        View mMoveView = placeView(moveViewGroup, view, start);
        int[] end = new int[2];
        categoryNumImage.getLocationInWindow(end);
        // Horizontal target is 50px from the window's left edge, whatever the start position. A
        // start x of 600 gives -550, which lands at x 50.
        int endX = 0 - start[0] + 50;// 动画移动到商品购物车的X
        // Vertical distance is the cart icon's window y minus the start y. A start y of 1700 with
        // the icon at 1800 moves down 100.
        int endY = end[1] - start[1];// 动画移动到商品购物车的Y
        TranslateAnimation mTranslateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        mTranslateAnimationX.setInterpolator(new LinearInterpolator());
        mTranslateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        mTranslateAnimationX.setFillAfter(true);
        TranslateAnimation mTranslateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        // An AnticipateInterpolator with tension 35 first pulls the image back sharply before it
        // moves down. Combined with the linear horizontal move, this draws an arc.
        mTranslateAnimationY.setInterpolator(new AnticipateInterpolator(35));
        mTranslateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        mTranslateAnimationX.setFillAfter(true);
        // false lets each child keep its own interpolator; the 800 ms duration set below applies
        // to both children.
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(mTranslateAnimationY);
        mAnimationSet.addAnimation(mTranslateAnimationX);
        mAnimationSet.setDuration(800);// 动画的执行时间
        mMoveView.startAnimation(mAnimationSet);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String currentNum = categoryNumText.getText().toString();
                // "99+" is not a number, leave the capped badge as it is
                if (!"99+".equals(currentNum)) {
                    // Parses the badge text and adds one: "7" becomes "8". Any text other than
                    // "99+" must be a plain integer, or parseInt throws.
                    categoryNumText.setText((Integer.parseInt(currentNum) + 1) + "");
                }
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds a transparent LinearLayout filling the decor view so the flying image can be positioned
     * anywhere in the window above the normal layout.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup bodyGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        moveLinearLayout.setLayoutParams(mLayoutParams);
        moveLinearLayout.setId(Integer.MAX_VALUE);
        moveLinearLayout.setBackgroundResource(android.R.color.transparent);
        bodyGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Sizes the image to the x80/y80 dimensions and offsets it by margins equal to the start
     * coordinates. Because the overlay fills the window from its top-left corner, margins equal
     * window coordinates.
     */
    private View placeView(ViewGroup moveViewGroup, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int)getResources().getDimension(R.dimen.x80),(int)getResources().getDimension(R.dimen.y80) );//设置小球大小
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Sends a cart change for one unit of this product. The reply comes back as
     * GetAddGoodsResponse with request type 6. goodsDetail must already be loaded, which holds
     * because the add button is shown only by bindGoodsDetail.
     */
    private void addToCart() {
        RequestParams p1 = new RequestParams();
        //{ "goodsId":"123", "num":"1", "status":"3", "ticket":"", }
        p1.put("ticket", ticket)
                .put("goodsId", goodsDetail.getData().getGoodsDetailDTO().getGoodsId())
                .put("status", String.valueOf(3))
                .put("num", "1");
        App.requestManager.request(
                "https://api.shop.example/shopInterface/m/api/shoppingcar/modifyGoods", p1,
                GetAddGoodsResponse.class, 6, this);
    }

    /**
     * Prepares the stock-change popup with the given text but does not show it; the caller shows
     * it. On reuse, the existing window is dismissed before its text is replaced.
     */
    private void showPopup(String text) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            ((TextView) popupWindow.getContentView().findViewById(R.id.cart_popup_text)).setText(text);
        } else {
            View popView = View.inflate(this, R.layout.cart_popup_layout, null);
            rootLayout.findViewById(R.id.cart_popup_text);
            TextView popTextView = (TextView) popView.findViewById(R.id.cart_popup_text);
            popTextView.setText(text);
            //设置弹窗
            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(popView);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setWidth(AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            // An outside touch cancels any pending dismiss and closes the popup, consuming the
            // event. Other touch actions close it and show it again centered on the anchor layout.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupDismissHandler.removeCallbacksAndMessages(null);
                        popupWindow.dismiss();
                        return true;
                    } else if (event.getAction() != MotionEvent.ACTION_BUTTON_PRESS) {
                        popupDismissHandler.removeCallbacksAndMessages(null);
                        popupWindow.dismiss();
                        popupWindow.showAtLocation(popupAnchorLayout, Gravity.CENTER, 0, 0);
                        popupDismissHandler.removeCallbacksAndMessages(null);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Closes the popup whenever it gets a message; the touch interceptor clears its queue before
     * dismissing or re-showing.
     */
    private Handler popupDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();

        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResponse(int type, BaseResponse response) {

        if (response instanceof GoodsDetailResponse) {
            // A detail reply fails if its status is 200 or more or it is not marked successful.
            // Failure shows the retry panel in place of the loading animation.
            if (((GoodsDetailResponse) response).getStatusCode() >= 200 || !((GoodsDetailResponse) response).isSuccess()) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                refreshContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                if (((GoodsDetailResponse) response).isSuccess()) {
                    // Status 100 logs out but still renders the page, unlike the other replies,
                    // which also prompt for login.
                    if (((GoodsDetailResponse) response).getStatusCode() == 100) {
                        App.session.logout();
                    }
                    findViewById(R.id.share).setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    // On the reload that follows a returned purchase, only the buy button's
                    // enabled state is refreshed from stock; the flag is reset so later loads bind
                    // fully.
                    if (needRefresh == 1) {/*1：不刷新  0：刷新*/
                        needRefresh = 0;
                        if (((GoodsDetailResponse) response).getData()
                                .getGoodsDetailDTO().isIfInStock()) {
                            buyButton.setEnabled(true);
                        } else {
                            buyButton.setEnabled(false);
                        }
                        return;
                    }
                    goodsDetail = (GoodsDetailResponse) response;
                    // The goods time string must parse as a whole number of seconds; it becomes
                    // the countdown total.
                    totalSeconds = Long.parseLong(goodsDetail.getData().getGoodsDetailDTO().getGoodsTime());
                    showCountdown(totalSeconds);
                    // Shows the full time at once, clears any earlier tick and schedules the first
                    // tick one second later, so only one countdown loop runs.
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    bindGoodsDetail(goodsDetail);
                }
            }

        }
        if (response instanceof GetAddGoodsResponse) {
            if (((GetAddGoodsResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((GetAddGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((GetAddGoodsResponse) response).isSuccess()) {
                    GetAddGoodsResponse getAddGoodsResponse = (GetAddGoodsResponse) response;
                    // When the server reports that the cart change was altered, its message is
                    // shown instead of playing the fly-to-cart animation.
                    if (getAddGoodsResponse.getData().isIfChange()) {
                        String change = getAddGoodsResponse.getData().getChangeMsg();
                        Logger.d("商品库存不足");
                        // On API 11 and later the message appears in the centered popup, which a
                        // one-off Handler dismisses after 500 ms; older devices get a toast.
                        if (Build.VERSION.SDK_INT >= 11) {
                            showPopup(change);
                            popupWindow.showAtLocation(popupAnchorLayout, Gravity.CENTER, 0, 0);
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    popupWindow.dismiss();
                                }
                            }.sendEmptyMessageDelayed(0, 500);
                        } else {
                            ToastUtils.show(this, change);
                        }

                    } else {
                        // Builds the image to animate from the first product image, or uses the
                        // default image when the list is empty; the same default covers loading
                        // and errors.
                        ImageView goodsImg = new ImageView(App.appContext);
                        if (goodsDetail.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
                            goodsImg.setImageResource(R.mipmap.default_img);
                        } else {
                            ResponseListeners.getInstance(App.appContext).getImageLoader()
                                    .get(goodsDetail.getData().getGoodsDetailDTO().getImageUrls().get(0),
                                            ImageLoader.getImageListener(goodsImg, R.mipmap.default_img, R.mipmap.default_img));
                        }
                        int[] start_location = new int[2];
                        // Window coordinates of the add-to-cart button become the start point of
                        // the animation.
                        addCategoryButton.getLocationInWindow(start_location);
                        flyToCart(goodsImg, start_location);
                    }
                }
            }

        }
        if (response instanceof ShareGoodsUrlResponse) {
            if (((ShareGoodsUrlResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((ShareGoodsUrlResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((ShareGoodsUrlResponse) response).isSuccess()) {
                    String title = ((ShareGoodsUrlResponse) response).getData()
                            .getAppShare().getTitle();
                    String content = ((ShareGoodsUrlResponse) response).getData()
                            .getAppShare().getBrief();
                    String url = ((ShareGoodsUrlResponse) response).getData()
                            .getAppShare().getUrl();
                    String imageUrl = ((ShareGoodsUrlResponse) response).getData()
                            .getAppShare().getImageUrl();
                    // Share data (title, brief, page url and image url) all come from the reply
                    // and are shown in a share popup anchored on the root layout.
                    SharePopup sp = new SharePopup(title, content, url, imageUrl);
                    sp.show(App.appContext, this, rootLayout);
                }
            }

        }
        if (response instanceof FravoriteOrUnlikeResponse) {
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((FravoriteOrUnlikeResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((FravoriteOrUnlikeResponse) response).isSuccess()) {
                    // The reply states whether the goods are now favorited, so the icons follow
                    // the server after a toggle.
                    updateFavoriteIcon(((FravoriteOrUnlikeResponse) response).getData().isFavorite());
                    ToastUtils.show(this, ((FravoriteOrUnlikeResponse) response).getMsg());
                }
            }

        }
        if (response instanceof GetCategoryNumResponse) {
            if (((GetCategoryNumResponse) response).getStatusCode() == 100) {
                App.session.logout();
            } else if (((GetCategoryNumResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((GetCategoryNumResponse) response).isSuccess()) {
                    // Counts of 100 or more show "99+": 120 gives "99+" and 7 gives "7". The
                    // add-to-cart animation leaves "99+" unchanged.
                    if (((GetCategoryNumResponse) response).getData().getNum() >= 100) {
                        categoryNumText.setText("99+");
                    } else {
                        categoryNumText.setText(((GetCategoryNumResponse) response).getData().getNum() + "");
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation before opening LoginActivity; cancel does nothing.
     */
    private void showLoginDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(GoodsFineSecondKillDetailActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    ;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindGoodsDetail(GoodsDetailResponse goodsDetail) {
        int status = goodsDetail.getData().getGoodsDetailDTO().getStatus();
        sellModel = goodsDetail.getData().getGoodsDetailDTO().getSellModel();
        if (goodsDetail.getData().getGoodsDetailDTO().isIfSeckill()) {
            if (goodsDetail.getData().getGoodsDetailDTO().isIfInStock()) {
                addCategoryButton.setVisibility(View.VISIBLE);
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
        } else {
            if (goodsDetail.getData().getGoodsDetailDTO().isIfInStock()) {
                buyButton.setEnabled(true);
                addCategoryButton.setVisibility(View.VISIBLE);
                categoryNumLayout.setVisibility(View.VISIBLE);

            } else {
                buyButton.setEnabled(false);
                buyButton.setText("补货中");
                addCategoryButton.setVisibility(View.GONE);
                categoryNumLayout.setVisibility(View.VISIBLE);
            }
        }


        goodsNameText.setText(goodsDetail.getData().getGoodsDetailDTO().getGoodsTitle());
        goodsDescribeText.setText(goodsDetail.getData().getGoodsDetailDTO().getDesc());
        // The present price must contain a dot, because the part after it is read as price[1].
        // "12.50" shows "12." and "50".
        String[] price = goodsDetail.getData().getGoodsDetailDTO().getPresentPrice().split("\\.");
        yuanText.setText(price[0] + ".");
        fenText.setText(price[1]);
        // Strikes through the original price so it reads as the crossed-out former price.
        initPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        initPriceText.setText("¥ " + goodsDetail.getData().getGoodsDetailDTO().getOriginalPrice());
        goodsSpecText.setText(goodsDetail.getData().getGoodsDetailDTO().getSpec());
        int limitCount = goodsDetail.getData().getGoodsDetailDTO().getLimitation();
        // A limit of zero or less is shown as no purchase limit; 2 becomes "每人限购2件".
        if (limitCount <= 0) {
            limitNumText.setText("该商品不限购");
        } else {
            limitNumText.setText("每人限购" + limitCount + "件");
        }
        postContentText.setText(goodsDetail.getData().getGoodsDetailDTO().getPinkage());
        // The banner starts autoplay only when there are images; with none, it is left untouched.
        if (!goodsDetail.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
            for (String url : goodsDetail.getData().getGoodsDetailDTO().getImageUrls()) {
                imageUrls.add(url);
            }
            goodsBanner.setImagesUrl(imageUrls);
            goodsBanner.startAutoPlay();
        }
        priceShowText.setText(goodsDetail.getData().getGoodsDetailDTO().getPresentPrice());
        // Sets which favorite icon shows from the flag in the detail.
        if (goodsDetail.getData().getGoodsDetailDTO().isFavorite()) {
            updateFavoriteIcon(true);
        } else {
            updateFavoriteIcon(false);
        }
        detailWebView = (PullableWebView) findViewById(R.id.webView);
        WebSettings settings = detailWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Loads every link clicked inside the detail page in this same WebView instead of handing
        // it to another app.
        detailWebView.setWebViewClient(new WebViewClient() {
            //拦截网页中的url进行处理再加载到webview上
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= 7) {
            // A local class wraps the overview-mode call in a method behind the API 7 check.
            class Holder {
                public void setOverviewMode(boolean goview) {
                    settings.setLoadWithOverviewMode(goview);
                }
            }

            Holder holder = new Holder();
            holder.setOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Posting the load to the decor view defers it to a later pass of the main thread's
        // message queue, after the current binding work finishes.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                detailWebView.loadUrl(goodsDetail.getData().getGoodsDetailDTO().getDetailHtmlUrl());
            }
        });
    }

    /**
     * Keeps exactly one of the two icons visible: the favorite icon when favorited, the unfavorite
     * icon otherwise.
     */
    private void updateFavoriteIcon(Boolean isFav) {
        if (isFav) {
            favoriteIcon.setVisibility(View.VISIBLE);
            unFavoriteIcon.setVisibility(View.GONE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
            unFavoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    ;

    /**
     * One request serves both favorite and unfavorite. The reply, request type 23, reports the
     * resulting state.
     */
    private void favoriteGoods() {
        RequestParams p1 = new RequestParams();
        p1.put("goodsId", goodsId)
                .put("clientType", "3").
                put("ticket", ticket);
        App.requestManager.request(
                "https://api.shop.example/shopInterface/m/api/system/favoriteGoods", p1,
                FravoriteOrUnlikeResponse.class, 23, this);
    }

    /**
     * Asks for share content for the given goods id; the reply comes back as ShareGoodsUrlResponse
     * with type 45.
     */
    private void shareGoods(String goodsId) {
        RequestParams p1 = new RequestParams();
        p1.put("goodsId", goodsId);
        App.requestManager.request(
                "https://api.shop.example/shopInterface/m/api/system/appShareGoods", p1,
                ShareGoodsUrlResponse.class, 45, this);
    }

    /**
     * Every failure is logged. Only a failed detail load (type 3) shows the toast and swaps the
     * loading animation for the retry panel.
     */
    @Override
    public void onError(int type, VolleyError error) {
        Logger.d(error + "");
        if (type == 3) {
            ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            refreshContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        // Re-reads the ticket on each resume so a login done in another screen takes effect here.
        // The cart badge is hidden when logged out and reloaded when logged in.
        ticket = App.session.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            categoryNumText.setVisibility(View.GONE);
        } else {
            categoryNumText.setVisibility(View.VISIBLE);
            ApiRequests.loadCartGoodsCount(this);
        }
        super.onResume();
    }

    //秒杀结束倒计时显示
    private void showCountdown(long elapsed) {
        long second = elapsed % 60;
        String s;
        if (second < 10) {
            s = "0" + second;
        } else {
            s = "" + second;
        }
        long minute = (elapsed - second) / 60;
        minute = minute % 60;
        String m;
        if (minute < 10) {
            m = "0" + minute;
        } else {
            m = "" + minute;
        }
        long hour = ((elapsed / 60) - minute) / 60;
        hour = hour % 24;
        String h;
        if (hour < 10) {
            h = "0" + hour;
        } else {
            h = "" + hour;
        }
        hourText.setText(h);
        minuteText.setText(m);
        secondText.setText(s);
    }

    /**
     * Each tick shows totalSeconds - elapsedSeconds, counts one more elapsed second and posts
     * itself again one second later. With a total of 3, the ticks show 3, 2 and 1; the fourth
     * finds 0 remaining and posts nothing more, ending the loop.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long remain = totalSeconds - elapsedSeconds;
            if (remain > 0) {
                elapsedSeconds++;
                showCountdown(remain);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

}
