package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.c.b_2;

/**
 * Holder with no fields. It only passes the row view through b_2.e.
 */
public class EmptyViewHolder3 extends RecyclerView.ViewHolder {

    public EmptyViewHolder3(View itemView) {
        super(itemView);
        b_2.e(itemView);
    }
}
