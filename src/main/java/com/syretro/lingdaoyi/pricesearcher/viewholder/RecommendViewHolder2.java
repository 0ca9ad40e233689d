/*
 * Wraps either a recommend item or a header of the recommend list, exposing the root view as
 * contentView, and forwards item taps by layout position to an OnItemClickListener.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.RecommendAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 推荐列表的条目或头布局。普通条目（item_recommend）的点击按位置交给监听；头布局的点击由
 * RecommendAdapter在contentView上设置。
 */
public class RecommendViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public View contentView;
    private RecommendAdapter.OnItemClickListener listener;

    public RecommendViewHolder2(View itemView, int layoutId, RecommendAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        contentView = itemView;
        // Only the plain item layout registers this holder as its click listener; for any other
        // layoutId this onClick is never wired up.
        if (layoutId == R.layout.item_recommend) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
