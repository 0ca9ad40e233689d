/*
 * Shows a pull-to-refresh, paged list of goods for the tag id and title passed in the arguments.
 * Tapping an item asks the server whether the user is a new customer; new customers get the goods
 * details, others an invitation dialog. The first load, refresh and load-more all use request code
 * 2 and the same response class. The loadMode field (-1 idle, 0 refresh, 1 load-more) therefore
 * tells onResponse and onError which reply arrived, and offset tracks the page in steps of 10. The
 * first successful reply builds the adapter and only then installs the refresh and scroll
 * listeners.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.IndexGoodsAdapter3;
import com.syretro.lingdaoyi.pricesearcher.bean.CheckCustomerNewResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.InvitationCourtesyActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.OneReachActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.OneReachGoodsDetailsActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class OneReachFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    private View rootView;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private IndexGoodsAdapter3 adapter;

    /**
     * Stays true until the first successful goods response. The adapter and scroll listener are
     * only created then, so the load-more path relies on that first load having succeeded. The
     * refresh listener is also set after a failed first load so the list can be pulled again.
     */
    private boolean isFirstLoad = true;

    /**
     * Marks which goods-list request is in flight: -1 none, 0 pull-to-refresh, 1 load-more. It is
     * set before a request goes out and put back to -1 when its reply or error arrives. While it
     * is not -1 the scroll listener starts no load-more, and while it is 1 a refresh is refused.
     */
    private int loadMode = -1;
    private String tagId;
    private String title;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Id of the tapped goods, kept between the customer check request and its reply, which passes
     * it on as the "GoodsId" extra.
     */
    private String goodsId;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_one_reach, null);

        Bundle args = getArguments();
        // Bundle.getInt gives 0 when "tagId" is missing, so the requests would then send "0" as
        // sdealsModel.
        tagId = String.valueOf(args.getInt("tagId"));
        title = args.getString("title");

        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.entityStoreRecyclerView);
        backButton = (ImageView) rootView.findViewById(R.id.successBack);
        backButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(title);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
    }

    @Override
    protected void initData() {
        requestGoodsList();
    }

    /**
     * Created without an explicit looper on the thread that builds the fragment, so handleMessage
     * runs there. The refresh worker thread posts message 1 here instead of touching views itself.
     * The adapter can still be null if no first load has succeeded.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshLayout.setRefreshing(false);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Offset of the last requested page. For example, it starts at 0, the first load-more sends 10
     * and the next sends 20. A refresh resets it to 0, and a failed load-more takes its 10 back.
     */
    private int offset = 0;

    @Override
    public void onResponse(int requestCode, BaseResponse response) {

        if (response instanceof IndexGoodsResponse) {
            // A status code of 200 or more counts as a failed call; only lower codes go on to the
            // isSuccess check.
            if (((IndexGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((IndexGoodsResponse) response).isSuccess()) {
                    final IndexGoodsResponse goodsResponse = (IndexGoodsResponse) response;

                    // The adapter is built from this first reply itself, and loadMode is still -1
                    // then, so neither branch below adds the same events again.
                    if (isFirstLoad) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter = new IndexGoodsAdapter3(goodsResponse);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        // Footer state 4 is set when the reply already holds every item, for
                        // example a total of 8 with 8 events. The scroll listener ignores the end
                        // of the list in that state.
                        if (goodsResponse.getData().getPage().getTotalCount() == goodsResponse.getData().getEventList().size()) {
                            adapter.setFooterState(4);
                        }
                        isFirstLoad = false;
                        // The listeners are installed only here, so neither refresh nor load-more
                        // can run before a list exists.
                        initRefresh();
                        initScrollListener();
                        adapter.setOnItemClickListener(new IndexGoodsAdapter3.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The position indexes the event list of this first reply, which
                                // the closure captured, not the lists from later refreshes or
                                // load-mores.
                                goodsId = goodsResponse.getData().getEventList().get(position).getGoodsId();
                                if (!TextUtils.isEmpty(goodsId)) {
                                    checkCustomerNew();
                                }
                            }
                        });

                    }
                    //下拉刷新
                    if (loadMode == 0) {


                        // A refresh reply brings the first page again, so the list is replaced
                        // rather than appended. The footer goes back to 0 when more items remain,
                        // or to 4 when the total equals the list size. An empty list leaves the
                        // shown events as they were.
                        List<IndexGoodsResponse.DataEntity.EventListEntity> events = ((IndexGoodsResponse) response).getData().getEventList();
                        if (((IndexGoodsResponse) response).getData().getPage().getTotalCount() > events.size()) {
                            adapter.setFooterState(0);
                        }
                        if (goodsResponse.getData().getPage().getTotalCount() == goodsResponse.getData().getEventList().size()) {
                            adapter.setFooterState(4);
                        }

                        if (events != null && events.size() > 0) {
                            addEvents(adapter, events);
                        }
                        loadMode = -1;
                    }
                    //上拉加载
                    else if (loadMode == 1) {

                        // A load-more reply is appended. An empty one sets footer state 3, which
                        // also stops any further load-more.
                        List<IndexGoodsResponse.DataEntity.EventListEntity> events = ((IndexGoodsResponse) response).getData().getEventList();
                        if (events != null && events.size() > 0) {
                            adapter.appendEvents(events);
                        } else {
                            adapter.setFooterState(3);
                        }
                        loadMode = -1;
                    }
                }
            }
            // A reply not handled above ends its load too, so refresh and load-more stay possible.
            if (loadMode == 1) {
                // A load-more that got no usable page gives its 10 back, so the next attempt asks
                // for the same offset again.
                offset = offset - 10;
            }
            loadMode = -1;
        }
        // Reply to checkCustomerNew; goodsId was set by the item click that sent it. A reply whose
        // isSuccess is false does nothing.
        if (response instanceof CheckCustomerNewResponse) {
            if (((CheckCustomerNewResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if (((CheckCustomerNewResponse) response).isSuccess()) {

                    if (((CheckCustomerNewResponse) response).getData().isIfNewCustomer()) {
                        Intent intent = new Intent(getActivity(), OneReachGoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", goodsId);
                        startActivity(intent);
                    } else {
                        showNotNewCustomerDialog();
                    }
                }
            }
        }
    }

    /**
     * Starts a load-more when scrolling stops with the last item visible and no other load is
     * running.
     */
    private void initScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisiblePosition;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!(adapter.getFooterState() == 4)) {

                    // onScrolled keeps lastVisiblePosition current. For example, with 11 items,
                    // stopping with position 10 visible triggers a load.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (adapter.getFooterState() != 3 && loadMode == -1) {
                            // Footer 1 and loadMode 1 are set at once, so more idle events during
                            // the 2-second delay, and pull-to-refresh, are turned away.
                            adapter.setFooterState(1);
                            loadMode = 1;

                            // This Handler is made on the UI thread inside the scroll callback, so
                            // the runnable runs there too. After the delay the offset steps
                            // forward by 10 and the page is requested. The footer then goes back
                            // to 0 before the reply arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMode = 1;
                                    offset = offset + 10;
                                    loadMoreGoods();
                                    adapter.setFooterState(0);
                                }
                            }, 2000);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.huishuo_indicator_color);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressViewEndTarget(true, 100);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The mode and offset are set and the request sent here; the worker then waits 2
                // seconds before asking the handler to stop the spinner. The spinner therefore
                // shows for at least 2 seconds, however fast the reply is.
                if (loadMode == 1) {
                    // A pending load-more takes priority: the spinner is stopped and no refresh
                    // request is sent.
                    refreshLayout.setRefreshing(false);
                    return;
                }
                loadMode = 0;
                // requestGoodsList sends no offset, so a refresh always fetches the first page;
                // resetting offset to 0 keeps later load-mores in step with it.
                offset = 0;
                requestGoodsList();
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
     * Used for refresh replies: the adapter's events are replaced by the new page.
     */
    private void addEvents(IndexGoodsAdapter3 adapter, List<IndexGoodsResponse.DataEntity.EventListEntity> events) {
        adapter.replaceEvents(events);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Only goods-list errors (code 2) touch the paging state; a failed customer check just
        // shows the toast.
        if (requestCode == 2) {
            if (loadMode == 1) {
                offset = offset - 10;
            }
            loadMode = -1;
            if (isFirstLoad) {
                initRefresh();
            }
        }
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }

    private Request requestGoodsList() {
        RequestParams requestParams = new RequestParams();
        // cityId and sellModel are fixed values; the tag id from the arguments selects the list.
        requestParams.put("cityId", "1").put("sellModel", "0").put("sdealsModel", tagId);

        return App.requestManager.request("https://api.shop.example/appInterface/m/api/goods/getGoodsList", requestParams, IndexGoodsResponse.class, 2, this);


    }

    private void loadMoreGoods() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cityId", "1").put("sellModel", "0").put("sdealsModel", tagId);
        // Differs from requestGoodsList only by the offset, which the scroll listener has already
        // raised by 10.
        requestParams.put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.shop.example/appInterface/m/api/goods/getGoodsList", requestParams, IndexGoodsResponse.class, 2, this);


    }

    private Request checkCustomerNew() {
        RequestParams requestParams = new RequestParams();
        // Sends the session ticket and a fixed client type; code 81 marks this call.
        requestParams.put("ticket", App.session.getTicket()).put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/appInterface/m/api/user/checkCustomerNew", requestParams, CheckCustomerNewResponse.class, 81, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.successBack:
                // The host activity is cast to OneReachActivity, so this fragment must be shown
                // inside one.
                if (ClickGuard.canClick())
                    ((OneReachActivity) getActivity()).finish();
                break;
        }
    }

    /**
     * Shown to customers who are not new. Confirming opens the invitation activity; cancelling
     * just closes the dialog and leaves the list as it was.
     */
    private void showNotNewCustomerDialog() {
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setSureText("去邀请");
        dlg.setCancelText("继续浏览");
        dlg.show(this.getActivity(), "抱歉，您不是新会员", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(OneReachFragment.this.getContext(), InvitationCourtesyActivity.class));
            }

            @Override
            public void onCancel() {
            }
        });

    }
}
