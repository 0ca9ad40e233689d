/*
 * Caches the image, title, description and both prices of one goods row in shop detail, and
 * forwards taps on the whole row to the ShopItemListener with the layout position and
 * VIEW_TYPE_GOODS.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ShopDetailAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 店铺详情里的商品条目；点击带上位置和商品行的类型交给监听。
 */
public class ShopGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView goodsImage;
    public TextView goodsTitle;
    public TextView goodsDesc;
    public TextView presentPrice;
    public TextView originalPrice;
    private ShopDetailAdapter.ShopItemListener listener;

    public ShopGoodsViewHolder(View itemView, ShopDetailAdapter.ShopItemListener listener) {
        super(itemView);
        // Lets AutoLayout rescale the row for the current screen before the views are looked up.
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        goodsImage = (ImageView) itemView.findViewById(R.id.itemImg);
        goodsTitle = (TextView) itemView.findViewById(R.id.itemTitle);
        goodsDesc = (TextView) itemView.findViewById(R.id.itemDesc);
        presentPrice = (TextView) itemView.findViewById(R.id.itemCurrentPrice);
        originalPrice = (TextView) itemView.findViewById(R.id.itemPreviousPrice);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Shares onItemClickWithIndex with the load-more footer, so VIEW_TYPE_GOODS is what
            // marks this call as a goods tap; the position counts every row of the list, not only
            // goods.
            listener.onItemClickWithIndex(v, getLayoutPosition(), ShopDetailAdapter.VIEW_TYPE_GOODS);
        }
    }
}
