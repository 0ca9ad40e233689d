/*
 * Shows the user's favourite articles in a pull-to-refresh list that loads more pages, opens an
 * article on tap and deletes the selected articles. List replies arrive in onResponse, where
 * firstPage decides whether a reply rebuilds the adapter or is appended. offset grows by 10 for
 * each load-more and goes back down when one fails. A successful delete sets pendingReload and
 * reloads the first page, and that reply also puts the adapter back into edit mode. Each onResume
 * reloads the list from the start.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CollectionArticleAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionArticalResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionDeleteResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ArticalDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

public class CollectionArticalFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private TextView editButton;
    private CollectionArticleAdapter adapter;
    /**
     * Refreshed in createView and onResume and sent with delete requests; requestFavoriteList
     * reads the session ticket itself.
     */
    private String ticket = "";
    /**
     * The latest successful list reply; load-more stays off while it is null and takes isLastPage
     * from it, and delete reads its article list.
     */
    private CollectionArticalResponse response;
    /**
     * All rows shown so far, in adapter order, so a tapped position maps to its article; each
     * first-page reply clears it.
     */
    private List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> loadedArticles = new ArrayList<>();
    /**
     * True for initData and retry loads and false once load-more starts; a successful reply
     * rebuilds the adapter only while it is true.
     */
    private boolean firstPage = true;
    private int offset = 0;

    //删除成功后重新加载列表的标志
    private int pendingReload;

    /**
     * Set by the retry button so that only that retry's failure shows a toast.
     */
    private boolean pendingErrorToast;

    //加载失败的标志
    private boolean hasError;

    private BGARefreshLayout refreshLayout;

    private GifImageView loadingView;

    /**
     * Retry area shown after a failed load; tapping it reloads the first page.
     */
    private AutoLinearLayout refreshContainer;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection, null);
        ticket = App.session.getTicket();
        return rootView;
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.listNull);
        editButton = (TextView) rootView.findViewById(R.id.collDel);
        loadingView = (GifImageView) rootView.findViewById(R.id.loadView);
        refreshContainer = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);

        editButton.setOnClickListener(this);
        refreshContainer.setOnClickListener(this);

        // Pull-down and load-more on this layout call the two delegate methods at the end of the
        // class.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true));
    }

    @Override
    protected void initData() {
        // Every call starts over at the first page, so its reply rebuilds the adapter.
        this.firstPage = true;
        this.offset = 0;
        ApiRequests.loadFavoriteArticles(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    offset = 0;
                    firstPage = true;
                    // The loading animation replaces the empty and retry views until the reply
                    // arrives.
                    pendingErrorToast = true;
                    emptyLayout.setVisibility(View.GONE);
                    refreshContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    ApiRequests.loadFavoriteArticles(this);
                }
                break;
            case R.id.collDel:
                if (ClickGuard.canClick()) {
                    // The ids of the rows selected in the adapter are sent together as one JSON
                    // array built by Gson.
                    List<DeleteBean> selectedDeleteBeans = adapter.getSelectedDeleteBeans();
                    List<Object> deleteIds = new ArrayList<>();
                    for (DeleteBean item : selectedDeleteBeans) {
                        deleteIds.add(item.getDeleteId());
                    }
                    if (selectedDeleteBeans == null) {
                        return;
                    }
                    if (selectedDeleteBeans.size() == 0) {
                        return;
                    }

                    // Nothing is sent when the last list reply held no articles.
                    List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> currentArticles = response.getData().getFavoriteArticleList();
                    if (currentArticles == null || currentArticles.size() <= 0) {
                        return;
                    }

                    if (deleteIds.size() > 0) {
                        Gson gson = new Gson();
                        String idsStr = gson.toJson(deleteIds);
                        if (!TextUtils.isEmpty(idsStr)) {
                            deleteFavorites(idsStr);
                        }
                    }

                }
                break;
        }
    }


    @Override
    public void onResponse(int reqId, BaseResponse response) {
        if (response instanceof CollectionArticalResponse) {
            loadingView.setVisibility(View.GONE);
            // A status of 200 or above counts as a network failure: the spinners stop, a failed
            // load-more (code 29 after the first page) gives back its 10, and the retry area
            // appears.
            if (((CollectionArticalResponse) response).getStatusCode() >= 200) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (reqId == 29 && !firstPage) {
                    offset -= 10;
                }
                if (pendingErrorToast) {
                    pendingErrorToast = false;
                    ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                }
                hasError = true;
                refreshContainer.setVisibility(View.VISIBLE);
            } else if (((CollectionArticalResponse) response).isSuccess()) {
                // Status 100 sends the user to log in and leaves the list as it was.
                if (((CollectionArticalResponse) response).getStatusCode() == 100) {
                    ToastUtil.showToast(App.appContext, "请重新登陆");
                    startActivity(new Intent(App.appContext, LoginActivity.class));
                } else {
                    hasError = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    this.response = (CollectionArticalResponse) response;
                    // Zero total pages shows the empty view.
                    if (((CollectionArticalResponse) response).getData().getPage().getTotalPage() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // A first-page reply replaces the adapter and the position list together, so
                    // positions keep matching rows.
                    if (firstPage) {
                        Logger.d("endRefreshing");
                        refreshLayout.endRefreshing();
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        adapter = new CollectionArticleAdapter(this.response);
                        loadedArticles.clear();
                        if (this.response.getData().getFavoriteArticleList() != null) {
                            loadedArticles.addAll(this.response.getData().getFavoriteArticleList());
                        }
                        recyclerView.setAdapter(adapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                        adapter.setOnItemClickListener(new CollectionArticleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (ClickGuard.canClick()) {
                                    CollectionArticalResponse.DataEntity.FavoriteArticleListEntity item = loadedArticles.get(position);
                                    String articleId = item.getArticleId();
                                    // A row without an article id opens nothing.
                                    if (!TextUtils.isEmpty(articleId)) {
                                        Intent intent = new Intent(activity, ArticalDetailActivity.class);
                                        intent.putExtra("articleId", articleId);
                                        startActivity(intent);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                    }
                                }
                            }
                        });
                    } else {
                        refreshLayout.endLoadingMore();

                        List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> currentArticles = ((CollectionArticalResponse) response).getData().getFavoriteArticleList();
                        // An empty page appends nothing; the loading footer has already ended
                        // above.
                        if (currentArticles != null && currentArticles.size() > 0) {
                            adapter.addArticles(currentArticles);
                            loadedArticles.addAll(currentArticles);
                        }
                    }
                    // After a delete, the reloaded rows replace the adapter's list, the selection
                    // is cleared and the delete button shows again.
                    if (this.pendingReload == 1) {
                        List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> listEntities = ((CollectionArticalResponse) response).getData().getFavoriteArticleList();
                        this.adapter.setArticles(listEntities);
                        this.adapter.selectAll(false);
                        this.pendingReload = 0;
                        this.showEditMode();
                    }
                }
            }
        }

        if (response instanceof CollectionDeleteResponse) {
            // A failed delete only shows a toast; the selection and the list stay as they were.
            if (((CollectionDeleteResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((CollectionDeleteResponse) response).isSuccess()) {
                pendingReload = 1;
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume with a fresh ticket, which also resets paging.
        this.ticket = App.session.getTicket();
        this.initData();
        super.onResume();
    }

    @Override
    public void onError(int reqId, VolleyError volleyError) {
        // A transport error shows the empty view rather than the retry area, and no toast.
        loadingView.setVisibility(View.GONE);
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (reqId == 29 && !firstPage) {
            offset -= 10;
        }
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A failed load is reported each time the page becomes visible, until a successful reply
        // clears hasError.
        if (isVisibleToUser && this.hasError) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        }
    }

    private void requestFavoriteList() {
        // Request code 29 lets onResponse and onError recognise a load-more and roll offset back.
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket());
        params.put("offset", String.valueOf(this.offset));
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getFavoriteArticletList", params, CollectionArticalResponse.class, 29, this);
    }

    /**
     * Deletes favourites of type 3 under request code 41; a successful reply starts the reload in
     * onResponse.
     */
    private void deleteFavorites(String ids) {
        RequestParams params = new RequestParams();
        params.put("ticket", ticket);
        params.put("clientType", "3");
        params.put("type", "3");
        params.put("ids", ids);
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/deleteFavoriteGoods", params, CollectionDeleteResponse.class, 41, this);
    }

    /**
     * Edit mode enables and shows the delete button and clears any selection; the adapter switches
     * on the action string.
     */
    public void showEditMode() {
        if (this.adapter != null) {
            editButton.setEnabled(true);
            editButton.setVisibility(View.VISIBLE);
            adapter.setActionMode("ACTION_SHOW_EDIT");
            adapter.selectAll(false);
        }
    }


    /**
     * The opposite of showEditMode: the delete button is hidden and disabled.
     */
    public void showCompleteMode() {
        if (this.adapter != null) {
            editButton.setEnabled(false);
            editButton.setVisibility(View.GONE);
            adapter.setActionMode("ACTION_SHOW_COMPLETE");
            adapter.selectAll(false);
        }
    }




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        this.initData();
    }

    /**
     * Nothing loads until a list response has arrived. The response is appended, and a last page
     * only shows a toast after 300 ms. It returns true once a list response has arrived.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (this.response == null) {
            return false;
        }
        this.firstPage = false;
        // E.g. offset 10 becomes 20 for the third page; if that request fails, onResponse or
        // onError brings it back to 10.
        if (!this.response.getData().getPage().isLastPage()) {
            this.offset += 10;
            requestFavoriteList();
        } else {
            // On the last page no request is sent; the delayed task only ends the loading footer.
            this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CollectionArticalFragment.this.refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext, "暂无更多文章");
                }
            }, 300);
        }
        return true;
    }
}
