package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Holder with no fields and no click handling. It only passes the row view through AutoUtils.autoSize.
 */
public class PlaceholderViewHolder3 extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder3(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);
    }
}
