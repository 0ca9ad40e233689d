/*
 * Wraps a row view with no child lookups, bindings or clicks; the constructor only runs
 * AutoUtils.autoSize on it.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类描述:占位ViewHolder
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
    }

}
