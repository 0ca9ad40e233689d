/*
 * Shows bargain orders in a RecyclerView, with one load-more footer row after them. The orders
 * come from a MyOrderResponse at construction. setOrders, replaceOrders and appendOrders can later
 * swap or extend them, and each of these triggers a full rebind. getItemViewType decides for each
 * position whether onCreateViewHolder and onBindViewHolder build an order row or the footer, and
 * the footer's look follows the footerState set through setFooterState. A tap on an order row
 * reaches onClick, which reads the order back from the row's tag and passes it to the registered
 * OrderClickListener.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderSingleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderSingleViewHolder.OrderSingleActionListener;
import org.base.net.ResponseListeners;

import java.util.List;

public class BargainOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Public type codes. Dispatch inside the adapter uses the private ITEM_VIEW_TYPE and
     * FOOTER_VIEW_TYPE, whose values 1 and 2 match VIEW_TYPE_ORDER and VIEW_TYPE_EMPTY.
     */
    public static final int VIEW_TYPE_NONE = 0, VIEW_TYPE_ORDER = 1, VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_SPARE_D = 3, VIEW_TYPE_SPARE_E = 4;
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int FOOTER_VIEW_TYPE = 2;
    /**
     * Footer display state, read on each footer bind. Values 0 to 4 each pick a look in
     * onBindViewHolder, and any other value leaves the footer views as they were.
     */
    private int footerState  = 0;
    private OrderClickListener orderClickListener = null;
    private FragmentActivity activity;
    /**
     * Held by reference, so appendOrders adds into the same list object that was supplied.
     */
    private List<MyOrderResponse.DataEntity.OrderListEntity> orders;
    private List boundOrders;

    /**
     * The response and its data must be non-null, because the order list is read from them right
     * away.
     */
    public BargainOrderAdapter(FragmentActivity fragmentActivity, MyOrderResponse response) {
        this.activity = fragmentActivity;
        orders = response.getData().getOrderList();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View  view;

        switch (viewType){

            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_my_order_for_bargain, parent, false);
                // The adapter itself is the root view's click listener, so onClick receives the
                // row whose tag onBindViewHolder set.
                view.setOnClickListener(this);
                // The listener's current value is passed when the holder is created, so
                // setBargainListener only reaches holders created after it is called.
                viewHolder = new OrderSingleViewHolder(view,bargainClickListener);
                break;

            case FOOTER_VIEW_TYPE:
                view =LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){

            case ITEM_VIEW_TYPE:
                final OrderSingleViewHolder orderHolder = (OrderSingleViewHolder) holder;
                boundHolder = orderHolder;
                boundOrders = orders;
                // Stores the order on the row so that onClick can cast the tag back to it; without
                // this the click listener would receive null.
                holder.itemView.setTag(orders.get(position));
                // 绑定静态数据
                orderHolder.bindOrder(orders.get(position));
                // 绑定图片数据
                for (int i = 0; i < orders.size(); i++) {
                    // Title, subtitle, count, price and status icon are set only when the order
                    // has exactly one image URL. That URL is loaded into goodsImage, with
                    // default_img shown while loading and on error.
                    if (orders.get(position).getGoodsImageUrl().size() == 1) {
                        ResponseListeners.getInstance(App.appContext).getImageLoader()
                                .get(orders.get(position).getGoodsImageUrl().get(0),
                                        ImageLoader.getImageListener(orderHolder.goodsImage,
                                                R.mipmap.default_img,
                                                R.mipmap.default_img));
                        orderHolder.goodsDetail.setText(orders.get(position).getGoodsSubTitle());
                        orderHolder.goodsName.setText(orders.get(position).getGoodsTitle());
                        // Example: a total number of 2 shows as "x 2".
                        orderHolder.goodsNumText.setText("x "+orders.get(position).getTotalNum());
                        orderHolder.goodsPriceText.setText("￥ "+orders.get(position).getGoodsPrice());

                        // 绑定订单状态和图标
                        switch (orders.get(position).getStatus()) {
                            case 10:
                                    orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_ready_to_pay);
                                break;
                            case 20:
                                orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_ready_to_send);
                                break;
                            case 30:
                                orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_ready_to_get);
                                break;
                            case 60:
                                orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_finish);
                                break;
                            case 70:
                                orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_finish);
                                break;
                            case 100:
                                orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_cancel);
                                break;
                            case 109:
                                orderHolder.orderStatusIcon.setImageResource(R.mipmap.bargain_cancel);
                                break;
                        }
                    }
                }
                // toString is called on getPostage and getTotal, so both must be non-null for
                // every order.
                orderHolder.sendPrice.setText("（含运费￥"+orders.get(position).getPostage().toString()+"）");
                orderHolder.totalNum.setText("共"+orders.get(position).getTotalNum()+"件商品 合计：");
                orderHolder.totalPrice.setText("￥ "+orders.get(position).getTotal().toString());
                break;

            case FOOTER_VIEW_TYPE:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                switch (footerState) {
                    case 0:// 正常状态
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("上拉加载更多...");
                        break;
                    case 1:// 加载状态
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.footerText.setText("正在加载更多...");
                        break;
                    case 2:// 不可见状态
                        footerHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    // Hides the spinner like state 0, but shows the end-of-data text instead of
                    // the pull-up prompt.
                    case 3:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("没有更多的数据了");
                        break;
                    case 4:// 清空状态
                        footerHolder.loadLayout.removeAllViews();
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (orders != null && orders.size() > 0) {
            if (position <= orders.size() - 1) {
                return ITEM_VIEW_TYPE;
            } else if (position == orders.size()) {
                return FOOTER_VIEW_TYPE;
            }
        }
        // 2 is the value of FOOTER_VIEW_TYPE.
        return 2;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows a footer, while a null list
        // shows no rows at all.
        return orders != null ? orders.size() + 1 : 0;
    }

    @Override
    public void onClick(View v) {
        // Only order rows carry this listener, so the tag here is the order set at bind time.
        if (orderClickListener != null) {
            orderClickListener.onOrderClick(v, (MyOrderResponse.DataEntity.OrderListEntity) v.getTag());
        }
    }

    /**
     * Registers the listener that onClick reports taps to; passing null turns tap reporting off.
     */
    public void setOnBargainClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    /**
     * Stores the list by reference and rebinds every row; replaceOrders does exactly the same.
     */
    public void setOrders(List<MyOrderResponse.DataEntity.OrderListEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void replaceOrders(List<MyOrderResponse.DataEntity.OrderListEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }
    /**
     * Adds to the current list in place, so orders must be non-null and mutable. The footer moves
     * down to the new end.
     */
    public void appendOrders(List<MyOrderResponse.DataEntity.OrderListEntity> olderDatas) {
        this.orders.addAll(olderDatas);
        notifyDataSetChanged();
    }

    /**
     * Stores the footer state and rebinds all rows so the footer redraws.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * onClick calls only onOrderClick; this adapter never calls onItemClick.
     */
    public interface OrderClickListener {
        void onOrderClick(View view, MyOrderResponse.DataEntity.OrderListEntity orderItem);

        void onItemClick(View view, int id);
    }

    /**
     * Holds the order holder bound most recently; every order bind overwrites it.
     */
    private OrderSingleViewHolder boundHolder;
    private OrderSingleActionListener bargainClickListener;
    private String unusedLabel;
    private int unusedCounter;

    /**
     * Must be called before the RecyclerView creates order rows for those rows to receive this
     * listener.
     */
    public void setBargainListener(OrderSingleActionListener listener) {
        this.bargainClickListener = listener;
    }


}
