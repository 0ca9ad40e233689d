/*
 * Wraps a row view with nothing to bind or click; it only runs AutoUtils.autoSize on it.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
    }
}
