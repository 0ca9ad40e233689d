/*
 * Keeps the six child views of one row, the image being a RoundRectangle rather than a plain
 * ImageView. A tap on the whole row is reported to a
 * ClassifyEatAdapter2.OnSponsorItemClickListener with the row's position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter2;
import com.syretro.lingdaoyi.pricesearcher.widget.RoundRectangle;

public class EatPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RoundRectangle image;
    public TextView title;
    public TextView currentPrice;
    public TextView location;
    public TextView score;
    public TextView address;
    private ClassifyEatAdapter2.OnSponsorItemClickListener listener;

    public EatPostViewHolder(View itemView, ClassifyEatAdapter2.OnSponsorItemClickListener listener) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        this.listener = listener;
        // The cast requires the view under R.id.itemEatPostImg to be a RoundRectangle; otherwise a
        // ClassCastException is thrown while the holder is built.
        image = (RoundRectangle) itemView.findViewById(R.id.itemEatPostImg);
        title = (TextView) itemView.findViewById(R.id.itemEatPostTitle);
        currentPrice = (TextView) itemView.findViewById(R.id.itemPostCurrentPrice);
        location = (TextView) itemView.findViewById(R.id.itemEatPostLocation);
        score = (TextView) itemView.findViewById(R.id.postScore);
        address = (TextView) itemView.findViewById(R.id.address);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Uses the layout position; no call is made when the listener is null.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
