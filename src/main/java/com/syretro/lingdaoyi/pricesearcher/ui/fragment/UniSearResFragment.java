/*
 * Shows the results of one keyword search as goods, articles or shops in a single RecyclerView,
 * with pull-to-refresh, load-more paging and cart quantity changes for goods rows. A search
 * request goes out from initData, onResume, the refresh listener or search(). Every reply comes
 * back through onResponse, which hands it to three handlers; each acts only on its own response
 * class. On the first page after a new search, the handler builds the matching adapter, click
 * listener and scroll listener. Paging state lives in loadMode, offset and listLoading, which the
 * scroll listeners, the refresh listener and endListLoad all read and write. Cart changes go out
 * through modifyCart and come back to handleGoodsResponse, which uses the clickPosition,
 * currentHolder, pendingCount, cartPending and addingToCart values saved by the click callbacks.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ArticleSearchAdapter;
import com.syretro.lingdaoyi.pricesearcher.adapter.GoodsSearchAdapter;
import com.syretro.lingdaoyi.pricesearcher.adapter.ShopSearchAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.GlobalSearchArticleResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GlobalSearchGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GlobalSearchShopResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.HomeSearchResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShoppingCarResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatStoreEditViewHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ArticalDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ShopDetailsActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;

import java.util.ArrayList;
import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

/**
 * 统一搜索结果
 */
public class UniSearResFragment extends BaseFragment
        implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Inflated once in the constructor and returned by every createView call, so the same view
     * tree is reused each time the view is built.
     */
    private View rootView;
    /**
     * Each list holds only the latest page returned by the server, not the accumulated results; on
     * load-more the adapter appends that page to what it already shows.
     */
    private List<GlobalSearchGoodsResponse.DataBean.EventListBean> goodsList;
    private List<GlobalSearchShopResponse.DataBean.SponsorListBean> shopList;
    private List<GlobalSearchArticleResponse.DataBean.ArticleListBean> articleList;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsSearchAdapter goodsAdapter;
    private ArticleSearchAdapter articleAdapter;
    private ShopSearchAdapter shopAdapter;

    /**
     * True means the next successful list reply must build a new adapter and new listeners.
     * buildSearchRequest sets it, and each handler clears it once its adapter is attached.
     */
    private boolean firstLoad = true;
    /**
     * Chooses which adapter the refresh handler notifies: 1 goods, 2 articles, 3 shops. It is set
     * by whichever handler last accepted a successful reply.
     */
    private int resultType;
    private String keyword;
    /**
     * "1" goods, "2" articles, "3" shops, as in the switch of both request builders; it is also
     * sent as the serchType parameter.
     */
    private String searchType;
    /**
     * 0 means the reply replaces the list and 1 means it is appended as the next page. With -1,
     * neither branch runs after the reply. It is set before each request.
     */
    private int loadMode = -1;
    /**
     * Paging offset, sent only by buildLoadMoreRequest. It is raised by 10 for each load-more and
     * lowered by 10 again in endListLoad when that page fails.
     */
    private int offset = 0;
    //下拉刷新或加载更多已排队或尚未返回
    private boolean listLoading;

    private FrameLayout emptyView;
    /**
     * When true, the next successful reply also passes its list to the adapter's set method. It
     * starts true, and search() sets it again.
     */
    private boolean needRebind = true;

    /**
     * Request code for cart changes; onError uses it to tell a cart failure from a list failure.
     */
    private static final int REQ_ADD_TO_CART = 0x06;

    /**
     * Row index of the goods item whose cart control was last pressed; the cart reply writes the
     * new count to that row.
     */
    private int clickPosition = -1;
    /**
     * View holder of that row, kept so the cart reply can swap its add icon for the quantity
     * stepper; it is cleared after a successful reply.
     */
    private EatStoreEditViewHolder currentHolder;
    /**
     * Quantity the plus or minus control asked for. It is shown in the holder when the reply
     * succeeds and then reset to -1.
     */
    private int pendingCount;
    /**
     * 1 while a cart request sent by a click is waiting; the cart reply updates the row only when
     * it is 1.
     */
    private int cartPending = 0;
    /**
     * Blocks repeated add-to-cart taps until the reply or error arrives. It also tells the reply
     * to show a count of 1 rather than pendingCount.
     */
    private boolean addingToCart;

    /**
     * Value of the SEARCH_TYPE argument, or null when that key is absent; it is passed to the
     * goods adapter.
     */
    private String searchTypeArg;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the fragment. The refresh thread posts message 1 here so the spinner is stopped
     * and the list is redrawn off the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshLayout.setRefreshing(false);
                    // Only the adapter that matches the last accepted reply type is notified; the
                    // other adapters may never have been created.
                    if (resultType == 1) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    if (resultType == 3) {
                        shopAdapter.notifyDataSetChanged();
                    }
                    if (resultType == 2) {
                        articleAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public UniSearResFragment() {
        // Inflated with the application context and no parent, so the views exist before
        // createView and can be looked up here in the constructor.
        rootView = LayoutInflater.from(App.appContext).inflate(R.layout.fragment_uni_sear_res, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.uniSearResRecyle);
        emptyView = (FrameLayout) rootView.findViewById(R.id.listNull);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is built; "serchType" and "keyWords" supply the
        // type and query that every later request uses.
        Bundle bundle = getArguments();
        searchType = bundle.getString("serchType");
        keyword = bundle.getString("keyWords");
        // Clears the add-to-cart guard each time the view is built.
        addingToCart = false;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the search again from page one on every resume when both a keyword and a type are
        // known. This also rebuilds the adapter, because buildSearchRequest sets firstLoad.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(searchType)) {
            loadMode = 0;
            offset = 0;
            buildSearchRequest(keyword, searchType, this);
        }
    }

    @Override
    protected void initView() {
        goodsList = new ArrayList<>();
        shopList = new ArrayList<>();
        articleList = new ArrayList<>();
    }

    @Override
    protected void initData() {

        // Fires a search with loadMode still at its start value of -1 unless onResume or search()
        // has changed it. In that case the reply is bound only through the needRebind step in the
        // handlers.
        buildSearchRequest(keyword, searchType, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResponse(int request, BaseResponse response) {

        // Each handler acts only when the reply is an instance of its own response class; replies
        // of other classes pass through it untouched.
        handleGoodsResponse(response);

        handleShopResponse(response);

        handleArticleResponse(response);
    }

    /**
     * Handles both the goods search reply and the cart reply sent by modifyCart; the two parts are
     * separate instanceof checks.
     */
    private void handleGoodsResponse(BaseResponse response) {

        if ((response instanceof GlobalSearchGoodsResponse)) {

            // Any goods reply ends the pending refresh or load-more. A status code of 200 or more,
            // or an unsuccessful body, counts as a failure, and the failure rolls back the offset
            // of a load-more.
            endListLoad(((GlobalSearchGoodsResponse) response).getStatusCode() >= 200
                    || !((GlobalSearchGoodsResponse) response).isSuccess());
            if (((GlobalSearchGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }

            if (((GlobalSearchGoodsResponse) response).isSuccess()) {
                // Shows the empty placeholder when the server reports zero total results, whatever
                // loadMode is.
                if (((GlobalSearchGoodsResponse) response).getData().getPage().getTotalCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                resultType = 1;
                GlobalSearchGoodsResponse good = (GlobalSearchGoodsResponse) response;
                goodsList = good.getData().getEventList();
                if (firstLoad) {
                    Bundle bundle = getArguments();
                    if (bundle.containsKey("SEARCH_TYPE")) {
                        searchTypeArg = bundle.getString("SEARCH_TYPE");
                    } else {
                        searchTypeArg = null;
                    }
                    goodsAdapter = new GoodsSearchAdapter(getActivity(), goodsList, searchTypeArg);
                    // When the first page already holds every result, for example 7 items with
                    // totalCount 7, footer state 4 makes the scroll listener return at once, so no
                    // further page is asked for.
                    if (good.getData().getEventList().size() == good.getData().getPage().getTotalCount()) {
                        goodsAdapter.setFooterState(4);
                    }
                    // A new layout manager and adapter are set each time firstLoad is true, so a
                    // new search replaces whatever list type was shown before.
                    recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
                    recyclerView.setAdapter(goodsAdapter);
                    firstLoad = false;
                    // The pull-to-refresh listener is registered only once an adapter exists,
                    // because the refresh handler notifies that adapter.
                    setupRefresh();
                    goodsAdapter.setOnItemClickListener(new GoodsSearchAdapter.OnGoodsItemClickListener() {
                        @Override
                        public void onItemChildLongClick(View v, EatStoreEditViewHolder viewHolder,
                                                         int position, int id, int number) {
                            // Saves the holder before the login check so that the cart reply can
                            // update this row.
                            currentHolder = viewHolder;
                            if (TextUtils.isEmpty(App.session.getTicket())) {
                                showLoginDialog();
                            } else {
                                GlobalSearchGoodsResponse.DataBean.EventListBean bean =
                                        goodsAdapter.getGoods().get(position);
                                clickPosition = position;
                                String goodsId;
                                // A limitation of 0 or less means no cap. For example, number 3
                                // with limitation 3 stops here; with limitation 0 it becomes 4,
                                // and pendingCount becomes 4.
                                int limitation = bean.getLimitation();
                                if (id == R.id.itemEatStoreAdd) {
                                    if (limitation > 0 && number >= limitation) {
                                        return;   //超出限购数量
                                    } else {
                                        number++;
                                        pendingCount = number;
                                    }
                                } else if (id == R.id.itemStoreDelete) {
                                    // The minus control never goes below 1: from 1 nothing is
                                    // sent, and from 2 the request asks for 1.
                                    if (number <= 1) {
                                        return;
                                    } else {
                                        number--;
                                        pendingCount = number;
                                    }
                                }
                                goodsId = bean.getGoodsId();
                                cartPending = 1;
                                clickPosition = position;
                                // Status 0 is sent together with the full new quantity computed
                                // above.
                                modifyCart(number, 0, goodsId);
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                        }

                        @Override
                        public void onItemChildClick(View v, EatStoreEditViewHolder viewHolder,
                                                     int position, int id) {
                            currentHolder = viewHolder;
                            switch (id) {
                                case R.id.addEatStore:
                                    if (TextUtils.isEmpty(App.session.getTicket())) {
                                        showLoginDialog();
                                    } else {
                                        // Taps are ignored while an add request is pending, so
                                        // only one add request is in flight at a time.
                                        if (!addingToCart) {
                                            String goodsId;
                                            GlobalSearchGoodsResponse.DataBean.EventListBean bean =
                                                    goodsAdapter.getGoods().get(position);
                                            goodsId = bean.getGoodsId();
                                            cartPending = 1;
                                            clickPosition = position;
                                            addingToCart = true;
                                            // Adds a single unit; the reply then sets the model
                                            // count to 1 and swaps the add icon for the stepper.
                                            modifyCart(1, 0, goodsId);
                                        }
                                    }
                                    break;
                                default:
                                    // Any other child click opens the goods detail screen; nothing
                                    // opens when the goods id is empty.
                                    Intent intent = new Intent(getActivity(), GoodsDetailUniActivity.class);
                                    String sponsorId = goodsAdapter.getGoods().get(position)
                                            .getGoodsId();
                                    if (!TextUtils.isEmpty(sponsorId)) {
                                        intent.putExtra("GoodsId", sponsorId);
                                        getActivity().startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    });
                    //滑到底部时加载更多
                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Updated by onScrolled and read when scrolling stops; it starts at 0.
                        int lastVisiblePosition;

                        @Override
                        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            // Footer state 4, set when the first page held every result, turns
                            // paging off for this adapter.
                            if (goodsAdapter.getFooterState() == 4) {
                                return;
                            }
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Fires only when the last visible position is the final adapter
                                // position, for example position 10 with 11 items.
                                if (lastVisiblePosition + 1 == goodsAdapter.getItemCount()) {
                                    // Footer state 3, which is set after an empty page, blocks
                                    // another load, and so does any outstanding refresh or
                                    // load-more.
                                    if (goodsAdapter.getFooterState() == 3 || listLoading) {
                                        return;
                                    }
                                    // 设置状态为正在加载
                                    goodsAdapter.setFooterState(1);
                                    listLoading = true;
                                    // The request starts 2 seconds later. listLoading is set at
                                    // once, so a second idle event or a pull-to-refresh in the gap
                                    // does nothing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMode = 1;
                                            // Example: offset 0 becomes 10 and is sent as "10"; if
                                            // that reply fails, endListLoad sets it back to 0.
                                            offset = offset + 10;
                                            buildLoadMoreRequest(keyword, searchType, UniSearResFragment.this);
                                            // The footer is reset right after sending, before the
                                            // reply arrives.
                                            goodsAdapter.setFooterState(0);
                                        }
                                    }, 2000);
                                }
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // The cast relies on the LinearLayoutManager set on the list above.
                            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        }
                    });
                }
                // Hands this page to the adapter through its set method once after construction or
                // after search(), before the loadMode step below.
                if (needRebind) {
                    goodsAdapter.setGoods(goodsList);
                    needRebind = false;
                }
                if (loadMode == 0) {
                    // Compares the reported total with this page only. For example, total 25 with
                    // 10 items resets the footer to 0, while a first page holding everything keeps
                    // state 4.
                    if (good.getData().getPage().getTotalCount() != goodsList.size()) {
                        goodsAdapter.setFooterState(0);
                    }
                    if (goodsList != null) {
                        // Replaces the adapter's items with this page, which is how a refresh or a
                        // new search drops earlier pages.
                        bindGoodsAdapter(goodsAdapter, goodsList);
                    }
                } else if (loadMode == 1) {
                    // A null or empty next page sets footer state 3, which the scroll listener
                    // then treats as the end of paging.
                    if (goodsList != null && goodsList.size() > 0) {
                        goodsAdapter.appendGoods(goodsList);
                    } else {
                        goodsAdapter.setFooterState(3);
                    }
                }
            }
        }

        // Cart reply from modifyCart; it carries no paging data, so endListLoad is not called for
        // it.
        if (response instanceof ShoppingCarResponse) {
            if (((ShoppingCarResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }
            if (((ShoppingCarResponse) response).isSuccess()) {
                // When the server reports a change, its message is shown instead of updating the
                // row, and both pending flags are cleared.
                if (((ShoppingCarResponse) response).getData().isIfChange()) {
                    ToastUtil.showToast(getActivity(), ((ShoppingCarResponse) response).getData().getChangeMsg());
                    addingToCart = false;
                    cartPending = 0;
                } else {
                    // The row is updated only when a click is still waiting on a cart request.
                    if (cartPending == 1) {
                        cartPending = 0;
                        if (addingToCart) {
                            addingToCart = false;
                            // Writes count 1 into the model so that the row shows 1 when it is
                            // bound again.
                            goodsAdapter.getGoods().get(clickPosition).setCount(1);
                            // Views are touched only when clickPosition lies within the adapter
                            // and a holder was saved.
                            if (clickPosition >= 0 && clickPosition < goodsAdapter.getItemCount()
                                    && currentHolder != null) {
                                currentHolder.addEatStoreImage.setVisibility(View.GONE);
                                currentHolder.modifyCate.setVisibility(View.VISIBLE);
                                currentHolder.goodsNum.setText(String.valueOf(1));
                            }
                        } else {
                            if (clickPosition >= 0 && clickPosition < goodsAdapter.getItemCount()
                                    && currentHolder != null) {
                                currentHolder.addEatStoreImage.setVisibility(View.GONE);
                                currentHolder.modifyCate.setVisibility(View.VISIBLE);
                                // Plus or minus path: shows the quantity computed before sending,
                                // for example 4 after a plus from 3.
                                currentHolder.goodsNum.setText(String.valueOf(pendingCount));
                                pendingCount = -1;
                            }
                        }
                        // Dropping the holder keeps a later reply from writing into this view.
                        currentHolder = null;
                        ToastUtil.showToast(getContext(), "加入购物车成功");
                    }
                }
            }
        }
    }

    /**
     * Handles shop replies in the same way as goods replies, without cart handling; it sets
     * resultType 3 and drives the shop adapter.
     */
    private void handleShopResponse(BaseResponse response) {

        if ((response instanceof GlobalSearchShopResponse)) {

            // Any shop reply ends the pending refresh or load-more. A status code of 200 or more,
            // or an unsuccessful body, counts as a failure.
            endListLoad(((GlobalSearchShopResponse) response).getStatusCode() >= 200
                    || !((GlobalSearchShopResponse) response).isSuccess());
            if (((GlobalSearchShopResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }

            if (((GlobalSearchShopResponse) response).isSuccess()) {
                if (((GlobalSearchShopResponse) response).getData().getPage().getTotalCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                resultType = 3;
                GlobalSearchShopResponse shop = (GlobalSearchShopResponse) response;
                shopList = shop.getData().getSponsorList();
                if (firstLoad) {
                    shopAdapter = new ShopSearchAdapter(getActivity(), shopList);
                    // Footer state 4 when the first page already equals the reported total, so
                    // paging never starts for this result.
                    if (shop.getData().getSponsorList().size() == shop.getData().getPage().getTotalCount()) {
                        shopAdapter.setFooterState(4);
                    }
                    firstLoad = false;
                    recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
                    recyclerView.setAdapter(shopAdapter);
                    setupRefresh();
                    shopAdapter.setOnItemClickListener(new ShopSearchAdapter.OnShopItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                            // Opens shop details with the sponsorId of the tapped row.
                            intent.putExtra("sponsorId", shopAdapter.getShops().get(position).getSponsorId());
                            getActivity().startActivity(intent);
                        }
                    });
                    //滑到底部时加载更多
                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                        // Updated by onScrolled and read when scrolling stops.
                        int lastVisiblePosition;

                        @Override
                        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            if (shopAdapter.getFooterState() == 4) {
                                return;
                            }
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (lastVisiblePosition + 1 == shopAdapter.getItemCount()) {
                                    if (shopAdapter.getFooterState() == 3 || listLoading) {
                                        return;
                                    }
                                    // 设置状态为正在加载
                                    shopAdapter.setFooterState(1);
                                    // This listener shares listLoading, offset and loadMode with
                                    // the refresh listener, so only one list request is
                                    // outstanding at a time.
                                    listLoading = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMode = 1;
                                            offset = offset + 10;
                                            buildLoadMoreRequest(keyword, searchType, UniSearResFragment.this);
                                            shopAdapter.setFooterState(0);
                                        }
                                    }, 2000);
                                }
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        }
                    });
                }

                // Hands the first shop page to the adapter once after construction or after
                // search().
                if (needRebind) {
                    shopAdapter.setShops(shopList);
                    needRebind = false;
                }
                if (loadMode == 0) {
                    // Total and page size differing, for example 30 against 10, means more pages
                    // exist, so the footer returns to state 0.
                    if (shop.getData().getPage().getTotalCount() != shopList.size()) {
                        shopAdapter.setFooterState(0);
                    }
                    if (shopList != null) {
                        bindShopAdapter(shopAdapter, shopList);
                    }
                } else if (loadMode == 1) {
                    // A null or empty next page sets footer state 3 and ends paging.
                    if (shopList != null && shopList.size() > 0) {
                        shopAdapter.appendShops(shopList);
                    } else {
                        shopAdapter.setFooterState(3);
                    }
                }
            }
        }
    }

    /**
     * Handles article replies in the same way; it sets resultType 2 and drives the article
     * adapter.
     */
    private void handleArticleResponse(BaseResponse response) {

        if ((response instanceof GlobalSearchArticleResponse)) {

            // Any article reply ends the pending refresh or load-more, and a failed page rolls
            // back the offset.
            endListLoad(((GlobalSearchArticleResponse) response).getStatusCode() >= 200
                    || !((GlobalSearchArticleResponse) response).isSuccess());
            if (((GlobalSearchArticleResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                return;
            }

            if (((GlobalSearchArticleResponse) response).isSuccess()) {
                if (((GlobalSearchArticleResponse) response).getData().getPage().getTotalCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                resultType = 2;
                GlobalSearchArticleResponse article = (GlobalSearchArticleResponse) response;
                articleList = article.getData().getArticleList();
                if (firstLoad) {
                    articleAdapter = new ArticleSearchAdapter(getActivity(), articleList);
                    if (article.getData().getArticleList().size() ==
                            article.getData().getPage().getTotalCount()) {
                        articleAdapter.setFooterState(4);
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
                    recyclerView.setAdapter(articleAdapter);
                    firstLoad = false;
                    setupRefresh();
                    articleAdapter.setOnItemClickListener(new ArticleSearchAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            Intent intent = new Intent(getActivity(), ArticalDetailActivity.class);
                            // Opens the article screen with the articleId of the tapped row.
                            intent.putExtra("articleId", articleAdapter.getArticles().get(position).getArticleId());
                            getActivity().startActivity(intent);
                        }
                    });
                    //滑到底部时加载更多
                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Updated by onScrolled and read when scrolling stops.
                        int lastVisiblePosition;

                        @Override
                        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            if (articleAdapter.getFooterState() == 4) {
                                return;
                            }
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (lastVisiblePosition + 1 == articleAdapter.getItemCount()) {
                                    if (articleAdapter.getFooterState() == 3 || listLoading) {
                                        return;
                                    }
                                    // 设置状态为正在加载
                                    articleAdapter.setFooterState(1);
                                    listLoading = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // loadMode 1 is set in the delayed task rather than
                                            // when scrolling stops, so its reply is appended as
                                            // the next page.
                                            loadMode = 1;
                                            offset = offset + 10;
                                            buildLoadMoreRequest(keyword, searchType, UniSearResFragment.this);
                                            articleAdapter.setFooterState(0);
                                        }
                                    }, 2000);
                                }
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        }
                    });
                }

                // Hands the first article page to the adapter once after construction or after
                // search().
                if (needRebind) {
                    articleAdapter.setArticles(articleList);
                    needRebind = false;
                }
                if (loadMode == 0) {
                    if (article.getData().getPage().getTotalCount() != articleList.size()) {
                        articleAdapter.setFooterState(0);
                    }
                    if (articleList != null) {
                        bindArticleAdapter(articleAdapter, articleList);
                    }
                } else if (loadMode == 1) {
                    if (articleList != null && articleList.size() > 0) {
                        articleAdapter.appendArticles(articleList);
                    } else {
                        articleAdapter.setFooterState(3);
                    }
                }
            }
        }
    }

    /**
     * Sets up the refresh spinner and its listener; it runs for each new adapter, and each call
     * replaces the earlier listener.
     */
    private void setupRefresh() {
        //设置下拉刷新按钮的位置
        refreshLayout.setColorSchemeResources(R.color.huishuo_indicator_color);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales while it is pulled and comes to rest 100 pixels from the top.
        refreshLayout.setProgressViewEndTarget(true, 100);
        //为SwipeRefreshLayout设置监听事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新或加载更多尚未返回时不再请求
                if (listLoading) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                //重新请求数据，再开启一个线程
                listLoading = true;
                loadMode = 0;
                offset = 0;
                buildSearchRequest(keyword, searchType, UniSearResFragment.this);
                // A timer stops the spinner, not the reply: after 2 seconds the thread posts
                // message 1, and the handler notifies the current adapter.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //请求后让线程休眠2s再结束刷新
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Passes control back to the handler's looper, so the views are never
                        // touched from this worker thread.
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onError(int request, VolleyError error) {
        // Cart failures reset the cart flags so the add button works again. Every other request
        // code belongs to a list request and ends the pending refresh or load-more as failed.
        if (request == REQ_ADD_TO_CART) {
            addingToCart = false;
            cartPending = 0;
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        } else {
            endListLoad(true);
        }
    }

    /**
     * 列表回复或出错都结束正在进行的刷新或加载更多；加载更多失败时退回offset
     */
    private void endListLoad(boolean failed) {
        listLoading = false;
        // Example: with loadMode 1 and offset 20, a failure sets offset to 10 and loadMode to -1,
        // so the next load-more asks for 20 again. A failed page-one reply leaves offset and
        // loadMode unchanged.
        if (failed && loadMode == 1) {
            offset = offset - 10;
            loadMode = -1;
        }
    }

    /**
     * 构建请求服务端的Request消息
     */
    public Request buildSearchRequest(String keyword, String searchType, ResponseListeners.ResponseListener listener) {

        String url = "";
        int req = 0;
        firstLoad = true;
        RequestParams params = new RequestParams();
        // cityId and orderBy are the same fixed values in both builders.
        params.put("cityId", "1");
        params.put("key", keyword);
        params.put("orderBy", "0");
        Class<? extends BaseResponse> zclass = HomeSearchResponse.class;
        params.put("serchType", searchType);
        Logger.d("params:" + params.getParamString());
        // searchType picks the request code and the response class, and the class decides which
        // handler in onResponse accepts the reply. Any other type keeps an empty url, code 0 and
        // HomeSearchResponse.
        switch (searchType) {
            case "1":// 商品
                req = 34;
                url = "https://api.shopping-app.example/appInterface/m/api/system/searchList";
                zclass = GlobalSearchGoodsResponse.class;
                break;
            case "2":// 资讯
                req = 31;
                url = "https://api.shopping-app.example/appInterface/m/api/system/searchList";
                zclass = GlobalSearchArticleResponse.class;
                break;
            case "3":// 店铺
                req = 35;
                url = "https://api.shopping-app.example/appInterface/m/api/system/searchList";
                zclass = GlobalSearchShopResponse.class;
                break;
        }
        return App.requestManager.request(url, params, zclass, req, listener);
    }

    /**
     * 上滑到底部加载更多，构建请求服务端的Request消息
     */
    public Request buildLoadMoreRequest(String keyword, String searchType, ResponseListeners.ResponseListener listener) {

        String url = "";
        int req = 0;
        RequestParams params = new RequestParams();
        params.put("cityId", "1");
        params.put("key", keyword);
        params.put("orderBy", "0");
        params.put("offset", String.valueOf(offset));
        Class<? extends BaseResponse> zclass = HomeSearchResponse.class;
        params.put("serchType", searchType);
        switch (searchType) {
            case "1":// 商品
                req = 34;
                url = "https://api.shopping-app.example/appInterface/m/api/system/searchList";
                zclass = GlobalSearchGoodsResponse.class;
                break;
            case "2":// 资讯
                req = 31;
                url = "https://api.shopping-app.example/appInterface/m/api/system/searchList";
                zclass = GlobalSearchArticleResponse.class;
                break;
            case "3":// 店铺
                req = 35;
                url = "https://api.shopping-app.example/appInterface/m/api/system/searchList";
                zclass = GlobalSearchShopResponse.class;
                break;
        }

        return App.requestManager.request(url, params, zclass, req, listener);
    }

    /**
     * Sends the goods id, the quantity and the given status with the session ticket. The reply
     * reaches onResponse as a ShoppingCarResponse, and a failure reaches onError under
     * REQ_ADD_TO_CART.
     */
    private void modifyCart(int num, int modifyStatus, String goodsId) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("goodsId", goodsId);
        params.put("status", String.valueOf(modifyStatus));
        params.put("num", String.valueOf(num));
        params.put("clientType", "3");
        App.requestManager.request("https://api.shopping-app.example/appInterface/m/api/shoppingcar/modifyGoods",
                params, ShoppingCarResponse.class, REQ_ADD_TO_CART, this);
    }

    /**
     * Entry point for a new query from outside. Setting needRebind, together with the firstLoad
     * that buildSearchRequest sets, makes the reply rebuild the list, and loadMode 0 makes it
     * replace the list rather than append to it.
     */
    public void search(String keyword, String searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
        loadMode = 0;
        offset = 0;
        needRebind = true;
        buildSearchRequest(keyword, searchType, this);
    }

    /**
     * Used by the loadMode 0 path: it swaps in the new page and redraws the whole list.
     */
    private void bindGoodsAdapter(GoodsSearchAdapter adapter, List<GlobalSearchGoodsResponse.DataBean.EventListBean> list) {
        adapter.replaceGoods(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as bindGoodsAdapter for shop rows.
     */
    private void bindShopAdapter(ShopSearchAdapter adapter, List<GlobalSearchShopResponse.DataBean.SponsorListBean> list) {
        adapter.replaceShops(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as bindGoodsAdapter for article rows.
     */
    private void bindArticleAdapter(ArticleSearchAdapter adapter, List<GlobalSearchArticleResponse.DataBean.ArticleListBean> list) {
        adapter.replaceArticles(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shown whenever a cart action is attempted without a session ticket; confirming opens the
     * login screen, and cancelling does nothing.
     */
    private void showLoginDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(getActivity(), "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
