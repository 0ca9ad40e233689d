/*
 * Keeps the image, title, details and time views of one row. A tap on the whole row is reported to
 * an ArticleSearchAdapter.OnItemClickListener with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ArticleSearchAdapter;

public class EatStoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView title;
    public TextView details;
    public TextView time;
    private ArticleSearchAdapter.OnItemClickListener listener;

    public EatStoreViewHolder(View itemView, ArticleSearchAdapter.OnItemClickListener listener) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        // This order works because onClick runs only after construction and checks the field for
        // null.
        itemView.setOnClickListener(this);
        this.listener = listener;
        image = (ImageView) itemView.findViewById(R.id.itemEatStoreImg);
        title = (TextView) itemView.findViewById(R.id.itemEatStoreTitle);
        details = (TextView) itemView.findViewById(R.id.itemEatStoreDetails);
        time = (TextView) itemView.findViewById(R.id.eatStoreTime);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Layout position, not adapter position, so it can lag the data while updates are
            // pending.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
