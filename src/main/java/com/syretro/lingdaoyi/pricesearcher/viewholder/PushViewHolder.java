/*
 * Caches the icon and text of one push or system message row and hands taps on the whole row, with
 * its layout position, to a PushItemListener.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.PushMessageAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 推送消息条目（与系统消息共用item_push_list）：图标和内容；点击按位置交给监听。
 */
public class PushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView pushIcon;
    public TextView pushContent;
    private PushMessageAdapter.PushItemListener listener;

    public PushViewHolder(View itemView, PushMessageAdapter.PushItemListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        pushIcon = (ImageView) itemView.findViewById(R.id.pushSystemIcon);
        pushContent = (TextView) itemView.findViewById(R.id.pushSystemTitleTextView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the row inert; otherwise the position passed is the row's place in
        // the current layout, read at the moment of the tap.
        if (listener != null) {
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
