/*
 * Holds the views of one cart row and forwards taps on the plus and minus buttons to a
 * CategoryCheckListener, together with the row's position and its current quantity. The
 * constructor looks up every view once and registers this holder as the click handler of both
 * buttons, so one onClick serves them and the listener tells them apart by the view id.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CategoryAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 购物车条目。加号(itemAdd)和减号(itemDelete)交给checkListener，带上被点按钮的id和当前数量；
 * 整行的点击由CategoryAdapter自己设置。
 */
public class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public CheckBox checkBox;
    public ImageView goodsImage;
    public TextView goodsTitle;
    public TextView presentPrice;
    public TextView originalPrice;
    public TextView countText;
    public View minusButton;
    private CategoryAdapter.CategoryCheckListener checkListener;

    public CartItemViewHolder(View itemView, CategoryAdapter.CategoryCheckListener checkListener,
                              CategoryAdapter.CategoryClickListener itemListener) {
        super(itemView);
        // Lets AutoLayout rescale the inflated row's dimensions for the current screen before the
        // child views are looked up.
        AutoUtils.autoSize(itemView);
        this.checkListener = checkListener;
        checkBox = (CheckBox) itemView.findViewById(R.id.itemSelect);
        goodsImage = (ImageView) itemView.findViewById(R.id.itemImg);
        goodsTitle = (TextView) itemView.findViewById(R.id.itemTitle);
        presentPrice = (TextView) itemView.findViewById(R.id.itemCurrentPrice);
        originalPrice = (TextView) itemView.findViewById(R.id.itemPreviousPrice);
        countText = (TextView) itemView.findViewById(R.id.itemNum);
        minusButton = itemView.findViewById(R.id.itemDelete);
        minusButton.setOnClickListener(this);
        itemView.findViewById(R.id.itemAdd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener a tap does nothing. The quantity is read from countText at tap time, so
        // it is whatever was last bound; a row showing 3 passes 3 for either button, and only the
        // id separates plus from minus.
        if (checkListener != null) {
            checkListener.onCheckAction(v, countText, getLayoutPosition(), this, v.getId(),
                    Integer.parseInt(countText.getText().toString()));
        }
    }
}
