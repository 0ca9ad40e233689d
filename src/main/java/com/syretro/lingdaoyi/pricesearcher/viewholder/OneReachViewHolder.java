/*
 * Holds one image row and forwards taps on the whole row to IndexGoodsAdapter3's
 * OnItemClickListener, together with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.IndexGoodsAdapter3;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 一达通
 */
public class OneReachViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView oneReachImage;
    private IndexGoodsAdapter3.OnItemClickListener listener;

    public OneReachViewHolder(View itemView, IndexGoodsAdapter3.OnItemClickListener listener) {
        super(itemView);

        AutoUtils.autoSize(itemView);
        this.listener = listener;
        oneReachImage = (ImageView) itemView.findViewById(R.id.oneReachImg);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps do nothing. The position is looked up at tap time, so it
        // stays correct after rows move.
        if(listener != null) {
            int position = getLayoutPosition();
            listener.onItemClick(v, position);
        }
    }
}
