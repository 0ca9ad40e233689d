/*
 * Shows a channel's coupons in a RecyclerView and lets the user claim them. Each row is styled by
 * coupon type (1, 2 or 3) and by whether the coupon is sold out or already received. The row's
 * button either sends a receive request, after a login check, or opens ChannelActivity. The
 * adapter is itself the network listener. A successful receive marks the clicked row as received,
 * sets receiveSuccess for the host to read, and requests the list again. clickedPosition carries
 * the row from the click to the response, so the click must happen before the reply is handled.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetTicketOpResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ChannelActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.viewholder.TicketViewHolder;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;

import java.util.List;

/**
 * Implements the response listener so that the receive request and the list request both report
 * back to onResponse.
 */
public class ChannelCouponsAdapter extends RecyclerView.Adapter implements org.base.net.ResponseListeners.ResponseListener{

    /**
     * The list taken from the response's data at construction; appendCoupons and setReceive change
     * it in place.
     */
    private List<CouponListResponse.DataBean.UserCouponListBean> couponList;
    private CouponListResponse response;
    /**
     * createCouponHolder hands the current value to each new TicketViewHolder, so this must be set
     * before the RecyclerView creates its holders.
     */
    private ChannelCouponsAdapter.OnChannelCouponItemClickListener itemClickListener;
    private FragmentActivity activity;
    /**
     * Written by the button's click handler just before a receive request, and read in onResponse
     * to find the row to mark as received.
     */
    private int clickedPosition;  //点击优惠券位置
    /**
     * Becomes true after a successful receive and is cleared only through setReceiveSuccess, so
     * the host can poll it and reset it.
     */
    private boolean receiveSuccess;

    public interface OnChannelCouponItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelCouponHolder((TicketViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    public ChannelCouponsAdapter(FragmentActivity activity,CouponListResponse response){
        this.response = response;
        this.activity = activity;
        // Dereferences response.getData(), so neither response nor its data may be null.
        couponList = this.response.getData().getUserCouponList();
    }


    //创建ViewHolder
    public TicketViewHolder createCouponHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_channel_coupons_list,parent,false);
        return new TicketViewHolder(view,itemClickListener);
    }

    //绑定 ViewHolder 加载数据 每次滑动屏幕出现一个新的Item都需要执行一次
    public void bindChannelCouponHolder(TicketViewHolder holder , final int position){
        final CouponListResponse.DataBean.UserCouponListBean coupon = couponList.get(position);

        holder.title.setText(coupon.getTitle());
        holder.limitation.setText(coupon.getLimitationInfo());
        holder.amount.setText(coupon.getAmount());

        // Holders are recycled, so the sale-out badge is hidden first and shown again only by the
        // branches below; the row and its button get back the colours and text of an available coupon.
        holder.saleOutImage.setImageResource(R.mipmap.sale_out);
        holder.saleOutImage.setVisibility(View.GONE);
        holder.ticketLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        holder.statusButton.setBackgroundColor(Color.parseColor("#F52132"));
        holder.statusButton.setText("立即领取");

        // The amount view is reset to visible for each bind and then hidden for types 2 and 3, so
        // only type 1 and unknown types show it.
        holder.amount.setVisibility(View.VISIBLE);
        if(coupon.getType() == 2){
            holder.amount.setVisibility(View.GONE);
        }else if(coupon.getType() == 3){
            holder.amount.setVisibility(View.GONE);
        }

        // The sold-out branch greys the row and its badge, and removes the button's listener so
        // taps do nothing.
        if(coupon.isReceiveFinish()){         //优惠券已经领完
            if(coupon.getType() == 1){   //满减券
                holder.image.setImageResource(R.mipmap.full_cut_head_gray);
            }else if(coupon.getType() == 2){   //折扣券
                holder.image.setImageResource(R.mipmap.discount_head_gray);
            }else if(coupon.getType() == 3){    //代金券
                holder.image.setImageResource(R.mipmap.cash_coupon_head_gray);
            }

            holder.ticketLayout.setBackgroundDrawable(App.appContext.getResources().getDrawable(R.color.sale_out_ticket));
            holder.statusButton.setBackgroundDrawable(App.appContext.getResources().getDrawable(R.drawable.shape_sale_out_ticket));
            holder.statusButton.setText("已领完");
            holder.statusButton.setTextColor(Color.parseColor("#FFFFFF"));

            holder.saleOutImage.setImageResource(R.mipmap.sale_out);
            holder.saleOutImage.setVisibility(View.VISIBLE);
            holder.statusButton.setOnClickListener(null);
        }else{                       //优惠券还未领完
            if(coupon.getType() == 1){   //满减券
                holder.image.setImageResource(R.mipmap.full_cut_head);
            }else if(coupon.getType() == 2){   //折扣券
                holder.image.setImageResource(R.mipmap.discount_head);
            }else if(coupon.getType() == 3){    //代金券
                holder.image.setImageResource(R.mipmap.cash_coupon_head);
            }

            // A received coupon keeps the default button text and shows the get_already badge in
            // the badge view's place.
            if(coupon.isReceive()){    //已经领取此券

                holder.saleOutImage.setVisibility(View.GONE);

                holder.statusButton.setClickable(true);
                holder.saleOutImage.setImageResource(R.mipmap.get_already);
                holder.saleOutImage.setVisibility(View.VISIBLE);
            }else {                   //还未领取此券
                // The ring shows the share still left while its label shows the share claimed; for
                // example, a percentage of 30 gives ring progress 70 and the label "已领\n30%".
                holder.saleOutImage.setVisibility(View.GONE);
                holder.ticketLayout.setBackgroundResource(R.mipmap.get_now_bg);
                holder.statusButton.setClickable(true);
                holder.progressBar.setProgress(100 - coupon.getPercentage());
                holder.progressBar.setCricleProgressColor(Color.parseColor("#D30202"));
                holder.progressBar.setCricleColor(Color.parseColor("#FFFFFF"));
                holder.progressBar.setTextColor(Color.parseColor("#FFFFFF"));
                holder.progressBar.updateTextAndMode("已领\n" + coupon.getPercentage() + "%", 3);
                holder.progressBar.setTextDegree(-0.25f);
                holder.progressBar.postInvalidate();
            }

            //设置领取优惠券和跳转到商家界面按钮监听
            holder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!coupon.isReceiveFinish()) {
                        if (!coupon.isReceive()) {       //领券按钮监听
                            // An empty session ticket counts as not logged in, so the login dialog
                            // shows instead of a request being sent.
                            if (TextUtils.isEmpty(App.session.getTicket()))
                                showLoginDialog();
                            else {
                                // Stored before the request is sent, so that onResponse can update
                                // this row when the reply arrives.
                                clickedPosition = position;
                                requestReceiveCoupon(ChannelCouponsAdapter.this, coupon.getCouponId());
                            }
                        } else {                         //商家直接跳转监听
                            // A coupon that has already been received opens ChannelActivity,
                            // passing its use URL under "ChannelId" and its object title under
                            // "title".
                            Intent intent = new Intent(activity, ChannelActivity.class);
                            intent.putExtra("ChannelId", coupon.getUseUrl());
                            intent.putExtra("title", coupon.getFobjectTitle());
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    public void setOnItemClickListener(ChannelCouponsAdapter.OnChannelCouponItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Adds the next page to the same list and redraws every row.
     */
    public void appendCoupons(CouponListResponse response) {
        couponList.addAll(response.getData().getUserCouponList());
        notifyDataSetChanged();
    }

    /**
     * Sends the coupon id with the session ticket and clientType "3" under request code 46, and
     * the reply is parsed as GetTicketOpResponse.
     */
    private static Request requestReceiveCoupon(
            org.base.net.ResponseListeners.ResponseListener listener,
            String couponId) {

        org.base.net.RequestParams params = new org.base.net.RequestParams();
        params
                .put("ticket", App.session.getTicket())
                .put("clientType","3")
                .put("couponId", couponId);

        return  App.requestManager.request(
                "https://api.coupons.example/czyhInterface/m/api/coupon/receiveCouponByChannel",
                params,
                GetTicketOpResponse.class,
                46,
                listener);
    }


    @Override
    public void onResponse(int rsqCode, org.base.net.response.BaseResponse resp) {
        // Success shows the server message, marks the clicked row as received, and asks for the
        // list again.
        if(resp instanceof GetTicketOpResponse && ((GetTicketOpResponse) resp).isSuccess()){
            receiveSuccess = true;
            ToastUtil.showToast(activity,((GetTicketOpResponse)resp).getMsg());
            if(clickedPosition >= 0){
                couponList.get(clickedPosition).setReceive(true);
                // This adapter overrides only the two-argument onBindViewHolder, so the payload
                // does not narrow the rebind and the whole row is bound again.
                notifyItemChanged(clickedPosition,"notAnimation");
            }
            requestCouponList(this);
        }else if(resp instanceof GetTicketOpResponse && !((GetTicketOpResponse)resp).isSuccess()
                && ((GetTicketOpResponse)resp).getStatusCode() == 101){
            ToastUtil.showToast(activity,((GetTicketOpResponse)resp).getMsg());
        }
    }

    @Override
    public void onError(int rqsCode, VolleyError err) {

    }

    private Request requestCouponList(
            org.base.net.ResponseListeners.ResponseListener listener){
        org.base.net.RequestParams param = new org.base.net.RequestParams();
        param.put("ticket", App.session.getTicket());
        param.put("clientType", "3");
        // Asks for as many coupons as are loaded now, so that one page covers the rows already
        // shown; for example, 20 loaded rows send pageSize "20".
        param.put("pageSize", couponList.size() + "");
        return App.requestManager.request(
                "https://api.coupons.example/czyhInterface/m/api/coupon/getChannelCouponList",
                param,
                CouponListResponse.class,
                64,
                listener);
    }

    public boolean isReceiveSuccess() {
        return receiveSuccess;
    }

    public void setReceiveSuccess(boolean receiveSuccess) {
        this.receiveSuccess = receiveSuccess;
    }

    /**
     * Confirming opens LoginActivity; cancelling only closes the dialog.
     */
    private void showLoginDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setSureText("确认");
        dialog.setCancelText("继续浏览");
        dialog.show(activity, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
