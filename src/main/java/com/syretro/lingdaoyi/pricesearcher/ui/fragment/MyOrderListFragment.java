/*
 * Shows the signed-in user's orders in a pull-to-refresh list filtered by an order status code,
 * and runs the per-order actions and the payment flow. Arguments read in createView pick the first
 * filter, and initView or a tap in OrderFilterPopup sends a list request. Every network reply
 * comes back through onResponse, which builds or updates MyOrderAdapter2 according to firstPage
 * and loadMode. Row buttons open ConfirmDialog prompts whose confirm step sends delete, cancel or
 * confirm-receipt requests, and a success reloads the list from offset 0. Payment runs from
 * PayPopup through startPay into PaymentTask, which fetches a charge off the main thread and hands
 * it to Pingpp; onActivityResult then switches the filter according to the result.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.MyOrderAdapter2;
import com.syretro.lingdaoyi.pricesearcher.bean.CancelOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ConfirmGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetVerificationCodeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderItemViewHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LogisticsInfoActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.OrderDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.OrderFilterPopup;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own listener for the refresh layout, the filter popup's init callback and all
 * network replies, so every request here passes this and its result lands in onResponse or
 * onError.
 */
public class MyOrderListFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OrderFilterPopup.PopupInitListener, ResponseListeners.ResponseListener {

    private AutoRelativeLayout titleBar;
    /**
     * Payment-method popup; null until the first pay tap on a status-10 row, so itemClickListener
     * only dismisses it when it has been created.
     */
    private PayPopup dialogPopup;
    private OrderFilterPopup filterPopup;
    private ImageView arrowView;
    private AutoLinearLayout refreshContainer;
    private RecyclerView orderList;
    private TextView titleText;
    private LinearLayoutManager layoutManager;
    private MyOrderAdapter2 orderAdapter;
    private BGARefreshLayout refreshLayout;
    private cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshHolder;
    /**
     * Current filter, sent as the status parameter of list requests; "0" is the value paired with
     * the all-orders title.
     */
    private String status = "0";
    /**
     * Static so the static request builders below can read it; as a static field it is shared by
     * every instance of this fragment, and the last createView to run sets it.
     */
    private static String sellModel;
    private FrameLayout listNull;
    private GifImageView loadView;
    /**
     * True until a list response has built the adapter; refresh and retry set it back to true so
     * the next response builds a fresh adapter.
     */
    private boolean firstPage = true;
    /**
     * Copied from each successful non-empty list response; load-more requests stop once it is
     * true.
     */
    private boolean lastPage;
    /**
     * -1 means idle, 0 means the next list response replaces the rows, and 1 means it appends
     * them; both handling branches in onResponse reset it to -1.
     */
    private int loadMode = -1;
    /**
     * Row offset; only requestOrders sends it. Each load-more step adds 10 (0, 10, 20, ...), and
     * every replace path resets it to 0.
     */
    private int offset = 0;
    private RadioButton allOrderButton;
    private RadioButton finishedOrderButton;
    /**
     * "20" or "30", set by the pay buttons in selectFilter; startPay puts it in payUrl and maps it
     * to a channel.
     */
    private String payType;
    private RadioButton refundOrderButton;
    private RadioButton readySendOrderButton;
    private RadioButton readyToPayButton;
    private RadioButton cancelOrderButton;

    /**
     * Order picked for payment when a status-10 row's first button opens PayPopup; startPay embeds
     * it in payUrl.
     */
    private String selectedOrderId;
    private static final String payChannelWechat = "wx";
    private static final String payChannelAlipay = "alipay";
    /**
     * Both are written by startPay on the main thread and read by PaymentTask on its background
     * thread.
     */
    private static String payChannel;
    private static String payUrl;
    /**
     * Records the row position when a delete or cancel prompt is opened.
     */
    private int pendingPosition;
    /**
     * Entry flags from the arguments; initView tests them in a fixed order and the first true one
     * picks the starting filter.
     */
    private Boolean readyToPayFlag;
    private Boolean readyToGetFlag;
    private Boolean refundFlag;
    private Boolean allFlag;
    private Boolean finishFlag;
    private Boolean readySendFlag;


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in rootView, which initView and the popups use later.
        rootView = inflater.inflate(R.layout.fragment_my_order_list, null);
        titleBar = (AutoRelativeLayout) rootView.findViewById(R.id.titlebar);
        // The popup shares itemClickListener with PayPopup, and registering this fragment as its
        // init listener lets initPopView pick up the filter radio buttons.
        filterPopup = new OrderFilterPopup(App.appContext, R.layout.my_order_list_popup, itemClickListener);
        filterPopup.setPopupInitListener(this);

        // Requires an arguments Bundle; if getArguments() returned null these calls would throw a
        // NullPointerException.
        readyToPayFlag = getArguments().getBoolean("readyToPay",false);
        readyToGetFlag = getArguments().getBoolean("readyToGet",false);
        refundFlag = getArguments().getBoolean("refund",false);

        allFlag = getArguments().getBoolean("all",false);
        finishFlag = getArguments().getBoolean("finish",false);
        readySendFlag = getArguments().getBoolean("readyToSend",false);

        // Defaults to "0"; the value must parse as an integer because reloads pass it through
        // Integer.parseInt.
        sellModel = getArguments().getString("sellModel","0");
        // Used as the filter only when none of the flags is true, because initView overwrites it
        // for the first true flag.
        status = getArguments().getString("status","0");

        return rootView;
    }

    @Override
    protected void initView() {
        // Runs after createView, so the flags and filterPopup are already set when the starting
        // filter is chosen below.
        orderList = (RecyclerView) rootView.findViewById(R.id.myOrderList);
        listNull = (FrameLayout) rootView.findViewById(R.id.listNull);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        layoutManager = new LinearLayoutManager(getActivity());
        orderList.setLayoutManager(layoutManager);
        RelativeLayout titleButton = (RelativeLayout) rootView.findViewById(R.id.titleBtn);
        titleText = (TextView) rootView.findViewById(R.id.text);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        refreshContainer = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);

        refreshContainer.setOnClickListener(this);

        // Turns the arrow to 360 degrees on dismiss, matching the 180 it is turned to when the
        // popup opens.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.animate().rotation(360);
            }
        });
        arrowView.setTag("null");

        titleButton.setOnClickListener(this);

        rootView.findViewById(R.id.messageBack).setOnClickListener(this);

        // The first true flag wins: with readyToPay and all both true, status becomes "10". The
        // radio buttons used here are assigned in initPopView, so that callback must have run
        // first. If no flag is set, no request is sent from here.
        if (readyToPayFlag) {
            status = "10";
            readyToPayButton.setChecked(true);
            titleText.setText("待付款订单");
            allOrderButton.setChecked(false);
            finishedOrderButton.setChecked(false);
            cancelOrderButton.setChecked(false);
            // Sends the list request; loadMode is still -1 and firstPage still true, so onResponse
            // builds the adapter straight from this reply.
            tagReadyToPay();
        }else if(readyToGetFlag){
            status = "30";
            readySendOrderButton.setChecked(true);
            allOrderButton.setChecked(false);
            finishedOrderButton.setChecked(false);
            cancelOrderButton.setChecked(false);
            titleText.setText("待收货订单");
            tagReadyToGet();
        }else if(refundFlag){
                status = "110";
                refundOrderButton.setChecked(true);
                allOrderButton.setChecked(false);
                finishedOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                titleText.setText("退款审核订单");
                tagRefund();
        }else if(allFlag){
            status = "0";
            allOrderButton.setChecked(true);
            refundOrderButton.setChecked(false);
            readySendOrderButton.setChecked(false);
            readyToPayButton.setChecked(false);
            titleText.setText("全部订单");
            tagAll();
        }else if (finishFlag){
            status = "70";
            finishedOrderButton.setChecked(true);
            refundOrderButton.setChecked(false);
            readySendOrderButton.setChecked(false);
            readyToPayButton.setChecked(false);
            titleText.setText("已完成订单");
            tagFinished();
        }else if (readySendFlag){
            status = "20";
            cancelOrderButton.setChecked(true);
            refundOrderButton.setChecked(false);
            readySendOrderButton.setChecked(false);
            readyToPayButton.setChecked(false);
            titleText.setText("待发货订单");
            tagReadySend();
        }
    }

    /**
     * Nothing to load here; the first request goes out from initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Shared by the six filter radio buttons and by PayPopup's buttons; it closes both popups and
     * sends the clicked view's id to selectFilter.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            filterPopup.dismiss();
            if (dialogPopup != null) {
                arrowView.animate().rotation(360);
                dialogPopup.dismiss();
            }
            int id = view.getId();

            // The loading GIF stays visible until a MyOrderResponse arrives and onResponse hides
            // it.
            loadView.setVisibility(View.VISIBLE);
            selectFilter(id);
        }
    };

    /**
     * Sorts replies by response class, not by the loader id. List replies update the adapter;
     * delete, cancel and confirm replies trigger a reload; a verification-code reply opens a
     * dialog.
     */
    @Override
    public void onResponse(int loader, org.base.net.response.BaseResponse response) {
        if (response instanceof MyOrderResponse) {
            loadView.setVisibility(View.GONE);
            // Any status code of 200 or more counts as a failure: refresh indicators stop and the
            // retry container is shown.
            if (((MyOrderResponse) response).getStatusCode() >= 200) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshContainer.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else if (((MyOrderResponse) response).isSuccess()) {
                  // Code 100 inside a success reply logs out and opens the login screen, and the
                  // same response then keeps being processed below.
                  if (((MyOrderResponse) response).getStatusCode() == 100) {
                    App.session.logout();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
               // With a total of 0 this returns early, so lastPage, the adapter and loadMode are
               // left untouched and only the empty view and the refresh indicator change.
               if (((MyOrderResponse) response).getData().getPage().getTotalCount() == 0) { //如果总订单数是0
                    listNull.setVisibility(View.VISIBLE);
                    org.base.util.Logger.d("listNull");
                    refreshLayout.endRefreshing();
                    return;
                } else {
                    listNull.setVisibility(View.GONE);
                }
                MyOrderResponse orderResponse = (MyOrderResponse) response;
                lastPage = orderResponse.getData().getPage().isLastPage();
                // Builds a new adapter from the whole response; when loadMode is also 0, the
                // replace step below then runs on the same list.
                if (firstPage) {
                    orderAdapter = new MyOrderAdapter2(getActivity(),orderResponse);
                    orderList.setItemAnimator(new DefaultItemAnimator()); //去除闪烁
                    ((DefaultItemAnimator) orderList.getItemAnimator()).setSupportsChangeAnimations(false); //去除闪烁
                    // Example: total 7 with 7 rows returned sets footer state 4, and the scroll
                    // listener skips load-more while the footer is in that state.
                    if (orderResponse.getData().getPage().getTotalCount() == orderResponse.getData().getOrderList().size()) {
                        orderAdapter.setFooterState(4);
                    }
                    orderList.setAdapter(orderAdapter);
                    firstPage = false;
                    // Attached each time an adapter is built; setOnScrollListener keeps a single
                    // listener, so the new one replaces the old.
                    setupScrollListener();

                    orderAdapter.setOnItemClickListener(new MyOrderAdapter2.OrderClickListener() {
                        @Override
                        public void onOrderClick(View view, MyOrderResponse.DataEntity.OrderListEntity order) {
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });

                    orderAdapter.setItemClickListener(new OrderItemViewHolder.OrderItemActionListener() {
                        @Override
                        public void onItemClick(Object data) {
                            // Started through the host activity with request code 1, so the result
                            // goes to the activity, not to this fragment's onActivityResult.
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("orderId", ((MyOrderResponse.DataEntity.OrderListEntity)data).getOrderId());
                            getActivity().startActivityForResult(intent,1);
                        }

                        @Override
                        public void onButtonOneClick(Object item, int position) {
                            // Sell model 1: status 20 fetches a verification code, 70 offers the
                            // fixed call number, and 100, 109 or 120 offers deletion. The other
                            // branch uses 30 for confirm receipt and otherwise matches these
                            // cases.
                            if (((MyOrderResponse.DataEntity.OrderListEntity)item).getSellModel() == 1) {
                                if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 20) {
                                    getVerificationCode3(((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 70) {
                                    showActionDialog("010-55500100", 1, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 100 || ((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 109) {
                                    pendingPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 120) {
                                    pendingPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                }
                            } else {
                                if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 30) {
                                    showActionDialog("是否确认收货", 3, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 70) {
                                    showActionDialog("010-55500100", 1, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 100 || ((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 109) {
                                    pendingPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 120) {
                                    pendingPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                }
                            }
                            // Checked after the sellModel branch for every row; status 10
                            // remembers the order and shows PayPopup centred on rootView.
                            if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 10) {

                                selectedOrderId = ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId();
                                dialogPopup = new PayPopup(getActivity(), itemClickListener);
                                dialogPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0); //显示在layout的中间
                            }
                        }

                        @Override
                        public void onButtonTwoClick(Object item, int position) {
                            // Sell model 0: status 30 opens logistics and 10 offers cancellation.
                            // Any other sell model: 70 dials the row's sponsor phone and 10 offers
                            // cancellation.
                            if (((MyOrderResponse.DataEntity.OrderListEntity)item).getSellModel() == 0) {
                                if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 30) {
                                    String orderId = ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId();
                                    Intent intent = new Intent(getActivity(), LogisticsInfoActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    getActivity().startActivity(intent);
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 10) {
                                    pendingPosition = position;
                                    showActionDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                                }
                            } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 70) {
                                showActionDialog(((MyOrderResponse.DataEntity.OrderListEntity)item).getSponsorPhone(), 1, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                            } else if (((MyOrderResponse.DataEntity.OrderListEntity)item).getStatus() == 10) {
                                pendingPosition = position;
                                showActionDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity)item).getOrderId());
                            }
                        }
                    });
                }

                // Replace mode: the empty-view check is repeated, and rows are swapped in only
                // when the list is non-empty.
                if (loadMode == 0) {
                    if (((MyOrderResponse) response).getData().getPage().getTotalCount() == 0) { //如果总订单数是0
                        listNull.setVisibility(View.VISIBLE);
                        org.base.util.Logger.d("listNull");
                    } else {
                        listNull.setVisibility(View.GONE);
                    }

                    List<MyOrderResponse.DataEntity.OrderListEntity> orderListEntities = ((MyOrderResponse) response).getData().getOrderList();
                    if (orderListEntities != null && orderListEntities.size() > 0) {
                        addOrders(orderAdapter, orderListEntities);
                        refreshLayout.endRefreshing();
                    }
                    loadMode = -1;
                } else if (loadMode == 1) {
                    List<MyOrderResponse.DataEntity.OrderListEntity> orders = ((MyOrderResponse) response).getData().getOrderList();
                    if (orders != null && orders.size() > 0) {
                        orderAdapter.appendOrders(orders);
                    } else {
                        ToastUtil.showToast(App.appContext, "没有更多的数据了");
                    }
                    loadMode = -1;
                    refreshLayout.endLoadingMore();
                }
            }
        }

        // Code 100 logs out, 200 and above shows the network toast, and success reloads the list.
        // A reply that is none of these changes nothing.
        if (response instanceof DeleteOrderResponse) {
            if (((DeleteOrderResponse) response).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (((DeleteOrderResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((DeleteOrderResponse) response).isSuccess()) {
                // firstPage is left false, so the reload keeps the adapter and replaces its rows;
                // requestOrdersBySellModel sends no offset.
                loadMode = 0;
                offset = 0;
                requestOrdersBySellModel(Integer.parseInt(sellModel), status, this);
            }
        }

        if (response instanceof CancelOrderResponse) {
            if (((CancelOrderResponse) response).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (((CancelOrderResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((CancelOrderResponse) response).isSuccess()) {
                loadMode = 0;
                offset = 0;
                requestOrdersBySellModel(Integer.parseInt(sellModel), status, this);
            }
        }

        // A successful reply shows the code in a one-button type-5 dialog whose confirm does
        // nothing.
        if (response instanceof GetVerificationCodeResponse) {
            if (((GetVerificationCodeResponse) response).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (((GetVerificationCodeResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((GetVerificationCodeResponse) response).isSuccess()) {
                showActionDialog(((GetVerificationCodeResponse) response).getData().getVerificationCode(), 5, "");
            }
        }

        // Unlike delete and cancel, confirm-receipt shows the server message for both success and
        // failure.
        if (response instanceof ConfirmGoodsResponse) {
            if (((ConfirmGoodsResponse) response).getStatusCode() == 100) {
                App.session.logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else if (((ConfirmGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ConfirmGoodsResponse) response).isSuccess()) {
                ToastUtil.showToast(getActivity(), ((ConfirmGoodsResponse) response).getMsg());
                loadMode = 0;
                offset = 0;
                requestOrdersBySellModel(Integer.parseInt(sellModel), status, this);
            } else if (!((ConfirmGoodsResponse) response).isSuccess()) {
                ToastUtil.showToast(getActivity(), ((ConfirmGoodsResponse) response).getMsg());
            }
        }
    }

    /**
     * Every failure stops both refresh indicators. Only loader 19, the id all list requests use,
     * also shows the retry container; failures on 54, 55, 58 or 59 change nothing else.
     */
    @Override
    public void onError(int loader, VolleyError error) {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (loader == 19) { //request 请求 错误
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            refreshContainer.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch is gated by ClickGuard.canClick().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.messageBack:
                if (ClickGuard.canClick()) {
                    // Defaults to "NotPayView". When it is "PayView" the host activity is
                    // finished, and the back stack is popped in either case.
                    String str = getArguments().getString("accessType","NotPayView");
                    if (!TextUtils.isEmpty(str) && TextUtils.equals(str,"PayView")){
                        getActivity().finish();
                    }
                    getFragmentManager().popBackStack();

                }
                break;
            // Retry sets firstPage so the reply builds a fresh adapter; loadMode is not changed
            // here.
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    offset = 0;
                    firstPage = true;
                    listNull.setVisibility(View.GONE);
                    refreshContainer.setVisibility(View.GONE);
                    loadView.setVisibility(View.VISIBLE);
                    requestOrdersBySellModel(Integer.parseInt(sellModel), status, this);
                }
                break;
            case R.id.titleBtn:
                if (ClickGuard.canClick()) {
                    // The arrow points at 180 while the popup is open; the dismiss listener turns
                    // it back.
                    arrowView.animate().rotation(180);
                    filterPopup.showAsDropDown(titleBar); //showpopupwindow
                }
                break;
        }
    }

    /**
     * Centres the pivot and sets an absolute rotation in degrees at once, without animating.
     */
    private void rotateArrow(int newino) {
        arrowView.setPivotX(arrowView.getWidth() / 2);
        arrowView.setPivotY(arrowView.getHeight() / 2);
        arrowView.setRotation(newino);
    }

    /**
     * Pay-button ids set payType and start payment. Filter ids set status, loadMode 0 and offset
     * 0, update the radio checks and title, then send the request. An id that matches no case,
     * such as 0, does nothing.
     */
    private void selectFilter(int code) {
        switch (code) {
            case R.id.wechatButton:
                payType = "20";
                startPay();
                break;
            case R.id.alipayButton:
                payType = "30";
                startPay();
                break;

            case R.id.allOrder:
                status = "0";
                loadMode = 0;
                offset = 0;
                allOrderButton.setChecked(true);
                refundOrderButton.setChecked(false);
                readySendOrderButton.setChecked(false);
                readyToPayButton.setChecked(false);
                titleText.setText("全部订单");
                tagAll();
                break;

            case R.id.readyToPayOrder:
                status = "10";
                loadMode = 0;
                offset = 0;
                readyToPayButton.setChecked(true);
                titleText.setText("待付款订单");
                allOrderButton.setChecked(false);
                finishedOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                tagReadyToPay();
                break;
            case R.id.refundOrder:
                status = "110";
                loadMode = 0;
                offset = 0;
                refundOrderButton.setChecked(true);
                allOrderButton.setChecked(false);
                finishedOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                readyToPayButton.setChecked(false);
                titleText.setText("退款审核订单");
                tagRefund();
                break;
            case R.id.finishOrder:
                status = "70";
                loadMode = 0;
                offset = 0;
                finishedOrderButton.setChecked(true);
                refundOrderButton.setChecked(false);
                readySendOrderButton.setChecked(false);
                readyToPayButton.setChecked(false);
                titleText.setText("已完成订单");
                tagFinished();
                break;
            // This button's id stands for status "20", the value also used after a successful
            // payment.
            case R.id.cancelOrder:
                status = "20";
                loadMode = 0;
                offset = 0;
                cancelOrderButton.setChecked(true);
                refundOrderButton.setChecked(false);
                readySendOrderButton.setChecked(false);
                readyToPayButton.setChecked(false);
                titleText.setText("待发货订单");
                tagReadySend();
                break;
            case R.id.readySendOrder:
                status = "30";
                loadMode = 0;
                offset = 0;
                readySendOrderButton.setChecked(true);
                allOrderButton.setChecked(false);
                finishedOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                readyToPayButton.setChecked(false);
                titleText.setText("待收货订单");
                tagReadyToGet();
                break;
        }
    }

    /**
     * The ticket, order id and payType travel in the query string, and PaymentTask posts to this
     * URL. Only "20" and "30" reach here, so payChannel is always set before the task runs.
     */
    private void startPay() {
        payUrl = "https://api.shop.example/shopInterface/m/api/order/appPay?clientType=3&ticket=" + App.session.getTicket() + "&orderId=" + selectedOrderId + "&payType=" + payType + "&payClientType=2";
        if (TextUtils.equals(payType, "20")) {
            payChannel = payChannelWechat;
        } else if (TextUtils.equals(payType, "30")) {
            payChannel = payChannelAlipay;
        }

        // AsyncTask runs the blocking HTTP call in doInBackground and delivers the charge on the
        // main thread in onPostExecute.
        new PaymentTask().execute(new PayRequest(payChannel));
    }

    /**
     * Assigns the six filter radio buttons from the popup's view and routes their clicks through
     * itemClickListener, which also sets their checked states later.
     */
    @Override
    public void initPopView(View view) { //将本类作为参数传递给筛选弹窗
        allOrderButton = (RadioButton) view.findViewById(R.id.allOrder);
        finishedOrderButton = (RadioButton) view.findViewById(R.id.finishOrder);
        cancelOrderButton = (RadioButton) view.findViewById(R.id.cancelOrder);
        refundOrderButton = (RadioButton) view.findViewById(R.id.refundOrder);
        readySendOrderButton = (RadioButton) view.findViewById(R.id.readySendOrder);
        readyToPayButton = (RadioButton) view.findViewById(R.id.readyToPayOrder);
        finishedOrderButton.setOnClickListener(itemClickListener);
        cancelOrderButton.setOnClickListener(itemClickListener);
        refundOrderButton.setOnClickListener(itemClickListener);
        readySendOrderButton.setOnClickListener(itemClickListener);
        readyToPayButton.setOnClickListener(itemClickListener);
        allOrderButton.setOnClickListener(itemClickListener);
    }

    /*刷新*/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh resets to a fresh adapter (firstPage) filled in replace mode from
        // offset 0.
        loadMode = 0;
        offset = 0;
        firstPage = true;
        requestOrdersBySellModel(Integer.parseInt(sellModel), status, this);
    }

    /*加载更多*/
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in loading-more state until endLoadingMore is called,
        // either from onResponse or from the delayed runnable below.
        loadMode = 1;
        if (!lastPage) {
            // Example: at offset 10, the next page asks for rows from offset 20 with the current
            // status.
            offset += 10;
            requestOrders(status);
        } else {
            loadMode = -1;
            ToastUtil.showToast(App.appContext, "没有更多的数据了");
            // Ends the loading-more state 300 ms later instead of at once.
            this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyOrderListFragment.this.refreshLayout.endLoadingMore();
                }
            }, 300);
        }
        return true;
    }

    /**
     * Posts the JSON body and returns the response body as a string. It blocks the calling thread,
     * so it is only called from PaymentTask's background thread.
     */
    private static String postJson(String url, String json) throws IOException { //提交json串

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();
        // A new OkHttpClient is built for each call, and any IOException goes to the caller.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * 显示提示对话框
     *
     * @param title 主要信息
     * @param msg   信息
     * @param extra 付加信息
     */
    public void showDialog(String title, String msg, String extra) {
        // Joins the non-empty parts with newlines: title "A", msg "B" and an empty extra give
        // "A\nB".
        String showMsg = title;
        if (null != msg && msg.length() != 0) {
            showMsg += "\n" + msg;
        }
        if (null != extra && extra.length() != 0) {
            showMsg += "\n" + extra;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(showMsg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Each tag method sends one fixed-status list request through the static builders and tags the
     * returned Volley request with this fragment. Replies come back to onResponse with whatever
     * loadMode is set at that moment.
     */
    private void tagReadyToPay() {
        Request request = requestReadyToPay(this);
        request.setTag(this);
    }

    private void tagFinished() {
        Request request = requestFinished(this);
        request.setTag(this);
    }

    private void tagReadyToGet() {
        Request request = requestReadyToGet(this);
        request.setTag(this);
    }

    private void tagRefund() {
        Request request = requestRefund(this);
        request.setTag(this);
    }

    private void tagReadySend() {
        Request request = requestReadySend(this);
        request.setTag(this);
    }

    private void tagAll() {
        Request request = requestAll(this);
        request.setTag(this);
    }

    /**
     * Auto load-more: when scrolling stops on the last item, it shows footer state 1, waits 2 s,
     * then requests the next page in append mode.
     */
    private void setupScrollListener() { //加载更多
        orderList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the footer is not in states 3 or 4 and the last visible position
                // is the adapter's last index, e.g. position 10 of 11 items.
                if (!TextUtils.isEmpty(status) && orderAdapter.getFooterState() != 4 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == orderAdapter.getItemCount() && orderAdapter.getFooterState() != 3) {
                    orderAdapter.setFooterState(1);
                    // Created on the main thread, so the runnable runs there after 2000 ms and
                    // then sets the footer back to 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMode = 1;
                            offset += 10;
                            requestOrders(status);
                            orderAdapter.setFooterState(0);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle check above sees the final position.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    /**
     * The only list request that sends offset; load-more paths use it with the current status and
     * sellModel.
     */
    private void requestOrders(String status) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", status)
                .put("sellModel", sellModel);

        params.put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, this);
    }

    /**
     * Replaces all adapter rows with the new page rather than appending.
     */
    private void addOrders(MyOrderAdapter2 adapter, List<MyOrderResponse.DataEntity.OrderListEntity> orders) {
        adapter.replaceOrders(orders); //直接代替

    }

    /**
     * This static builder and the ones below send the same fields with a fixed status, read the
     * static sellModel, send no offset and use loader 19.
     */
    public static Request requestReadyToPay(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "10")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    public static Request requestFinished(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "70")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    /**
     * Builds the status "100" list request.
     */
    public static Request requestClosed(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "100")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    public static Request requestRefund(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "110")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    public static Request requestReadyToGet(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "30")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    public static Request requestReadySend(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "20")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    public static Request requestAll(ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", "0")
                .put("sellModel", sellModel);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    /**
     * Takes sellModel as an int and sends it back as a string, so "0" round-trips as "0"; used by
     * every reload in this class.
     */
    public static Request requestOrdersBySellModel(int sellModel, String status, ResponseListeners.ResponseListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("status", status)
                .put("sellModel", String.valueOf(sellModel));
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList"
                , params, MyOrderResponse.class, 19, requestListener);
        return request;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles the Pingpp payment request code and RESULT_OK; other results are ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            org.base.util.Logger.d("RESULT_FIRST_USER");
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("pay_result");
                String payResultMsg = null;
                int code = 0;
                // success switches to the status-20 filter; cancel and fail switch to the
                // status-10 filter. Any other value leaves code 0, so selectFilter does nothing
                // and the dialog opens with a null message.
                if (TextUtils.equals(result, "success")) {
                    payResultMsg = "支付成功";
                    code = R.id.cancelOrder;
                } else if (TextUtils.equals(result, "cancel")) {
                    code = R.id.readyToPayOrder;
                    payResultMsg = "已取消支付";
                    org.base.util.Logger.d("pay_result");
                } else if (TextUtils.equals(result, "fail")) {
                    code = R.id.readyToPayOrder;
                    payResultMsg = "支付失败";
                }
                showPayResult(payResultMsg);
                selectFilter(code);
            }
        }
    }

    /**
     * One-button ConfirmDialog with empty callbacks; it only informs the user.
     */
    private void showPayResult(String msg) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCancelVisible(false);
        dialog.show(getActivity(), msg, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Inner class, so it holds this fragment and can call showDialog and pass the fragment to
     * Pingpp.
     */
    class PaymentTask extends AsyncTask<PayRequest, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(PayRequest... params) {
            return buildCharge(params);
        }

        /**
         * 向服务端请求 charge
         *
         * @param params 支付渠道参数
         */
        protected String buildCharge(PayRequest... params) {
            // Serialises the first PayRequest with Gson and posts it to the static payUrl. Any
            // exception is printed and leaves charge null.
            String charge = null;
            Gson gson = new Gson();
            PayRequest request = (PayRequest) params[0];
            String paramStr = gson.toJson(request);
            // Logs only the part of the URL before '?', so the query string with the ticket is
            // left out of the log.
            org.base.util.Logger.d("COMMONPAY_URL:" + payUrl.split("\\?")[0]);

            try {
                charge = postJson(payUrl, paramStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return charge;
        }

        @Override
        protected void onPostExecute(String charge) {
            onChargeReady(charge);
        }

        /**
         * A null charge shows an error dialog. Otherwise the charge goes to Pingpp with this
         * fragment, and its outcome returns through onActivityResult.
         */
        protected void onChargeReady(String charge) {

            if (charge == null) {
                showDialog("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", charge);
                Pingpp.createPayment(MyOrderListFragment.this, charge); //调起控件
            }
        }

    }

    /**
     * Gson body for the charge request; the channel is written under the JSON key "a".
     */
    class PayRequest {
        @SerializedName("a")
        String channel;

        PayRequest(String channel) {
            this.channel = channel;
        }
    }

    /**
     * Exposes the list's layout manager, set in initView.
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Exposes the empty-list view, which onResponse shows when the total count is 0.
     */
    public FrameLayout getEmptyView (){
        return listNull;
    }

    /**
     * 根据传入的type显示dialog
     *
     * @param type 1 为显示call的提示框，2显示删除订单，3显示确认收货，4为显示取消订单，5显示验证码
     * @param order 订单号，type为5时传入“”
     */
    private void showActionDialog(final String message, final int type, final String order) {
        // Type 5 turns the dialog into a one-button notice with custom confirm text; its confirm
        // matches no branch and does nothing.
        ConfirmDialog dialog = new ConfirmDialog();
        if (type == 5) {
            dialog.setSureText("朕知道了");
            dialog.setCancelVisible(false);
        }
        dialog.show(getActivity(), message, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    // Type 1 dials the message text as a number, but only after CALL_PHONE has
                    // been granted; without it a toast is shown and nothing is dialled.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message)); //拨号
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showToast(App.appContext, "手机暂不能通话，请开启权限");
                        return;
                    }
                    getActivity().startActivity(intent);
                } else if (type == 2) {
                    // Types 2 to 4 send their request on confirm, and the reply is handled in
                    // onResponse.
                    deleteOrder(order);
                } else if (type == 3) {
                    confirmGoods(order);
                } else if (type == 4) {
                    cancelOrder(order);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends ticket and order id with loader 54; a DeleteOrderResponse success reloads the current
     * filter.
     */
    private Request deleteOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/deleteOrder"
                , params, DeleteOrderResponse.class, 54, this);
        return request;
    }

    /**
     * Loader 59; the reply's message is always shown, and a success also reloads.
     */
    private Request confirmGoods(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/confirmGoods"
                , params, ConfirmGoodsResponse.class, 59, this);
        return request;
    }

    /**
     * Loader 55; a CancelOrderResponse success reloads the current filter from offset 0.
     */
    private Request cancelOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/cancelOrder"
                , params, CancelOrderResponse.class, 55, this);
        return request;
    }

    /**
     * Loader 58; a successful reply's verification code is shown in a type-5 dialog.
     */
    private Request getVerificationCode3(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3")
                .put("ticket", App.session.getTicket())
                .put("orderId", orderId);
        Request request = App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getVerificationCode"
                , params, GetVerificationCodeResponse.class, 58, this);
        return request;
    }

}
