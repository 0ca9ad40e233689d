/*
 * Binds one product row. The constructor scales the row, caches its image and text views, strikes
 * through the earlier price and registers the holder as the row's click handler. A tap is passed
 * to the adapter's listener with the holder's layout position, so the adapter decides what a click
 * does.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CabbageAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class CabbageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView title;
    public TextView details;
    public TextView currentPrice;
    public TextView buying;
    public TextView limitFlag;
    public TextView prePrice;

    /**
     * May be null; onClick then ignores taps.
     */
    private CabbageAdapter.OnItemClickListener listener;

    public CabbageItemViewHolder(View itemView, CabbageAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        image = (ImageView) itemView.findViewById(R.id.itemCabbageImg);
        title = (TextView) itemView.findViewById(R.id.itemCabbageTitle);
        details = (TextView) itemView.findViewById(R.id.itemCabbageDetails);
        currentPrice = (TextView) itemView.findViewById(R.id.itemCabbageCurrentPrice);
        buying = (TextView) itemView.findViewById(R.id.cabbageBuying);
        limitFlag = (TextView) itemView.findViewById(R.id.limitFlag);

        prePrice = (TextView) itemView.findViewById(R.id.itemCabbagePrePrice);
        // setFlags replaces all paint flags with the strike-through flag alone, so any other flags
        // this text's paint held are cleared.
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // getLayoutPosition is the row's place in the latest layout, which can differ from the
            // adapter position while updates are pending.
            listener.onItemClick(v, this.getLayoutPosition());
        }
    }
}
