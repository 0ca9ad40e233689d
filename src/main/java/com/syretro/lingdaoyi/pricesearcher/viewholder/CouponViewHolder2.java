/*
 * Coupon row holder that caches a title, an amount and a deadline text, two image views and two
 * extra text views, and handles clicks on the whole row. onClick passes the tapped view and the
 * row's layout position to the CouponsAdapter2 coupon listener, and does nothing if no listener
 * was given.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CouponsAdapter2;
import com.zhy.autolayout.utils.AutoUtils;

public class CouponViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView title;
    public TextView amount;
    public TextView deadTime;
    public ImageView image;
    public ImageView icon;
    public TextView textOne;
    public TextView textTwo;

    private CouponsAdapter2.OnCouponItemClickListener listener;

    public CouponViewHolder2(View itemView, CouponsAdapter2.OnCouponItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);

        this.listener = listener;

        image = (ImageView) itemView.findViewById(R.id.couponsImg);
        title = (TextView) itemView.findViewById(R.id.couponsTitleTextView);
        amount = (TextView) itemView.findViewById(R.id.couponsAmountTextView);
        deadTime = (TextView) itemView.findViewById(R.id.couponsDeadTimeTextView);

        // These three views are found by the short ids icon, textOne and textTwo; a layout without
        // them leaves these fields null.
        icon = (ImageView) itemView.findViewById(R.id.icon);
        textOne = (TextView) itemView.findViewById(R.id.textOne);
        textTwo = (TextView) itemView.findViewById(R.id.textTwo);


        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onItemClick(v, this.getLayoutPosition());
        }

    }
}
