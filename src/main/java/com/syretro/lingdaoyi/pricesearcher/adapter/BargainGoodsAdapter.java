/*
 * Shows bargain goods as RecyclerView rows from item_bargain_goods_list, binding only each row's
 * image, which the shared Volley ImageLoader loads with a center-crop scale. The list comes from
 * the response passed to the constructor. appendResponse and appendGoodsList add to it in place,
 * setGoodsList replaces it, and each one refreshes the whole list. The click listener is handed to
 * each holder when it is created, so setOnItemClickListener must be called before rows are
 * created.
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
import com.syretro.lingdaoyi.pricesearcher.bean.BargainGoodsListRespnse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.BargainGoodsViewHolder;

import org.base.net.ResponseListeners;
import org.base.util.Logger;

import java.util.List;

public class BargainGoodsAdapter extends RecyclerView.Adapter {

    private BargainGoodsListRespnse response;
    private OnItemClickListener clickListener;
    private List<BargainGoodsListRespnse.DataEntity.EventBargainingListEntity> goodsList;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BargainGoodsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup,type);
    }

    public BargainGoodsAdapter(BargainGoodsListRespnse response) {
        this.response = response;
        // goodsList is the response's own list. getItemCount and bindItemHolder read
        // goodsList, so appends and replacements reach them.
        this.goodsList = response.getData().getEventBargainingList();
    }
    

    /**
     * 创建砍价商品条目的ViewHolder，并把点击监听传递进去
     * @param viewGroup
     * @param type
     * @return
     */
    public BargainGoodsViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_bargain_goods_list, viewGroup, false);
        BargainGoodsViewHolder vh = new BargainGoodsViewHolder(v,clickListener);
        return vh;
    }

    public void bindItemHolder(BargainGoodsViewHolder goodsViewHolder, int i) {

        // The scale type is set on every bind, so a recycled image view always crops to fill.
        goodsViewHolder.goodsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
        // The default image shows both while loading and if the load fails.
        ImageLoader.ImageListener listener = imageLoader.getImageListener(goodsViewHolder.goodsImageView, R.mipmap.default_img,
                R.mipmap.default_img);
        imageLoader.get(goodsList.get(i).getGoodsImageUrl(), listener);

    }

    @Override
    public int getItemCount() {
        // goodsList must be non-null here; there is no fallback to zero.
        return goodsList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void appendResponse(BargainGoodsListRespnse response) {
        // Only the new response's list is read; the response field still points at the response
        // given to the constructor.
        this.goodsList.addAll(response.getData().getEventBargainingList());
        this.notifyDataSetChanged();
    }
    public void appendGoodsList(List<BargainGoodsListRespnse.DataEntity.EventBargainingListEntity> goodsList) {
        this.goodsList.addAll(goodsList);
        this.notifyDataSetChanged();
        Logger.d("AddFooterItem执行了刷新");
    }

    /**
     * Replaces the reference, so later appends go into the list passed here rather than the first
     * response's list.
     */
    public void setGoodsList(List<BargainGoodsListRespnse.DataEntity.EventBargainingListEntity> goodsList){
        this.goodsList = goodsList;
        this.notifyDataSetChanged();
    }
}
