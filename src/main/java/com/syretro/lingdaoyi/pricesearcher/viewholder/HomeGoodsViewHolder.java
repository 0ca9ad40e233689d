/*
 * Keeps the seven views of one goods row and marks the previous price to be drawn with a
 * strike-through line. A tap on the whole row is reported to an
 * IndexGoodsAdapter.OnItemClickListener with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.IndexGoodsAdapter;

public class HomeGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView desc;
    public TextView previousPrice;
    public TextView currentPrice;
    public TextView title;
    public TextView managementModel;
    public TextView couponFlag;
    private IndexGoodsAdapter.OnItemClickListener listener;

    public HomeGoodsViewHolder(View itemView,IndexGoodsAdapter.OnItemClickListener listener) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        image = (ImageView) itemView.findViewById(R.id.home_rv_image);
        previousPrice = (TextView) itemView.findViewById(R.id.itemPreviousPrice);
        // Done once here, so every later bind keeps the strike-through. setFlags replaces the
        // paint's whole flag set with this single flag. The layout must contain itemPreviousPrice,
        // or this line throws a NullPointerException.
        previousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        managementModel = (TextView)itemView. findViewById(R.id.itemManagementModel);
        desc = (TextView)itemView. findViewById(R.id.itemDesc);
        currentPrice = (TextView)itemView. findViewById(R.id.itemCurrentPrice);
        title = (TextView)itemView. findViewById(R.id.itemTitle);
        couponFlag=(TextView)itemView. findViewById(R.id.couponFlag);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // A null listener means taps are ignored.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
