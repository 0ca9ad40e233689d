/*
 * Lists goods under bargaining as image-only rows, reusing BargainGoodsAdapter's click interface
 * and BargainGoodsViewHolder. The first response's list is kept, and appendData adds later pages
 * to it and redraws the list. Each holder receives the listener when it is created, so
 * setOnItemClickListener should be called before the RecyclerView makes its first rows.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.BargainingGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.BargainGoodsViewHolder;

import org.base.net.RequestManager;

import java.util.List;

/**
 * 正在砍价的商品列表，行与BargainGoodsAdapter相同（只显示商品图片）。
 */
public class BargainingGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null when the first response has no bargain list, which gives zero rows.
     */
    private List<BargainingGoodsListResponse.DataEntity.BargainListEntity> goodsList;
    /**
     * Handed to each holder in onCreateViewHolder; a listener set later only reaches holders
     * created after that.
     */
    private BargainGoodsAdapter.OnItemClickListener clickListener;

    /**
     * Keeps the response's own list, so appendData adds to the list that callers index by the
     * clicked position.
     */
    public BargainingGoodsAdapter(BargainingGoodsListResponse response) {
        goodsList = response.getData().getBargainList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_bargain_goods_list, viewGroup, false);
        // The click listener is captured when the holder is created.
        return new BargainGoodsViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BargainGoodsViewHolder goodsViewHolder = (BargainGoodsViewHolder) holder;
        // CENTER_CROP fills the whole image view and crops whatever part of the picture overflows
        // it.
        goodsViewHolder.goodsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader imageLoader = RequestManager.getInstance(App.appContext).getImageLoader();
        // default_img shows while the picture loads and stays if the load fails.
        imageLoader.get(goodsList.get(position).getImage(),
                ImageLoader.getImageListener(goodsViewHolder.goodsImageView, R.mipmap.default_img, R.mipmap.default_img));
    }

    @Override
    public int getItemCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    public void setOnItemClickListener(BargainGoodsAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void appendData(BargainingGoodsListResponse response) {
        // New entries go after the current ones, so their positions continue from the old size.
        // For example, 20 rows plus 10 give positions 20 to 29.
        goodsList.addAll(response.getData().getBargainList());
        // notifyDataSetChanged rebinds every row, not only the new ones.
        notifyDataSetChanged();
    }
}
