/*
 * Shows the signed-in user's orders in a pull-to-refresh, load-more list, filtered by an order
 * status picked from a dropdown popup or from boolean extras in the launching intent. Every server
 * call goes through App.requestManager with this activity as listener, so onResponse branches on
 * the response class to build or refill the adapter, toggle the empty and retry views, or open
 * dialogs. Row buttons, routed by each order's sellModel and status, open confirm dialogs that
 * delete, cancel, confirm receipt, dial a number or show a verification code, or open a payment
 * popup. Payment fetches a charge on an AsyncTask, hands it to Pingpp, and reloads a filter when
 * the result returns in onActivityResult. The paging state orderStatus, sellModel, offset,
 * loadMode, firstPage and lastPage is shared by all of these paths.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.OrderFilterPopup;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description: 我的订单列表
 */
public class MyOrderListActivity extends AutoLayoutActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OrderFilterPopup.PopupInitListener, ResponseListeners.ResponseListener {

    /**
     * Static so the background ChargeTask can read it; startPayment writes payUrl and payChannel
     * immediately before starting that task.
     */
    private static String payUrl;
    private static String payChannel;
    private static final String ALIPAY_CHANNEL = "alipay";
    private static final String WX_CHANNEL = "wx";
    /**
     * Static because the static request builders read it. It is set from the intent (default "0"),
     * and the refresh paths pass it through Integer.parseInt, so it must hold digits.
     */
    private static String sellModel;
    private View rootView;
    private RelativeLayout titleBar;
    private ImageView arrowView;
    private AutoLinearLayout refreshContainer;
    private BGARefreshLayout refreshLayout;
    /**
     * Copied from the server page info on each non-empty list response;
     * onBGARefreshLayoutBeginLoadingMore refuses to page once it is true.
     */
    private boolean lastPage;
    /**
     * When true, the next non-empty list response builds a fresh adapter from the whole response;
     * the flag then flips to false until a pull refresh or retry sets it again.
     */
    private boolean firstPage = true;
    /**
     * Tells onResponse what to do with list data: 0 replaces the rows, 1 appends them, -1 leaves
     * them alone. Each handled list response resets it to -1.
     */
    private int loadMode = -1;
    /**
     * Paging offset; only requestOrderList sends it to the server. It grows by 10 per load-more
     * and is reset to 0 by every refresh path.
     */
    private int offset = 0;
    /**
     * Status filter sent as "status"; "0" is used for the all-orders filter, and the other values
     * are paired with titles in initViews and handleFilterClick.
     */
    private String orderStatus = "0";
    private MyOrderAdapter2 orderAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FrameLayout emptyView;
    private TextView titleText;
    private OrderFilterPopup filterPopup;
    /**
     * "20" selects the "wx" channel and "30" selects "alipay" in startPayment; it is also placed
     * in the pay URL.
     */
    private String payType;
    private RadioButton allOrderButton;
    private RadioButton finishOrderButton;
    private RadioButton cancelOrderButton;
    private RadioButton refundOrderButton;
    private RadioButton readySendOrderButton;
    private RadioButton readyToPayOrderButton;
    private PayPopup actionPopup;
    /**
     * Order whose pay button was last pressed; startPayment reads it into the charge URL.
     */
    private String orderId;
    private cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder;
    private RelativeLayout titleBtn;
    /**
     * Launch flags read from the intent; initViews acts only on the first true one, in declaration
     * order.
     */
    private Boolean readyToPay;
    private Boolean readyToGet;
    private Boolean refund;
    private Boolean showAll;
    private Boolean showFinished;
    private Boolean readyToSend;
    private int clickedPosition;
    //gif加载图标
    private GifImageView  loadingView;

    /**
     * filterPopup must exist before initViews, which sets its dismiss listener. getExtras() is
     * dereferenced directly, so the launching intent must carry extras or a NullPointerException
     * follows.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.fragment_my_order_list, null);
        setContentView(rootView);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        titleBtn = (RelativeLayout) findViewById(R.id.titleBtn);
        // The filter RadioButtons are assigned in initPopView, the PopupInitListener callback
        // registered on the next line, and initViews then sets their checked states.
        filterPopup = new OrderFilterPopup(this, R.layout.my_order_list_popup, itemClickListener);
        filterPopup.setPopupInitListener(this);
        Intent intent = getIntent();
        readyToPay = intent.getExtras().getBoolean("readyToPay", false);
        readyToGet = intent.getExtras().getBoolean("readyToGet", false);
        refund = intent.getExtras().getBoolean("refund", false);
        showAll = intent.getExtras().getBoolean("all", false);
        showFinished = intent.getExtras().getBoolean("finish", false);
        readyToSend = intent.getExtras().getBoolean("readyToSend", false);
        sellModel = intent.getExtras().getString("sellModel", "0");
        // initViews overwrites this with a fixed status whenever one of the launch flags is true.
        orderStatus = intent.getExtras().getString("finish", "0");
        offset = 0;
        initViews();
    }

    /**
     * Binds the list, empty view, loader and refresh layout, then applies the first true launch
     * flag: it sets orderStatus, the radio checks and the title, and starts the matching status
     * request. If no flag is true, no request is started here.
     */
    private void initViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.myOrderList);
        emptyView = (FrameLayout) this.findViewById(R.id.listNull);
        loadingView = (GifImageView) this.findViewById(R.id.loadView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RelativeLayout titleBtn = (RelativeLayout) MyOrderListActivity.this.findViewById(R.id.titleBtn);
        titleBar = (RelativeLayout) MyOrderListActivity.this.findViewById(R.id.titlebar);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);
        refreshContainer = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        refreshLayout = (BGARefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Turning back to 360 undoes the 180-degree turn made when the title button opens the
        // popup, so the arrow shows whether the popup is open.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.animate().rotation(360);
            }
        });
        arrowView.setTag("null");
        titleText = (TextView) findViewById(R.id.text);
        titleBtn.setOnClickListener(this);
        findViewById(R.id.messageBack).setOnClickListener(this);
        refreshContainer.setOnClickListener(this);
        // Example: an intent with refund=true and readyToPay=false skips the first two branches,
        // sets orderStatus "110" and the refund title, and calls loadRefundOrders. loadMode stays
        // -1, so the first response only builds the adapter.
        if (readyToPay) {
            orderStatus = "10";
            readyToPayOrderButton.setChecked(true);
            titleText.setText("待付款订单");
            allOrderButton.setChecked(false);
            finishOrderButton.setChecked(false);
            cancelOrderButton.setChecked(false);
            loadPaidOrders();
        }else if (readyToGet){
            orderStatus = "30";
            readySendOrderButton.setChecked(true);
            allOrderButton.setChecked(false);
            finishOrderButton.setChecked(false);
            cancelOrderButton.setChecked(false);

            titleText.setText("待收货订单");
            loadToReceiveOrders();
        } else if (refund){
            orderStatus = "110";
            refundOrderButton.setChecked(true);
            allOrderButton.setChecked(false);
            finishOrderButton.setChecked(false);
            cancelOrderButton.setChecked(false);
            titleText.setText("退款审核订单");
            loadRefundOrders();
        } else if (showAll){
            orderStatus = "0";
            allOrderButton.setChecked(true);
            refundOrderButton.setChecked(false);
            readySendOrderButton.setChecked(false);
            readyToPayOrderButton.setChecked(false);
            titleText.setText("全部订单");
            loadAllOrders();
        }else if (showFinished){
            orderStatus = "70";
            finishOrderButton.setChecked(true);
            refundOrderButton.setChecked(false);
            readySendOrderButton.setChecked(false);
            readyToPayOrderButton.setChecked(false);
            titleText.setText("已完成订单");
            loadFinishedOrders();
        }else if (readyToSend){
            // The pending-shipment filter ("20") lives on the cancelOrder radio id, the same id
            // handleFilterClick maps to status "20".
            orderStatus = "20";
            cancelOrderButton.setChecked(true);
            refundOrderButton.setChecked(false);
            readySendOrderButton.setChecked(false);
            readyToPayOrderButton.setChecked(false);
            titleText.setText("待发货订单");
            loadToSendOrders();
        }
    }

    //处理网络的返回信息
    @Override
    public void onResponse(int what, BaseResponse rsp) {
        // Hidden for every response type, not only list responses.
        loadingView.setVisibility(View.GONE);
        if (rsp instanceof MyOrderResponse) {
            // For list responses the statusCode check comes before isSuccess. A code of 200 or
            // more stops both spinners and shows the tap-to-retry container.
            if (((MyOrderResponse) rsp).getStatusCode()>=200){
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshContainer.setVisibility(View.VISIBLE);
            } else if (((MyOrderResponse) rsp).isSuccess()) {
                //登陆信息过期
                if (((MyOrderResponse) rsp).getStatusCode() == 100){
                    App.session.logout();
                    startActivity(new Intent(MyOrderListActivity.this, LoginActivity.class));
                }
                // Empty result: the empty view is shown, an existing adapter is cleared, both
                // spinners stop and the method returns. firstPage is left unchanged, so the
                // adapter is only rebuilt if it was already due.
                if (((MyOrderResponse)rsp).getData().getPage().getTotalCount()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    Logger.d("listNull");
                    if (orderAdapter != null) {
                        orderAdapter.replaceOrders(new ArrayList<MyOrderResponse.DataEntity.OrderListEntity>());
                    }
                    loadMode = -1;
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    return;
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                MyOrderResponse response = (MyOrderResponse) rsp;
                lastPage = response.getData().getPage().isLastPage();

                // First page: the adapter is built straight from the response, so a load with
                // loadMode -1 (the initial filter load) gets its rows here without replaceOrders.
                if (firstPage){
                    orderAdapter = new MyOrderAdapter2(MyOrderListActivity.this, response);
                    // Turning off change animations keeps rows from cross-fading when the adapter
                    // reports item changes.
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

                    recyclerView.setAdapter(orderAdapter);
                    // Flips firstPage to false; later responses reuse this adapter until a refresh
                    // or retry sets firstPage back to true.
                    firstPage = !firstPage;
                    // Row actions are wired once, on each newly built adapter. The detail screen
                    // opens with request code 1, which onActivityResult does not handle.
                    orderAdapter.setItemClickListener(new OrderItemViewHolder.OrderItemActionListener() {
                        @Override
                        public void onItemClick(Object item) {
                            if (ClickGuard.canClick()){
                                Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                                intent.putExtra("orderId", ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                startActivityForResult(intent,1);
                            }
                        }

                        @Override
                        public void onButtonOneClick(Object item, int position) {
                            if (ClickGuard.canClick()){
                                if (((MyOrderResponse.DataEntity.OrderListEntity) item).getSellModel() == 1) {
                                    if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 20){
                                        requestVerificationCode(((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                    else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70)
                                        showActionDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 100||((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 109){
                                        clickedPosition=position;
                                        showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 120){
                                        clickedPosition=position;
                                        showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                } else {
                                    if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 30)
                                        showActionDialog("是否确认收货", 3, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70)
                                        showActionDialog("010-55550100", 1, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 100||((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 109){
                                        clickedPosition=position;
                                        showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 120){
                                        clickedPosition=position;
                                        showActionDialog("确定删除订单", 2, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                }
                                // Checked after the sellModel branches, for any sellModel: status
                                // 10 records the order id for startPayment and opens the pay
                                // popup, whose buttons reach handleFilterClick through
                                // itemClickListener.
                                if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10){
                                    orderId = ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId();
                                    actionPopup = new PayPopup(MyOrderListActivity.this, itemClickListener);
                                    actionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                }
                            }

                        }

                        @Override
                        public void onButtonTwoClick(Object item, int position) {
                            if (ClickGuard.canClick()){
                                if (((MyOrderResponse.DataEntity.OrderListEntity) item).getSellModel() == 0) {
                                    if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 30) {
                                        // This local orderId shadows the field, so opening
                                        // logistics leaves the pending payment id untouched.
                                        String orderId = ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId();
                                        Intent intent = new Intent(MyOrderListActivity.this, LogisticsInfoActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        startActivity(intent);
                                    }
                                    else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10) {
                                        clickedPosition=position;
                                        showActionDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                } else {
                                    if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70)
                                        showActionDialog(((MyOrderResponse.DataEntity.OrderListEntity) item).getSponsorPhone(), 1, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    else if (((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10) {
                                        clickedPosition=position;
                                        showActionDialog("是否取消订单", 4, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                }
                            }
                        }
                    });

                }
                // Refresh: a non-empty page replaces all rows. After a pull refresh firstPage was
                // true, so the adapter just built from this same response gets its rows set a
                // second time.
                if (loadMode == 0) {//刷新
                    if (((MyOrderResponse)rsp).getData().getPage().getTotalCount()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        Logger.d("listNull");
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // An empty list here leaves the rows unchanged; the totalCount check above has
                    // already returned for a zero total.
                    List<MyOrderResponse.DataEntity.OrderListEntity> orders = ((MyOrderResponse) rsp).getData().getOrderList();
                    if (orders != null && orders.size() > 0) {
                        setOrders(orderAdapter, orders);
                    }
                    loadMode = -1;
                    refreshLayout.endRefreshing();
                } else if (loadMode == 1) { //加载
                    List<MyOrderResponse.DataEntity.OrderListEntity> orders = ((MyOrderResponse) rsp).getData().getOrderList();
                    if (orders != null && orders.size() > 0) {
                        orderAdapter.appendOrders(orders);
                    }else {
                        ToastUtil.showToast(App.appContext,"没有更多的数据了");
                    }
                    loadMode = -1;
                    refreshLayout.endLoadingMore();
                }
            }
        }
        // After a successful delete, the current filter reloads from offset 0 with loadMode 0, so
        // the row vanishes by replacement rather than removal.
        if (rsp instanceof DeleteOrderResponse) {
            if (((DeleteOrderResponse) rsp).getStatusCode() == 100){
                App.session.logout();
                startActivity(new Intent(MyOrderListActivity.this, LoginActivity.class));
            }else if (((DeleteOrderResponse) rsp).getStatusCode()>=200){
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((DeleteOrderResponse) rsp).isSuccess()) {
                loadMode = 0;
                offset = 0;
                requestOrders(Integer.parseInt(sellModel), orderStatus, this);
            }
        }

        // Unlike the other actions, the login-expiry and network checks run only inside
        // isSuccess(). A successful cancel reloads the first page the same way as delete.
        if (rsp instanceof CancelOrderResponse) {
            if (((CancelOrderResponse) rsp).isSuccess()) {
                if (((CancelOrderResponse) rsp).getStatusCode() == 100){
                    App.session.logout();
                    startActivity(new Intent(MyOrderListActivity.this, LoginActivity.class));
                }else if (((CancelOrderResponse) rsp).getStatusCode()>=200){
                    ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                } else if (((CancelOrderResponse) rsp).isSuccess()) {
                    loadMode = 0;
                    offset = 0;
                    requestOrders(Integer.parseInt(sellModel), orderStatus, this);
                }
            }
        }

        // The code is shown as a dialog title of type 5, which has a single button and no action,
        // so an empty order id is passed.
        if (rsp instanceof GetVerificationCodeResponse) {
            if (((GetVerificationCodeResponse) rsp).getStatusCode()>=200){
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((GetVerificationCodeResponse) rsp).isSuccess()) {
                //显示订单验证码
                showActionDialog(((GetVerificationCodeResponse) rsp).getData().getVerificationCode(), 5, "");
            }
        }

        // The server message is toasted on both success and failure; only success reloads the
        // list.
        if (rsp instanceof ConfirmGoodsResponse) {
            if (((ConfirmGoodsResponse) rsp).getStatusCode() == 100){
                App.session.logout();
                //登陆过期，跳转回登陆界面
                startActivity(new Intent(MyOrderListActivity.this, LoginActivity.class));
            }else if (((ConfirmGoodsResponse) rsp).getStatusCode()>=200){
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ConfirmGoodsResponse) rsp).isSuccess()) {
                ToastUtil.showToast(this, ((ConfirmGoodsResponse) rsp).getMsg());
                loadMode = 0;
                offset = 0;
                requestOrders(Integer.parseInt(sellModel), orderStatus, this);
            }else if(!((ConfirmGoodsResponse) rsp).isSuccess()){
                ToastUtil.showToast(this, ((ConfirmGoodsResponse) rsp).getMsg());
            }

        }
    }

    /**
     * Both spinners stop for any failed request. Only list requests (request id 19) show the retry
     * container and hide the loader; failed delete, cancel, confirm or code requests give no
     * message.
     */
    @Override
    public void onError(int what, VolleyError error) {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (what == 19) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            refreshContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the charge URL from the session ticket, orderId and payType, and picks the channel:
     * "20" gives "wx" and "30" gives "alipay". Any other payType keeps the previous static
     * payChannel. The charge is then fetched off the main thread by ChargeTask.
     */
    private void startPayment() {
        payUrl = "https://api.shop.example/czyhInterface/m/api/order/appPay?clientType=3&ticket="
                + App.session.getTicket() + "&orderId=" + orderId + "&payType=" + payType
                + "&payClientType=2";
        if (TextUtils.equals(payType, "20")) {
            payChannel = "wx";
        } else if (TextUtils.equals(payType, "30")) {
            payChannel = "alipay";
        }

        new ChargeTask().execute(new PayChannel(payChannel));
    }

    /**
     * All six filter buttons share itemClickListener, so a filter tap dismisses the popup before
     * handleFilterClick runs.
     */
    @Override
    public void initPopView(View popView){
        allOrderButton = (RadioButton) popView.findViewById(R.id.allOrder);
        finishOrderButton = (RadioButton) popView.findViewById(R.id.finishOrder);
        cancelOrderButton = (RadioButton) popView.findViewById(R.id.cancelOrder);
        refundOrderButton = (RadioButton) popView.findViewById(R.id.refundOrder);
        readySendOrderButton = (RadioButton) popView.findViewById(R.id.readySendOrder);
        readyToPayOrderButton = (RadioButton) popView.findViewById(R.id.readyToPayOrder);
        finishOrderButton.setOnClickListener(itemClickListener);
        cancelOrderButton.setOnClickListener(itemClickListener);
        refundOrderButton.setOnClickListener(itemClickListener);
        readySendOrderButton.setOnClickListener(itemClickListener);
        readyToPayOrderButton.setOnClickListener(itemClickListener);
        allOrderButton.setOnClickListener(itemClickListener);
    }

    /**
     * Pull-down refresh: loadMode 0 with firstPage true rebuilds the adapter and refills it.
     * requestOrders sends no offset, so the server returns its first page.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMode = 0;
        offset = 0;
        firstPage=true;
        requestOrders(Integer.parseInt(sellModel), orderStatus, this);
    }

    /**
     * Example: starting from offset 0, the first load-more requests offset 10 and the next
     * requests 20. On the last page no request is sent; the footer is closed after 300 ms through
     * a posted Runnable. The method returns true.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMode = 1;
        if (!lastPage) {
            offset += 10;
            requestOrderList(orderStatus);
        } else {
            loadMode = -1;
            ToastUtil.showToast(App.appContext,"没有更多的数据了");
            this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyOrderListActivity.this.refreshLayout.endLoadingMore();
                }
            }, 300);
        }
        return true;
    }

    /**
     * Blocking OkHttp POST that returns the whole response body as a string, so callers must be
     * off the main thread. A new client is built per call, and IOException propagates to the
     * caller.
     */
    private static String postJson(String url, String json)
            throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Joins the non-empty parts with newlines; for example ("A", "", "C") becomes "A\nC". The
     * dialog has a single OK button with no listener.
     */
    public void showConfirmDialog(String result, String errorMsg,
                                  String extraMsg) {
        String msg = result;
        if (errorMsg != null && errorMsg.length() != 0) {
            msg += "\n" + errorMsg;
        }

        if (extraMsg != null && extraMsg.length() != 0) {
            msg += "\n" + extraMsg;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * The retry container resets offset and firstPage, swaps the retry and empty views for the
     * loader, and re-requests the current filter. loadMode is left as it is, so a fresh adapter is
     * built from the response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messageBack:
                finish();
                break;
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()){
                    offset = 0;
                    firstPage = true;
                    emptyView.setVisibility(View.GONE);
                    refreshContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    requestOrders(Integer.parseInt(sellModel), orderStatus, this);
                }
                break;
            case R.id.titleBtn:
                if (ClickGuard.canClick()){
                    arrowView.animate().rotation(180);
                    filterPopup.showAsDropDown(titleBar);
                }
                break;

        }
    }

    /**
     * Shared by the filter radios and the pay popup buttons. Both popups are dismissed first,
     * whichever one was tapped, and the view id is then dispatched.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (ClickGuard.canClick()){
                filterPopup.dismiss();
                if (actionPopup != null) {
                    actionPopup.dismiss();
                }
                int viewId = view.getId();
                handleFilterClick(viewId);
            }
        }

    };

    /**
     * Pay buttons set payType and start payment. Filter ids set orderStatus, loadMode 0, offset 0
     * and lastPage false, update the checks and title, and start the status request. Any other id,
     * such as 0 from onActivityResult, does nothing.
     */
    private void handleFilterClick(int viewId) {
        switch (viewId) {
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
                lastPage = false;
                allOrderButton.setChecked(true);
                refundOrderButton.setChecked(false);
                readySendOrderButton.setChecked(false);
                readyToPayOrderButton.setChecked(false);
                titleText.setText("全部订单");
                loadAllOrders();
                break;
            case R.id.readyToPayOrder:
                orderStatus = "10";
                loadMode = 0;
                offset = 0;
                lastPage = false;
                readyToPayOrderButton.setChecked(true);
                titleText.setText("待付款订单");
                allOrderButton.setChecked(false);
                finishOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                loadPaidOrders();
                break;
            case R.id.refundOrder:
                orderStatus = "110";
                loadMode = 0;
                offset = 0;
                lastPage = false;
                refundOrderButton.setChecked(true);
                allOrderButton.setChecked(false);
                finishOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                readyToPayOrderButton.setChecked(false);
                titleText.setText("退款审核订单");
                loadRefundOrders();
                break;
            case R.id.finishOrder:
                orderStatus = "70";
                loadMode = 0;
                offset = 0;
                lastPage = false;
                finishOrderButton.setChecked(true);
                refundOrderButton.setChecked(false);
                readySendOrderButton.setChecked(false);
                readyToPayOrderButton.setChecked(false);
                titleText.setText("已完成订单");
                loadFinishedOrders();
                break;
            case R.id.cancelOrder:
                orderStatus = "20";
                loadMode = 0;
                offset = 0;
                lastPage = false;
                cancelOrderButton.setChecked(true);
                refundOrderButton.setChecked(false);
                readySendOrderButton.setChecked(false);
                readyToPayOrderButton.setChecked(false);
                titleText.setText("待发货订单");
                loadToSendOrders();
                break;
            case R.id.readySendOrder:
                orderStatus = "30";
                loadMode = 0;
                offset = 0;
                lastPage = false;
                readySendOrderButton.setChecked(true);
                allOrderButton.setChecked(false);
                finishOrderButton.setChecked(false);
                cancelOrderButton.setChecked(false);
                readyToPayOrderButton.setChecked(false);
                titleText.setText("待收货订单");
                loadToReceiveOrders();
                break;

        }
    }

    /**
     * Each load helper shows the loader, then issues a fixed-status first-page request tagged with
     * this activity so it can be found by tag in the Volley queue.
     */
    private void loadPaidOrders() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = requestUnpaidOrders(this);
        request.setTag(this);
    }

    private void loadFinishedOrders() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = requestFinishedOrders(this);
        request.setTag(this);
    }

    private void loadToReceiveOrders() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = requestToReceiveOrders(this);
        request.setTag(this);
    }

    private void loadRefundOrders() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = requestRefundOrders(this);
        request.setTag(this);
    }

    private void loadToSendOrders() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = requestToSendOrders(this);
        request.setTag(this);
    }

    private void loadAllOrders() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = requestAllOrders(this);
        request.setTag(this);
    }

    /**
     * The only list builder that sends offset; it uses the current orderStatus with the static
     * sellModel string, and its response is handled as a load-more.
     */
    private void requestOrderList(String status) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", status).put("sellModel", sellModel);
        mRequestParams.put("offset", String.valueOf(offset));
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";
        App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, this);
    }

    private void setOrders(MyOrderAdapter2 orderAdapter, List<MyOrderResponse.DataEntity.OrderListEntity> orders) {
        orderAdapter.replaceOrders(orders);
    }

    /**
     * The fixed-status builders below differ only in the status they send ("10", "70", "110",
     * "30", "20", "0"). None sends offset, and each uses request id 19, which onError treats as a
     * list request.
     */
    public static com.android.volley.Request requestUnpaidOrders(ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", "10").put("sellModel", sellModel);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    public static com.android.volley.Request requestFinishedOrders(ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", "70").put("sellModel", sellModel);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    public static com.android.volley.Request requestRefundOrders(ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", "110").put("sellModel", sellModel);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    public static com.android.volley.Request requestToReceiveOrders(ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", "30").put("sellModel", sellModel);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    public static com.android.volley.Request requestToSendOrders(ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", "20").put("sellModel", sellModel);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    public static com.android.volley.Request requestAllOrders(ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", "0").put("sellModel", sellModel);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    /**
     * Parameterized form used by refresh and after order actions. The int sellModel is turned back
     * into a string; callers parse the static string, so a non-numeric value throws before the
     * request is built.
     */
    public static com.android.volley.Request requestOrders(int sellModel, String orderStatus, ResponseListeners.ResponseListener dataListener) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("status", orderStatus).put("sellModel", String.valueOf(sellModel));
        String url = "https://api.shop.example/czyhInterface/m/api/order/getOrderList";

        return App.requestManager.request(url, mRequestParams, MyOrderResponse.class, 19, dataListener);
    }

    /**
     * Handles only Pingpp payment results with RESULT_OK. "success" switches to the
     * pending-shipment filter, while "cancel" and "fail" reload the pending-payment filter. Any
     * other result sets viewId to 0, so a dialog with a null message is shown and no filter
     * reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理支付结果
         * "success" - payment succeed
         * "fail"    - payment failed
         * "cancel"  - user canceled
         */
        int viewId = R.id.readyToPayOrder;
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("pay_result");
                String resultString = null;
                if (TextUtils.equals(result, "success")) {
                    viewId = R.id.cancelOrder;
                    resultString = "支付成功";
                } else if (TextUtils.equals(result, "cancel")) {
                    resultString = "已取消支付";
                } else if (TextUtils.equals(result, "fail")) {
                    resultString = "支付失败";
                } else {
                    viewId = 0;
                }
                showPayResult(resultString);
                handleFilterClick(viewId);
            }
        }
    }

    /**
     * Single-button dialog whose callbacks do nothing; dismissing it only closes it.
     */
    private void showPayResult(String resultString){
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setCancelVisible(false);
        dlg.show(this, resultString, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Fetches the charge string in doInBackground and acts on it in onPostExecute on the main
     * thread, where dialogs and Pingpp can be started.
     */
    class ChargeTask extends AsyncTask<PayChannel, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(PayChannel... pay) {
            return requestCharge(pay);
        }

        @Override
        protected void onPostExecute(String charge) {
            // A screen left while the charge was fetched shows no alert and starts no payment.
            if (!isFinishing()) {
                handleCharge(charge);
            }
        }

        /**
         * Serializes the first PayChannel with Gson and posts it to the static payUrl. Any
         * exception is logged and turns into a null charge.
         */
        protected String requestCharge(PayChannel... pay) {
            PayChannel payInfo = pay[0];
            String json = new Gson().toJson(payInfo);
            String charge = null;
            try {
                charge = postJson(payUrl, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return charge;
        }

        /**
         * A null charge shows an error dialog. Otherwise Pingpp.createPayment starts the payment,
         * whose result returns to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
         */
        protected void handleCharge(String charge) {
            if (charge == null) {
                showConfirmDialog("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", "charge received");
                Pingpp.createPayment(MyOrderListActivity.this, charge);
            }
        }
    }

    /**
     * For example, new PayChannel("wx") serializes to {"a":"wx"}, which is the request body
     * requestCharge sends.
     */
    class PayChannel {
        // Gson 按字段名序列化，字段名即请求 JSON 的键名
        String a;

        PayChannel(String channel) {
            this.a = channel;
        }
    }

    /**
     * Public accessors for views created in initViews; both return null before initViews has run.
     */
    public LinearLayoutManager getLayoutManager(){
        return layoutManager;
    }

    public FrameLayout getEmptyView() {
        return emptyView;
    }

    /**
     * Type 5 shows one renamed button and does nothing on confirm. Type 1 treats the title as a
     * phone number and dials it only if CALL_PHONE is already granted, otherwise confirming does
     * nothing. Types 2, 3 and 4 send delete, confirm-receipt and cancel requests for orderId.
     */
    private void showActionDialog(final String title, final int type, final String orderId) {
        ConfirmDialog dlg = new ConfirmDialog();
        if (type == 5) {
            dlg.setSureText("朕知道了");
            dlg.setCancelVisible(false);
        }
        dlg.show(this, title, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + title));
                    if (ActivityCompat.checkSelfPermission(MyOrderListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                } else if (type == 2) {
                    deleteOrder(orderId);
                } else if (type == 3) {
                    confirmGoods(orderId);
                } else if (type == 4) {
                    cancelOrder(orderId);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Request id 54; the result lands in the DeleteOrderResponse branch of onResponse, which
     * reloads the list on success. Callers ignore the returned Request.
     */
    private Request deleteOrder(String orderId){
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        String url = "https://api.shop.example/czyhInterface/m/api/order/deleteOrder";
        return App.requestManager.request(url, mRequestParams, DeleteOrderResponse.class, 54, this);

    }

    /**
     * Request id 59; the result lands in the ConfirmGoodsResponse branch, which toasts the server
     * message.
     */
    private Request confirmGoods(String orderId){
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put(
                "ticket", App.session.getTicket()).put("orderId", orderId);
        String url = "https://api.shop.example/czyhInterface/m/api/order/confirmGoods";
        return App.requestManager.request(url, mRequestParams, ConfirmGoodsResponse.class, 59, this);

    }

    /**
     * Request id 55; the result lands in the CancelOrderResponse branch, which reloads the list on
     * success.
     */
    private Request cancelOrder(String orderId){
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        String url = "https://api.shop.example/czyhInterface/m/api/order/cancelOrder";
        return App.requestManager.request(url, mRequestParams, CancelOrderResponse.class, 55, this);
    }

    /**
     * Request id 58; on success the returned code is shown in a single-button dialog.
     */
    private Request requestVerificationCode(String orderId){
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        String url = "https://api.shop.example/czyhInterface/m/api/order/getVerificationCode";
        return App.requestManager.request(url, mRequestParams, GetVerificationCodeResponse.class, 58, this);
    }
}
