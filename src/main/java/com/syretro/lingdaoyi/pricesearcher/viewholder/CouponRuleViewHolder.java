/*
 * Keeps one image view from a scaled row and has no click handling; the image is set through the
 * public field.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class CouponRuleViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public CouponRuleViewHolder(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        image = (ImageView) itemView.findViewById(R.id.couponRuleImg);
    }
}
