/*
 * Holds one message-user row's image, name and description views, found by id once after
 * AutoLayout's autoSize adapts the row. It has no bind method or click handler, so the adapter
 * sets the contents and any listeners through these public fields.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 消息用户列表项
 */
public class MessageUserViewHolder extends RecyclerView.ViewHolder {
    public ImageView userImage;
    public TextView userName;
    public TextView userDesc;

    public MessageUserViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);

        userImage = (ImageView) itemView.findViewById(R.id.messageUser);
        userName = (TextView) itemView.findViewById(R.id.messageUserName);
        userDesc = (TextView) itemView.findViewById(R.id.messageUserDesc);
    }
}
