/*
 * Product tile with an image, a title, a price and a count text. The holder scales the row, caches
 * the views and registers itself on the row view, so each tap goes to the ChannelGoodsAdapter
 * listener with the layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ChannelGoodsAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class HomeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView title;
    public TextView currentPrice;
    public TextView num;

    private ChannelGoodsAdapter.OnItemClickListener listener;

    public HomeItemViewHolder(View itemView, ChannelGoodsAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        // ItemViewHolder2 looks up the same three ids.
        image = (ImageView) itemView.findViewById(R.id.home_rv_image);
        title = (TextView) itemView.findViewById(R.id.itemTitle);
        currentPrice = (TextView) itemView.findViewById(R.id.itemCurrentPrice);
        num = (TextView) itemView.findViewById(R.id.itemNum);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener was given.
        if(listener != null) {
            listener.onItemClick(v, this.getLayoutPosition());
        }
    }
}
