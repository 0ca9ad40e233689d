/*
 * Product row with a quantity control. One onClick serves four click sources: the row, the add
 * image and two count buttons. It dispatches on the clicked view's id to the GoodsTagAdapter
 * listener's count callback or tag callback, passing this holder and its layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.GoodsTagAdapter;
import com.syretro.lingdaoyi.pricesearcher.widget.RoundRectangle;
import com.zhy.autolayout.utils.AutoUtils;

public class EatStoreViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RoundRectangle image;
    public TextView title;
    public TextView details;
    public TextView currentPrice;
    public TextView num;
    public LinearLayout modifyLayout;
    public ImageView addImage;
    public TextView tag;

    private GoodsTagAdapter.OnTagItemClickListener listener;

    public EatStoreViewHolder2(View itemView, GoodsTagAdapter.OnTagItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        image = (RoundRectangle) itemView.findViewById(R.id.itemEatStoreImg);
        title = (TextView) itemView.findViewById(R.id.itemEatStoreTitle);
        details = (TextView) itemView.findViewById(R.id.itemEatStoreDetails);
        currentPrice = (TextView) itemView.findViewById(R.id.itemStoreCurrentPrice);
        num = (TextView) itemView.findViewById(R.id.goodsEatStoreNum);

        modifyLayout = (LinearLayout) itemView.findViewById(R.id.modifyCateEat);
        addImage = (ImageView) itemView.findViewById(R.id.addEatStore);

        tag = (TextView) itemView.findViewById(R.id.tag);

        itemView.setOnClickListener(this);
        addImage.setOnClickListener(this);
        // The two count buttons are looked up only to attach the handler; no field keeps them.
        itemView.findViewById(R.id.itemEatStoreAdd).setOnClickListener(this);
        itemView.findViewById(R.id.itemStoreDelete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // The count is parsed on every click, before dispatch, even for the row and the add
            // image. If num holds "3", currentNum is 3; text that is not a base-10 integer makes
            // parseInt throw NumberFormatException.
            int currentNum = Integer.parseInt(num.getText().toString());
            switch (v.getId()) {
                case R.id.itemEatStoreAdd:
                    listener.onTagCountClick(v, this, this.getLayoutPosition(), R.id.itemEatStoreAdd, currentNum);
                    break;
                case R.id.itemStoreDelete:
                    listener.onTagCountClick(v, this, this.getLayoutPosition(), R.id.itemStoreDelete, currentNum);
                    break;
                case R.id.addEatStore:
                    // The row's tag is set to the position as a string before the listener runs;
                    // for example, the fifth row gets "4".
                    itemView.setTag(String.valueOf(this.getLayoutPosition()));
                    listener.onTagClick(v, this, this.getLayoutPosition(), R.id.addEatStore);
                    break;
                default:
                    // A tap on the row itself ends up here and is reported as a tag click, with -1
                    // in place of a view id.
                    listener.onTagClick(v, this,this.getLayoutPosition(), -1);
                    break;
            }
        }
    }
}
