/*
 * Holds the image of one second-level category cell and reports taps on the whole cell, with its
 * layout position, to a ClassifyItemListener.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 二级分类格子，只显示分类图片；点击按位置交给监听。
 */
public class ClassifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView classifyImage;
    private ClassifyAdapter.ClassifyItemListener listener;

    public ClassifyViewHolder(View itemView, ClassifyAdapter.ClassifyItemListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        classifyImage = (ImageView) itemView.findViewById(R.id.classifyItemImageView);
        // The whole cell is the touch target, not just the image.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener leaves the cell inert; the position is read when the tap happens, so it
        // matches the current layout.
        if (listener != null) {
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
