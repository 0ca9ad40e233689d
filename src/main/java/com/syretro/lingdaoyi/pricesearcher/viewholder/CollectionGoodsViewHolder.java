/*
 * Row for a saved product, showing a rounded image, a title, details, a price and a selection
 * check box. The constructor scales the row, caches the views and registers itself on the row
 * view. A tap outside any child that handles its own clicks reaches onClick, which passes it with
 * the layout position to the CollectionGoodsAdapter listener.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CollectionGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.widget.RoundRectangle;
import com.zhy.autolayout.utils.AutoUtils;

public class CollectionGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RoundRectangle image;
    public TextView title;
    public TextView details;
    public TextView price;
    public CheckBox checkBox;

    private CollectionGoodsAdapter.OnItemClickListener listener;

    public CollectionGoodsViewHolder(View itemView, CollectionGoodsAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        // The layout must declare this id as a RoundRectangle; any other view type makes the cast
        // throw ClassCastException when the holder is built.
        image = (RoundRectangle) itemView.findViewById(R.id.itemCollectionGoodsImg);
        title = (TextView) itemView.findViewById(R.id.itemCollectionGoodsTitle);
        details = (TextView) itemView.findViewById(R.id.itemCollectionGoodsDetails);
        price = (TextView) itemView.findViewById(R.id.itemCollectionGoodsPrice);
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
