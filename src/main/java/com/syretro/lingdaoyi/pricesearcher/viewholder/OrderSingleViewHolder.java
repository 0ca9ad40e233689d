/*
 * Shows one order row with a single-goods layout, price and count texts and a status icon, and
 * turns the order's sell model and status into the labels and visibility of two bottom buttons.
 * The adapter builds the holder with an OrderSingleActionListener and calls bindOrder for each
 * order. bindOrder tags the two buttons and the goods layout with the order entity, which onClick
 * reads back and passes to the listener.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class OrderSingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private RelativeLayout buttonLayout;
    private View dividerLine;
    private TextView btnOne;
    private TextView btnTwo;
    public TextView goodsName;
    public TextView goodsDetail;
    public TextView sendPrice;
    public TextView totalNum;
    public TextView totalPrice;
    public AutoRelativeLayout orderSingleLayout;
    public ImageView goodsImage;
    public TextView goodsPriceText;
    public TextView goodsNumText;
    public ImageView orderStatusIcon;
    /**
     * Called from onClick without a null check, so it must be set before any of the three
     * registered views can be tapped.
     */
    public OrderSingleViewHolder.OrderSingleActionListener listener;


    /**
     * Only the two buttons and the goods layout get this holder as click handler. The icon and
     * text fields are for the adapter to fill and take no taps.
     */
    public OrderSingleViewHolder(View itemView, OrderSingleActionListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        goodsDetail = (TextView) itemView.findViewById(R.id.goodsDetail);
        goodsName = (TextView) itemView.findViewById(R.id.goodsName);
        orderSingleLayout = (AutoRelativeLayout) itemView.findViewById(R.id.linearLayoutForOrderItemSingle);
        goodsImage = (ImageView) itemView.findViewById(R.id.goodsImgForSingle);
        sendPrice = (TextView) itemView.findViewById(R.id.sendPrice);
        totalPrice = (TextView) itemView.findViewById(R.id.totalPrice);
        totalNum = (TextView) itemView.findViewById(R.id.totalNum);
        btnTwo = (TextView) itemView.findViewById(R.id.btnTwo);
        btnOne = (TextView) itemView.findViewById(R.id.btnOne);
        goodsPriceText = (TextView) itemView.findViewById(R.id.goodsPriceTextView);
        goodsNumText = (TextView) itemView.findViewById(R.id.goodsNumTextView);
        orderStatusIcon= (ImageView) itemView.findViewById(R.id.orderStatusIcon);
        buttonLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);   //按钮布局
        dividerLine = itemView.findViewById(R.id.line);     //按钮和中间的下划线
        this.listener = listener;
//       注册点击监听事件
        btnTwo.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        orderSingleLayout.setOnClickListener(this);
    }

    public void bindOrder(MyOrderResponse.DataEntity.OrderListEntity orderEntity){
        // These resets come before the branches because a recycled holder can still have the bar,
        // divider or second button hidden by a previous order, and the branches below never make
        // anything visible again.
        buttonLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        btnTwo.setVisibility(View.VISIBLE);
        // 按销售模式和订单状态设置底部按钮
        if (orderEntity.getSellModel() == 0){
            // This is the table for sell model 0. Here statuses 20, 70 and 110 hide the bar and
            // divider, statuses 100, 109 and 120 leave a single "删除订单" button, and status 10 shows
            // "立即付款" together with "取消订单".
            if (orderEntity.getStatus() == 20){
                buttonLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            else if (orderEntity.getStatus() == 30){
                btnOne.setText("确认收货");
                btnTwo.setText("查看物流");
            } else if (orderEntity.getStatus() == 70) {
                buttonLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            else if (orderEntity.getStatus() == 100
                    || orderEntity.getStatus() == 109){
                btnTwo.setVisibility(View.GONE);
                btnOne.setText("删除订单");
            }
            else if (orderEntity.getStatus() == 110){
                buttonLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            else if (orderEntity.getStatus() == 120){
                btnTwo.setVisibility(View.GONE);
                btnOne.setText("删除订单");
            } else if (orderEntity.getStatus() == 10){
                btnTwo.setText("取消订单");
                btnOne.setText("立即付款");
            } else {
                // A model 0 status that matches none of the cases above, for instance 40, shows
                // only "联系客服".
                btnOne.setText("联系客服");
                btnTwo.setVisibility(View.GONE);
            }
        } else {
            // Every non-zero sell model uses this table. Status 70, for example, keeps both
            // buttons as "联系客服" and "联系店面", whereas model 0 hides the bar for status 70.
            if (orderEntity.getStatus() == 20){
                btnTwo.setVisibility(View.GONE);
                btnOne.setText("查看提货码");
            } else if (orderEntity.getStatus() == 70) {
                btnOne.setText("联系客服");
                btnTwo.setText("联系店面");
            }
            else if (orderEntity.getStatus() == 100
                    || orderEntity.getStatus() == 109){
                btnTwo.setVisibility(View.GONE);
                btnOne.setText("删除订单");
            } else if (orderEntity.getStatus() == 110){
                buttonLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else if (orderEntity.getStatus() == 120){
                btnTwo.setVisibility(View.GONE);
                btnOne.setText("删除订单");
            } else if (orderEntity.getStatus() == 10){
                btnTwo.setText("取消订单");
                btnOne.setText("立即付款");
            } else {
                btnOne.setText("联系客服");
                btnTwo.setVisibility(View.GONE);
            }
        }
//      给各个按钮设置tag，其实就是把订单信息设置进去，在onclick中进行相应的处理
        btnOne.setTag(orderEntity);
        // The entity set as the tag is what onClick hands to the listener, so the listener sees
        // the order from this call and not from an earlier bind of the recycled holder.
        btnOne.setClickable(true);
        btnTwo.setTag(orderEntity);
        btnTwo.setClickable(true);
        orderSingleLayout.setTag(orderEntity);
        orderSingleLayout.setClickable(true);
    }

    /**
     * The two button callbacks get the tagged order plus, as their second argument, the holder's
     * layout position. onItemClick gets the order tagged on the goods layout.
     */
    public interface OrderSingleActionListener{
        void onButtonOneClick(Object targetOrder,int buttonType);
        void onButtonTwoClick(Object targetOrder,int buttonType);
        void onItemClick(Object view);
    }

    @Override
    public void onClick(View v) {
        // Only three ids are handled, and a click from any other view falls through to the empty
        // default.
        switch (v.getId()){
            case R.id.btnOne :
                listener.onButtonOneClick(btnOne.getTag(),this.getLayoutPosition());
                break;
            case R.id.btnTwo :
                listener.onButtonTwoClick(btnTwo.getTag(),this.getLayoutPosition());
                break;
            case R.id.linearLayoutForOrderItemSingle:
                listener.onItemClick(orderSingleLayout.getTag());
                break;
            default:
                break;
        }
    }
}
