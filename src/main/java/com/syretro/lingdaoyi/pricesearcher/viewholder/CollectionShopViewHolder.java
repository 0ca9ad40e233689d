/*
 * Row for a saved shop, with a title, an image and a selection check box. The holder registers
 * itself as the row's click listener and passes each tap to the CollectionShopAdapter listener
 * with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CollectionShopAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class CollectionShopViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView title;
    public ImageView image;
    public CheckBox checkBox;

    private CollectionShopAdapter.OnItemClickListener listener;

    public CollectionShopViewHolder(View itemView, CollectionShopAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);

        this.listener = listener;

        title = (TextView) itemView.findViewById(R.id.itemCollectionShopTitle);
        image = (ImageView) itemView.findViewById(R.id.itemCollectionShopImg);
        // The article and goods holders look up the same itemSelect id.
        checkBox = (CheckBox) itemView.findViewById(R.id.itemSelect);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onItemClick(v, this.getLayoutPosition());
        }
    }
}
