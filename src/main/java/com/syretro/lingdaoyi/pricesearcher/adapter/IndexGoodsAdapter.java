/*
 * Binds paged goods entries from the index response into RecyclerView rows, using
 * HomeGoodsViewHolder. All rows index one growing list: the constructor keeps the first page's
 * list, and appendData adds later pages to its end. appendData does not notify the RecyclerView,
 * so the caller has to do that before new rows appear. Each holder gets the click listener when it
 * is created, so the listener should be set before rows are made.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.HomeGoodsViewHolder;

import org.base.net.RequestManager;

import java.util.List;

/**
 * 商品列表：每个商品一行（图片、标题、描述、现价、原价、经营模式、可用券标记）。
 */
public class IndexGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null when the first response has no event list, which gives zero rows.
     */
    private List<IndexGoodsResponse.DataEntity.EventListEntity> events;
    /**
     * Passed to each new holder; setting it later reaches only holders made after that.
     */
    private OnItemClickListener clickListener;

    /**
     * Keeps the first response's own list; appendData adds the next pages to it, so a position
     * indexes that list.
     */
    public IndexGoodsAdapter(IndexGoodsResponse response) {
        events = response.getData().getEventList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_recycler_new, parent, false);
        return new HomeGoodsViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeGoodsViewHolder goodsHolder = (HomeGoodsViewHolder) holder;
        IndexGoodsResponse.DataEntity.EventListEntity event = events.get(position);
        RequestManager.getInstance(App.appContext).getImageLoader().get(event.getImageUrl(),
                ImageLoader.getImageListener(goodsHolder.image, R.mipmap.default_img, R.mipmap.default_img));
        // GONE rather than INVISIBLE, so rows without a coupon do not keep empty space for the
        // flag.
        goodsHolder.couponFlag.setVisibility(event.isUseCoupon() ? View.VISIBLE : View.GONE);
        // Both prices get a "¥ " prefix with a space; a price of 9.9 reads "¥ 9.9".
        goodsHolder.currentPrice.setText("¥ " + event.getPresentPrice());
        goodsHolder.previousPrice.setText("¥ " + event.getOriginalPrice());
        goodsHolder.title.setText(event.getGoodsTitle());
        goodsHolder.desc.setText(event.getDesc());
        // The sponsor name fills the management-model field.
        goodsHolder.managementModel.setText(event.getSponsorName());
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void appendData(IndexGoodsResponse response) {
        // Next-page entries follow the current ones, so their positions continue from the old
        // size. For example, 20 rows plus 10 give positions 20 to 29.
        events.addAll(response.getData().getEventList());
    }

    /**
     * Callback type handed to HomeGoodsViewHolder for row clicks; it receives the clicked view and
     * a position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
