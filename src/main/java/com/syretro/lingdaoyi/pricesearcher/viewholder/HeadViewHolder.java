/*
 * Holds the time and content text views of a header row, found once after AutoLayout's autoSize
 * runs on the row. The adapter fills them, because this holder has no bind method.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class HeadViewHolder extends RecyclerView.ViewHolder {

    public TextView headTime;
    public TextView headContext;

    public HeadViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);

        headContext = (TextView) itemView.findViewById(R.id.headContext);
        headTime = (TextView) itemView.findViewById(R.id.headTime);
    }
}
