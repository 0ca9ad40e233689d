/*
 * Holds the title, time and amount text views of one amount-detail row. Any tap on the whole row
 * goes to AmountDetailAdapter's OnItemClickListener together with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.AmountDetailAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class BonusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView itemTitle;
    public TextView itemTime;
    public TextView itemBonus;
    private AmountDetailAdapter.OnItemClickListener listener;

    public BonusViewHolder(View itemView, AmountDetailAdapter.OnItemClickListener listener) {
        super(itemView);

        AutoUtils.autoSize(itemView);

        this.listener = listener;
        itemView.setOnClickListener(this);

        itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
        itemTime = (TextView) itemView.findViewById(R.id.itemTime);
        itemBonus = (TextView) itemView.findViewById(R.id.itemBonus);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // With no listener set, taps are ignored. The position is taken when the tap happens,
            // so it matches the row's current place in the layout.
            int position = getLayoutPosition();
            listener.onItemClick(v, position);
        }
    }
}
