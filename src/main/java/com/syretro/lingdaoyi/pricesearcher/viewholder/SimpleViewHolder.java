/*
 * Wraps a simple row view without child fields and only runs AutoLayout's autoSize on it.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);
    }
}
