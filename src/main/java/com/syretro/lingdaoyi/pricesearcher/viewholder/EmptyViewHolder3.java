package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Holder with no fields. It only passes the row view through AutoUtils.autoSize.
 */
public class EmptyViewHolder3 extends RecyclerView.ViewHolder {

    public EmptyViewHolder3(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);
    }
}
