/*
 * Shows a paged list of goods for one tag and lets a signed-in user add an item to the cart or
 * change its count. List replies and cart replies both arrive in onResponse, which tells them
 * apart by response type; failed list requests also reach listFailed from onError. The first
 * successful list reply builds the adapter and wires pull-to-refresh, the scroll listener and the
 * item callbacks. Later list replies either replace the items (loadMode MODE_LOAD) or append a
 * page (MODE_MORE). Fields such as loadMode, offset, listLoading, clickedPosition,
 * clickedViewHolder and pendingCartAction carry state from a user action to the reply it triggers.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.GoodsTagAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsTagListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsTagListResponse.DataBean.EventListBean;
import com.syretro.lingdaoyi.pricesearcher.bean.ShoppingCarResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatStoreViewHolder2;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

/**
 * 按商品标签分类的商品列表
 */
@SuppressLint("ValidFragment")
public class ClassifyPostFragment extends BaseFragment implements ResponseListeners.ResponseListener {

    /**
     * Values of loadMode: MODE_LOAD makes the next list reply replace the items, MODE_MORE makes
     * it append a page, and -1 means neither applies.
     */
    private static final int MODE_LOAD  = 0 ;
    private static final int MODE_MORE  = 1 ;
    // 列表底部状态：加载中、无新数据、没有更多
    private static final int FOOTER_LOADING = 1 ;
    /**
     * Set when a next page comes back empty; while it holds, the scroll listener asks for no
     * further pages.
     */
    private static final int FOOTER_EMPTY   = 3 ;
    /**
     * Set when the first page already holds totalCount items; the scroll listener returns at once
     * while it holds.
     */
    private static final int NO_OFFERRE = 4 ;
    /**
     * The only message the handler acts on; the refresh thread sends the literal 1, which equals
     * this value.
     */
    private static final int REFRESH_ID = 1 ;

    /**
     * pendingCartAction must equal MSG_MODIFY_ACTION for a cart reply to update the row;
     * MODE_INITIAL (0) clears it and is also the starting offset.
     */
    private static final int MSG_MODIFY_ACTION = 1 ;
    private static final int MODE_INITIAL      = 0 ;

    /**
     * 商品标签
     */
    private String goodsTag ;

    private RecyclerView           recyclerView;
    private SwipeRefreshLayout     refreshLayout;
    private GoodsTagAdapter        eventAdapter ;
    /**
     * Replaced by each successful list reply.
     */
    private GoodsTagListResponse   goodsTagResponse ;
    /**
     * Row whose cart control was tapped; a confirmed cart reply writes its views directly and then
     * sets it back to null.
     */
    private EatStoreViewHolder2    clickedViewHolder;
    /**
     * Items of the first page or the latest refresh; the item callbacks index it by adapter
     * position, and because they read this field, a refresh that reassigns it changes what they
     * see.
     */
    private List<EventListBean>    eventList ;
    private GifImageView           loadView ;

    /**
     * Stays -1 until a cart control is tapped; the cart reply checks it against eventList's size
     * before touching the row views.
     */
    private int     clickedPosition = -1 ;
    /**
     * True until the first successful list reply, which alone builds the adapter and listeners.
     */
    private boolean firstLoad      = true ;
    private int     loadMode       = -1 ;
    /**
     * Paging offset sent with next-page requests: +10 per page, -10 when that page fails, back to
     * 0 on refresh. Example: after two pages it is 20; a failing third page moves it to 30 and
     * back to 20.
     */
    private int     offset         = MODE_INITIAL;
    /**
     * Session ticket; when empty, cart taps open the login dialog instead of sending a request.
     */
    private String  ticket;
    private int     pendingCartAction = MODE_INITIAL;
    /**
     * Set by the add button so the cart reply sets the count to 1 instead of using eatStoreCount.
     */
    private boolean addingToCart;
    /**
     * New count from a plus or minus tap, written to the row and the item once the reply confirms
     * it, then reset to -1.
     */
    private int eatStoreCount;
    // A refresh or next page is scheduled or awaiting its list reply.
    private boolean listLoading;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch( msg.what ) {
                case REFRESH_ID:
                    refreshLayout.setRefreshing(false);
                    // The adapter is still null if a refresh finishes before any list reply has
                    // succeeded.
                    if (eventAdapter != null)
                        eventAdapter.notifyDataSetChanged();
                    break;
            }

        }
    } ;

    @SuppressLint("ValidFragment")
    public ClassifyPostFragment(String tag) {
        this.goodsTag = tag ;
    }

    public ClassifyPostFragment() {
        super();
    }

    @Override
    protected View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflating with a null parent means the root's own layout parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_classify_post, null);
        recyclerView  = (RecyclerView) rootView.findViewById(R.id.postRecyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);

        ticket = App.session.getTicket();

        return rootView ;
    }

    @Override
    public void onResume() {
        // Read again on every resume, so a login finished in LoginActivity counts on return.
        // loadMode is then set to MODE_LOAD, so a list reply arriving without a scroll replaces
        // the items.
        ticket = App.session.getTicket();
        super.onResume();
        loadMode = MODE_LOAD;
    }

    @Override
    protected void initView( ) {

    }

    @Override
    protected void initData() {
        // This first request does not set listLoading; its reply takes the firstLoad branch.
        requestGoodsTagList();
    }

    @Override
    public void onResponse(int id, BaseResponse response) {
        if( response instanceof GoodsTagListResponse ) {

            // Cleared for every list reply, which lets refresh and paging start again.
            listLoading = false;
            // A list response with status code 200 only shows the network toast (a next page gives
            // its offset back) and returns. Code 100 logs out but still falls through to the
            // success check.
            if( ((GoodsTagListResponse) response).getStatusCode() == 200 ) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                if (loadMode == MODE_MORE) {
                    offset -= 10;
                    loadMode = -1;
                }
                return;
            }
            if( ((GoodsTagListResponse) response).getStatusCode() == 100 )
                App.session.logout();

            if( ((GoodsTagListResponse) response).isSuccess() ) {
                loadView.setVisibility(View.GONE);
                goodsTagResponse = (GoodsTagListResponse) response ;
                // Only this branch creates the adapter; later replies reuse it.
                if( firstLoad ) {
                    eventList = goodsTagResponse.getData()
                                                .getEventList();

                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(eventAdapter = new GoodsTagAdapter(eventList)) ;
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    // Example: totalCount 8 with 8 items sets NO_OFFERRE and paging never starts;
                    // totalCount 30 with 10 items leaves the footer as is, so scrolling to the end
                    // asks for more.
                    if( goodsTagResponse.getData()
                                        .getPage()
                                        .getTotalCount() == goodsTagResponse.getData()
                                                                            .getEventList()
                                                                            .size())
                        eventAdapter.setFooterState(NO_OFFERRE);

                    firstLoad = false ;
                    setupRefresh();
                    setupScrollListener();
                    eventAdapter.setOnTagItemClickListener(new GoodsTagAdapter.OnTagItemClickListener() {
                        @Override
                        public void onTagClick(View view, EatStoreViewHolder2 holder, int position, int code) {
                            clickedViewHolder = holder ;

                            switch( code ) {

                                // The add button sends an absolute count of 1 with status 0;
                                // without a ticket only the login dialog appears.
                                case R.id.addEatStore:
                                    if( TextUtils.isEmpty(ticket) )
                                        showLoginDialog();
                                    else {
                                        String goodsId = eventList.get(position)
                                                                  .getGoodsId();
                                        pendingCartAction = MSG_MODIFY_ACTION;
                                        addingToCart = true;
                                        clickedPosition = position ;
                                        modifyCartGoods(1, 0, goodsId);
                                    }
                                    break;

                                // Any other click opens the detail screen for the item's goods id;
                                // a blank id opens nothing.
                                default:
                                    Intent intent = new Intent(getContext(), GoodsDetailUniActivity.class);
                                    String goodsId = eventList.get(position)
                                                              .getGoodsId();
                                    if (!TextUtils.isEmpty(goodsId)) {
                                        intent.putExtra("GoodsId", goodsId);
                                        intent.putExtra("ACCESSTYPE","HOME");
                                        startActivity(intent);
                                    }
                                    break;
                            }

                        }

                        @Override
                        public void onTagCountClick( View view, EatStoreViewHolder2 holder, int position, int flag, int count ) {
                            clickedViewHolder = holder ;
                            if( TextUtils.isEmpty(ticket) )
                                showLoginDialog();
                            else {
                                EventListBean bundle = eventList.get(position);

                                clickedPosition = position ;
                                int limitation = bundle.getLimitation();

                                if (flag == R.id.itemEatStoreAdd) {
                                    if (limitation > 0 && count >= limitation)
                                        return;

                                    eatStoreCount = ++count;
                                } else if (flag == R.id.itemStoreDelete) {
                                    if (count <= 1)
                                        return;

                                    eatStoreCount = --count;
                                }

                                String goodsId = bundle.getGoodsId();

                                pendingCartAction = MSG_MODIFY_ACTION;
                                clickedPosition = position;
                                // count was already moved by ++ or --, so it equals eatStoreCount
                                // on the plus and minus paths.
                                modifyCartGoods(count, 0, goodsId);
                            }
                        }

                        @Override
                        public void onItemClick( View view, int position ) {
                        }

                    });

                }
                else if (loadMode == MODE_LOAD) {
                    // Refresh path: the items and the list read by the callbacks are replaced.
                    // When more items exist than were returned, the footer is set to MODE_LOAD's
                    // value, 0.
                    eventList = ((GoodsTagListResponse) response).getData()
                                                                 .getEventList();
                    if( ((GoodsTagListResponse) response).getData()
                                                         .getPage()
                                                         .getTotalCount() !=

                            ((GoodsTagListResponse) response).getData()
                                                             .getEventList()
                                                             .size() )
                        eventAdapter.setFooterState(MODE_LOAD);

                    if (eventList != null)
                        bindEventList(eventAdapter, eventList);

                    loadMode = -1;
                }
                else if (loadMode == MODE_MORE ) {
                    // Next-page path: a non-empty page is appended, and an empty or null page sets
                    // FOOTER_EMPTY so paging stops.
                    List<EventListBean> newEvents = ((GoodsTagListResponse) response).getData()
                            .getEventList();
                    if (newEvents != null && newEvents.size() > 0)
                        eventAdapter.appendItems(newEvents);
                    else
                        eventAdapter.setFooterState(FOOTER_EMPTY);

                    loadMode = -1;
                }
            }
            else
                listFailed();
        }
        if( response instanceof ShoppingCarResponse ) {
            // A status of 200 or above only shows the network toast; pendingCartAction stays set
            // and the row is not changed.
            if( ((ShoppingCarResponse) response).getStatusCode() >= 200 )
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            else {
                if( ((ShoppingCarResponse) response).isSuccess() ) {
                    // When the server reports a change, its message is shown and the row count is
                    // not updated.
                    if( ((ShoppingCarResponse) response).getData().isIfChange() ) {
                        ToastUtil.showToast(getActivity(), ((ShoppingCarResponse) response).getData().getChangeMsg());

                    } else {
                        if (pendingCartAction == MSG_MODIFY_ACTION) {
                            pendingCartAction = MODE_INITIAL;

                            // Add path: the item's count becomes 1, and the row swaps the add
                            // image for the count controls.
                            if (addingToCart) {
                                addingToCart = false;

                                eventList.get(clickedPosition).setCount(1);

                                if ( clickedPosition >= 0 &&
                                        clickedPosition < eventList.size() &&
                                        clickedViewHolder != null ) {
                                    clickedViewHolder.addImage.setVisibility(View.GONE);
                                    clickedViewHolder.modifyLayout.setVisibility(View.VISIBLE);
                                    clickedViewHolder.num.setText(String.valueOf(1));
                                }
                            } else {
                                // Plus or minus path: the confirmed count is written to both the
                                // row and the item, and eatStoreCount is reset.
                                if ( clickedPosition >= 0 &&
                                        clickedPosition < eventList.size() &&
                                        clickedViewHolder != null ) {
                                    clickedViewHolder.addImage.setVisibility(View.GONE);
                                    clickedViewHolder.modifyLayout.setVisibility(View.VISIBLE);
                                    clickedViewHolder.num.setText(String.valueOf(eatStoreCount));
                                    eventList.get(clickedPosition).setCount(eatStoreCount);
                                    eatStoreCount = -1;
                                }
                            }

                            clickedViewHolder = null;
                            ToastUtil.showToast(getContext(), "加入购物车成功");
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onError(int reqId, VolleyError error) {
        // The list and adapter are kept. A failed list request (15) goes through listFailed; a
        // failed cart request only shows the network toast.
        if (reqId == 15)
            listFailed();
        else
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }

    /**
     * A list request failed. Before the first page the spinner stops and pull-to-refresh is set
     * up, so the user can ask again; a failed next page gives its offset back.
     */
    private void listFailed() {
        listLoading = false;
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        if (firstLoad) {
            loadView.setVisibility(View.GONE);
            setupRefresh();
        } else if (loadMode == MODE_MORE) {
            offset -= 10;
            loadMode = -1;
        }
    }

    private void setupScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition ;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once all items fit on the first page, scrolling never requests more.
                if( eventAdapter.getFooterState() == NO_OFFERRE ) return ;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True when the last row is visible. Example: 10 items plus a footer give
                    // itemCount 11, so last visible position 10 triggers a load.
                    if (lastVisiblePosition + 1 == eventAdapter.getItemCount()) {
                        if( eventAdapter.getFooterState() != FOOTER_EMPTY && !listLoading ) {
                            eventAdapter.setFooterState(FOOTER_LOADING);
                            listLoading = true;
                            // After 2 seconds on this thread the mode becomes MODE_MORE, offset
                            // grows by 10, the next page is requested and the footer is set to 0.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMode = MODE_MORE;
                                    offset += 10;
                                    requestMoreGoods();
                                    eventAdapter.setFooterState(MODE_INITIAL);
                                }
                            }, 2000);
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Refreshed on every scroll so the idle check uses the latest position.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.huishuo_indicator_color);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressViewEndTarget(true, 100);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refused while a refresh or next page is pending. Paging is reset and the first
                // page requested here; the worker thread waits 2 seconds and then posts message 1
                // (REFRESH_ID). The handler stops the spinner and redraws on the thread the
                // handler belongs to.
                if (listLoading) {
                    // A second pull while a load is pending only stops the spinner.
                    refreshLayout.setRefreshing(false);
                    return;
                }
                listLoading = true;
                loadMode = MODE_LOAD;
                offset = MODE_INITIAL;
                requestGoodsTagList();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });
    }

    /**
     * @param eventAdapter adapter
     * @param goodsList event list
     */
    private void bindEventList(GoodsTagAdapter eventAdapter, List<EventListBean> goodsList) {
        // The adapter takes the new list; the caller has already checked it for null.
        eventAdapter.setItems(goodsList);
    }

    /**
     * First page or refresh request, sent without an offset and with orderBy; the ticket is added
     * only when non-empty. It shares request id 15 with the next page, so onError and listFailed
     * use loadMode and firstLoad to tell which failed.
     */
    private Request requestGoodsTagList() {
        RequestParams params = new RequestParams();
        params.put("cityId" , "1" )
              .put("goodstag", goodsTag)
              .put("orderBy" , "0" );
        if( !TextUtils.isEmpty(ticket) )
            params.put("ticket", ticket);

        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsTagList", params, GoodsTagListResponse.class, 15, this );
    }

    /**
     * @param num      商品数量
     * @param status   商品状态
     * @param goodId   商品id
     */
    private void modifyCartGoods( int num, int status, String goodId) {
        // Sends the absolute count, not a change; both callers pass status 0. The ticket is always
        // sent because the callers check it first, and request id 6 makes onError show only the
        // toast.
        RequestParams params = new RequestParams();
        params.put("ticket", ticket );
        params.put("goodsId" , goodId);
        params.put("status", String.valueOf(status));
        params.put("num", String.valueOf(num));
        params.put("clientType", "3");


        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/shoppingcar/modifyGoods", params, ShoppingCarResponse.class, 6, this );
    }

    private void requestMoreGoods() {
        // Same endpoint and id as the first page, but adds the current offset and leaves out
        // orderBy.
        RequestParams params = new RequestParams();
        params.put("cityId" , "1")
              .put("goodstag", goodsTag);
        params.put("offset" , String.valueOf(offset) );
        if( !TextUtils.isEmpty(ticket) )
            params.put("ticket", ticket);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/goods/getGoodsTagList", params, GoodsTagListResponse.class, 15, this );
    }

    /*
     * 添加数据登录
     */
    private void showLoginDialog() {
        // Confirming opens LoginActivity; the new ticket is picked up in onResume when the user
        // returns, and cancel does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(getActivity(), "去登录？", new ConfirmDialogCallback() {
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
