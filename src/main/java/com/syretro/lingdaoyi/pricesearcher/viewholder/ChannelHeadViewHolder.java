/*
 * Header holder that scales its row with AutoUtils.autoSize and keeps one image view; it registers
 * no click handler.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class ChannelHeadViewHolder extends RecyclerView.ViewHolder {
    public ImageView headImage;
    

    public ChannelHeadViewHolder(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        headImage = (ImageView) itemView.findViewById(R.id.channelHeadViewImage);
    }
}
