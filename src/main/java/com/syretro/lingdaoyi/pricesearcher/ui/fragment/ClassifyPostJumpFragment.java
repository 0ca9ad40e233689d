/*
 * Shows one goods tag's items, fetched page by page from the goods-tag list service, and lets the
 * user add items to the cart or change their count. Every list reply comes back to onResponse or
 * onError with request code 15, and every cart change with code 6. The shared fields loadMode,
 * offset, listLoading and cartUpdatePending tell onResponse what a list reply is for. A successful
 * cart change that brings no change message reloads the first page, and that reply only copies the
 * new count into the tapped row. The first successful reply builds the adapter, and only then are
 * the refresh, scroll and click listeners installed.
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
import com.syretro.lingdaoyi.pricesearcher.bean.ShoppingCarResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatStoreViewHolder2;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

/**
 * The lint suppression covers the one-argument constructor; when the platform recreates a fragment
 * it uses the no-argument constructor, which leaves goodsTag null.
 */
@SuppressLint("ValidFragment")
public class ClassifyPostJumpFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener{
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent as the goodstag parameter of every list request; only the one-argument constructor sets
     * it.
     */
    private String goodsTag;
    private GoodsTagListResponse goodsTagResponse;
    private GoodsTagAdapter adapter;
    /**
     * Set from the first reply and replaced by each refresh reply; the click handlers read rows
     * from it by adapter position.
     */
    private List<GoodsTagListResponse.DataBean.EventListBean> eventList;
    /**
     * Session ticket, read in createView and onResume; when it is empty, cart actions show the
     * login dialog instead of sending a request.
     */
    private String ticket;
    /**
     * Row whose count waits for the reloaded list reply; it stays -1 until the first cart tap, and
     * the range check in onResponse skips -1.
     */
    private int clickedPosition = -1;
    //控制数据初始化配置的标志
    private boolean firstLoad = true;
    /**
     * Holder of the tapped row; the reply that follows a cart change updates its count view and
     * then clears it.
     */
    private EatStoreViewHolder2 selectedHolder;
    // 0: 下拉刷新, 1: 上拉加载更多, -1: 无
    private int loadMode = -1;
    /**
     * Paging offset sent by loadMoreGoods. Each load-more adds 10 and a failed one takes the 10
     * back, e.g. 10 after the first load-more and 0 again if it fails.
     */
    private int offset = 0;
    /**
     * True while a refresh or load-more is scheduled or awaiting its list reply.
     */
    private boolean listLoading;

    public ClassifyPostJumpFragment(){}

    public ClassifyPostJumpFragment(String tag){
        goodsTag = tag;
    }

    @Override
    protected void initView() {

    }

    /**
     * Built on the thread that creates the fragment, so a message sent from the refresh worker
     * thread is handled there; message 1 stops the spinner and redraws the list.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify_jump_post,null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.postRecyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        rootView.findViewById(R.id.successBack).setOnClickListener(this);
        ticket = App.session.getTicket();
        return rootView;
    }

    @Override
    protected void initData() {
        requestGoodsTagList();
    }

    @Override
    public void onResume() {
        // Re-reading the ticket lets a login finished in LoginActivity enable cart actions.
        // Refresh mode is set so that a later list reply with no cart change pending replaces the
        // list.
        ticket = App.session.getTicket();
        super.onResume();
        loadMode = 0;
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof GoodsTagListResponse){
            // Any list reply ends the loading guard, whatever its status.
            listLoading = false;
            // Status 100 logs the session out, but the reply is still handled below.
            if (((GoodsTagListResponse) response).getStatusCode() == 100){
                App.session.logout();
            }
            // A status of 200 or above is treated as a network failure and leaves the list
            // untouched.
            if (((GoodsTagListResponse) response).getStatusCode() >= 200){
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            }else if (((GoodsTagListResponse) response).isSuccess()){
                goodsTagResponse = (GoodsTagListResponse) response;
                // The listeners are installed only in this branch, so refresh, load-more and taps
                // do nothing until a first reply succeeds.
                if (firstLoad){        //当第一次加载数据时
                    eventList = goodsTagResponse.getData().getEventList();
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter = new GoodsTagAdapter(eventList);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // E.g. a total of 8 with 8 rows returned leaves nothing to page, so footer
                    // state 4 turns load-more off.
                    if (goodsTagResponse.getData().getPage().getTotalCount() == eventList.size()){
                        adapter.setFooterState(4); //当数据已经加载完毕时,页脚显示已经没有更多数据了
                    }
                    firstLoad = false;
                    setupRefreshLayout();
                    setupScrollListener();
                    adapter.setOnTagItemClickListener(new GoodsTagAdapter.OnTagItemClickListener() {
                        @Override
                        public void onTagClick(View itemView, EatStoreViewHolder2 holder, int position, int viewId) {
                            Intent intent;
                            String goodsId;
                            selectedHolder = holder;
                            switch (viewId){
                                case R.id.addEatStore:      //点击的是添加指定商品到购物车
                                    // The action runs only when ClickGuard.canClick() returns
                                    // true.
                                    if (ClickGuard.canClick()){
                                        // Without a ticket no cart request is sent, and the dialog
                                        // offers the login screen.
                                        if (TextUtils.isEmpty(ticket)){
                                            showLoginDialog();
                                        }else {
                                            goodsId = eventList.get(position).getGoodsId();
                                            // Marks the next list reply as the one carrying the
                                            // new count; a first add sets the count to 1.
                                            cartUpdatePending = 1;
                                            clickedPosition = position;
                                            modifyCartGoods(1, 0, goodsId);
                                        }
                                    }
                                    break;
                                default:        //如果点击的是item条目
                                    if (ClickGuard.canClick()){
                                        intent = new Intent(getContext(), GoodsDetailUniActivity.class);
                                        goodsId = eventList.get(position).getGoodsId();
                                        // A row without a goods id opens no detail screen.
                                        if (!TextUtils.isEmpty(goodsId)){
                                            intent.putExtra("GoodsId", goodsId);
                                            intent.putExtra("ACCESSTYPE", "HOME");
                                            startActivity(intent);
                                        }
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onItemClick(View itemView, int viewId) {}

                        // num is the count the row shows. Add raises it only when no limit is set
                        // (limitation 0 or less) or it is below the limit: with limitation 3, num
                        // 2 becomes 3, while num 3 sends nothing. Delete lowers it only above 1,
                        // so a count of 1 is left as it is. Any other view id sends num unchanged.
                        @Override
                        public void onTagCountClick(View itemView, EatStoreViewHolder2 holder, int position, int viewId,int num) {
                            selectedHolder = holder;
                            if(TextUtils.isEmpty(ticket)){
                                showLoginDialog();
                            }else{
                                GoodsTagListResponse.DataBean.EventListBean eventListBean = eventList.get(position);
                                clickedPosition = position;
                                int limitation = eventListBean.getLimitation();
                                if (viewId == R.id.itemEatStoreAdd){
                                    if (limitation <= 0 || num < limitation){
                                        num++;
                                    }else {
                                        return;
                                    }
                                }else if (viewId == R.id.itemStoreDelete){
                                    if (num > 1){
                                        num--;
                                    }else {
                                        return;
                                    }
                                }
                                String goodsId = eventListBean.getGoodsId();
                                cartUpdatePending = 1;
                                clickedPosition = position;
                                modifyCartGoods(num, 0, goodsId);
                            }
                        }
                    });
                }else {
                    // A reply after a cart change is used only for the tapped row's count; the
                    // adapter is not rebound.
                    if (cartUpdatePending == 1){
                        cartUpdatePending = 0;
                        List<GoodsTagListResponse.DataBean.EventListBean> beans = ((GoodsTagListResponse) response).getData().getEventList();
                        // The position is checked against eventList because a refresh may have
                        // replaced it with a shorter list.
                        if (clickedPosition >= 0 && clickedPosition < eventList.size()) {
                            // A row past the reloaded first page keeps the count that was sent.
                            int num = beans != null && clickedPosition < beans.size() ? beans.get(clickedPosition).getCount() : sentCount;
                            eventList.get(clickedPosition).setCount(num);
                            if (selectedHolder != null) {
                                selectedHolder.addImage.setVisibility(View.GONE);
                                selectedHolder.modifyLayout.setVisibility(View.VISIBLE);
                            }
                            selectedHolder.num.setText(String.valueOf(num));
                            selectedHolder = null;
                        }
                    } else if (loadMode == 0) {
                        // A refresh reply, from pull-down or from any reply after onResume set
                        // mode 0, hands the new first page to the adapter.
                        eventList = ((GoodsTagListResponse) response).getData().getEventList();
                        // Footer state 0 turns load-more back on when the total is larger than the
                        // rows just loaded.
                        if (((GoodsTagListResponse) response).getData().getPage().getTotalCount() != ((GoodsTagListResponse) response).getData().getEventList().size()){
                            adapter.setFooterState(0);
                        }
                        if (eventList != null) {
                            bindEventList(adapter, eventList);
                        }
                        loadMode = -1;
                    } else if (loadMode == 1) {
                        List<GoodsTagListResponse.DataBean.EventListBean> beans = ((GoodsTagListResponse) response).getData().getEventList();
                        // An empty page sets footer state 3, after which the scroll listener stops
                        // asking for more.
                        if (beans != null && beans.size() > 0) {
                            adapter.appendItems(beans);
                        }else {
                            adapter.setFooterState(3);
                        }
                        loadMode = -1;
                    }
                }
            }
            // A load-more whose reply was not appended above (a failure, or a reply taken for the
            // cart count) gives its offset back.
            if (loadMode == 1) {
                offset = offset - 10;
                loadMode = -1;
            }
        }
        if (response instanceof ShoppingCarResponse){
            // A cart failure or refusal clears the pending flag, so the next list reply is not
            // read as a count update.
            if (((ShoppingCarResponse) response).getStatusCode() >= 200){
                cartUpdatePending = 0;
                ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
            }else if (!((ShoppingCarResponse) response).isSuccess()){
                cartUpdatePending = 0;
            }else if ((((ShoppingCarResponse) response).isSuccess())){
                // When the server reports a change, its message is shown and the list is not
                // reloaded, so the row keeps its old count.
                if (( (ShoppingCarResponse) response ).getData().isIfChange()){
                    cartUpdatePending = 0;
                    ToastUtil.showToast(getActivity(),((ShoppingCarResponse) response).getData().getChangeMsg());
                }else {
                    if (cartUpdatePending == 1) {
                        // Reloads the first page; its reply finishes the update in the
                        // cartUpdatePending branch above.
                        initData();
                    }
                }
            }
        }
    }

    private void setupScrollListener() {
        // lastVisiblePosition is refreshed on every scroll step and checked once scrolling stops.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter.getFooterState() != 4) {
                    // Load-more starts only when the list has come to rest with its last adapter
                    // item visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (adapter.getFooterState() == 3 || listLoading) {
                            return;
                        }
                        //RecyclerView停止并且滑到最后一项(上拉加载更多的操作)
                        adapter.setFooterState(1);
                        // The flag is set at once, so further idle events during the 2000 ms delay
                        // and the request are ignored; onResponse or onError clears it.
                        listLoading = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The mode is set just before sending so that onResponse appends
                                // the reply; e.g. offset 0 becomes 10 for the second page.
                                loadMode = 1;
                                offset = offset + 10;
                                loadMoreGoods();
                                adapter.setFooterState(0);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    private void setupRefreshLayout(){
        //刷新颜色
        refreshLayout.setColorSchemeResources(R.color.huishuo_indicator_color);
        //刷新样式
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //刷新幅度
        refreshLayout.setProgressViewEndTarget(true, 100);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refused while a refresh or load-more is pending. First-page mode is set and the
                // request sent here; the thread then waits 2000 ms. Only after that does it ask the
                // handler to stop the spinner.
                if (listLoading) {
                    // The gesture has already shown the spinner, so a refused refresh has to stop
                    // it here.
                    refreshLayout.setRefreshing(false);
                    return;
                }
                listLoading = true;
                loadMode = 0;
                // Paging starts over; the first-page request itself sends no offset.
                offset = 0;
                requestGoodsTagList();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });
    }

    /**
     * Passes the new first page to the adapter in place of its current rows.
     */
    private void bindEventList(GoodsTagAdapter adapter, List<GoodsTagListResponse.DataBean.EventListBean> eventList) {
        adapter.setItems(eventList);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Code 6 is a failed cart change: clearing the flag keeps the next list reply from being
        // read as its count.
        if (requestCode == 6) {
            cartUpdatePending = 0;
        } else if (requestCode == 15) {
            listLoading = false;
            if (loadMode == 1) {
                offset = offset - 10;
                loadMode = -1;
            }
        }
    }

    /**
     * Asks for the first page of goodsTag with city 1, order 0 and no offset; the ticket is added
     * only when the session has one. The returned request is not used by either caller.
     */
    private Request requestGoodsTagList(){
        RequestParams params = new RequestParams();
        params.put("cityId","1");
        params.put("goodstag",goodsTag);
        params.put("orderBy","0");
        if (!TextUtils.isEmpty(ticket)){
            params.put("ticket",ticket);
        }
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/goods/getGoodsTagList", params, GoodsTagListResponse.class,15,this);
    }

    private int cartUpdatePending = 0;
    private int sentCount;

    /**
     * Asks the server to set goodsId's cart count to num, with client type 3; sentCount keeps num
     * for a row that the reloaded first page does not cover.
     */
    private void modifyCartGoods(int num, int status, String goodsId) {
        sentCount = num;
        RequestParams params = new RequestParams();
        params.put("ticket", ticket);
        params.put("goodsId", goodsId);
        params.put("status", String.valueOf(status));
        params.put("num", String.valueOf(num));
        params.put("clientType","3");
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/shoppingcar/modifyGoods",params,ShoppingCarResponse.class,6,this);
    }

    /**
     * The same list service as requestGoodsTagList, but with the current offset and no orderBy;
     * onResponse tells the reply apart only by loadMode.
     */
    private void loadMoreGoods() {
        RequestParams params = new RequestParams();
        params.put("cityId", "1").put("goodstag",goodsTag);
        params.put("offset",String.valueOf(offset));
        if (!TextUtils.isEmpty(ticket)){
            params.put("ticket",ticket);
        }
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/goods/getGoodsTagList",params,GoodsTagListResponse.class,15,this);
    }

    /**
     * Only confirm opens the login screen; cancel does nothing.
     */
    private void showLoginDialog(){
        new ConfirmDialog().show(getActivity(), "去登录？", new ConfirmDialogCallback(){
            @Override
            public void onConfirm() {
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button closes the hosting activity.
        switch (v.getId()){
            case R.id.successBack:
                getActivity().finish();
                break;
        }
    }
}
