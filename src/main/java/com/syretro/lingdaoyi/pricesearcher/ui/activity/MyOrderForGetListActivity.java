/*
 * Shows the user's orders filtered by status, with pull-to-refresh, paging, actions on each order
 * and in-app payment. onCreate reads from the launching intent which filter to open, and initViews
 * ticks that filter's radio button and requests its first page. Every network reply comes back to
 * onResponse, which branches on the response class and uses the shared loadMode, offset and
 * isFirstLoad fields to decide whether to build, replace or extend the adapter's list. The filter
 * popup and the pay popup share popupClickListener, which routes to onTabSelected to switch filter
 * or start payment. Payment runs through static chargeUrl and payChannel, ChargeTask and Pingpp,
 * and its result returns in onActivityResult, which switches the filter tab.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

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
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.MyOrderAdapter2;
import com.syretro.lingdaoyi.pricesearcher.bean.CancelOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ConfirmGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetVerificationCodeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderItemViewHolder;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.OrderFilterPopup;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners.ResponseListener;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is its own click handler, refresh-layout delegate, popup initializer and network
 * listener, so all these callbacks share the fields below.
 */
public class MyOrderForGetListActivity extends AutoLayoutActivity
        implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OrderFilterPopup.PopupInitListener, ResponseListener {
    /**
     * Channel names sent in the charge request body; startPayment picks one from payType.
     */
    private static final String ALIPAY_CHANNEL = "alipay";
    private static final String WX_CHANNEL = "wx";
    /**
     * Static, so the value is shared by every instance of the activity; ChargeTask reads it when
     * it runs rather than taking a copy when it is created.
     */
    static private String chargeUrl;
    static private String payChannel;
    /**
     * Static because the static build*Request methods read it. onCreate sets it from the intent,
     * with "1" as the default, and it must parse as an integer wherever Integer.parseInt is
     * applied to it.
     */
    static private String sellModel;
    private View rootView;

    private RelativeLayout titleBar;
    private BGARefreshLayout refreshLayout;
    private cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder;

    private RecyclerView orderRecyclerView;
    private MyOrderAdapter2 orderAdapter;
    private OrderFilterPopup orderTypePopup;

    private TextView titleText;
    private ImageView arrowView;
    private RadioButton allOrderRadio;
    private RadioButton finishOrderRadio;
    private RadioButton refundOrderRadio;
    private RadioButton readyToPayRadio;
    private RadioButton readyToGetRadio;
    /**
     * Entry flags, read once in onCreate; initViews tests them in a fixed order and the first true
     * one wins.
     */
    private Boolean readyToPayFlag;
    private Boolean readyToGetFlag;
    private Boolean refundFlag;
    private Boolean allOrderFlag;
    private Boolean finishFlag;

    private FrameLayout listNullView;

    private PayPopup payPopup;

    private GifImageView loadView;

    /**
     * Set when button one opens the pay popup for a status-10 order; startPayment puts it into the
     * charge URL.
     */
    private String selectedOrderId;

    /**
     * "20" or "30", set by onTabSelected from the pay popup button that was tapped.
     */
    private String payType;
    /**
     * Status code of the current filter: "0" all, "10" awaiting payment, "20" awaiting pickup,
     * "70" finished, "110" refund review. Refresh, load-more and the reload after a delete, cancel
     * or receipt confirmation all reuse it.
     */
    private String orderStatus = "0";
    /**
     * Taken from the last non-empty successful page; when true, load-more sends no request.
     */
    private boolean isLastPage;
    /**
     * True until a non-empty list response builds the adapter; pull-to-refresh sets it back to
     * true so that a new adapter is built.
     */
    private boolean isFirstLoad = true;
    /**
     * -1 means idle, 0 means replace the list with the next page, 1 means append the next page.
     * Each trigger sets it, and onResponse reads it and resets it to -1.
     */
    private int loadMode = -1;
    private int clickedPosition;

    /**
     * Offset sent by loadOrderList. Load-more adds 10 and every reload resets it to 0, so a
     * refresh followed by two load-mores requests offset 20.
     */
    private int offset;

    /**
     * Shared by the filter popup's radio buttons and the pay popup's buttons. Both popups are
     * dismissed before dispatching, so no choice leaves a popup on screen, and taps that
     * ClickGuard rejects are dropped.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.canClick())
                return;
            orderTypePopup.dismiss();
            if (payPopup != null) {
                payPopup.dismiss();
            }
            int id = v.getId();
            onTabSelected(id);
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the pay popup is shown centered on this view and the arrow is
        // looked up through it.
        rootView = View.inflate(this, R.layout.fragment_my_order_list, null);
        setContentView(rootView);

        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);

        // The popup must exist before initViews, which attaches a dismiss listener to it and ticks
        // the radio buttons that initPopView assigns through the listener registered here.
        orderTypePopup = new OrderFilterPopup(App.appContext, R.layout.my_order_get_list_popup, popupClickListener);
        orderTypePopup.setPopupInitListener(this);
        Intent i = getIntent();
        // getExtras() must not be null, so the launching intent has to carry extras or this line
        // throws; each absent flag reads as false.
        readyToPayFlag = i.getExtras().getBoolean("readyToPay", false);
        readyToGetFlag = i.getExtras().getBoolean("readyToUse", false);
        refundFlag = i.getExtras().getBoolean("refund", false);
        allOrderFlag = i.getExtras().getBoolean("all", false);
        finishFlag = i.getExtras().getBoolean("finish", false);
        sellModel = i.getExtras().getString("sellModel","1");
        // Start from the first page.
        offset = 0;
        initViews();

    }

    private void initViews() {
        orderRecyclerView = (RecyclerView) findViewById(R.id.myOrderList);
        listNullView = (FrameLayout) findViewById(R.id.listNull);
        loadView = (GifImageView) findViewById(R.id.loadView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RelativeLayout titleButton = (RelativeLayout) findViewById(R.id.titleBtn);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        titleText = (TextView) findViewById(R.id.text);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Dismissing the popup turns the arrow to 360 degrees, undoing the 180-degree turn made
        // when it opened.
        orderTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.animate().rotation(360f);
            }
        });

        titleButton.setOnClickListener(this);
        findViewById(R.id.messageBack).setOnClickListener(this);

        // The first true flag selects the filter: that radio is ticked, the others are cleared,
        // the title is set and the first page is requested. This relies on initPopView having
        // assigned the radios. If no flag is true, nothing is fetched until the user pulls to
        // refresh.
        if (readyToPayFlag) {
            orderStatus = "10";
            readyToPayRadio.setChecked(true);
            titleText.setText("待付款订单");
            refundOrderRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            allOrderRadio.setChecked(false);
            // loadMode is still -1 here, so the first response only builds the adapter and does
            // not also replace its list.
            requestReadyToPayOrders();
        } else if (readyToGetFlag) {
            orderStatus = "20";
            readyToGetRadio.setChecked(true);
            refundOrderRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            allOrderRadio.setChecked(false);
            titleText.setText("待提货订单");
            requestReadyToGetOrders();
        } else if (refundFlag) {
            orderStatus = "110";
            refundOrderRadio.setChecked(true);
            allOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            titleText.setText("退款审核订单");
            requestRefundOrders();
        } else if (allOrderFlag) {
            orderStatus = "0";
            allOrderRadio.setChecked(true);
            refundOrderRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            titleText.setText("全部订单");
            requestAllOrders();
        } else if (finishFlag) {
            orderStatus = "70";
            finishOrderRadio.setChecked(true);
            allOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            refundOrderRadio.setChecked(false);
            titleText.setText("已完成订单");
            requestFinishedOrders();
        }
    }

    @Override
    public void initPopView(View viewContent) {
        allOrderRadio = (RadioButton) viewContent.findViewById(R.id.allOrder);
        finishOrderRadio = (RadioButton) viewContent.findViewById(R.id.finishOrder);
        refundOrderRadio = (RadioButton) viewContent.findViewById(R.id.refundOrder);
        readyToGetRadio = (RadioButton) viewContent.findViewById(R.id.readyToGetOrder);
        readyToPayRadio = (RadioButton) viewContent.findViewById(R.id.readyToPayOrder);
        allOrderRadio.setOnClickListener(popupClickListener);
        finishOrderRadio.setOnClickListener(popupClickListener);
        refundOrderRadio.setOnClickListener(popupClickListener);
        readyToGetRadio.setOnClickListener(popupClickListener);
        readyToPayRadio.setOnClickListener(popupClickListener);
        allOrderRadio.setOnClickListener(popupClickListener);
    }

    @Override
    public void onResponse(int requestId, BaseResponse response) {
        // Hidden for every response type, before any branching.
        loadView.setVisibility(View.GONE);
        // Replies are told apart by class, not by requestId, and separate if blocks let each reply
        // reach the block for its own type.
        if (response instanceof MyOrderResponse) {
            // A status code of 200 or more counts as failure: a 500, for example, stops both
            // indicators and shows the network toast. Below 200, isSuccess decides, and an
            // unsuccessful list reply only hides the loader.
            if (((MyOrderResponse) response).getStatusCode() >= 200) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((MyOrderResponse) response).isSuccess()) {

                // With a total count of zero, the empty view is shown and any existing adapter is
                // cleared. The method returns before the first-load branch, so no adapter is ever
                // built from an empty page.
                if (((MyOrderResponse) response).getData().getPage().getTotalCount() == 0) {

                    listNullView.setVisibility(View.VISIBLE);
                    Logger.d("listNull");
                    if (orderAdapter != null) {
                        orderAdapter.replaceOrders(new ArrayList<MyOrderResponse.DataEntity.OrderListEntity>());
                    }
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    return;
                }
                listNullView.setVisibility(View.GONE);
                isLastPage = ((MyOrderResponse) response).getData().getPage().isLastPage();
                // The adapter is built straight from the first non-empty response, and its
                // listeners are attached here. Because refresh resets isFirstLoad, a rebuilt
                // adapter gets the listeners again.
                if (isFirstLoad) {
                    orderAdapter = new MyOrderAdapter2(this, (MyOrderResponse) response);
                    orderAdapter.notifyDataSetChanged();
                    orderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    orderRecyclerView.setAdapter(orderAdapter);
                    isFirstLoad = false;
                    orderAdapter.setOnItemClickListener(new MyOrderAdapter2.OrderClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {

                        }

                        @Override
                        public void onOrderClick(View v, MyOrderResponse.DataEntity.OrderListEntity order) {


                        }
                    });
                    // Row taps open the order detail; the two row buttons dispatch on the order's
                    // sellModel and status.
                    orderAdapter.setItemClickListener(new OrderItemViewHolder.OrderItemActionListener() {
                        @Override
                        public void onItemClick(Object itemData) {
                            if (!ClickGuard.canClick())
                                return;
                            Intent intent = new Intent(MyOrderForGetListActivity.this, OrderDetailActivity.class);

                            intent.putExtra("orderId", ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());

                            // Request code 1: onActivityResult only reacts to the payment request
                            // code, so coming back from the detail does not reload the list.
                            startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onButtonOneClick(Object itemData, int position) {
                            if (!ClickGuard.canClick())
                                return;

                            // Button one, traced case by case. With sellModel 1 and status 20 it
                            // requests a pickup verification code. With another sellModel and
                            // status 30 it asks to confirm receipt. In both groups, 70 opens a
                            // call dialog, 100, 109 and 120 open a delete dialog after remembering
                            // the position, and any other status except 10 opens a call dialog.
                            if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getSellModel() == 1) {
                                if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 20) {
                                    requestVerificationCode(((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 70) {
                                    // Action 1 dials the message text itself, so the message must
                                    // be a phone number.
                                    showActionDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 100 || ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 109) {
                                    clickedPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 120) {
                                    clickedPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() != 10) {
                                    showActionDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                }
                            } else {
                                if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 30) {
                                    showActionDialog("是否确认收货", 3, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 70) {
                                    showActionDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 100 || ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 109) {
                                    clickedPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 120) {
                                    clickedPosition = position;
                                    showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() != 10) {
                                    showActionDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                }
                            }
                            // Status 10 passes through both chains untouched and opens the pay
                            // popup here. The order id is stored so that the later WeChat or
                            // Alipay tap knows which order to pay.
                            if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 10) {
                                selectedOrderId = ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId();
                                // A new popup each time, sharing popupClickListener, so its button
                                // ids reach onTabSelected.
                                payPopup = new PayPopup(MyOrderForGetListActivity.this, popupClickListener);
                                payPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            }

                        }

                        @Override
                        public void onButtonTwoClick(Object itemData, int position) {
                            if (!ClickGuard.canClick())
                                return;
                            // Button two. With sellModel 0, status 30 opens the logistics screen
                            // and 10 asks to cancel. Otherwise, 70 offers to call the sponsor's
                            // phone and 10 asks to cancel. Other statuses do nothing. This block
                            // tests for 0 while button one tests for 1, so a sellModel of 2 takes
                            // the else branch in both.
                            if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getSellModel() == 0) {
                                if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 30) {
                                    String orderId = ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId();
                                    Intent intent = new Intent(MyOrderForGetListActivity.this, LogisticsInfoActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);

                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 10) {
                                    clickedPosition = position;
                                    showActionDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                }
                            } else {
                                if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 70) {
                                    showActionDialog(((MyOrderResponse.DataEntity.OrderListEntity) itemData).getSponsorPhone(), 1, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());

                                } else if (((MyOrderResponse.DataEntity.OrderListEntity) itemData).getStatus() == 10) {
                                    clickedPosition = position;
                                    showActionDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity) itemData).getOrderId());
                                }
                            }
                        }
                    });
                }
                // Replace mode. It also runs right after a refresh has rebuilt the adapter,
                // putting the same orders into the new adapter. The total is known to be nonzero
                // here, because zero returned earlier, so this branch hides the empty view.
                if (loadMode == 0) {
                    if (((MyOrderResponse) response).getData().getPage().getTotalCount() == 0) {

                        listNullView.setVisibility(View.VISIBLE);
                        Logger.d("listNull");
                    } else {

                        listNullView.setVisibility(View.GONE);
                    }
                    List<MyOrderResponse.DataEntity.OrderListEntity> newOrders = ((MyOrderResponse) response).getData().getOrderList();
                    // A null or empty page leaves the existing rows in place instead of clearing
                    // them.
                    if (newOrders != null && newOrders.size() > 0) {
                        appendOrders(orderAdapter, newOrders);
                    }
                    loadMode = -1;
                    refreshLayout.endRefreshing();
                } else if (loadMode == 1) {
                    List<MyOrderResponse.DataEntity.OrderListEntity> newOrders = ((MyOrderResponse) response).getData().getOrderList();
                    if (newOrders != null && newOrders.size() > 0) {
                        orderAdapter.appendOrders(newOrders);
                    } else {
                        ToastUtil.showToast(App.appContext, "没有更多的数据了");
                    }
                    loadMode = -1;
                    refreshLayout.endLoadingMore();
                }
                // With loadMode -1, as on the very first load, this refresh is the only list
                // update.
                orderAdapter.notifyDataSetChanged();

            }
        }
        // A successful delete reloads the first page of the current filter in replace mode, so the
        // deleted order drops out.
        if (response instanceof DeleteOrderResponse) {
            if (((DeleteOrderResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((DeleteOrderResponse) response).isSuccess()) {
                loadMode = 0;
                offset = 0;
                // Integer.parseInt throws NumberFormatException if sellModel is not numeric.
                buildOrderListRequest(Integer.parseInt(sellModel), orderStatus, this);
            }
        }
        if (response instanceof CancelOrderResponse) {
            if (((CancelOrderResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((CancelOrderResponse) response).isSuccess()) {
                loadMode = 0;
                offset = 0;
                buildOrderListRequest(Integer.parseInt(sellModel), orderStatus, this);

            }
        }

        // The code is shown in an info-only dialog (action 5); no follow-up request is made, so
        // the order id is empty.
        if (response instanceof GetVerificationCodeResponse) {
            if (((GetVerificationCodeResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((GetVerificationCodeResponse) response).isSuccess()) {
                showActionDialog(((GetVerificationCodeResponse) response).getData().getVerificationCode(), 5, "");
            }
        }
        // A successful receipt confirmation shows the server's message and reloads the first page.
        // A failure logs the message and shows it as a toast.
        if (response instanceof ConfirmGoodsResponse) {
            if (((ConfirmGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ConfirmGoodsResponse) response).isSuccess()) {
                ToastUtil.showToast(this, ((ConfirmGoodsResponse) response).getMsg());
                loadMode = 0;
                offset = 0;
                buildOrderListRequest(Integer.parseInt(sellModel), orderStatus, this);
            } else if (!((ConfirmGoodsResponse) response).isSuccess()) {
                Logger.d(((ConfirmGoodsResponse) response).getMsg());
                ToastUtil.showToast(this, ((ConfirmGoodsResponse) response).getMsg());
            }
        }
    }

    /**
     * Called when an error has been delivered.
     */
    @Override
    public void onError(int requestId, VolleyError error) {
        // Any failed request ends up here. loadMode is reset so that a later reply is neither
        // treated as a refresh nor appended, and both indicators are stopped.
        loadView.setVisibility(View.GONE);
        loadMode = -1;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the title button are handled; other ids fall through.
        switch (v.getId()) {
            case R.id.messageBack:
                finish();
                break;
            case R.id.titleBtn:
                if (!ClickGuard.canClick())
                    return;
                // The arrow turns 180 degrees while the popup is open; the dismiss listener turns
                // it back.
                arrowView.animate().rotation(180f);
                orderTypePopup.showAsDropDown(titleBar);
                break;
        }
    }

    private void startPayment() {
        // The ticket, selectedOrderId and payType go into the query string as they are, without
        // encoding.
        chargeUrl = "https://api.shop.example/czyhInterface/m/api/order/appPay?clientType=3&ticket=" + App.session.getTicket() +
                "&orderId=" + selectedOrderId + "&payType=" + payType + "&payClientType=2";
        // "20" maps to wx and "30" to alipay. Any other value leaves the static payChannel at its
        // previous value, which is null if it was never set.
        if (TextUtils.equals(payType, "20")) {
            payChannel = WX_CHANNEL;
        } else if (TextUtils.equals(payType, "30")) {
            payChannel = ALIPAY_CHANNEL;
        }
        // The network call runs on the AsyncTask's background thread; the result is handled on the
        // main thread in onPostExecute.
        new ChargeTask().execute(new ChargeRequest(payChannel));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh resets paging, forces the adapter to be rebuilt and reloads the first
        // page of the current filter. buildOrderListRequest sends no offset.
        loadMode = 0;
        offset = 0;
        isFirstLoad = true;
        buildOrderListRequest(Integer.parseInt(sellModel), orderStatus, this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // loadMode is set before the check and reset on the last page, so a late reply is not
        // appended. Offset goes 0 to 10 to 20 over successive pages.
        loadMode = 1;
        if (!isLastPage) {
            offset = offset + 10;
            loadOrderList(orderStatus);
        } else {
            loadMode = -1;
            ToastUtil.showToast(App.appContext, "没有更多的数据了");
            // On the last page the indicator is ended here after 300 ms; otherwise onResponse or
            // onError ends it.
            this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyOrderForGetListActivity.this.refreshLayout.endLoadingMore();
                }
            }, 300);
        }
        // True in both branches; in each branch endLoadingMore is eventually called.
        return true;
    }

    /**
     * Posts JSON synchronously and returns the response body as a string. It blocks, so it may
     * only be called off the main thread, as ChargeTask does. A new OkHttpClient is created for
     * each call, the HTTP status is not checked, and an IOException propagates to the caller.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }


    /**
     * Joins the non-empty parts with line breaks: title "a", empty error and detail "c" gives
     * "a\nc"; with all three present the message has three lines.
     */
    public void showAlert(String title, String error, String detail) {
        String msg;
        if (error != null && error.length() != 0) {
            msg = title + "\n" + error;
        } else {
            msg = title;
        }
        if (detail != null && detail.length() != 0) {
            msg = msg + "\n" + detail;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Request body for the charge call: the channel "wx" is serialized as {"a":"wx"}.
     */
    class ChargeRequest {
        // Gson writes this field under its own name
        String a;

        ChargeRequest(String mChannel) {
            a = mChannel;
        }
    }

    class ChargeTask extends AsyncTask<ChargeRequest, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(ChargeRequest... reqs) {
            // Only the first request passed to execute is used.
            ChargeRequest req = reqs[0];
            String chaJson = new Gson().toJson(req);
            String charge = null;
            try {
                charge = postJson(chargeUrl, chaJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return charge;
        }

        @Override
        protected void onPostExecute(String charge) {
            // A screen left while the charge was fetched shows no alert and starts no payment.
            if (isFinishing()) {
                return;
            }
            if (charge == null) {
                showAlert("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                // Pingpp starts the payment flow; the outcome comes back through onActivityResult
                // under Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(MyOrderForGetListActivity.this, charge);
            }
        }
    }

    /**
     * The request goes through App.requestManager with this activity as listener, so the reply
     * reaches onResponse; the tag marks it as belonging to this activity.
     */
    private void requestReadyToPayOrders() {
        Request request = buildReadyToPayRequest(this);
        request.setTag(this);
    }

    private void requestFinishedOrders() {
        Request request = buildFinishedRequest(this);
        request.setTag(this);
    }

    private void requestReadyToGetOrders() {
        Request request = buildReadyToGetRequest(this);
        request.setTag(this);
    }

    private void requestRefundOrders() {
        Request request = buildRefundRequest(this);
        request.setTag(this);
    }


    private void requestAllOrders() {
        Request request = buildAllOrdersRequest(this);
        request.setTag(this);
    }

    /**
     * A paged list request: the same parameters as the first-page builders plus the current
     * offset. Its reply is handled in the loadMode 1 branch.
     */
    private void loadOrderList(String status) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", status).put("sellModel", sellModel);
        params.put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, this);
    }

    /**
     * Same parameters as loadOrderList but without an offset.
     */
    private void loadOrderListFirstPage(String status) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", status).put("sellModel", sellModel);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, this);
    }

    /**
     * Hands the page to replaceOrders, so the adapter's list becomes exactly newOrders.
     */
    private void appendOrders(MyOrderAdapter2 adapter, List<MyOrderResponse.DataEntity.OrderListEntity> newOrders) {
        adapter.replaceOrders(newOrders);
    }

    /**
     * Each static builder fixes one status and reads the static sellModel and the session ticket.
     * All list requests share request id 19, which onResponse does not use.
     */
    public static Request buildReadyToPayRequest(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", "10").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    public static Request buildFinishedRequest(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", "70").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    /**
     * Status "100"; none of the methods shown calls this builder.
     */
    public static Request buildClosedRequest(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", "100").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    public static Request buildRefundRequest(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", "110").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    public static Request buildReadyToGetRequest(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", "20").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    public static Request buildAllOrdersRequest(ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", "0").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    /**
     * Sends sellModel from an int converted back to text, so "1" becomes 1 and then "1" again; the
     * status is logged before the request.
     */
    public static Request buildOrderListRequest(int orderType, String status, ResponseListener listener) {
        Logger.d(status + "    mmm");
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("status", status).put("sellModel", String.valueOf(orderType));
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled and failed payments keep this default and show the awaiting-payment filter.
        int statusSubId = R.id.readyToPayOrder;
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == com.pingplusplus.android.Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("pay_result");
            String statusDescription;
            if (TextUtils.equals(result, "success")) {
                statusDescription = "支付成功";
                statusSubId = R.id.readyToGetOrder;
            } else if (TextUtils.equals(result, "cancel")) {
                statusDescription = "已取消支付";
            } else if (TextUtils.equals(result, "fail")) {
                statusDescription = "支付失败";
            } else {
                // An unknown result maps to 0, which hits the default case of onTabSelected, so no
                // reload happens and the dialog is shown with a null message.
                statusSubId = 0;
                statusDescription = null;
            }
            showPaymentResult(statusDescription);
            // On "success", for example, this switches to the awaiting-pickup filter (status
            // "20"), where the paid order should now appear.
            onTabSelected(statusSubId);
        }
    }

    /**
     * A one-button result dialog whose callbacks do nothing.
     */
    private void showPaymentResult(String statusDescription) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCancelVisible(false);
        dialog.show(MyOrderForGetListActivity.this, statusDescription, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Handles two groups of ids. The payment buttons set payType and start payment. The filter
     * radios reset paging, set loadMode to 0 so that the reply replaces the list, tick the chosen
     * radio, clear the rest, set the title and fetch the first page.
     */
    private void onTabSelected(int id) {
        switch (id) {
            case R.id.wechatButton:
                payType = "20";
                startPayment();
                break;
            case R.id.alipayButton:
                payType = "30";
                startPayment();
                break;
            case R.id.allOrder:
                orderStatus = "0";
                loadMode = 0;
                offset = 0;
                allOrderRadio.setChecked(true);
                refundOrderRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                titleText.setText("全部订单");
                requestAllOrders();
                break;
            case R.id.readyToPayOrder:
                orderStatus = "10";
                loadMode = 0;
                offset = 0;
                readyToPayRadio.setChecked(true);
                titleText.setText("待付款订单");
                refundOrderRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                allOrderRadio.setChecked(false);
                requestReadyToPayOrders();
                break;
            case R.id.readyToGetOrder:
                orderStatus = "20";
                loadMode = 0;
                offset = 0;
                readyToGetRadio.setChecked(true);
                refundOrderRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                allOrderRadio.setChecked(false);
                titleText.setText("待提货订单");
                requestReadyToGetOrders();
                break;
            case R.id.refundOrder:
                orderStatus = "110";
                loadMode = 0;
                offset = 0;
                refundOrderRadio.setChecked(true);
                allOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                titleText.setText("退款审核订单");
                requestRefundOrders();
                break;
            case R.id.finishOrder:
                orderStatus = "70";
                loadMode = 0;
                offset = 0;
                finishOrderRadio.setChecked(true);
                allOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                refundOrderRadio.setChecked(false);
                titleText.setText("已完成订单");
                requestFinishedOrders();
                break;
            default:
                break;
        }
    }

    /**
     * Action codes: 1 dials the message, 2 deletes, 3 confirms receipt, 4 cancels, and 5 only
     * informs, so it gets a single button and no follow-up. Codes 2 to 4 send requests whose
     * replies trigger a first-page reload in onResponse.
     */
    private void showActionDialog(final String message, final int action, final String orderId) {
        final ConfirmDialog dialog = new ConfirmDialog();
        if (action == 5) {
            dialog.setSureText("朕知道了");
            dialog.setCancelVisible(false);
        }
        dialog.show(MyOrderForGetListActivity.this, message, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                if (action == 1) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + message));
                    // The call starts only if CALL_PHONE is already granted; otherwise confirming
                    // does nothing and no permission is requested.
                    if (ActivityCompat.checkSelfPermission(MyOrderForGetListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        startActivity(intent);
                } else if (action == 2) {
                    deleteOrder(orderId);
                } else if (action == 3) {
                    confirmGoods(orderId);
                } else if (action == 4) {
                    cancelOrder(orderId);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Each mutation helper sends the ticket and order id with its own request id (54 delete, 59
     * confirm, 55 cancel, 58 code); callers ignore the returned Request.
     */
    private Request deleteOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/deleteOrder", params, DeleteOrderResponse.class, 54, this);
    }

    private Request confirmGoods(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/confirmGoods", params, ConfirmGoodsResponse.class, 59, this);
    }

    private Request cancelOrder(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/cancelOrder", params, CancelOrderResponse.class, 55, this);
    }


    /**
     * The reply is shown to the user in an info dialog from onResponse.
     */
    private Request requestVerificationCode(String orderId) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).
                put("orderId", orderId);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getVerificationCode", params, GetVerificationCodeResponse.class, 58, this);
    }

}
