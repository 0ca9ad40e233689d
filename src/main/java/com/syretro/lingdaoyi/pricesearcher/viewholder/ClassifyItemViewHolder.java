/*
 * Holder for a row with a single image. The constructor scales the view, finds the image and
 * becomes the row's click handler. onClick passes the view and the layout position to the
 * ClassifyAdapter2 listener when one was given.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyAdapter2;
import com.zhy.autolayout.utils.AutoUtils;

public class ClassifyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;

    private ClassifyAdapter2.OnItemClickListener listener;

    public ClassifyItemViewHolder(View itemView, ClassifyAdapter2.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        image = (ImageView)itemView.findViewById(R.id.classifyItemImageView);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing.
        if(listener != null) {
            listener.onItemClick(v, this.getLayoutPosition());
        }
    }
}
