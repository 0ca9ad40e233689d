/*
 * Shows one product's details and lets the user buy it, add it to the cart, favorite it or share
 * it. onCreate reads the goods id from the launching intent, wires the views, and requests the
 * detail. Every network reply arrives in onResponse, which picks a branch by the response's class
 * and either binds the detail, runs the fly-to-cart animation, opens the share popup, flips the
 * favorite icons or updates the cart badge. Shared fields such as ticket, goodsNum, limitation and
 * goodsDetailResponse tie the click handlers to the latest server data. The views must exist
 * before the first reply is bound.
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
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FlyBanner;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    /**
     * Delivery mode copied from the detail in bindGoodsDetail: 0 is treated as express and 1 as
     * in-store pickup. The value is passed on to the buy screen.
     */
    private int sellModel;
    private ImageView favoriteIcon;
    private ImageView unFavoriteIcon;
    private TextView categoryNumText; // 购物车商品数量
    private AutoRelativeLayout categoryNumLayout; // 跳转购物车界面的布局
    private ImageView categoryNumImage;
    private RelativeLayout rootView;
    private TextView shopName;
    /**
     * Set to 1 when returning from a successful purchase, so that the next detail reply only
     * refreshes the buy button's stock state instead of rebinding the whole page. onResponse
     * resets it to 0.
     */
    private int refreshFlag;
    private Button buyButton;
    private Button desButton;
    /**
     * Created lazily on the first showPopup call and reused afterwards, with only its text
     * replaced.
     */
    private PopupWindow popup = null;
    private String goodsId;
    /**
     * Login ticket; an empty value means logged out and sends the buy, cart and favorite actions
     * to LoginActivity. It is refreshed from the session in onResume and in requestGoodsDetail.
     */
    private String ticket = "";
    /**
     * Quantity the user has chosen. It is seeded from numText after binding and kept at 1 or more
     * by the minus button.
     */
    private int goodsNum;
    private Button addButton;
    private TextView numText;
    private TextView goodsDesc;
    private TextView priceShow;
    private TextView priceText;
    private LinearLayout popupAnchor;
    private FlyBanner banner;
    /**
     * Banner image list. bindGoodsDetail replaces its contents only when the server sends a
     * non-empty list.
     */
    private List<String> imageUrls;
    private TextView oldPriceText;
    private TextView ifSaleText;
    private TextView sendTypeText;
    private TextView goodsSizeText;
    private Button addCategoryButton;
    /**
     * Purchase limit from the detail; -1 lets the plus button grow the quantity without bound.
     */
    private int limitation;
    private GifImageView loadView;
    /**
     * Last fully bound detail; null until the first successful reply, which the share, price and
     * add-to-cart paths depend on.
     */
    private GoodsDetailResponse goodsDetailResponse;
    /**
     * Allows one automatic re-request of the detail after an error; cleared again by a successful
     * detail reply.
     */
    private boolean detailRetried;
    private FragmentManager fragmentManager;    // 管理者


    /**
     * The intent must carry a "GoodsId" extra. initViews runs before the detail request so that
     * the views exist when the asynchronous reply is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_details);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        fragmentManager = getSupportFragmentManager();
        goodsId = getIntent().getExtras().getString("GoodsId");
        initViews();
        requestGoodsDetail(this);
    }

    /**
     * Forwards the result to the share SDK first, then handles the buy screen launched with
     * request code 200.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //刷新库存状态
        if (requestCode == 200 && resultCode == 201 && data.getIntExtra("value", -1) == 0) {
            // Result 201 with "value" 0 from the buy screen triggers a detail re-fetch. The
            // refresh flag is set on the same main-thread turn, before the reply can arrive.
            requestGoodsDetail(this);
            refreshFlag = 1;
        }
    }

    /**
     * Releases the share SDK's resources held for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }


    /**
     * Looks up every view and sets the state shown before data arrives: cart button hidden and buy
     * disabled until bindGoodsDetail decides from stock and status.
     */
    private void initViews() {
        banner = (FlyBanner) findViewById(R.id.goodsDetailBanner);
        goodsDesc = (TextView) findViewById(R.id.goodsDesc);  // 商品描述
        addCategoryButton = (Button) findViewById(R.id.addCategory); // 加入购物车
        priceShow = (TextView) findViewById(R.id.priceShow); // 商品点击展示的价格
        priceText = (TextView) findViewById(R.id.price); // 商品价格
        popupAnchor = (LinearLayout) findViewById(R.id.linearLayoutForPupop); // 显示 popup的layout
        shopName = (TextView) findViewById(R.id.shopName); // 商家名称
        oldPriceText = (TextView) findViewById(R.id.oldPrice); // 原价
        buyButton = (Button) findViewById(R.id.buy); // 抢购
        desButton = (Button) findViewById(R.id.des);
        addButton = (Button) findViewById(R.id.add);
        numText = (TextView) findViewById(R.id.num); // 商品数量
        sendTypeText = (TextView) findViewById(R.id.sendType); // 配送方式
        ImageView backButton = (ImageView) findViewById(R.id.messageBack);
        ifSaleText = (TextView) findViewById(R.id.ifSale); // 是否促销商品
        goodsSizeText = (TextView) findViewById(R.id.goodsSize); // 商品规格或重量
        ImageView shareButton = (ImageView) findViewById(R.id.share);
        categoryNumImage = (ImageView) findViewById(R.id.categoryNumImageView);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        unFavoriteIcon = (ImageView) findViewById(R.id.unFavorite);
        categoryNumLayout = (AutoRelativeLayout) findViewById(R.id.categoryNumRelativeLayout);
        categoryNumText = (TextView) findViewById(R.id.categoryNumTextView); // 购物车数量提示
        loadView = (GifImageView) findViewById(R.id.loadView); // 加载进度提示

        addCategoryButton.setVisibility(View.GONE);
        buyButton.setEnabled(false); // 抢购按钮不可点击
        desButton.setEnabled(true); // 数量减少按钮可点击
        imageUrls = new ArrayList<>(); // 存放轮播图链接

        // 点击监听
        addCategoryButton.setOnClickListener(this);
        desButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        categoryNumLayout.setOnClickListener(this);
        unFavoriteIcon.setOnClickListener(this);
        findViewById(R.id.like).setOnClickListener(this);
        // Asks for the cart count once at start. onResume repeats the request for logged-in users,
        // so the badge is fetched again on return from other screens.
        ApiRequests.loadCartGoodsCount(this);

    }

    // 请求商品数据
    private Request requestGoodsDetail(ResponseListeners.ResponseListener responseListener) {
        // Prefers the session's current ticket but keeps the cached one if the session returns
        // empty. The ticket parameter is left out entirely when logged out.
        if (!TextUtils.isEmpty(App.session.getTicket())) {
            ticket = App.session.getTicket();
        }
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        params.put("goodsId", goodsId)
                .put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsDetail", params, GoodsDetailResponse.class, 3, responseListener);
    }

    /**
     * Central click dispatcher. Buy, add-to-cart and favorite check the cached ticket, while the
     * cart badge checks the session directly and offers a login dialog instead of opening
     * LoginActivity.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Example: with a limit of 2 and a quantity of 2, neither increment branch
                // applies, so the limit popup appears instead.
                if (this.limitation == -1) {
                    this.goodsNum++;
                    numText.setText(String.valueOf(goodsNum));
                    updateTotalPrice();
                } else if (this.goodsNum >= 0 && this.goodsNum < this.limitation) {
                    this.goodsNum++;
                    numText.setText(String.valueOf(goodsNum));
                    updateTotalPrice();
                } else {
                    // The popup is shown over the anchor and closed 500 ms later by a one-off
                    // Handler created on the main thread.
                    showPopup("您添加的商品已超过限购数量");
                    popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);//显示位置
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            popup.dismiss();
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                }
                // Re-enables the minus button once the quantity exceeds 1, undoing the disable
                // applied when it reached 1.
                if (goodsNum > 1) {
                    desButton.setEnabled(true);
                }
                break;
            case R.id.favorite:
                // Both favorite icons call the same toggle endpoint; the reply, not the tapped
                // icon, decides which icon is shown.
                if (TextUtils.isEmpty(ticket)) {
                    startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
                    break;
                }
                toggleFavorite();
                break;
            case R.id.unFavorite:
                if (TextUtils.isEmpty(ticket)) {
                    startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
                    break;
                }
                toggleFavorite();
                break;
            case R.id.messageBack:
                finish();
                break;
            case R.id.share:
                // Sharing waits for a loaded detail and uses the server's goods id, not the id
                // from the intent.
                if (goodsDetailResponse != null) {
                    shareGoods(goodsDetailResponse.getData().getGoodsDetailDTO().getGoodsId());
                }
                break;
            case R.id.buy: {
                if (TextUtils.isEmpty(ticket)) {
                    startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
                    break;
                }
                // Passes the id, delivery mode and quantity (as a string) to the purchase screen.
                // Code 200 brings the result back to onActivityResult for a stock refresh.
                Intent intent = new Intent(GoodsDetailsActivity.this, testActivity.class);
                intent.putExtra("buyId", goodsId);
                intent.putExtra("sellModel", sellModel);
                intent.putExtra("goodsNum", String.valueOf(goodsNum));
                intent.putExtra("orderId", "");
                startActivityForResult(intent, 200);
            }
            break;
            case R.id.addCategory:
                //添加购物车
                if (TextUtils.isEmpty(ticket)) {
                    startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
                    break;
                }
                addToCart();
                break;
            case R.id.categoryNumRelativeLayout: {
                // Opens the cart as a fragment inside this activity, tagged with its origin, and
                // puts it on the back stack so Back returns to the detail.
                if (TextUtils.isEmpty(App.session.getTicket())) {
                    showLoginDialog();
                    break;
                }
                CategoryFragment fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "GoodDetail");
                fragment.setArguments(bundle);
                showFragment(fragment, true);
            }
            break;
            case R.id.des:
                // Decrements the quantity but never below 1; at 1 the minus button is disabled.
                // Example: 2 becomes 1, and the button turns off.
                if (this.goodsNum > 1) {
                    this.goodsNum--;
                    numText.setText(String.valueOf(goodsNum));
                    updateTotalPrice();
                }
                if (this.goodsNum <= 1) {
                    desButton.setEnabled(false);
                }
                break;
        }
    }

    // 通用fragment加载
    public void showFragment(Fragment fragment, boolean isBackStact) {
        // 显示 fragment 容器
        this.findViewById(R.id.contentFrame).setVisibility(View.VISIBLE);
        // Makes the fragment container visible before the transaction, since it overlays the
        // detail layout.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 加入回退栈
        if (isBackStact) {
            // With back stack on, a later Back press pops the replace and returns to the detail
            // page.
            transaction.addToBackStack(fragment.getTag());
        } else {
            // 移除栈
            if (fragment.isAdded()) {

                transaction.remove(fragment).commit();
            }
        }
        // 替换
        transaction.replace(R.id.contentFrame, fragment);
        // 提交事物
        transaction.commit();
    }

    // 飞入购物车动画
    private void flyToCart(final View view, int[] location) {
        // Moves a copy of the product image from the add-to-cart button toward the cart icon on a
        // transparent layer above the window content, then bumps the badge count by one.
        ViewGroup decor = createDecorLayer();//得到顶层的根容器
        decor.addView(view);
        //处理起点位置信息，得到正方形图片在整个顶层decor中的位置
        int x = location[0];
        int y = location[1];
        View currentView = placeView(decor, view, new int[]{x, y});
        //目标点，购物车在顶层decor中的位置
        //坐标偏移量
        int[] footLocation = new int[2];
        categoryNumImage.getLocationInWindow(footLocation);
        // Horizontal travel ends 50 px from the left window edge. Vertical travel is the gap
        // between the start point and the cart icon. Example: start (300, 1200) and icon y 1700
        // give offsets (-250, 500).
        int offsetX = -x + 50;
        int offsetY = footLocation[1] - location[1];
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, offsetX, 0, 0);
        translateAnimation1.setInterpolator(new LinearInterpolator());
        translateAnimation1.setRepeatCount(0);
        translateAnimation1.setFillAfter(true);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, offsetY);
        // A high-tension anticipate curve makes the image first swing upward before dropping
        // toward the cart, while the horizontal part moves at constant speed.
        translateAnimation2.setInterpolator(new AnticipateInterpolator(35));
        translateAnimation2.setRepeatCount(0);
        translateAnimation1.setFillAfter(true);
        // Passing false lets each child keep its own interpolator. The set's 800 ms duration
        // applies to both moves, so they run together as one curved path.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(translateAnimation1);
        animationSet.setDuration(800);
        currentView.startAnimation(animationSet);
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
                // Adds one to the badge only while it shows a plain integer. Once the badge reads
                // "99+" it stays unchanged. The image is hidden when the animation ends.
                String countText = categoryNumText.getText().toString();
                if (!"99+".equals(countText)) {
                    categoryNumText.setText("" + (Integer.parseInt(countText) + 1));
                }
                view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * @return 创建动画层
     */

    private ViewGroup createDecorLayer() {
        // Adds a full-size transparent LinearLayout on top of the window's decor view and returns
        // it, so the animated view can be placed by margins anywhere in the window.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        LinearLayout decorChild = new LinearLayout(this);
        decorChild.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorChild.setId(Integer.MAX_VALUE);
        decorChild.setBackgroundResource(android.R.color.transparent);
        decor.addView(decorChild);
        return decorChild;
    }

    /**
     * 动画层增加view
     *
     * @param vg   动画层
     * @param view 要动的view
     * @param loc  坐标
     */
    private View placeView(ViewGroup vg, View view, int[] loc) {
        // Puts the view at the given window coordinates by using them as left and top margins
        // inside the layer's LinearLayout.
        int x = loc[0];
        int y = loc[1];
        // The flying image's size comes from the x80 and y80 dimension resources, so it scales
        // with the screen adaptation.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.x80),
                (int) getResources().getDimension(R.dimen.y80)
        );
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    // 添加购物车
    private void addToCart() {
        // Requires a loaded detail, since the goods id comes from it. The quantity is read from
        // the visible number text rather than from goodsNum.
        RequestParams params = new RequestParams();
        params.put("ticket", ticket);
        params.put("goodsId", goodsDetailResponse.getData().getGoodsDetailDTO().getGoodsId());
        // Sends "status" 3 with this request to the cart-modify endpoint, exactly as written here.
        params.put("status", String.valueOf(3));
        params.put("num", numText.getText().toString());
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/shoppingcar/modifyGoods", params, GetAddGoodsResponse.class, 6, this);
    }

    // 展示弹窗
    private void showPopup(final String s) {
        // An existing popup is dismissed and only its text is replaced. The caller is responsible
        // for showing it again with showAtLocation.
        if (popup != null) {
            popup.dismiss();
            ((TextView) popup.getContentView().findViewById(R.id.cart_popup_text)).setText(s);
        } else {
            View view = View.inflate(this, R.layout.cart_popup_layout, null);
            rootView.findViewById(R.id.cart_popup_text);
            TextView textView = (TextView) view.findViewById(R.id.cart_popup_text);
            textView.setText(s);
            // Built once: focusable, wrapping its content, using the bottom-bar animation style.
            popup = new PopupWindow(this);
            popup.setContentView(view);
            popup.setOutsideTouchable(false);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAnimationStyle(R.style.anim_menu_bottombar);
            popup.setFocusable(true);
            // A background drawable is set so the popup can receive outside touches and dismiss;
            // color 0 makes it fully transparent.
            ColorDrawable dw = new ColorDrawable(0);
            popup.setBackgroundDrawable(dw);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside clears pending messages on the handler field and closes the
                    // popup.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        handler.removeCallbacksAndMessages(null);
                        popup.dismiss();
                        return true;
                    }
                    // Button-press events are passed through untouched.
                    if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                        return false;
                    }
                    // Any other touch inside closes the popup and reopens it at the same anchor
                    // after clearing the handler field's pending messages, so the popup stays up.
                    handler.removeCallbacksAndMessages(null);
                    popup.dismiss();
                    popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);//显示位置
                    handler.removeCallbacksAndMessages(null);
                    return false;
                }
            });
        }
    }

    /**
     * Dismisses the popup when a message arrives. The popup's touch interceptor removes its
     * pending messages.
     */
    private Handler handler = new Handler() { // 处理 popup的Handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popup.dismiss();
        }
    };

    /**
     * Branches are tested in order by response class and success. Failed replies carrying status
     * code 100 for the detail or add-to-cart requests log the user out. Other failures fall
     * through with no action.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResponse(int from, BaseResponse baseResponse) {
        // A successful detail hides the loading GIF and restores the one-shot retry allowance.
        if (baseResponse instanceof GoodsDetailResponse && ((GoodsDetailResponse) baseResponse).isSuccess()) { // 处理商品详情
            loadView.setVisibility(View.GONE);
            detailRetried = false;
            // A refresh after purchase updates only the buy button's enabled state from stock. The
            // stored detail and other views are left as they were.
            if (refreshFlag == 1) {
                refreshFlag = 0;
                if (((GoodsDetailResponse) baseResponse).getData().getGoodsDetailDTO().isIfInStock()) {
                    buyButton.setEnabled(true);
                } else {
                    buyButton.setEnabled(false);
                }
            } else {
                // The reply is kept for later use by the share, price and add-to-cart code before
                // binding the views.
                this.goodsDetailResponse = (GoodsDetailResponse) baseResponse;
                bindGoodsDetail(goodsDetailResponse); // 绑定控件
            }
        } else if (baseResponse instanceof GetAddGoodsResponse && ((GetAddGoodsResponse) baseResponse).isSuccess()) { // 处理添加至购物车
            GetAddGoodsResponse response = (GetAddGoodsResponse) baseResponse;
            // ifChange means the server altered the request (the log calls it low stock). Its
            // message is shown for 500 ms in the popup, or as a toast on very old platforms.
            if (response.getData().isIfChange()) {
                String changeMsg = response.getData().getChangeMsg();
                Logger.d("商品库存不足");
                if (Build.VERSION.SDK_INT >= 11) {
                    showPopup(changeMsg);
                    popup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);//显示位置
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            popup.dismiss();
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    ToastUtils.show(this, changeMsg);
                }

            } else {
                // On success, the first product image (or the default image) is loaded into a new
                // ImageView, which flies from the add-to-cart button's window position.
                ImageView ball = new ImageView(App.appContext);
                if (goodsDetailResponse.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
                    ball.setImageResource(R.mipmap.default_img);
                } else {
                    ResponseListeners.getInstance(App.appContext).getImageLoader().get(goodsDetailResponse.getData().getGoodsDetailDTO().getImageUrls().get(0), ImageLoader.getImageListener(ball, R.mipmap.default_img, R.mipmap.default_img));
                }
                int[] loc = new int[2];
                addCategoryButton.getLocationInWindow(loc);
                flyToCart(ball, loc);
            }
        } else if (baseResponse instanceof ShareGoodsUrlResponse && ((ShareGoodsUrlResponse) baseResponse).isSuccess()) { // 处理分享
            // Builds the share popup from the server's title, brief, link and image, anchored to
            // the root layout.
            String title = ((ShareGoodsUrlResponse) baseResponse).getData().getAppShare().getTitle();
            String brief = ((ShareGoodsUrlResponse) baseResponse).getData().getAppShare().getBrief();
            String url = ((ShareGoodsUrlResponse) baseResponse).getData().getAppShare().getUrl();
            String imageUrl = ((ShareGoodsUrlResponse) baseResponse).getData().getAppShare().getImageUrl();
            SharePopup sharePopup = new SharePopup(title, brief, url, imageUrl);
            sharePopup.show(App.appContext, this, rootView);
        } else if (baseResponse instanceof GetAddGoodsResponse && ((GetAddGoodsResponse) baseResponse).getStatusCode() == 100) { // 账号异常
            App.session.logout();
            this.finish();
            showLoginDialog();
        } else if (baseResponse instanceof GoodsDetailResponse && ((GoodsDetailResponse) baseResponse).getStatusCode() == 100) {
            App.session.logout();
            this.finish();
            showLoginDialog();
        } else if (baseResponse instanceof FravoriteOrUnlikeResponse && ((FravoriteOrUnlikeResponse) baseResponse).isSuccess()) {
            // The server returns the new favorite state after toggling, and the icons follow it.
            setFavoriteIcon(((FravoriteOrUnlikeResponse) baseResponse).getData().isFavorite());
            ToastUtils.show(this, ((FravoriteOrUnlikeResponse) baseResponse).getMsg());
        } else if (baseResponse instanceof GetCategoryNumResponse && ((GetCategoryNumResponse) baseResponse).isSuccess()) { // 更新购物车数量
            // Counts of 100 or more show as "99+", which flyToCart then leaves untouched.
            if (((GetCategoryNumResponse) baseResponse).getData().getNum() >= 100) {
                categoryNumText.setText("99+");
            } else {
                categoryNumText.setText(((GetCategoryNumResponse) baseResponse).getData().getNum() + "");
            }
        }

    }

    // 显示登录提示
    private void showLoginDialog() {
        // Asks whether to log in and opens LoginActivity on confirm. Cancel does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // 绑定控件
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindGoodsDetail(GoodsDetailResponse goodsDetailResponse) {
        // Sets the button layout by precedence: flash-sale items first, whatever their status,
        // then any status other than 20 as delisted, then delivery mode. Other sellModel values
        // keep the initial state from initViews.
        int status = goodsDetailResponse.getData().getGoodsDetailDTO().getStatus(); // 商品状态
        sellModel = goodsDetailResponse.getData().getGoodsDetailDTO().getSellModel(); // 配送方式
        // Flash-sale items never show the add-to-cart button. The buy button follows the stock
        // flag and reads restocking when out of stock.
        if (goodsDetailResponse.getData().getGoodsDetailDTO().isIfSeckill()) { // 秒杀商品
            if (goodsDetailResponse.getData().getGoodsDetailDTO().isIfInStock()) {
                addCategoryButton.setVisibility(View.GONE);
                buyButton.setEnabled(true);
            } else {
                addCategoryButton.setVisibility(View.GONE);
                buyButton.setEnabled(false);
                buyButton.setText("补货中");
            }
        } else if (status != 20) { // 已下架
            addCategoryButton.setVisibility(View.GONE);
            buyButton.setText("已下架");
            buyButton.setEnabled(false);
        } else {
            // Express items hide the quantity controls and show the cart button and badge only
            // when in stock. The cart badge stays visible either way.
            if (sellModel == 0) { // 快递
                if (goodsDetailResponse.getData().getGoodsDetailDTO().isIfInStock()) {
                    desButton.setVisibility(View.GONE);
                    numText.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                    buyButton.setEnabled(true);
                    addCategoryButton.setVisibility(View.VISIBLE);
                    categoryNumLayout.setVisibility(View.VISIBLE);

                } else {
                    desButton.setVisibility(View.GONE);
                    numText.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                    buyButton.setEnabled(false);
                    buyButton.setText("补货中");
                    addCategoryButton.setVisibility(View.GONE);
                    categoryNumLayout.setVisibility(View.VISIBLE);
                }
            } else if (sellModel == 1) { // 自提
                // Pickup items show the quantity controls and never the cart button. The buy
                // button follows the stock flag.
                if (goodsDetailResponse.getData().getGoodsDetailDTO().isIfInStock()) {
                    desButton.setVisibility(View.VISIBLE);
                    numText.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    buyButton.setEnabled(true);
                    addCategoryButton.setVisibility(View.GONE);

                } else {
                    desButton.setVisibility(View.VISIBLE);
                    numText.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    buyButton.setEnabled(false);
                    buyButton.setText("补货中");
                    addCategoryButton.setVisibility(View.GONE);
                }
            }
        }
        // An empty promotion string hides the promotion label.
        if (goodsDetailResponse.getData().getGoodsDetailDTO().getPromotionModel().isEmpty()) {
            ifSaleText.setVisibility(View.GONE);
        } else {
            ifSaleText.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getPromotionModel());
        }
        // A count of 0 from the server is shown as 1, so the quantity starts at 1 or more.
        if (goodsDetailResponse.getData().getGoodsDetailDTO().getCount() == 0) {
            numText.setText("1");
        } else {
            numText.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getCount() + "");
        }
        goodsDesc.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getGoodsTitle());
        priceShow.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getPresentPrice());
        shopName.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getMerchantName());
        oldPriceText.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getOriginalPrice());
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 划线
        priceText.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getPresentPrice());
        goodsSizeText.setText(goodsDetailResponse.getData().getGoodsDetailDTO().getSpec());
        // Pickup items show in-store pickup. Otherwise a pinkage of "0" means free shipping, and
        // any other value is shown as the spending threshold for free shipping.
        if (goodsDetailResponse.getData().getGoodsDetailDTO().getSellModel() == 1) {
            sendTypeText.setText("到店自提");
        } else {
            if (TextUtils.equals(goodsDetailResponse.getData().getGoodsDetailDTO().getPinkage(), "0")) {
                sendTypeText.setText("免邮");
            } else {
                sendTypeText.setText("实付满" + goodsDetailResponse.getData().getGoodsDetailDTO().getPinkage() + "包邮");
            }
        }
        // An empty list keeps whatever images are already in the banner list.
        if (!goodsDetailResponse.getData().getGoodsDetailDTO().getImageUrls().isEmpty()) {
            imageUrls.clear();
            for (String str : goodsDetailResponse.getData().getGoodsDetailDTO().getImageUrls()) {
                imageUrls.add(str);
            }
        }

        if (goodsDetailResponse.getData().getGoodsDetailDTO().isFavorite()) {
            setFavoriteIcon(true);
        } else {
            setFavoriteIcon(false);
        }
        // The limit is stored before goodsNum is parsed from the number text just set, so the plus
        // button's checks see both from the same reply.
        limitation = goodsDetailResponse.getData().getGoodsDetailDTO().getLimitation(); // 限购
        goodsNum = Integer.parseInt(numText.getText().toString());

        // The banner gets the shared list and starts cycling through it automatically.
        banner.setImagesUrl(imageUrls);
        banner.startAutoPlay();

        // 加载商品描述页面
        final WebView wv = (WebView) findViewById(R.id.webView);
        // The description page has JavaScript, zoom, a wide viewport and DOM storage turned on.
        final WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        // Links in the description open inside this WebView instead of leaving the app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Enables overview mode so the wide page is zoomed out to fit the screen width.
        if (Build.VERSION.SDK_INT >= 7) {
            new Object() {
                public void setOverview(boolean bv) {
                    settings.setLoadWithOverviewMode(bv);
                }
            }.setOverview(true);
        }
        // LOAD_DEFAULT uses cached pages when they are valid, otherwise it loads from the network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存加载
        // Posted to the decor view so the page load runs on a later main-thread turn. The runnable
        // reads this method's parameter, which shadows the field.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl(goodsDetailResponse.getData().getGoodsDetailDTO().getDetailHtmlUrl()); // 加载 商品描述
            }
        });
    }

    /**
     * Exactly one of the two icons is visible at any time after this call.
     */
    private void setFavoriteIcon(Boolean isFavorite) {
        if (isFavorite) {
            favoriteIcon.setVisibility(View.VISIBLE);
            unFavoriteIcon.setVisibility(View.GONE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
            unFavoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the goods id from the launching intent. The server toggles the state and returns the
     * result, so calling it twice restores the original state.
     */
    private void toggleFavorite() {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId)
                .put("clientType", "3")
                .put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/favoriteGoods", params, FravoriteOrUnlikeResponse.class, 23, this);
    }

    /**
     * Asks the server for share content for the given goods id; the reply opens the share popup in
     * onResponse.
     */
    private void shareGoods(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/appShareGoods", params, ShareGoodsUrlResponse.class, 45, this);
    }

    /**
     * Any request error, whatever its source, triggers at most one re-request of the detail until
     * a detail reply succeeds.
     */
    @Override
    public void onError(int from, VolleyError volleyError) {
        Logger.d("" + volleyError);
        if (!detailRetried) {
            detailRetried = true;
            requestGoodsDetail(this);
        }
    }

    // 根据购买数量更新价格
    public void updateTotalPrice() {
        // Does nothing before the first detail has been bound.
        if (goodsDetailResponse == null) {
            return;
        }
        // The present price string must be a valid decimal, since BigDecimal rejects other text.
        String presentPrice = goodsDetailResponse.getData().getGoodsDetailDTO().getPresentPrice();
        BigDecimal bigD1 = new BigDecimal(presentPrice); // 单价
        BigDecimal bigD2 = new BigDecimal(this.goodsNum); // 数量
        BigDecimal prodPrice = bigD1.multiply(bigD2);
        String text;
        // Totals below 1 use the "0.00" pattern to keep the leading zero. Example: 0.30 × 1 gives
        // "0.30", whereas "#.00" would give ".30". A total of 9.90 × 3 gives "29.70".
        BigDecimal bigDecimal = new BigDecimal(1); // 小于1的数字 前面带 0，  例如 0.01  .01
        if (bigDecimal.compareTo(prodPrice)>0){
            text = new DecimalFormat("0.00").format(prodPrice);
        } else {
            text = new DecimalFormat("#.00").format(prodPrice);
        }
        priceShow.setText(text);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        // Re-reads the ticket on every resume so that a login done in LoginActivity takes effect.
        // The badge is hidden when logged out and refreshed from the server when logged in.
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
