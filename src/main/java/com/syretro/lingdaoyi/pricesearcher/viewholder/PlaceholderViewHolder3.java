package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.c.b_2;

/**
 * Holder with no fields and no click handling. It only passes the row view through b_2.e.
 */
public class PlaceholderViewHolder3 extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder3(View itemView) {
        super(itemView);
        b_2.e(itemView);
    }
}
