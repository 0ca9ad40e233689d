/*
 * Shows a paged, pull-to-refresh list of articles and lets the user favorite them, open their
 * details or go to search. onCreate reads the session ticket, binds the views and sends the first
 * list request. Every network reply comes back through onResponse, which branches on the response
 * class. The firstPage flag and offset field carry paging state between the refresh delegate, the
 * load-more delegate and onResponse: a first page installs a new adapter, while later pages append
 * to it. The holder field remembers the last tapped row, so favorite replies and the detail
 * screen's result can update that row's icons.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ArticleAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ArticalResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ArticleShareResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.FravoriteOrUnlikeResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.SharePopup;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ArticleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class CommentListActivity extends AutoLayoutActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {

    private RecyclerView recyclerView;
    private AutoLinearLayout rootView;
    private BGARefreshLayout refreshLayout;
    /**
     * Row that was tapped last. It is set in the article click listener and read later, when a
     * favorite reply or a detail result arrives.
     */
    private ArticleViewHolder holder;
    private ArticleAdapter adapter;
    /**
     * Last list page received. The load-more handler reads its page info to decide whether another
     * request is needed.
     */
    private ArticalResponse response;
    private GifImageView loadView;
    private ImageView emptyView;
    private AutoLinearLayout errorView;
    /**
     * True when the next list reply should replace the list with a new adapter instead of
     * appending to it.
     */
    private boolean firstPage = true;
    /**
     * Offset of the next page. Each load-more raises it by 10, and a refresh or retry resets it to
     * 0.
     */
    private int offset = 0;
    /**
     * Session ticket. An empty value means not logged in and gates the favorite actions.
     */
    private String ticket = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comment_list);
        ExitApplication.getInstance().addActivity(this);
        ticket = App.session.getTicket();
        // Views must be bound before the request is sent, because the reply handler touches
        // loadView, errorView and recyclerView.
        initViews();

        loadArticles();
    }

    private void initViews() {
        rootView = findViewById(R.id.articleListRootView);
        errorView = findViewById(R.id.refreshRelativeLayout);
        loadView = findViewById(R.id.loadView);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.listNull);
        refreshLayout.setDelegate(this);
        errorView.setOnClickListener(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true));
        ImageView searchIcon = findViewById(R.id.search);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.entityStoreRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        searchIcon.setOnClickListener(this);

    }

    /**
     * Dispatches on the concrete response type, so each reply goes through exactly one branch. For
     * share and favorite replies, status 100 logs the session out and opens LoginActivity, and any
     * status of 200 or more only shows the network toast.
     */
    @Override
    public void onResponse(int i, BaseResponse baseResponse) {
        // 有可能出现访问返回100，需要请求登录
        if (baseResponse instanceof ArticleShareResponse) {
            if (((ArticleShareResponse) baseResponse).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(this, LoginActivity.class));
            } else if (((ArticleShareResponse) baseResponse).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ArticleShareResponse) baseResponse).isSuccess()) {
                // 分享数据
                String title = ((ArticleShareResponse) baseResponse).getData().getAppShare().getTitle();
                String brief = ((ArticleShareResponse) baseResponse).getData().getAppShare().getBrief();
                String url = ((ArticleShareResponse) baseResponse).getData().getAppShare().getUrl();
                String imageUrl = ((ArticleShareResponse) baseResponse).getData().getAppShare().getImageUrl();
                // The share popup is anchored on the root view and filled from the reply's share
                // title, brief, url and image url.
                new SharePopup(title, brief, url, imageUrl).show(App.appContext, this, rootView);
            }
        }
        if (baseResponse instanceof FravoriteOrUnlikeResponse) {
            if (((FravoriteOrUnlikeResponse) baseResponse).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(this, LoginActivity.class));
            } else if (((FravoriteOrUnlikeResponse) baseResponse).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((FravoriteOrUnlikeResponse) baseResponse).isSuccess()) {
                // The server's isFavorite flag, not the button that was tapped, decides which icon
                // the remembered row shows.
                if (((FravoriteOrUnlikeResponse) baseResponse).getData().isFavorite()) {
                    holder.unfavoritedView.setVisibility(View.GONE);
                    holder.favoritedView.setVisibility(View.VISIBLE);
                } else {
                    holder.unfavoritedView.setVisibility(View.VISIBLE);
                    holder.favoritedView.setVisibility(View.GONE);
                }
                ToastUtil.showToast(CommentListActivity.this, ((FravoriteOrUnlikeResponse) baseResponse).getMsg());
            }
        }

        if (baseResponse instanceof ArticalResponse) {
            // Hides the loading spinner whatever the outcome of the list request.
            loadView.setVisibility(View.GONE);

            // A status of 200 or more counts as a network failure: the tap-to-retry error view is
            // shown and the list is left unchanged.
            if (((ArticalResponse) baseResponse).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            if (((ArticalResponse) baseResponse).isSuccess()) {
                // Status 100 logs the session out here, but the page is still displayed below.
                if (((ArticalResponse) baseResponse).getStatusCode() == 100) {
                    App.session.logout();
                }

                response = (ArticalResponse) baseResponse;
                // An empty page only shows the empty placeholder and leaves the adapter as it was.
                if (response.getData().getArticleList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // First page: ends the pull-refresh and installs a fresh adapter, which drops
                    // earlier rows. Later pages are appended and the load-more footer is ended.
                    if (firstPage) {
                        refreshLayout.endRefreshing();
                        adapter = new ArticleAdapter(response.getData().getArticleList());
                        recyclerView.setAdapter(adapter);
                        firstPage = false;
                    } else {
                        adapter.addArticles(response.getData().getArticleList());
                        refreshLayout.endLoadingMore();
                    }

                    // The listener is set again after every page. It receives the adapter's list,
                    // so position indexes that list.
                    adapter.setOnArticleClickListener(new ArticleAdapter.OnArticleClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onArticleClick(View view, int position, ArticleViewHolder articleViewHolder, List<ArticalResponse.DataEntity.ArticleListEntity> list) {
                            holder = articleViewHolder;
                            switch (view.getId()) {
                                // Favorite and unfavorite both send the same favorite request, and
                                // the reply decides the icon. Without a ticket, a login prompt is
                                // shown instead.
                                case R.id.favorite:
                                    if (ClickGuard.canClick()) {
                                        if (TextUtils.isEmpty(ticket)) {
                                            showLoginDialog();
                                        } else {
                                            String articleId = list.get(position).getArticleId();
                                            favoriteArticle(articleId);
                                        }

                                    }

                                    break;
                                case R.id.unfavorite:
                                    if (ClickGuard.canClick()) {
                                        if (TextUtils.isEmpty(ticket)) {
                                            showLoginDialog();
                                        } else {
                                            String articleId = list.get(position).getArticleId();
                                            favoriteArticle(articleId);
                                        }
                                    }
                                    break;
                                // Any other view in the row opens the detail screen with request
                                // code 0, and only when the article id is non-empty. The result
                                // comes back in onActivityResult.
                                default:
                                    if (ClickGuard.canClick()) {
                                        String articleId = list.get(position).getArticleId();
                                        if (!TextUtils.isEmpty(articleId)) {
                                            Intent articalDetailIntent = new Intent(CommentListActivity.this, ArticalDetailActivity.class)
                                                    .putExtra("articleId", articleId);
                                            startActivityForResult(articalDetailIntent, 0);
                                        }
                                    }
                                    break;
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Ends both the refresh and load-more indicators for any failed request. Only request id 22,
     * which both list loads use, also shows the error view and hides the spinner.
     */
    @Override
    public void onError(int i, VolleyError volleyError) {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (i == 22) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            errorView.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(CommentListActivity.this, UniversalSearchActivity.class);
                    intent.putExtra("SEARCH_TYPE", "ARTICLE_SEARCH");
                    startActivity(intent);
                }
                break;
            // Retry tap: resets paging so the reply rebuilds the list from the first page, then
            // shows the spinner in place of the error view.
            case R.id.refreshRelativeLayout:
                offset = 0;
                firstPage = true;
                loadArticles();
                loadView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks whether to log in. Confirming opens LoginActivity, and cancelling does nothing.
     */
    private void showLoginDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(CommentListActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends the article id with the current ticket. The reply is parsed as
     * FravoriteOrUnlikeResponse and returns through onResponse under request id 22's neighbor id
     * 28.
     */
    private Request favoriteArticle(String articleId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", ticket).put("articleId", articleId);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/favoriteArticle", params, FravoriteOrUnlikeResponse.class, 28, this);
    }

    /**
     * Requests the first page without an offset parameter. It shares request id 22 with
     * loadMoreArticles, so the reply handler tells the two apart only through firstPage.
     */
    private Request loadArticles() {
        RequestParams params = new RequestParams();
        params.put("cityId", "1").put("ticket", ticket).put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/findSaid/getArticleList", params, ArticalResponse.class, 22, this);
    }

    /**
     * Same request as loadArticles, plus the current offset.
     */
    private void loadMoreArticles() {
        RequestParams params = new RequestParams();
        params.put("cityId", "1").put("ticket", ticket).put("clientType", "3");
        params.put("offset", String.valueOf(offset));

        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/findSaid/getArticleList", params, ArticalResponse.class, 22, this);
    }

    /**
     * Re-reads the ticket on every resume, so a login made from the prompt takes effect on return
     * without recreating the screen.
     */
    @Override
    protected void onResume() {
        ticket = App.session.getTicket();
        super.onResume();
    }

    /**
     * Pull-to-refresh: resets paging so the next list reply replaces the adapter.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        firstPage = true;
        offset = 0;
        loadArticles();
    }

    /**
     * Example: after the first page the offset is 0. The first load-more raises it to 10 and the
     * next to 20. On the last page no request is sent; the footer is closed after 300 ms with a
     * no-more toast. Returning true keeps the layout in its loading-more state until
     * endLoadingMore is called.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        firstPage = false;
        if (!response.getData().getPage().isLastPage()) {
            offset += 10;
            loadMoreArticles();
        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommentListActivity.this.refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext, "暂无更多商品");
                }
            }, 300);

        }
        return true;
    }

    /**
     * Result code 0 from the detail screen carries a favorite extra of "true" or "false", which
     * updates the icons of the row tapped to open it. Any other value leaves the icons alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 0:
                String favorite = data.getStringExtra("favorite");
                if (TextUtils.equals(favorite, "true")) {
                    holder.unfavoritedView.setVisibility(View.GONE);
                    holder.favoritedView.setVisibility(View.VISIBLE);

                } else if (TextUtils.equals(favorite, "false")) {
                    holder.unfavoritedView.setVisibility(View.VISIBLE);
                    holder.favoritedView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
