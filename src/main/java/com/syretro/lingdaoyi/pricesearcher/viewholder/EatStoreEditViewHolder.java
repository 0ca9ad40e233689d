/*
 * Holds one editable row and routes taps from four views to a
 * GoodsSearchAdapter.OnGoodsItemClickListener: the row itself and three child images. onClick
 * reads the current count from goodsNum and picks a callback by the tapped view's id. It passes
 * the holder, its layout position, and either a view id or -1.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.GoodsSearchAdapter;
import com.zhy.autolayout.AutoLinearLayout;

public class EatStoreEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView image;
    public TextView title;
    public TextView details;
    public TextView money;
    public ImageView addEatStoreImage;
    public AutoLinearLayout modifyCate;
    public ImageView deleteImage;
    public TextView goodsNum;
    public ImageView addImage;
    public TextView goodsType;

    private GoodsSearchAdapter.OnGoodsItemClickListener listener;
    public TextView currentPrice;

    public EatStoreEditViewHolder(View itemView, GoodsSearchAdapter.OnGoodsItemClickListener listener) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
        image = (ImageView) itemView.findViewById(R.id.itemEatStoreImg);
        title = (TextView) itemView.findViewById(R.id.itemEatStoreTitle);
        details = (TextView) itemView.findViewById(R.id.itemEatStoreDetails);
        money = (TextView) itemView.findViewById(R.id.eatStoreMoney);
        currentPrice= (TextView) itemView.findViewById(R.id.itemStoreCurrentPrice);
        addEatStoreImage = (ImageView) itemView.findViewById(R.id.addEatStore);
        goodsType= (TextView) itemView.findViewById(R.id.goodsType);
        modifyCate = (AutoLinearLayout) itemView.findViewById(R.id.modifyCateEat);
        deleteImage= (ImageView) itemView.findViewById(R.id.itemStoreDelete);
        goodsNum= (TextView) itemView.findViewById(R.id.goodsEatStoreNum);
        addImage= (ImageView) itemView.findViewById(R.id.itemEatStoreAdd);

        // Registering the three child views makes their taps arrive here with their own ids, so
        // the switch below can tell them from a row tap. The layout must contain all three ids,
        // since a missing one leaves a null here.
        addEatStoreImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Parsed before the switch on every tap, even a row tap that does not use it, so
            // goodsNum must hold integer text such as "3"; other text throws
            // NumberFormatException.
            int num = Integer.parseInt(goodsNum.getText().toString());
            switch (v.getId()) {
                case R.id.addEatStore:
                    // Stores the position as a String tag on the row, e.g. "2" for the third row.
                    // It is set before the callback, so it is already there when the listener
                    // runs.
                    itemView.setTag(String.valueOf(getLayoutPosition()));
                    listener.onItemChildClick(v, this, getLayoutPosition(), R.id.addEatStore);
                    break;
                case R.id.itemStoreDelete:
                    // The delete and add images both go through onItemChildLongClick with the
                    // parsed count; the id argument tells them apart.
                    listener.onItemChildLongClick(v, this, getLayoutPosition(), R.id.itemStoreDelete, num);
                    break;
                case R.id.itemEatStoreAdd:
                    listener.onItemChildLongClick(v, this, getLayoutPosition(), R.id.itemEatStoreAdd, num);
                    break;
                default:
                    // Any other source, here the row itself, reports -1 as the id.
                    listener.onItemChildClick(v, this, getLayoutPosition(), -1);
                    break;
            }
        }
    }
}
