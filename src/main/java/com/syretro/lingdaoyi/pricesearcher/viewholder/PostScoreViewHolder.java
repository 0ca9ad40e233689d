/*
 * Keeps nine views of one row, among them price, score and location texts. A tap on the whole row
 * is reported to a ShopSearchAdapter.OnShopItemClickListener with its layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ShopSearchAdapter;

public class PostScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView title;
    public TextView score;
    public TextView scorePlace;
    public TextView scoreType;
    public TextView location;
    public TextView indulgence;
    public TextView tip;
    public TextView currentPrice;
    private ShopSearchAdapter.OnShopItemClickListener listener;

    public PostScoreViewHolder(View itemView, ShopSearchAdapter.OnShopItemClickListener listener) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
        // Image, title, price, score and location use the same ids as EatPostViewHolder. Here the
        // image is cast only to ImageView, so any ImageView subclass under that id fits.
        image = (ImageView) itemView.findViewById(R.id.itemEatPostImg);
        title = (TextView) itemView.findViewById(R.id.itemEatPostTitle);
        currentPrice = (TextView) itemView.findViewById(R.id.itemPostCurrentPrice);
        score = (TextView) itemView.findViewById(R.id.postScore);
        scorePlace = (TextView) itemView.findViewById(R.id.postScorePlace);
        scoreType = (TextView) itemView.findViewById(R.id.postScoretype);
        location = (TextView) itemView.findViewById(R.id.itemEatPostLocation);
        indulgence = (TextView) itemView.findViewById(R.id.postIndulgence);
        tip = (TextView) itemView.findViewById(R.id.postTip);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With a null listener the tap is dropped. The position is the layout position, which
            // can lag the adapter while updates are pending.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
