/*
 * Holds the views of one list row and forwards a tap on the whole row to a
 * WelfareOrderGoodsAdapter.OnItemClickListener, along with the row's position. The constructor
 * looks up the five child views once, so an adapter can fill them on each bind without searching
 * again.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.WelfareOrderGoodsAdapter;

public class ChargeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView name;
    public TextView num;
    public TextView chargeAmount;
    public TextView time;
    private WelfareOrderGoodsAdapter.OnItemClickListener listener;

    public ChargeItemViewHolder(View itemView, WelfareOrderGoodsAdapter.OnItemClickListener listener) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        this.listener = listener;
        image = (ImageView) itemView.findViewById(R.id.itemImg);
        name = (TextView) itemView.findViewById(R.id.itemName);
        num = (TextView)itemView.findViewById(R.id.itemNum);
        chargeAmount = (TextView) itemView.findViewById(R.id.itemChargeAmount);
        time = (TextView) itemView.findViewById(R.id.itemTime);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getLayoutPosition gives the position in the current layout, which can lag the
            // adapter's data while updates are pending. With a null listener, taps are ignored.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
