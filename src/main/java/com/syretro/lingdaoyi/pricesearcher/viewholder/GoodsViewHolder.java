/*
 * Keeps the title, image, previous price and quantity views of one row for an adapter to fill on
 * each bind. It has no click handling and leaves the price text's paint unchanged.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;

public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView previousPrice;
    public TextView quantity;
    public ImageView image;

    public GoodsViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        title = (TextView) itemView.findViewById(R.id.itemTitle);
        image = (ImageView) itemView.findViewById(R.id.itemImg);
        previousPrice = (TextView) itemView.findViewById(R.id.itemPreviousPrice);
        // quantity is found under R.id.num, not an item-prefixed id like the other fields.
        quantity = (TextView) itemView.findViewById(R.id.num);
    }
}
