/*
 * Holds the time and content text views of a middle row, found once after AutoLayout's autoSize
 * runs on the row. The adapter fills them, because this holder has no bind method.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class MiddleViewHolder extends RecyclerView.ViewHolder {

    public TextView middleTime;
    public TextView middleContext;

    public MiddleViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);

        middleContext = (TextView) itemView.findViewById(R.id.middleContext);
        middleTime = (TextView) itemView.findViewById(R.id.middleTime);
    }
}
