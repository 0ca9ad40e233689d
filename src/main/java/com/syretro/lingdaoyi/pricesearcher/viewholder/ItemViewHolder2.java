/*
 * Product row with no click handling. It caches an image, a title, the current and previous
 * prices, a text named managementModel, a description and a coupon flag text, and strikes through
 * the previous price once, when the holder is built.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class ItemViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title;
    public TextView currentPrice;
    public TextView previousPrice;
    public TextView managementModel;
    public TextView desc;
    public TextView couponFlag;

    public ItemViewHolder2(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);

        image = (ImageView) itemView.findViewById(R.id.home_rv_image);
        title = (TextView) itemView.findViewById(R.id.itemTitle);
        currentPrice = (TextView) itemView.findViewById(R.id.itemCurrentPrice);

        previousPrice = (TextView) itemView.findViewById(R.id.itemPreviousPrice);
        // Because it is set at construction, the strike-through stays across rebinds; setFlags
        // replaces all paint flags with this one.
        previousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        managementModel = (TextView) itemView.findViewById(R.id.itemManagementModel);
        desc = (TextView) itemView.findViewById(R.id.itemDesc);
        couponFlag = (TextView) itemView.findViewById(R.id.couponFlag);

    }
}
