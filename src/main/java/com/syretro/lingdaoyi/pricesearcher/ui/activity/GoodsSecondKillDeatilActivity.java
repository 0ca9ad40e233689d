/*
 * Shows a flash-sale product's detail page: it loads the goods detail for the id in the launching
 * intent and fills in the price, stock, purchase limit and shipping texts, an image banner, a live
 * countdown and an HTML description. It also offers buy, add-to-cart, favorite and share actions.
 * Replies to the requests sent here come back through onResponse, which dispatches on the response
 * class, or through onError, which checks the request code. The ticket field is refreshed in
 * onResume and decides whether an action goes to the server or to the login screen. After a
 * completed purchase the detail is reloaded, but only the buy button's enabled state is updated
 * from it. A Handler ticks once a second to redraw hours, minutes and seconds until the remaining
 * time runs out.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.WindowManager;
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

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 秒杀商品详情页
 * GoodsSecondKillDeatilActivity
 */
public class GoodsSecondKillDeatilActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Banner image list, filled from the detail response's image URLs in bindGoodsDetail and
     * handed to goodsBanner.
     */
    private List<String> imageUrls;
    /**
     * Id of the product shown, read from the "GoodsId" intent extra; sent with the detail and
     * favorite requests.
     */
    private String goodsId;
    private FlyBanner goodsBanner;
    private TextView priceText;
    private TextView yuanText;
    private TextView fenText;
    private TextView initPriceText;
    private TextView saledNumText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView goodsNameText;
    private TextView describeText;
    private TextView limitText;
    private TextView specText;
    private TextView pinkageText;
    private GifImageView loadView;
    private AutoRelativeLayout rootView;
    private AutoLinearLayout refreshLayout;
    private AutoRelativeLayout categoryNumLayout;
    private PullableWebView webView;
    /**
     * Last fully bound detail response; null until the first successful detail load, and read
     * later by share and add-to-cart.
     */
    private GoodsDetailResponse goodsDetail;
    private ImageView categoryNumImage;
    private TextView categoryNumText;
    private AutoLinearLayout popupLayout;
    private Button buyButton;
    private Button addCategoryButton;
    ImageView favoriteImage;
    ImageView unFavoriteImage;
    /**
     * Two-page container: firstRefreshLayout allows pull-up and secondRefreshLayout allows
     * pull-down, both hosted by this view.
     */
    private PullUpToLoadMore slideDetails;
    private PullToRefreshLayout firstRefreshLayout;
    private PullToRefreshLayout secondRefreshLayout;
    /**
     * Login ticket; empty means logged out, which sends buy, favorite and add-to-cart taps to
     * LoginActivity instead of the server.
     */
    private String ticket = "";
    private FragmentManager fragmentManager;
    /**
     * Sale mode from the detail response, passed unchanged to the buy screen as the "sellModel"
     * extra.
     */
    private int sellModel;
    /**
     * Cart notice popup, created lazily by showPopup and reused afterwards with new text.
     */
    private PopupWindow popupWindow = null;
    /**
     * Set to 1 when a purchase returns successfully; the next detail response then only updates
     * the buy button, clears this flag and skips rebinding.
     */
    private int refreshAfterBuy;
    private long countdownElapsed;//倒计时从0开始已经进行的时长
    private long countdownEnd;//倒计时的时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initViews looks them up and before the detail request is sent,
        // because its response writes into them.
        setContentView(R.layout.activity_goods_second_kill_deatil);
        ExitApplication.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        rootView = (AutoRelativeLayout) findViewById(R.id.rootView);
        fragmentManager = getSupportFragmentManager();
        // getExtras() is dereferenced directly, so this activity must be started with an intent
        // carrying the "GoodsId" extra.
        goodsId = getIntent().getExtras().getString("GoodsId");
        initViews();
        requestGoodsDetail(GoodsSecondKillDeatilActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share library first so share callbacks still arrive, whatever
        // the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used when opening the buy screen; only result 201 with extra
        // "value" equal to 0 triggers a reload, e.g. result 201 with value 1 changes nothing.
        if (requestCode == 200 && resultCode == 201 && data.getIntExtra("value", -1) == 0) {
            requestGoodsDetail(GoodsSecondKillDeatilActivity.this);
            // Set so the reply to this reload takes the short path in onResponse that only toggles
            // the buy button.
            refreshAfterBuy = 1;
        }
    }

    private void initViews() {
        goodsBanner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsNameText = (TextView) findViewById(R.id.goodsName);
        addCategoryButton = (Button) findViewById(R.id.addCategory);
        priceText = (TextView) findViewById(R.id.priceShow);
        hourText = (TextView) findViewById(R.id.hour);
        minuteText = (TextView) findViewById(R.id.minute);
        secondText = (TextView) findViewById(R.id.second);
        yuanText = (TextView) findViewById(R.id.yuan);
        fenText = (TextView) findViewById(R.id.fen);
        initPriceText = (TextView) findViewById(R.id.initPrice);
        saledNumText = (TextView) findViewById(R.id.saledNum);
        describeText = (TextView) findViewById(R.id.goodsDescribe);
        limitText = (TextView) findViewById(R.id.limitNum);
        popupLayout = (AutoLinearLayout) findViewById(R.id.linearLayoutForPupop);
        // initPriceText is looked up twice with the same id; the second lookup returns the same
        // view.
        initPriceText = (TextView) findViewById(R.id.initPrice);
        buyButton = (Button) findViewById(R.id.buy);
        pinkageText = (TextView) findViewById(R.id.postContent);
        specText = (TextView) findViewById(R.id.goodSpeContent);
        categoryNumImage = (ImageView) findViewById(R.id.categoryNumImageView);
        favoriteImage = (ImageView) findViewById(R.id.favorite);
        unFavoriteImage = (ImageView) findViewById(R.id.unFavorite);
        categoryNumLayout = (AutoRelativeLayout) findViewById(R.id.categoryNumRelativeLayout);
        categoryNumText = (TextView) findViewById(R.id.categoryNumTextView);
        slideDetails = (PullUpToLoadMore) findViewById(R.id.slidedetails);
        firstRefreshLayout = (PullToRefreshLayout) findViewById(R.id.firstView);
        secondRefreshLayout = (PullToRefreshLayout) findViewById(R.id.secondView);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        // Both refresh layouts share slideDetails as host; pull-up on the first page and pull-down
        // on the second move between the summary and the HTML detail.
        firstRefreshLayout.setHostView(slideDetails);
        secondRefreshLayout.setHostView(slideDetails);
        firstRefreshLayout.setOnRefreshListener(new PullRefreshCallback());
        secondRefreshLayout.setOnRefreshListener(new PullRefreshCallback());
        firstRefreshLayout.setEnablePullUp(true);
        secondRefreshLayout.setEnablePullDown(true);
        loadView = (GifImageView) findViewById(R.id.loadView);
        // Until the detail arrives, add-to-cart stays hidden and buy stays disabled;
        // bindGoodsDetail decides their final state.
        addCategoryButton.setVisibility(View.GONE);
        buyButton.setEnabled(false);
        imageUrls = new ArrayList<>();
        addCategoryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
        unFavoriteImage.setOnClickListener(this);
        categoryNumLayout.setOnClickListener(this);
        this.refreshLayout.setOnClickListener(this);
        this.findViewById(R.id.messageBack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        // Requests the cart item count with this activity as the argument; the badge is set in the
        // GetCategoryNumResponse branch of onResponse.
        ApiRequests.loadCartGoodsCount(this);
    }

    private Request requestGoodsDetail(ResponseListeners.ResponseListener listener) {
        // Copies the session ticket only when it is non-empty, so a guest keeps the empty ticket
        // and the request goes out without one.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        params.put("goodsId", this.goodsId).put("clientType", "3");
        // Request code 3 is the one onError checks to show the retry layout when the detail load
        // fails.
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsDetail", params, GoodsDetailResponse.class, 3, listener);
    }

    @Override
    @TargetApi(19)
    public void onClick(View v) {
        switch (v.getId()) {
            //取消收藏
            case R.id.favorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsSecondKillDeatilActivity.this, LoginActivity.class));
                    } else {
                        toggleFavorite();
                    }
                }
                break;
            //设置收藏
            case R.id.unFavorite:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsSecondKillDeatilActivity.this, LoginActivity.class));
                    } else {
                        toggleFavorite();
                    }
                }
                break;
            case R.id.messageBack:
                this.finish();
                break;
            case R.id.share:
                if (ClickGuard.canClick()) {
                    // Reads the goods id from goodsDetail, so sharing depends on a detail response
                    // having been bound already.
                    shareGoods(this.goodsDetail.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            case R.id.buy:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsSecondKillDeatilActivity.this, LoginActivity.class));
                    } else {
                        // Opens the buy screen for one item with an empty order id; its result
                        // comes back to onActivityResult with request code 200.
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
                // Retry tap: hides the retry layout, shows the loading GIF and resends the detail
                // request.
                if (ClickGuard.canClick()) {
                    refreshLayout.setVisibility(View.GONE);
                    loadView.setVisibility(View.VISIBLE);
                    requestGoodsDetail(GoodsSecondKillDeatilActivity.this);
                }
                break;
            case R.id.addCategory:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(ticket)) {
                        startActivity(new Intent(GoodsSecondKillDeatilActivity.this, LoginActivity.class));
                    } else {
                        addToCart();
                    }
                }
                break;

            case R.id.categoryNumRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Unlike the other actions, this checks the live session ticket rather than
                    // the cached field, and asks via a dialog instead of opening the login screen
                    // directly.
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        Fragment cartFragment = new CategoryFragment();
                        Bundle bundle = new Bundle();
                        // The "from" argument is passed as "GoodDetail" for the cart fragment
                        // opened from this page.
                        bundle.putString("from", "GoodDetail");
                        cartFragment.setArguments(bundle);
                        showFragment(cartFragment, true);
                    }
                }
                break;
        }
    }

    /**
     * Shows contentFrame and replaces its content with the fragment; the only caller here passes
     * true, so the fragment goes on the back stack and Back pops it.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        findViewById(R.id.contentFrame).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getTag());
        } else if (fragment.isAdded()) {
            transaction.remove(fragment).commit();
        }
        transaction.replace(R.id.contentFrame, fragment);
        transaction.commit();
    }

    /**
     * Animates a copy of the product image from the add-to-cart button toward the cart icon, then
     * increments the badge text.
     */
    private void flyToCart(View flyView, int[] startLocation) {
        // The overlay sits on the decor view, so the flying image is drawn above every view in the
        // window.
        ViewGroup overLay = createOverlayLayout();
        overLay.addView(flyView);
        View moveView = placeFlyView(overLay, flyView, startLocation);

        int[] endLocation = new int[2];
        //获取购物车图标的绝对位置布局
        categoryNumImage.getLocationInWindow(endLocation);
        int[] endLocationTemp = new int[2];
        // 水平位移与纵向位移
        endLocationTemp[0] = 0 - startLocation[0] + 50;
        // Vertical delta to the cart icon's row, e.g. a start y of 1700 and icon y of 1800 give
        // 100.
        endLocationTemp[1] = endLocation[1] - startLocation[1];

        TranslateAnimation rTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0F, Animation.ABSOLUTE,
                endLocationTemp[0],
                Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0F);
        rTranslate.setInterpolator(new LinearInterpolator());
        rTranslate.setRepeatCount(0);
        rTranslate.setFillAfter(true);
        TranslateAnimation lTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0F, Animation.ABSOLUTE,
                0F,
                Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, endLocationTemp[1]);
        // An anticipate interpolator with tension 35 pulls the image back first and then moves it
        // down, while the horizontal move stays linear, giving a curved path.
        lTranslate.setInterpolator(new AnticipateInterpolator(35));
        lTranslate.setRepeatCount(0);
        rTranslate.setFillAfter(true);
        // false lets each child keep its own interpolator; the set's 800 ms duration applies to
        // both.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(lTranslate);
        set.addAnimation(rTranslate);
        set.setDuration(800);
        moveView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                moveView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String numText = categoryNumText.getText().toString();
                // The badge increases by one locally without a server call, e.g. "7" becomes "8";
                // a badge reading "99+" is left unchanged.
                if (!"99+".equals(numText)) {
                    categoryNumText.setText((Integer.parseInt(numText) + 1) + "");
                }
                // Hidden at the end because the set does not fill after, so the view would
                // otherwise snap back to its start position.
                moveView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a transparent full-window LinearLayout and adds it to the decor view; each call adds
     * a new one.
     */
    private ViewGroup createOverlayLayout() {
        Activity activity = (Activity) GoodsSecondKillDeatilActivity.this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout overlay = new LinearLayout(activity);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(linearParams);
        overlay.setId(Integer.MAX_VALUE);
        overlay.setBackgroundResource(android.R.color.transparent);
        decor.addView(overlay);
        return overlay;
    }

    /**
     * Places the image at the given window position by setting LinearLayout margins, sized from
     * the x80 and y80 dimensions; the parent must be a LinearLayout for these params to apply.
     */
    private View placeFlyView(ViewGroup parent, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int) GoodsSecondKillDeatilActivity.this.getResources().getDimension(R.dimen.x80), (int) GoodsSecondKillDeatilActivity.this.getResources().getDimension(R.dimen.y80));
        linearParams.leftMargin = x;
        linearParams.topMargin = y;
        view.setLayoutParams(linearParams);
        return view;
    }

    private void addToCart() {
        RequestParams params = new RequestParams();
        params.put("ticket", this.ticket);
        params.put("goodsId", goodsDetail.getData().getGoodsDetailDTO().getGoodsId());
        // Sends status "3" and num "1" with request code 6; the reply is a GetAddGoodsResponse
        // handled in onResponse.
        params.put("status", String.valueOf(3));
        params.put("num", "1");
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/shoppingcar/modifyGoods", params, GetAddGoodsResponse.class, 6, this);
    }

    /**
     * Only sets up the popup's content; the caller shows it over popupLayout and schedules its
     * dismissal.
     */
    private void showPopup(final String text) {
        // When the popup already exists it is dismissed and given the new text instead of being
        // rebuilt.
        if (popupWindow != null) {
            popupWindow.dismiss();
            ((TextView) popupWindow.getContentView().findViewById(R.id.cart_popup_text)).setText(text);
        } else {
            View contentView = View.inflate(GoodsSecondKillDeatilActivity.this, R.layout.cart_popup_layout, null);
            rootView.findViewById(R.id.cart_popup_text);
            ((TextView) contentView.findViewById(R.id.cart_popup_text)).setText(text);
            popupWindow = new PopupWindow(GoodsSecondKillDeatilActivity.this);
            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside clears pending dismiss messages and closes the popup,
                    // consuming the event.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismissHandler.removeCallbacksAndMessages(null);
                        popupWindow.dismiss();
                        return true;
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                            return false;
                        } else {
                            // Any other touch except a button press dismisses the popup and shows
                            // it again centred over popupLayout, leaving the event unconsumed.
                            dismissHandler.removeCallbacksAndMessages(null);
                            popupWindow.dismiss();
                            popupWindow.showAtLocation(popupLayout, Gravity.CENTER, 0, 0);
                            dismissHandler.removeCallbacksAndMessages(null);
                            return false;
                        }
                    }
                }
            });
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof GoodsDetailResponse) {
            // A status code of 200 or more, or a reply not marked successful, counts as a failure:
            // a toast appears and the retry layout replaces the loading GIF.
            if (((GoodsDetailResponse) response).getStatusCode() >= 200 || !((GoodsDetailResponse) response).isSuccess()) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else if (((GoodsDetailResponse) response).isSuccess()) {
                // Status 100 logs the session out, but the detail is still shown below.
                if (((GoodsDetailResponse) response).getStatusCode() == 100) {
                    App.session.logout();
                }
                findViewById(R.id.share).setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                if (refreshAfterBuy == 1) {
                    refreshAfterBuy = 0;
                    // Short path after a purchase: only the stock flag is read, and the page keeps
                    // its previously bound detail.
                    if (((GoodsDetailResponse) response).getData().getGoodsDetailDTO().isIfInStock()) {
                        buyButton.setEnabled(true);
                    } else {
                        buyButton.setEnabled(false);
                    }
                    return;
                }
                goodsDetail = (GoodsDetailResponse) response;
                // 秒杀剩余时间
                countdownEnd = Long.parseLong(goodsDetail.getData().getGoodsDetailDTO().getGoodsTime());
                updateCountdown(countdownEnd);
                // Earlier countdown messages are removed before scheduling, so repeated loads
                // never run two tickers at once.
                countdownHandler.removeCallbacksAndMessages(null);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);

                bindGoodsDetail(goodsDetail);
            }
        }
        if (response instanceof GetAddGoodsResponse) {
            // Each branch checks status 100 before status 200 or more, so an expired session shows
            // the login dialog rather than the network toast.
            if (((GetAddGoodsResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((GetAddGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((GetAddGoodsResponse) response).isSuccess()) {
                GetAddGoodsResponse getAddGoodsResponse = (GetAddGoodsResponse) response;
                // When the server reports a change, its message appears in a centred popup that a
                // new Handler closes after 500 ms.
                if (getAddGoodsResponse.getData().isIfChange()) {
                    final String text = getAddGoodsResponse.getData().getChangeMsg();
                    Logger.d("商品库存不足");
                    if (Build.VERSION.SDK_INT >= 11) {
                        showPopup(text);
                        popupWindow.showAtLocation(popupLayout, Gravity.CENTER, 0, 0);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                popupWindow.dismiss();
                            }
                        }.sendEmptyMessageDelayed(0, 500);
                    } else {
                        ToastUtils.show(GoodsSecondKillDeatilActivity.this, text);
                    }
                } else {
                    // On a normal add, a fresh ImageView shows the first product image, or the
                    // default image when there are none, and flies from the add-to-cart button.
                    ImageView newView = new ImageView(App.appContext);
                    //设置购物车图标和商品图标
                    if (goodsDetail.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
                        newView.setImageResource(R.mipmap.default_img);
                    } else {
                        ResponseListeners.getInstance(App.appContext).getImageLoader().get(goodsDetail.getData().getGoodsDetailDTO().getImageUrls().get(0), ImageLoader.getImageListener(newView, R.mipmap.default_img, R.mipmap.default_img));
                    }
                    int[] startLocation = new int[2];
                    addCategoryButton.getLocationInWindow(startLocation);
                    flyToCart(newView, startLocation);
                }
            }
        }
        if (response instanceof ShareGoodsUrlResponse) {
            if (((ShareGoodsUrlResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((ShareGoodsUrlResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ShareGoodsUrlResponse) response).isSuccess()) {
                String title = ((ShareGoodsUrlResponse) response).getData().getAppShare().getTitle();
                String content = ((ShareGoodsUrlResponse) response).getData().getAppShare().getBrief();
                String targetUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getUrl();
                String imageUrl = ((ShareGoodsUrlResponse) response).getData().getAppShare().getImageUrl();
                // The title, brief, link and image from the server's share data feed SharePopup,
                // anchored on rootView.
                new SharePopup(title, content, targetUrl, imageUrl).show(App.appContext, this, rootView);
            }
        }
        if (response instanceof FravoriteOrUnlikeResponse) {
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((FravoriteOrUnlikeResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((FravoriteOrUnlikeResponse) response).isSuccess()) {
                // The icon follows the server's isFavorite value rather than flipping locally, so
                // a failed toggle leaves it as it was.
                updateFavoriteIcon(((FravoriteOrUnlikeResponse) response).getData().isFavorite());
                ToastUtils.show(GoodsSecondKillDeatilActivity.this, ((FravoriteOrUnlikeResponse) response).getMsg());
            }
        }


        if (response instanceof GetCategoryNumResponse) {
            if (((GetCategoryNumResponse) response).getStatusCode() == 100) {
                App.session.logout();
            } else if (((GetCategoryNumResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((GetCategoryNumResponse) response).isSuccess()) {
                // Counts of 100 or more show as "99+", e.g. 120 reads "99+" and 42 reads "42".
                if (((GetCategoryNumResponse) response).getData().getNum() >= 100) {
                    categoryNumText.setText("99+");
                } else {
                    categoryNumText.setText(((GetCategoryNumResponse) response).getData().getNum() + "");
                }
            }
        }
    }

    private void showLoginDialog() {
        // Confirming opens LoginActivity; cancelling does nothing.
        new ConfirmDialog().show(GoodsSecondKillDeatilActivity.this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(GoodsSecondKillDeatilActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindGoodsDetail(final GoodsDetailResponse response) {
        // Status 20 means on sale for non-flash goods; any other status shows "已下架" with buy
        // disabled and add-to-cart hidden.
        int statusCode = response.getData().getGoodsDetailDTO().getStatus();
        sellModel = response.getData().getGoodsDetailDTO().getSellModel();
        Logger.d("0号标记");
        // Flash-sale goods skip the status check: stock alone decides whether buy is enabled and
        // add-to-cart shown, and otherwise the button reads "补货中".
        if (response.getData().getGoodsDetailDTO().isIfSeckill()) {
            Logger.d("1号标记");
            if (response.getData().getGoodsDetailDTO().isIfInStock()) {
                Logger.d("2号标记");
                addCategoryButton.setVisibility(View.VISIBLE);
                buyButton.setEnabled(true);
            } else {
                addCategoryButton.setVisibility(View.GONE);
                buyButton.setEnabled(false);
                buyButton.setText("补货中");
            }
        } else {
            if (statusCode != 20) {//下架
                addCategoryButton.setVisibility(View.GONE);
                buyButton.setText("已下架");
                buyButton.setEnabled(false);
            } else {//在售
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
            }
        }
        goodsNameText.setText(response.getData().getGoodsDetailDTO().getGoodsTitle());
        describeText.setText(response.getData().getGoodsDetailDTO().getDesc());
        priceText.setText(response.getData().getGoodsDetailDTO().getPresentPrice());
        String price = response.getData().getGoodsDetailDTO().getPresentPrice();
        // The price must contain a "." because the second part is read directly, e.g. "12.50"
        // gives "12." and "50".
        String[] prices = price.split("\\.");
        yuanText.setText(prices[0] + ".");
        fenText.setText(prices[1]);
        initPriceText.setText("¥ " + response.getData().getGoodsDetailDTO().getOriginalPrice());
        initPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        int saledNum = response.getData().getGoodsDetailDTO().getStock();
        saledNumText.setText("库存剩余 " + saledNum + "件");
        specText.setText(response.getData().getGoodsDetailDTO().getSpec());
        int maxLimitNum = response.getData().getGoodsDetailDTO().getLimitation();
        // A limit of zero or less means no purchase limit; e.g. 2 shows "每人限购2件".
        if (maxLimitNum <= 0) {
            limitText.setText("该商品不限购");
        } else {
            limitText.setText("每人限购" + maxLimitNum + "件");
        }
        pinkageText.setText(response.getData().getGoodsDetailDTO().getPinkage());
        if (!response.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
            // URLs are appended to the imageUrls field, which the banner then receives before
            // auto-play starts.
            for (String url : response.getData().getGoodsDetailDTO().getImageUrls()) {
                imageUrls.add(url);
            }
            goodsBanner.setImagesUrl(imageUrls);
            goodsBanner.startAutoPlay();
        }
        if (response.getData().getGoodsDetailDTO().isFavorite()) {
            updateFavoriteIcon(true);
        } else {
            updateFavoriteIcon(false);
        }
        webView = (PullableWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Links tapped inside the description load in this same WebView instead of leaving the
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= 7) {
            // Calls setLoadWithOverviewMode(true) through a local helper object, guarded by the
            // API level check.
            new Object() {
                public void setOverviewMode(boolean flag) {
                    settings.setLoadWithOverviewMode(flag);
                }
            }.setOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Loading is posted to the decor view so it runs on a later main-thread turn, after
        // binding has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(response.getData().getGoodsDetailDTO().getDetailHtmlUrl());
            }
        });
    }

    /**
     * Exactly one of the two icons is visible: favoriteImage when the product is favorited,
     * unFavoriteImage otherwise.
     */
    private void updateFavoriteIcon(Boolean isFavorite) {
        if (isFavorite) {
            favoriteImage.setVisibility(View.VISIBLE);
            unFavoriteImage.setVisibility(View.GONE);
        } else {
            favoriteImage.setVisibility(View.GONE);
            unFavoriteImage.setVisibility(View.VISIBLE);
        }
    }

    private void toggleFavorite() {
        RequestParams params = new RequestParams();
        // The same endpoint and parameters are used to favorite and to unfavorite; request code
        // 23.
        params.put("goodsId", this.goodsId).put("clientType", "3").put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/favoriteGoods", params, FravoriteOrUnlikeResponse.class, 23, this);
    }

    private void shareGoods(String goodsId) {
        RequestParams params = new RequestParams();
        // Only the goods id is sent, without a ticket; request code 45.
        params.put("goodsId", goodsId);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/appShareGoods", params, ShareGoodsUrlResponse.class, 45, this);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        Logger.d("" + error);
        // Only a failed detail load (code 3) shows the toast and retry layout; other failures are
        // just logged.
        if (requestCode == 3) {
            ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            refreshLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onResume() {
        // Re-read every time the page comes back, e.g. after LoginActivity, so the action checks
        // in onClick see the current login state.
        ticket = App.session.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            // Logged-out users see no cart count; logged-in users get a fresh count request.
            categoryNumText.setVisibility(View.GONE);
        } else {
            categoryNumText.setVisibility(View.VISIBLE);
            ApiRequests.loadCartGoodsCount(GoodsSecondKillDeatilActivity.this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so the countdown stops updating views after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        UMShareAPI.get(this).release();
    }

    /**
     * Its pending messages are cleared by the popup's touch interceptor before each dismissal.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();
        }
    };
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows countdownEnd minus the ticks already counted, then counts this tick
            // and schedules the next one a second later; once the difference reaches 0 no tick is
            // scheduled, so the countdown stops.
            long remain = countdownEnd - countdownElapsed;
            if (remain > 0) {
                countdownElapsed++;
                updateCountdown(remain);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Splits whole seconds into two-digit hours, minutes and seconds, e.g. 3725: seconds 5 ->
     * "05", then minutes (3720/60)%60 = 2 -> "02", then hours (60/60)%24 = 1 -> "01".
     */
    private void updateCountdown(long remain) {
        long seconds = remain % 60;
        String secondLast = "";
        if (seconds < 10) {
            secondLast = "0" + seconds;
        } else {
            secondLast = seconds + "";
        }
        remain = remain - seconds;
        long minutes = (remain / 60) % 60;
        String minuteLast = "";
        if (minutes < 10) {
            minuteLast = "0" + minutes;
        } else {
            minuteLast = minutes + "";
        }
        remain = remain / 60 - minutes;
        // Hours wrap at 24 because no day field is shown, e.g. 90000 seconds (25 hours) displays
        // "01".
        long hours = (remain / 60) % 24;
        String hourLast = "";
        if (hours < 10) {
            hourLast = "0" + hours;
        } else {
            hourLast = hours + "";
        }
        hourText.setText(hourLast);
        minuteText.setText(minuteLast);
        secondText.setText(secondLast);
    }
}
