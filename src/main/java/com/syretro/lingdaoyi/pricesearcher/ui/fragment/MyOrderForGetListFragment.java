/*
 * Shows the user's orders in a filterable, pageable list and runs actions on each order: delete,
 * cancel, confirm receipt, get a verification code, call, and pay. One fragment instance is the
 * listener for every network request, and onResponse tells the replies apart by their response
 * class. The shared fields status, offset, loadMode, lastPage and firstLoad decide whether a reply
 * builds a new adapter, replaces its rows or appends to them. Payment takes a separate path: a pay
 * popup, a background POST that fetches a charge, then Pingpp.createPayment. The outcome returns
 * through onActivityResult, which reloads a tab.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LogisticsInfoActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.OrderDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.testActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.OrderFilterPopup;
import com.syretro.lingdaoyi.pricesearcher.widget.PayPopup;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the list's click handler, as the pull-to-refresh delegate, as the filter popup's init
 * listener, and as the callback for every order request it sends.
 */
public class MyOrderForGetListFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OrderFilterPopup.PopupInitListener, ResponseListeners.ResponseListener {

    private BGARefreshLayout refreshLayout;
    private BGANormalRefreshViewHolder refreshViewHolder;
    /**
     * Updated from each successful list reply; load-more sends no further request while it is
     * true.
     */
    private boolean lastPage;
    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView arrowImage;
    private OrderFilterPopup filterPopup;
    private RadioButton allOrderRadio ;
    private RadioButton finishOrderRadio ;
    private RadioButton refundOrderRadio ;
    private RadioButton readyToGetRadio ;
    private RadioButton readyToPayRadio;
    /**
     * Flags read from the fragment arguments in createView. initView checks them in a fixed order,
     * and the first true one picks the starting tab.
     */
    private Boolean readyToPayArg;
    private Boolean readyToUseArg;
    private Boolean refundArg;
    private Boolean allArg;
    private Boolean finishArg;
    private PayPopup payPopup;
    /**
     * Static, so every instance shares it. The static request builders read it, so it holds the
     * value from whichever instance ran createView last.
     */
    private static String sellModel;
    private MyOrderAdapter2 orderAdapter;
    /**
     * Order status sent to the server for the current tab; it starts as "0", the value the
     * all-orders tab also uses. Refresh, load-more and the reloads after an action all resend it.
     */
    private String status = "0";
    /**
     * While true, the next successful list reply builds a new adapter and attaches its click
     * listeners. A pull-to-refresh sets it back to true.
     */
    private boolean firstLoad = true;
    //加载标志。0代表进入界面，下拉。1代表上拉加载更多。-1代表不处于加载状态
    private int loadMode = -1;
    /**
     * Paging offset. Refreshes and tab switches reset it to 0, and load-more adds 10 to it; only
     * loadOrdersWithOffset sends it.
     */
    private int offset = 0;
    private RecyclerView orderRecyclerView;
    private FrameLayout emptyView;
    private GifImageView loadingView;
    private int selectedPosition;
    /**
     * Static pay endpoint that startPay builds from the ticket, orderId and payType, and that
     * sendPayRequest reads on the background thread.
     */
    private static String payUrl;
    /**
     * Static channel name taken from payType; it is serialized into the PayRequest body.
     */
    private static String payChannel;
    private static final String ALIPAY_CHANNEL = "alipay";
    private static final String WX_CHANNEL = "wx";
    /**
     * Order chosen for payment. It is set before the pay popup opens so that startPay can read it
     * later.
     */
    private String orderId;
    /**
     * "20" or "30", set by onTabSelected from the popup button that was pressed; startPay maps it
     * to a channel.
     */
    private String payType;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. Layout params therefore come only from the layout
        // file itself.
        rootView = inflater.inflate(R.layout.fragment_my_order_list,null);
        // popupClickListener is a field initializer, so it already exists when this constructor
        // receives it; registering this fragment as init listener lets initPopView bind the radio
        // buttons.
        filterPopup = new OrderFilterPopup(App.appContext, R.layout.my_order_get_list_popup, popupClickListener);
        filterPopup.setPopupInitListener(this);
        // getArguments() must not be null, because every flag and sellModel is read from it. A
        // missing key falls back to false, or to "1" for sellModel.
        readyToPayArg = getArguments().getBoolean("readyToPay", false);
        readyToUseArg = getArguments().getBoolean("readyToUse", false);
        refundArg = getArguments().getBoolean("refund", false);
        allArg = getArguments().getBoolean("all", false);
        finishArg = getArguments().getBoolean("finish", false);
        // Stored in the static field, so the static request methods below send this value.
        sellModel = getArguments().getString("sellModel", "1");
        return rootView;
    }

    @Override
    protected void initView() {
        orderRecyclerView = (RecyclerView) rootView.findViewById(R.id.myOrderList);
        emptyView = (FrameLayout) rootView.findViewById(R.id.listNull);
        loadingView = (GifImageView) rootView.findViewById(R.id.loadView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RelativeLayout titleBtn = (RelativeLayout) rootView.findViewById(R.id.titleBtn);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.titlebar);
        titleText = (TextView) rootView.findViewById(R.id.text);
        arrowImage = (ImageView)rootView.findViewById(R.id.arrow);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        refreshViewHolder = new BGANormalRefreshViewHolder(App.appContext,true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        titleBtn.setOnClickListener(this);
        rootView.findViewById(R.id.messageBack).setOnClickListener(this);
        // The branches test the flags in order: readyToPay, readyToUse, refund, all, finish. Only
        // the first true flag runs; if none is true, no request is sent. Each branch sets status,
        // checks one radio button and clears the others, which needs initPopView to have run
        // first.
        if(readyToPayArg){
            status= "10";
            readyToPayRadio.setChecked(true);
            titleText.setText("待付款订单");
            refundOrderRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            allOrderRadio.setChecked(false);
            showReadyToPayOrders();
        }else if(readyToUseArg){
            status="20";
            readyToGetRadio.setChecked(true);
            refundOrderRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            allOrderRadio.setChecked(false);
            titleText.setText("待提货订单");
            showReadyToGetOrders();
        }else if(refundArg){
            status = "110";
            refundOrderRadio.setChecked(true);
            allOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            titleText.setText("退款审核订单");
            showRefundOrders();
        }else if(allArg){
            status = "0";
            allOrderRadio.setChecked(true);
            refundOrderRadio.setChecked(false);
            finishOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            titleText.setText("全部订单");
            showAllOrders();
        }else if(finishArg){
            status = "70";
            finishOrderRadio.setChecked(true);
            allOrderRadio.setChecked(false);
            readyToPayRadio.setChecked(false);
            refundOrderRadio.setChecked(false);
            readyToGetRadio.setChecked(false);
            titleText.setText("已完成订单");
            showFinishedOrders();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        // Every reply hides the loading animation, whatever its type.
        loadingView.setVisibility(View.GONE);
        if(response instanceof MyOrderResponse){
            // A status code of 200 or more counts as a network failure here. Both the refresh and
            // load-more indicators stop, and the list stays as it was.
            if(((MyOrderResponse) response).getStatusCode() >= 200){
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }else {
                if(((MyOrderResponse) response).isSuccess()){
                    // An empty result shows the empty view and clears any existing adapter. It
                    // then returns early, so lastPage and firstLoad keep their earlier values.
                    if(((MyOrderResponse) response).getData().getPage().getTotalCount() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        Logger.d("listNull");
                        if(orderAdapter != null){
                            // Replaces the rows with a fresh empty list. An empty result therefore
                            // cannot leave old orders on screen.
                            setAdapterData(orderAdapter, new ArrayList<MyOrderResponse.DataEntity.OrderListEntity>());
                            orderAdapter.notifyDataSetChanged();
                        }
                        loadMode = -1;
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        return;
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    MyOrderResponse orderResponse = (MyOrderResponse) response;
                    // The next load-more call checks this flag.
                    lastPage = orderResponse.getData().getPage().isLastPage();
                    // On the first reply, and after each pull-to-refresh, the adapter is built
                    // from the whole response. With loadMode 0 the same reply is then written into
                    // it again through replaceOrders below.
                    if(firstLoad){
                        orderAdapter = new MyOrderAdapter2(getActivity(), orderResponse);
                        orderAdapter.notifyDataSetChanged();
                        orderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        orderRecyclerView.setAdapter(orderAdapter);
                        firstLoad = false;
                        // Both callbacks of this listener are empty; the item and button actions
                        // come from the listener set next.
                        orderAdapter.setOnItemClickListener(new MyOrderAdapter2.OrderClickListener() {
                            @Override
                            public void onOrderClick(View v, MyOrderResponse.DataEntity.OrderListEntity item) {

                            }

                            @Override
                            public void onItemClick(View v, int position) {
                            }
                        });
                        // Routes taps on the row body and on its two buttons. Which action runs
                        // depends on the item's sellModel and status, as the branches below show.
                        orderAdapter.setItemClickListener(new OrderItemViewHolder.OrderItemActionListener() {
                            @Override
                            public void onItemClick(Object item) {
                                // Started through the activity with request code 1. The result
                                // therefore goes to the activity's onActivityResult, not to this
                                // fragment's.
                                Intent detailIntent = new Intent(getActivity(), OrderDetailActivity.class);
                                detailIntent.putExtra("orderId", ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                getActivity().startActivityForResult(detailIntent,1);
                            }

                            @Override
                            public void onButtonOneClick(Object item, int position) {
                                // The button-one action for sellModel 1 goes by status: 20
                                // requests a verification code; 70, or any other status except 10,
                                // 100, 109 and 120, offers a call; 100, 109 and 120 offer
                                // deletion. Status 10 is handled after this block.
                                if(((MyOrderResponse.DataEntity.OrderListEntity) item).getSellModel() == 1){
                                    //获取验证码
                                    if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 20){
                                        getVerificationCode2(((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70){
                                        // With ACTION_TEL the dialog content is also the number
                                        // dialed, as "tel:" plus content.
                                        showActionDialog("010-55550100", ACTION_TEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 100 || ((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 109){
                                        selectedPosition = position;
                                        showActionDialog("确定删除订单", ACTION_DELETE, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 120){
                                        selectedPosition = position;
                                        showActionDialog("确定删除订单", ACTION_DELETE, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() != 10){
                                        // This catch-all also covers statuses the branches above
                                        // do not name, for example 30 under sellModel 1.
                                        showActionDialog("010-55550100", ACTION_TEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                }else{
                                    // For any other sellModel, status 30 asks to confirm receipt
                                    // instead of requesting a code; the remaining branches match
                                    // the sellModel 1 ones.
                                    if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 30){
                                        showActionDialog("是否确认收货", ACTION_CONFIRM, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70){
                                        showActionDialog("010-55550100", ACTION_TEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 100 || ((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 109){
                                        selectedPosition = position;
                                        showActionDialog("确定删除订单", ACTION_DELETE, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 120){
                                        selectedPosition = position;
                                        showActionDialog("确定删除订单", ACTION_DELETE, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() != 10){
                                        showActionDialog("010-55550100", ACTION_TEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                }

                                // Status 10 opens testActivity with the goods id, quantity as a
                                // string, sellModel and orderId. It also shows the pay popup over
                                // this fragment.
                                if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10){
                                    Intent intent = new Intent(getActivity(),testActivity.class);
                                    intent.putExtra("buyId",((MyOrderResponse.DataEntity.OrderListEntity) item).getGoodsId());
                                    intent.putExtra("goodsNum",((MyOrderResponse.DataEntity.OrderListEntity) item).getTotalNum()+"");
                                    intent.putExtra("sellModel",((MyOrderResponse.DataEntity.OrderListEntity) item).getSellModel());
                                    intent.putExtra("orderId",((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    getActivity().startActivity(intent);
                                    // Must be stored before the popup can trigger startPay,
                                    // because startPay puts this orderId into the pay URL.
                                    orderId = ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId();
                                    // The popup closes on any button click and passes the clicked
                                    // view's id to onTabSelected. The WeChat and Alipay button ids
                                    // there set payType and start payment.
                                    payPopup = new PayPopup(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            payPopup.dismiss();
                                            onTabSelected(v.getId());
                                        }
                                    });
                                    // Centered over the fragment's root view with no offset.
                                    payPopup.showAtLocation(rootView, Gravity.CENTER,0,0);
                                }
                            }

                            @Override
                            public void onButtonTwoClick(Object item, int position) {
                                // For sellModel 0, button two opens logistics info at status 30
                                // and offers cancellation at status 10. For other sellModels it
                                // calls the order's sponsor phone at status 70 and offers
                                // cancellation at status 10.
                                if(((MyOrderResponse.DataEntity.OrderListEntity) item).getSellModel() == 0){
                                    if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 30){
                                        String orderId = ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId();
                                        Intent intent = new Intent(getActivity(), LogisticsInfoActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        getActivity().startActivity(intent);
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10){
                                        selectedPosition = position;
                                        showActionDialog("是否取消订单", ACTION_CANCEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                }else{
                                    if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 70){
                                        // The sponsor phone from the item is the dialog text and
                                        // also the number dialed.
                                        showActionDialog(((MyOrderResponse.DataEntity.OrderListEntity) item).getSponsorPhone(), ACTION_TEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }else if(((MyOrderResponse.DataEntity.OrderListEntity) item).getStatus() == 10){
                                        selectedPosition = position;
                                        showActionDialog("是否取消订单", ACTION_CANCEL, ((MyOrderResponse.DataEntity.OrderListEntity) item).getOrderId());
                                    }
                                }
                            }
                        });
                    }
                    // loadMode 0 comes from a refresh, a tab switch or an action reload, and
                    // replaces the rows. loadMode 1 comes from load-more and appends rows. Any
                    // other value, such as the -1 of the initial load, leaves the rows the new
                    // adapter was built with.
                    if(loadMode == 0){
                        if(((MyOrderResponse) response).getData().getPage().getTotalCount() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            Logger.d("listNull");
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }

                        List<MyOrderResponse.DataEntity.OrderListEntity> list = ((MyOrderResponse) response).getData().getOrderList();
                        // Only a non-empty page replaces the rows. A null or empty orderList
                        // leaves the current rows in place.
                        if(list!=null && list.size() > 0){
                            setAdapterData(orderAdapter, list);
                        }
                        loadMode = -1;
                        refreshLayout.endRefreshing();
                    }else if(loadMode == 1){
                        // Appends the next page. An empty page shows the no-more-data toast
                        // instead of changing the list.
                        List<MyOrderResponse.DataEntity.OrderListEntity> list = ((MyOrderResponse) response).getData().getOrderList();
                        if (list != null && list.size()>0){
                            orderAdapter.appendOrders(list);
                        }else {
                            ToastUtil.showToast(App.appContext,"没有更多的数据了");
                        }
                        loadMode = -1;
                        refreshLayout.endLoadingMore();
                    }
                    // Runs after every successful list reply, whichever branch was taken.
                    orderAdapter.notifyDataSetChanged();
                }
            }
        }
        // A successful delete reloads the current status from offset 0 in replace mode. The reload
        // uses the static requestOrders with the numeric sellModel.
        if(response instanceof DeleteOrderResponse){
            if(((DeleteOrderResponse) response).getStatusCode() >= 200){
                ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
            }else {
                if(((DeleteOrderResponse) response).isSuccess()){
                    loadMode = 0;
                    offset = 0;
                    // Integer.parseInt throws if sellModel is not numeric. The default "1" from
                    // createView parses.
                    requestOrders(Integer.parseInt(sellModel), status, this);
                }
            }
        }
        if(response instanceof CancelOrderResponse){
            if(((CancelOrderResponse) response).getStatusCode() >= 200){
                ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
            }else {
                if(((CancelOrderResponse) response).isSuccess()){
                    loadMode = 0;
                    offset = 0;
                    requestOrders(Integer.parseInt(sellModel), status, this);
                }
            }
        }
        // On success the code from the reply appears in an info-only dialog, ACTION_CHECK_NUM,
        // which has no cancel button and an empty order id.
        if(response instanceof GetVerificationCodeResponse){
            if(((GetVerificationCodeResponse) response).getStatusCode() >= 200){
                ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
            }else {
                if(((GetVerificationCodeResponse) response).isSuccess()){
                    showActionDialog(((GetVerificationCodeResponse) response).getData().getVerificationCode(), ACTION_CHECK_NUM, "");
                }
            }
        }
        // A successful receipt confirmation shows the server message and reloads the current tab.
        // A failure shows and logs the server message.
        if(response instanceof ConfirmGoodsResponse){
          if(((ConfirmGoodsResponse) response).getStatusCode() >= 200){
              ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
          }else{
              if(((ConfirmGoodsResponse) response).isSuccess()){
                  ToastUtil.showToast(getActivity(),((ConfirmGoodsResponse) response).getMsg());
                  loadMode = 0;
                  offset = 0;
                  requestOrders(Integer.parseInt(sellModel), status, this);
              }else {
                  // This test always holds in the else branch of isSuccess(), so every
                  // unsuccessful reply reaches the toast.
                  if(!((ConfirmGoodsResponse) response).isSuccess()){
                    Logger.d(((ConfirmGoodsResponse) response).getMsg());
                    ToastUtil.showToast(getActivity(), ((ConfirmGoodsResponse) response).getMsg());
                  }
              }

          }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // A transport error resets the loading state and both indicators, so the next refresh or
        // load-more can start.
        loadingView.setVisibility(View.GONE);
        loadMode = -1;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.messageBack:
                // ClickGuard.canClick gates both buttons against repeated taps. Back pops this
                // fragment off the back stack.
                if(ClickGuard.canClick())getFragmentManager().popBackStack();
                break;
            case R.id.titleBtn:
                if(ClickGuard.canClick()){
                    // The arrow turns 180 degrees when the filter popup opens below the title bar.
                    arrowImage.animate().rotation(180);
                    filterPopup.showAsDropDown(titleBar);
                }
                break;
        }
    }

    /**
     * Each showXxxOrders method resets paging, sends the fixed-status request and tags the
     * returned Request with this fragment. They leave loadMode to the caller: the tab handlers set
     * it to 0, while initView's first call keeps -1.
     */
    private void showReadyToPayOrders(){
        offset = 0;
        lastPage = false;
        Request reqTag1 = requestReadyToPayOrders(this);
        reqTag1.setTag(this);
    }

    private void showFinishedOrders(){
        offset = 0;
        lastPage = false;
        Request reqTag2 = requestFinishedOrders(this);
        reqTag2.setTag(this);
    }

    private void showReadyToGetOrders(){
        offset = 0;
        lastPage = false;
        Request reqTag3 = requestReadyToGetOrders(this);
        reqTag3.setTag(this);
    }

    private void showRefundOrders(){
        offset = 0;
        lastPage = false;
        Request reqTag4 = requestRefundOrders(this);
        reqTag4.setTag(this);
    }

    private void showAllOrders(){
        offset = 0;
        lastPage = false;
        Request reqTag = requestAllOrders(this);
        reqTag.setTag(this);
    }

    /**
     * Used only by load-more. It is the one list request that sends the offset field, with the
     * current status and sellModel.
     */
    private void loadOrdersWithOffset(String status){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", status).put("sellModel", sellModel);
        // offset has already been raised by 10 in onBGARefreshLayoutBeginLoadingMore, so the first
        // load-more asks for offset 10 and the second for 20.
        params.put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19,this);
    }

    /**
     * Same request as loadOrdersWithOffset but without an offset parameter.
     */
    private void loadOrders(String status){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", status).put("sellModel", sellModel);
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19,this);
    }

    /**
     * Wraps replaceOrders on the given adapter. Callers still call notifyDataSetChanged
     * themselves.
     */
    private void setAdapterData(MyOrderAdapter2 adapter, List<MyOrderResponse.DataEntity.OrderListEntity> orderList){
        adapter.replaceOrders(orderList);
    }
    /**
     * The static builders differ only in the fixed status string; each reads the static sellModel
     * and the current session ticket. They return the Request so that callers can tag it.
     */
    public static Request requestReadyToPayOrders(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", "10").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19,listener);
    }

    public static  Request requestFinishedOrders(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", "70").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19,listener);
    }

    /**
     * Sends status "100". No method shown here calls it.
     */
    public static  Request requestPendingOrders(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", "100").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19, listener);
    }

    public static  Request requestRefundOrders(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", "110").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19,listener);
    }

    public static  Request requestReadyToGetOrders(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", "20").put("sellModel", sellModel);

        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    public static  Request requestAllOrders(ResponseListeners.ResponseListener listener){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", "0").put("sellModel", sellModel);
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class,19,listener);
    }

    /**
     * Takes sellModel as an int and turns it back into a string for the parameters; status is
     * passed in, not read from the field.
     */
    public static Request requestOrders(int sellModel, String status, ResponseListeners.ResponseListener listener){
        Logger.d(status+"    mmm");
        RequestParams params = new RequestParams();
        // No offset is sent, so every reload through this method starts from the server's first
        // page.
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("status", status).put("sellModel", String.valueOf(sellModel));
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19,listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        Logger.d("requestCode:"+requestCode);
        Logger.d("resultCode:"+resultCode);
        // Default tab after payment is the ready-to-pay one; the branches below keep it, switch
        // it, or clear it.
        int id = R.id.readyToPayOrder;
        // Only payment results from Pingpp.createPayment are handled here, and only when the
        // result is RESULT_OK; any other result code changes nothing.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("requestCode123:"+requestCode);
                // data must be non-null here. The outcome is read from the "pay_result" extra.
                String result = data.getStringExtra("pay_result");
                String showMsg;
                if (TextUtils.equals(result, "success")) {
                    showMsg = "支付成功";
                    // Success switches to the ready-to-get tab (status "20"). "cancel" and "fail"
                    // keep the ready-to-pay tab, so an unpaid order can be paid again.
                    id = R.id.readyToGetOrder;
                } else if(TextUtils.equals(result, "cancel")){
                    showMsg = "已取消支付";
                    Logger.d("已取消支付");
                    Logger.d("type:"+result);
                } else if (TextUtils.equals(result, "fail")) {
                    showMsg = "支付失败";
                } else {
                    // An unknown result sets id 0, which matches no case in onTabSelected, so no
                    // list is reloaded; the dialog gets a null message.
                    id = 0;
                    showMsg = null;
                }

                // The result dialog opens first, then the tab reload starts underneath it.
                showPayResult(showMsg);
                //加载订单列表
                onTabSelected(id);
            }
        }
    }

    /**
     * Info-only dialog with its cancel button hidden; both callbacks are empty, so closing it does
     * nothing else.
     */
    private void showPayResult(String payResult){
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setCancelVisible(false);
        confirmDialog.show(getActivity(), payResult, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shared by the pay popup and the payment result. Payment button ids set payType and start
     * payment. Tab ids set status, switch to replace mode, sync the radio buttons and title, and
     * reload that tab; an id that matches no case does nothing.
     */
    private void onTabSelected(int id){

        switch (id){
            // payType "20" maps to the wx channel in startPay.
            case R.id.wechatButton:
                payType = "20";
                startPay();
                break;
            case R.id.alipayButton:
                payType = "30";
                startPay();
                break;
            // Unlike the popup listener, each tab case here clears all four other radio buttons.
            case R.id.allOrder:
                status = "0";
                loadMode = 0;
                allOrderRadio.setChecked(true);
                refundOrderRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                titleText.setText("全部订单");
                showAllOrders();
                break;
            case R.id.readyToPayOrder:
                status = "10";
                loadMode = 0;
                readyToPayRadio.setChecked(true);
                titleText.setText("待付款订单");
                refundOrderRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                allOrderRadio.setChecked(false);
                showReadyToPayOrders();
                break;
            case R.id.readyToGetOrder:
                status = "20";
                loadMode = 0;
                readyToGetRadio.setChecked(true);
                refundOrderRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                allOrderRadio.setChecked(false);
                titleText.setText("待提货订单");
                showReadyToGetOrders();
                break;
            case R.id.refundOrder:
                status = "110";
                loadMode = 0;
                refundOrderRadio.setChecked(true);
                allOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                finishOrderRadio.setChecked(false);
                titleText.setText("退款审核订单");
                showRefundOrders();
                break;
            case R.id.finishOrder:
                status = "70";
                loadMode = 0;
                finishOrderRadio.setChecked(true);
                allOrderRadio.setChecked(false);
                readyToPayRadio.setChecked(false);
                readyToGetRadio.setChecked(false);
                refundOrderRadio.setChecked(false);
                titleText.setText("已完成订单");
                showFinishedOrders();
                break;
        }
    }

    /**
     * Builds the pay URL from the session ticket, orderId and payType, picks the channel, then
     * runs the POST on an AsyncTask so that no network call happens on the main thread.
     */
    private void startPay() {
        // The ticket travels in the query string, which is why sendPayRequest logs only the part
        // before '?'.
        payUrl = "https://api.shop.example/czyhInterface/m/api/order/appPay?clientType=3&ticket=" +
                App.session.getTicket() +
                "&orderId=" +
                orderId +
                "&payType=" +
                payType +
                "&payClientType=2";

        // "20" selects wx and "30" selects alipay. Any other payType leaves payChannel at its
        // earlier value, or null if it was never set.
        if(TextUtils.equals(payType, "20")){
            //微信支付
            payChannel = WX_CHANNEL;
        }else if(TextUtils.equals(payType, "30")){
            payChannel = ALIPAY_CHANNEL;
        }
        // The channel becomes the only field of the JSON body that sendPayRequest posts.
        PayRequest payRequest = new PayRequest(payChannel);
        //AsyncTask异步请求pingxx ping++ 获取charge
        new PayTask().execute(payRequest);
    }

    /**
     * Called by OrderFilterPopup with its own root view. It stores the five radio buttons that
     * initView, onTabSelected and popupClickListener later check and uncheck.
     */
    @Override
    public void initPopView(View rootView) {
        allOrderRadio = (RadioButton) rootView.findViewById(R.id.allOrder);
        finishOrderRadio = (RadioButton) rootView.findViewById(R.id.finishOrder);
        refundOrderRadio = (RadioButton) rootView.findViewById(R.id.refundOrder);
        readyToGetRadio = (RadioButton) rootView.findViewById(R.id.readyToGetOrder);
        readyToPayRadio = (RadioButton) rootView.findViewById(R.id.readyToPayOrder);
        allOrderRadio.setOnClickListener(popupClickListener);
        finishOrderRadio.setOnClickListener(popupClickListener);
        refundOrderRadio.setOnClickListener(popupClickListener);
        readyToGetRadio.setOnClickListener(popupClickListener);
        readyToPayRadio.setOnClickListener(popupClickListener);
        // allOrderRadio gets the same listener a second time; it has no further effect.
        allOrderRadio.setOnClickListener(popupClickListener);
    }

    /**
     * Handles taps on the filter popup. It closes the popup first, then sets status and replace
     * mode, updates some radio buttons and the title, and reloads. Each case clears only some of
     * the other buttons, unlike onTabSelected.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before the reload, so the list is visible while the request runs.
            filterPopup.dismiss();
            switch (v.getId()){
                case R.id.allOrder:
                    status = "0";
                    loadMode = 0;
                    allOrderRadio.setChecked(true);
                    refundOrderRadio.setChecked(false);
                    finishOrderRadio.setChecked(false);
                    titleText.setText("全部订单");
                    showAllOrders();
                    break;
                case R.id.finishOrder:
                    status = "70";
                    loadMode = 0;
                    finishOrderRadio.setChecked(true);
                    allOrderRadio.setChecked(false);
                    readyToPayRadio.setChecked(false);
                    readyToGetRadio.setChecked(false);
                    titleText.setText("已完成订单");
                    showFinishedOrders();
                    break;
                case R.id.refundOrder:
                    status = "110";
                    loadMode = 0;
                    refundOrderRadio.setChecked(true);
                    allOrderRadio.setChecked(false);
                    readyToPayRadio.setChecked(false);
                    readyToGetRadio.setChecked(false);
                    titleText.setText("退款审核订单");
                    showRefundOrders();
                    break;
                case R.id.readyToGetOrder:
                    status = "20";
                    loadMode = 0;
                    readyToGetRadio.setChecked(true);
                    refundOrderRadio.setChecked(false);
                    finishOrderRadio.setChecked(false);
                    titleText.setText("待提货订单");
                    showReadyToGetOrders();
                    break;
                case R.id.readyToPayOrder:
                    status = "10";
                    loadMode = 0;
                    readyToPayRadio.setChecked(true);
                    titleText.setText("待付款订单");
                    refundOrderRadio.setChecked(false);
                    finishOrderRadio.setChecked(false);
                    showReadyToPayOrders();
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh goes back to the first page and rebuilds the adapter from the reply, since
     * firstLoad is true again.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMode = 0;
        offset = 0;
        // The reply below creates a new adapter and click listeners; with loadMode 0 it then
        // replaces the rows from the same reply.
        firstLoad = true;
        requestOrders(Integer.parseInt(sellModel), status, this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Append mode is set before the check. The last-page branch resets it to -1 straight away,
        // because no request goes out in that case.
        loadMode = 1;
        if (!lastPage){
            // Moves forward one page of 10 before the request. A failed request is not rolled
            // back, so a later load-more skips ahead.
            offset += 10;
            loadOrdersWithOffset(status);
        }else {
            // No request is sent. The toast shows, and the footer closes after 300 ms through a
            // posted Runnable, so that the library sees loading start before it ends.
            loadMode = -1;
            ToastUtil.showToast(App.appContext,"没有更多的数据了");
            this.refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyOrderForGetListFragment.this.refreshLayout.endLoadingMore();
                }
            },300);
        }
        // Returns true in both branches.
        return true;
    }

    //Pingxx
    class PayRequest {
        // serialized by Gson under the field name "a"
        String a;

        /**
         * Holds the channel name chosen in startPay.
         */
        PayRequest(String channel) {
            a = channel;
        }
    }

    /**
     * Runs sendPayRequest on a background thread and passes the returned charge, or null, to the
     * main thread, where Pingpp.createPayment starts the payment.
     */
    class PayTask extends AsyncTask<PayRequest, Void, String>{

        @Override
        protected void onPreExecute() {
        }

        /**
         * Only the first PayRequest argument is used, through sendPayRequest.
         */
        @Override
        protected String doInBackground(PayRequest... pr) {
            String data = sendPayRequest(pr);
            return data;
        }

        /**
         * A non-null charge starts payment, whose result comes back in onActivityResult under
         * Pingpp.REQUEST_CODE_PAYMENT. A null charge, from any exception during the POST, opens an
         * alert instead.
         */
        protected void handlePayCharge(String charge) {
            if(charge != null) {
                Log.d("charge", charge);
                // The fragment is passed so that the payment result is delivered to this
                // fragment's onActivityResult.
                Pingpp.createPayment(MyOrderForGetListFragment.this, charge);
            }else{
                // Three message lines are joined by showAlertDialog.
                showAlertDialog("请求出错", "请检查URL","URL无法获取charge");
            }
        }

        /**
         * Runs on the main thread, which is required because handlePayCharge opens dialogs and
         * starts an activity.
         */
        @Override
        protected void onPostExecute(String result) {
            handlePayCharge(result);
        }
    }

    /**
     * Blocking POST of a JSON body with OkHttp. It must not run on the main thread, and here it is
     * called only from PayTask's background work.
     */
    private static String postJson(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(body)
                .build();
        // Each call builds a new OkHttpClient.
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        // Reads the whole response body as a string, whatever the HTTP status. An IOException goes
        // to the caller.
        return response.body().string();
    }

    /**
     * Serializes the first PayRequest with Gson and posts it to payUrl. Any exception is printed
     * and yields null, which PayTask treats as failure.
     */
    private String sendPayRequest(PayRequest... data) {
        // At least one argument is required; PayTask always passes one.
        PayRequest pr = data[0];
        String result = null;
        Gson gson = new Gson();
        String json = gson.toJson(pr);
        // the query string carries the session ticket, so only the path is logged
        Logger.d("COMMONPAY_URL:"+payUrl.substring(0, payUrl.indexOf('?')));
        // Exception is caught, not only IOException, so any failure, such as a malformed URL, also
        // returns null.
        try {
            result = postJson(payUrl, json);
        } catch (Exception e) {
                e.printStackTrace();
        }
        return result;
    }

    //显示操作提示
    public void showAlertDialog(String msg1, String msg2, String msg3){
        String alertMsg;
        // A null or empty msg2 or msg3 is left out of the message. For example, ("A", "", "C")
        // gives "A\nC" and ("A", "B", null) gives "A\nB".
        if(msg2 != null && msg2.length() != 0){
            alertMsg = msg1 + "\n" + msg2;
        }else{
            alertMsg = msg1;
        }
        if(msg3 != null && msg3.length() != 0){
            alertMsg = alertMsg + "\n" + msg3;
        }
        // Uses the fragment's context, so the fragment must be attached when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(alertMsg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Action codes for showActionDialog that choose what its confirm button does.
     */
    private static final int ACTION_TEL = 1;
    private static final int ACTION_DELETE = 2;
    private static final int ACTION_CONFIRM = 3;
    private static final int ACTION_CANCEL = 4;
    private static final int ACTION_CHECK_NUM = 5;
    /**
     * Shows the given text and, on confirm, runs the chosen action: call the content as a phone
     * number, delete, confirm receipt, or cancel the given order. ACTION_CHECK_NUM only shows the
     * content. The anonymous callback captures content, action and orderId, which the method never
     * reassigns.
     */
    private void showActionDialog(String content, int action, String orderId){
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The verification code dialog shows only a sure button with its own label, because there
        // is nothing to confirm.
        if(action == ACTION_CHECK_NUM){
            confirmDialog.setSureText("朕知道了");
            confirmDialog.setCancelVisible(false);
        }
        confirmDialog.show(getActivity(), content, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                // ACTION_CALL needs the CALL_PHONE permission. Without it, confirm returns without
                // dialing and without asking for the permission.
                if(action == ACTION_TEL){
                    Intent it = new Intent(Intent.ACTION_CALL);
                    it.setData(Uri.parse("tel:" + content));
                    if(ActivityCompat.checkSelfPermission(MyOrderForGetListFragment.this.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                    getActivity().startActivity(it);
                }else if(action == ACTION_DELETE){
                    deleteOrder(orderId);
                }else if(action == ACTION_CONFIRM){
                    confirmGoods(orderId);
                }else if(action == ACTION_CANCEL){
                    cancelOrder(orderId);
                }else if(action == ACTION_CHECK_NUM){

                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Posts the order id with the client type and ticket; the reply comes back to onResponse as a
     * DeleteOrderResponse.
     */
    private Request deleteOrder(String orderId){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        Request reqTag = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/deleteOrder", params, DeleteOrderResponse.class, 54, this);
        return reqTag;
    }

    /**
     * The reply comes back as a ConfirmGoodsResponse, whose message is shown on success and on
     * failure.
     */
    private Request confirmGoods(String orderId){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        Request reqTag = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/confirmGoods", params, ConfirmGoodsResponse.class, 59, this);
        return reqTag;
    }

    /**
     * The reply comes back as a CancelOrderResponse; on success the current tab reloads from
     * offset 0.
     */
    private Request cancelOrder(String orderId){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        Request reqTag = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/cancelOrder", params, CancelOrderResponse.class, 55, this);
        return reqTag;
    }

    /**
     * The reply comes back as a GetVerificationCodeResponse. Its code is shown in an info-only
     * dialog.
     */
    private Request getVerificationCode2(String orderId){
        RequestParams params = new RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("orderId", orderId);
        Request reqTag = App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/getVerificationCode", params, GetVerificationCodeResponse.class, 58, this);
        return reqTag;
    }

}
