/*
 * Lists points-exchange orders in a RecyclerView using ChargeItemViewHolder rows. The constructor
 * keeps the response's own list, and appendData adds further entries to it and redraws everything.
 * Rows are for display only: their holders get no click listener.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.WelfareOrderGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ChargeItemViewHolder;

import org.base.net.RequestManager;

import java.util.List;

/**
 * 积分兑换记录：每条福利商品订单一行（图片、名称、数量、所用积分、时间）。
 */
public class WelfareOrderGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null when the response has no order list, which gives zero rows.
     */
    private List<WelfareOrderGoodsListResponse.DataEntity.WelfareOrderGoodsListEntity> orders;

    public WelfareOrderGoodsAdapter(WelfareOrderGoodsListResponse response) {
        orders = response.getData().getWelfareOrderGoodsList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_welfare_order_goods, parent, false);
        // Nothing listens to these rows.
        return new ChargeItemViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChargeItemViewHolder chargeHolder = (ChargeItemViewHolder) holder;
        WelfareOrderGoodsListResponse.DataEntity.WelfareOrderGoodsListEntity order = orders.get(position);
        RequestManager.getInstance(App.appContext).getImageLoader().get(order.getImageUrl(),
                ImageLoader.getImageListener(chargeHolder.image, R.mipmap.default_img, R.mipmap.default_img));
        // The order's title fills the name field.
        chargeHolder.name.setText(order.getTitle());
        // The count gets an "x" prefix; a count of 2 reads "x2".
        chargeHolder.num.setText("x" + order.getCount());
        // Points are shown with the 积分 suffix; a bonus of 200 reads "200积分".
        chargeHolder.chargeAmount.setText(order.getBonus() + "积分");
        // The creation time is shown exactly as the server sent it, with no formatting.
        chargeHolder.time.setText(order.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    public void appendData(List<WelfareOrderGoodsListResponse.DataEntity.WelfareOrderGoodsListEntity> list) {
        // Entries go after the current ones, and notifyDataSetChanged then rebinds every row.
        orders.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
