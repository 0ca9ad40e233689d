/*
 * Looks up and keeps the six child views of one row so an adapter can set them on each bind; it
 * registers no click handling of its own.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;

public class CouponFullCutViewHolder extends RecyclerView.ViewHolder {

    public ImageView fullCutImage;
    public TextView money;
    public TextView title;
    public TextView range;
    public TextView validity;
    public ImageView statusImage;
    public CouponFullCutViewHolder(View itemView) {
        super(itemView);
        // AutoUtils.autoSize runs on the row before any lookups, as in the other holders here.
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        // Each lookup yields null if the inflated layout lacks that id; nothing here checks for
        // it.
        fullCutImage = (ImageView) itemView.findViewById(R.id.couponFullCutImg);
        money = (TextView) itemView.findViewById(R.id.couponFullCutMoney);
        title = (TextView) itemView.findViewById(R.id.couponFullCutTitle);
        range = (TextView) itemView.findViewById(R.id.couponFullCutRange);
        validity = (TextView) itemView.findViewById(R.id.couponFullCutValidity);
        statusImage = (ImageView) itemView.findViewById(R.id.couponFullCutStatus);
    }
}
