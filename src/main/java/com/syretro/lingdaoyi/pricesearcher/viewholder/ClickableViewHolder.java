/*
 * Makes a whole row view clickable without looking up any children. Each tap and the holder's
 * position go to a HomeItemClickListener if one was given, and the row also gets AutoLayout's
 * autoSize.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syretro.lingdaoyi.pricesearcher.adapter.HomeAdapter.HomeItemClickListener;
import com.zhy.autolayout.utils.AutoUtils;

public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private HomeItemClickListener listener;

    public ClickableViewHolder(View itemView, HomeItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        AutoUtils.autoSize(itemView);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // The position is read when the tap happens rather than saved when the holder is
            // built.
            int position = getPosition();
            listener.onItemClick(v, position);
        }
    }
}
