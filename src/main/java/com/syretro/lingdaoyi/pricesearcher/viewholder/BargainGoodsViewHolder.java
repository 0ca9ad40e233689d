/*
 * Holds the image of one bargain goods row and passes a click on the whole row to the listener,
 * with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BargainGoodsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 砍价商品条目，只有一张商品图；整行点击按位置交给监听。
 */
public class BargainGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView goodsImageView;
    /**
     * May be null, in which case clicks do nothing.
     */
    private BargainGoodsAdapter.OnItemClickListener listener;

    public BargainGoodsViewHolder(View itemView, BargainGoodsAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        goodsImageView = (ImageView) itemView.findViewById(R.id.itemImg);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // A layout position, which can be -1 while the row is being removed, so a listener
            // that indexes a list should check it first.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
