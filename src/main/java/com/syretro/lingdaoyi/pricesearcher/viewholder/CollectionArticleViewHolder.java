/*
 * Row for a saved article, with an image, a title, a time and a selection check box. Taps on the
 * row go to the CollectionArticleAdapter listener with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CollectionArticleAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class CollectionArticleViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView image;
    public TextView title;
    public TextView time;
    public CheckBox checkBox;

    private CollectionArticleAdapter.OnItemClickListener listener;

    public CollectionArticleViewHolder(View itemView, CollectionArticleAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        // The handler is registered before the views are found; the order has no effect, because
        // onClick uses only the listener and the position.
        itemView.setOnClickListener(this);

        image = (ImageView) itemView.findViewById(R.id.itemCollectionArticalImg);
        title = (TextView) itemView.findViewById(R.id.itemCollectionArticalTitle);
        time = (TextView) itemView.findViewById(R.id.itemCollectionArticalTime);
        // Only the row view has this holder as its click handler, so a tap on the check box is
        // handled by the CheckBox itself and does not reach onClick.
        checkBox = (CheckBox) itemView.findViewById(R.id.itemSelect);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onItemClick(v, this.getLayoutPosition());
        }
    }
}
