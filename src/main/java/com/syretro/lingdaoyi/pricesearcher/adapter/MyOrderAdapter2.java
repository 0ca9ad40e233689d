/*
 * Shows a user's orders in a RecyclerView, one row per order and no footer. A row shows either a
 * single product with image, title and subtitle, or a strip of thumbnails when the order has any
 * other number of image URLs. After that come the shop name, status text, postage and totals.
 * Orders come from a MyOrderResponse at construction and can be swapped or extended later, each
 * change triggering a full rebind. A tap on a row reaches onClick, which reads the order from the
 * row's tag and hands it to the registered OrderClickListener.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderItemViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OrderItemViewHolder.OrderItemActionListener;
import org.base.net.ResponseListeners;

import java.util.List;

public class MyOrderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    public static final int VIEW_TYPE_NONE = 0, VIEW_TYPE_ORDER = 1, VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_SPARE_D = 3, VIEW_TYPE_SPARE_E = 4;
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int FOOTER_VIEW_TYPE = 2;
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
    public MyOrderAdapter2(FragmentActivity fragmentActivity, MyOrderResponse response) {
        this.activity = fragmentActivity;
        orders = response.getData().getOrderList();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View  view;

        switch (viewType){

            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_my_order, parent, false);
                // The adapter itself is the root view's click listener, so onClick receives the
                // row whose tag onBindViewHolder set.
                view.setOnClickListener(this);
                // itemClickListener is read when the holder is created, so setItemClickListener
                // only reaches rows created after it is called.
                viewHolder = new OrderItemViewHolder(view,itemClickListener);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){

            case ITEM_VIEW_TYPE:
                final OrderItemViewHolder orderHolder =(OrderItemViewHolder) holder;
                boundHolder = orderHolder;
                boundOrders = orders;
                // Stores the order on the row so that onClick can cast the tag back to it.
                holder.itemView.setTag(orders.get(position));
                // 绑定静态数据
                orderHolder.bindOrder(orders.get(position));
                // 绑定图片数据
                for (int i = 0; i < orders.size(); i++) {
                    // Exactly one URL selects the single-product layout; zero or several URLs
                    // select the thumbnail strip. Hiding with INVISIBLE rather than GONE keeps the
                    // hidden layout's space in the row.
                    if (orders.get(position).getGoodsImageUrl().size() == 1) {
                        orderHolder.orderMoreLayout.setVisibility(View.INVISIBLE);
                        orderHolder.orderSingleLayout
                                .setVisibility(View.VISIBLE);
                        ResponseListeners.getInstance(App.appContext).getImageLoader()
                                .get(orders.get(position).getGoodsImageUrl().get(0),
                                ImageLoader.getImageListener(orderHolder.goodsImage,
                                        R.mipmap.default_img,
                                        R.mipmap.default_img));
                        orderHolder.goodsDetail.setText(orders.get(position).getGoodsSubTitle());
                        orderHolder.goodsName.setText(orders.get(position).getGoodsTitle());
                    } else {
                        orderHolder.orderMoreLayout
                                .setVisibility(View.VISIBLE);
                        orderHolder.orderSingleLayout
                                .setVisibility(View.INVISIBLE);
                        // Sizes are raw pixels. Example: 3 thumbnails take 3 × (23 + 229) = 756
                        // pixels of width in orderMoreLayout.
                        int width = 229;
                        int height = 229;
                        // One LayoutParams instance is shared by every thumbnail in this row.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
                        param.setMargins(23, 0, 0, 0);
                        param.gravity = Gravity.CENTER_VERTICAL;
                        // 先将里层ImageView清空
                        orderHolder.orderMoreLayout
                                .removeAllViews();

                        // Runs after the strip has been emptied, because a recycled holder still
                        // holds the previous order's thumbnails, and the new ones would otherwise
                        // be added after them.
                        for (String image : orders.get(position).getGoodsImageUrl()) {
                            // Each URL gets a new ImageView loaded through the shared image
                            // loader, with default_img shown while loading and on error.
                            ImageView imageView = new ImageView(
                                    App.appContext);
                            imageView.setLayoutParams(param);

                            ResponseListeners.getInstance(App.appContext).getImageLoader()
                                    .get(image, ImageLoader.getImageListener(
                                            imageView,
                                            R.mipmap.default_img,
                                            R.mipmap.default_img));
                            orderHolder.orderMoreLayout
                                    .addView(imageView);
                        }
                    }
                }
                // These fields are set for every order whatever its image count. toString is
                // called on postage and total, so both must be non-null.
                orderHolder.shopName.setText(orders.get(position).getSponsorName());
                orderHolder.status.setText(orders.get(position).getStatusString());
                orderHolder.sendPrice.setText("（含运费￥"+orders.get(position).getPostage().toString()+"）");
                // Example: a total number of 3 reads "共3件商品 合计：".
                orderHolder.totalNum.setText("共"+orders.get(position).getTotalNum()+"件商品 合计：");
                orderHolder.totalPrice.setText("￥ "+orders.get(position).getTotal().toString());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is an order row when the list is non-empty. getItemCount returns 0 for an
        // empty list, so the fallback value 2 is not requested.
        if (orders != null && orders.size() > 0) {
            return ITEM_VIEW_TYPE;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // There is no footer row, so the count equals the number of orders.
        return orders != null ? orders.size(): 0;
    }

    @Override
    public void onClick(View v) {
        // Only order rows carry this listener, so the tag here is the order set at bind time.
        if (orderClickListener != null) {
            orderClickListener.onOrderClick(v, (MyOrderResponse.DataEntity.OrderListEntity) v.getTag());
        }
    }

    /**
     * Registers the OrderClickListener that onClick reports taps to; passing null turns tap
     * reporting off.
     */
    public void setOnItemClickListener(OrderClickListener orderClickListener) {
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
     * Adds into the current list in place, so that list must be non-null and mutable.
     */
    public void appendOrders(List<MyOrderResponse.DataEntity.OrderListEntity> olderDatas) {
        this.orders.addAll(olderDatas);
        notifyDataSetChanged();
    }

    /**
     * Stores the state and rebinds all rows.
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
    private OrderItemViewHolder boundHolder;
    private OrderItemActionListener itemClickListener;
    private String unusedLabel;
    private int unusedCounter, pendingPosition;

    /**
     * Must be called before the RecyclerView creates rows for those rows to receive this listener.
     */
    public void setItemClickListener(OrderItemActionListener listener) {
        this.itemClickListener = listener;
    }


}
