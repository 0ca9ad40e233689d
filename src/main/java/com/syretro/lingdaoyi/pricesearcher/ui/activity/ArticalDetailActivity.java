/*
 * Shows one article: it asks the server for the article by id, then loads the returned page in the
 * web view and lets the user share it, toggle its favorite state or open their collection. Article
 * and favorite replies both arrive in onResponse and are told apart by response type, while
 * onError tells them apart by request code (82 for the article, 28 for favorite). Scrolling the
 * page slides the tool bar down out of view. A handler started when the page finishes loading
 * polls every 200 ms and slides the tool bar back once the scroll position stops changing. The
 * result intent given to setResult in initViews is the same object later filled with a favorite
 * extra.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ArticleDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.FravoriteOrUnlikeResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.CustomWebView;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class ArticalDetailActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private ImageView favoriteIcon;
    private ImageView unFavoriteIcon;
    private Intent resultIntent;
    private AutoLinearLayout refreshLayout;
    /**
     * Previous top scroll offset from the latest scroll event. The polling handler compares it
     * between ticks to detect that scrolling has stopped.
     */
    private int scrollY;
    /**
     * These two flags are always flipped together by the hide and show animations, so each
     * animation starts at most once per direction change.
     */
    private boolean toolBarShown;
    private boolean toolBarHidden;
    private Handler hideHandler;
    private AutoRelativeLayout toolBar;

    private String detailUrl;
    private CustomWebView webView;
    private TextView titleView;
    private GifImageView loadView;
    private String articleId;
    private String articleTitle;
    private String brief;
    private String imageUrl;
    private ImageView shareIcon;
    /**
     * True while a favorite request is in flight. It blocks repeat taps until a favorite response
     * arrives or an error with request code 28 clears it.
     */
    private boolean collecting;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initListeners, because the listeners attach to the web view
        // and refresh layout that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_detail);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        initViews();
        initListeners();
        requestArticle();
        initHandler();

    }

    private void initViews() {
        resultIntent = new Intent();
        // The caller gets result code 1 with no extras unless a favorite toggle succeeds. In that
        // case onResponse switches to code 0 on this same intent with a favorite extra.
        setResult(1, resultIntent);
        webView = (CustomWebView) findViewById(R.id.articalDetailWebview);
        titleView = (TextView) findViewById(R.id.mAddrTitle);
        loadView = (GifImageView) findViewById(R.id.loadView);
        toolBar = (AutoRelativeLayout) findViewById(R.id.articleToolBar);
        favoriteIcon = (ImageView) findViewById(R.id.favorite);
        unFavoriteIcon = (ImageView) findViewById(R.id.unFavorite);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);

        Intent intent = getIntent();
        // The article id extra is read unconditionally. The title is optional and is read from a
        // nested bundle under "title" with key "htmlTitle"; an empty title keeps the layout's
        // text.
        articleId = intent.getExtras().getString("articleId");
        if (null != intent && intent.hasExtra("title")) {
            Bundle bundle = intent.getBundleExtra("title");
            if (null != bundle) {
                String title = bundle.getString("htmlTitle");
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }
    }

    private void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.articleShareMain).setOnClickListener(this);
        findViewById(R.id.articleCollectionMain).setOnClickListener(this);
        findViewById(R.id.myCollectionMain).setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        // Every scroll event hides the tool bar if it is not already hidden, then records the
        // offset for the polling handler.
        webView.setOnWebViewScrollChangedListener(new CustomWebView.OnWebViewScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!toolBarHidden) {
                    // Moves the bar from its own position to one full own height below it (Y
                    // fraction 0 to 1, relative to itself).
                    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                            , 0
                            , TranslateAnimation.RELATIVE_TO_SELF
                            , 0
                            , TranslateAnimation.RELATIVE_TO_SELF
                            , 0
                            , TranslateAnimation.RELATIVE_TO_SELF
                            , 1);
                    translateAnimation.setDuration(500);
                    toolBarHidden = true;
                    toolBarShown = false;
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Visibility is dropped as soon as the slide starts, so the bar is
                            // already GONE when the 500 ms animation ends.
                            toolBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    toolBar.startAnimation(translateAnimation);
                }
                // Stores the previous top offset, not the new one. The handler only needs to see
                // whether this value keeps changing.
                scrollY = oldt;
            }
        });
    }

    private void initHandler() {
        // Self-reposting poll that shows the tool bar again once the scroll offset holds still for
        // one 200 ms interval.
        hideHandler = new Handler() {
            private int lastScrollY;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Example: the scroll stops with scrollY at 300 while lastScrollY is 250, so y is
                // 50 and nothing happens. On the next tick y is 300 - 300 = 0, so the bar slides
                // back about 200 to 400 ms after scrolling ends.
                int y = lastScrollY - scrollY;
                if (y == 0) {
                    if (!toolBarShown) {
                        // Slides in from one own height below to its place over 200 ms. Visibility
                        // is restored only when the animation ends.
                        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                                , 0
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 0
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 1
                                , TranslateAnimation.RELATIVE_TO_SELF
                                , 0);
                        translateAnimation.setDuration(200);
                        toolBarShown = true;
                        toolBarHidden = false;
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                toolBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        toolBar.startAnimation(translateAnimation);
                    }
                }
                lastScrollY = scrollY;
                // Reposting keeps the check running every 200 ms until onDestroy clears the queue.
                sendEmptyMessageDelayed(0, 200);
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (ClickGuard.canClick()) {
                    finish();
                }
                break;

            // Retry path after a failed load: the refresh panel is swapped for the loading
            // animation and the article is requested again.
            case R.id.refreshRelativeLayout:
                refreshLayout.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                requestArticle();
                break;

            case R.id.articleShareMain:
                if (ClickGuard.canClick()) {
                    SharePopup sharePopup = new SharePopup(articleTitle, brief, detailUrl, imageUrl);
                    sharePopup.show(App.appContext, ArticalDetailActivity.this, findViewById(R.id.articleDetails));
                }
                break;

            case R.id.articleCollectionMain:
                if (ClickGuard.canClick()) {
                    // When the session ticket is empty, a login prompt replaces the favorite
                    // request.
                    if (TextUtils.equals("", App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        // Drops taps while a favorite request is still pending, so only one toggle
                        // is sent at a time.
                        if (!collecting) {
                            collecting = true;
                            requestFavorite();
                        }
                    }

                }
                break;

            case R.id.myCollectionMain:
                if (ClickGuard.canClick()) {
                    if (TextUtils.equals("", App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        Intent intent = new Intent(this, CollectionActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof ArticleDetailResponse) {
            loadView.setVisibility(View.GONE);
            // Status code 100 logs the session out and opens login. Codes of 200 or above show the
            // network-error toast and the refresh panel. Any other code loads the article only if
            // isSuccess is true.
            if (((ArticleDetailResponse) response).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(ArticalDetailActivity.this, LoginActivity.class));
            } else if (((ArticleDetailResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
            } else if (((ArticleDetailResponse) response).isSuccess()) {
                if (((ArticleDetailResponse) response).getStatusCode() == 100) {
                    App.session.logout();
                }
                // The detail fields are kept so the share popup can use them later. Before a
                // successful load they stay null.
                detailUrl = ((ArticleDetailResponse) response).getData().getArticle().getDetailHtmlUrl();
                articleTitle = ((ArticleDetailResponse) response).getData().getArticle().getTitle();
                brief = ((ArticleDetailResponse) response).getData().getArticle().getBrief();
                imageUrl = ((ArticleDetailResponse) response).getData().getArticle().getImageUrl();
                // The server's favorite flag decides which of the two icons is visible, and only
                // one is ever shown.
                if (((ArticleDetailResponse) response).getData().getArticle().isFavorite()) {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    unFavoriteIcon.setVisibility(View.GONE);
                } else {
                    favoriteIcon.setVisibility(View.GONE);
                    unFavoriteIcon.setVisibility(View.VISIBLE);
                }

                // The page-finished callback is what starts the tool bar polling loop.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        loadView.setVisibility(View.GONE);
                        // Clearing pending messages first keeps a single polling loop, even if a
                        // page finishes loading more than once.
                        hideHandler.removeMessages(0);
                        hideHandler.sendEmptyMessage(0);
                    }
                });
                // Settings are applied before loadUrl so that they take effect for this page load.
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.loadUrl(detailUrl);
            }
        }

        if (response instanceof FravoriteOrUnlikeResponse) {
            // Cleared for every favorite reply, whatever its status, so the button works again
            // after a failure.
            collecting = false;
            if (((FravoriteOrUnlikeResponse) response).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(ArticalDetailActivity.this, LoginActivity.class));
            } else if (((FravoriteOrUnlikeResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((FravoriteOrUnlikeResponse) response).isSuccess()) {
                // The reply carries the new state after the toggle. The icons and the "favorite"
                // extra ("true" or "false") mirror it.
                if (((FravoriteOrUnlikeResponse) response).getData().isFavorite()) {
                    collecting = false;
                    unFavoriteIcon.setVisibility(View.GONE);
                    favoriteIcon.setVisibility(View.VISIBLE);
                    resultIntent.putExtra("favorite", "true");
                    ToastUtil.showToast(this, "文章收藏成功！");
                } else {
                    collecting = false;
                    unFavoriteIcon.setVisibility(View.VISIBLE);
                    favoriteIcon.setVisibility(View.GONE);
                    ToastUtil.showToast(this, "文章取消收藏成功！");
                    resultIntent.putExtra("favorite", "false");
                }
                // Result code 0 marks that the favorite state changed during this visit.
                setResult(0, resultIntent);
            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // The request codes match those passed in requestFavorite (28) and requestArticle (82).
        if (requestCode == 28) {
            collecting = false;
        }
        if (requestCode == 82) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            loadView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void requestArticle() {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("articleId", articleId);
        // Sends the session ticket and article id; the reply is dispatched to onResponse or
        // onError with request code 82.
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/findSaid/getArticle", params, ArticleDetailResponse.class, 82, this);
    }

    //请求收藏文章
    private Request requestFavorite() {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("articleId", articleId);
        // Toggles the favorite state on the server. Client type "3" is sent with the ticket and
        // article id, under request code 28.
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/favoriteArticle", params, FravoriteOrUnlikeResponse.class, 28, this);
    }

    @Override
    protected void onDestroy() {
        if (hideHandler != null) {
            // Removing all messages ends the self-reposting poll, so it cannot touch views after
            // the activity is destroyed.
            hideHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void showLoginDialog() {
        // Confirming opens the login screen, and cancelling does nothing.
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(ArticalDetailActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
