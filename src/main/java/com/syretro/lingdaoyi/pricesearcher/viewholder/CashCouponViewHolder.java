/*
 * Caches the views of a cash coupon row: an image; texts for the amount, title, condition, range
 * and validity; and a status image. The fields are package-private, so only code in this package
 * can reach them, and there is no click handling.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class CashCouponViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView money;
    TextView title;
    TextView condition;
    TextView range;
    TextView validity;
    /**
     * The status is held as an ImageView, so it is shown as a picture rather than as text.
     */
    ImageView status;

    public CashCouponViewHolder(View itemView){
        super(itemView);
        AutoUtils.autoSize(itemView);
        image = (ImageView) itemView.findViewById(R.id.cashCouponImg);
        money = (TextView)  itemView.findViewById(R.id.cashCouponMoney);
        title = (TextView) itemView.findViewById(R.id.cashCouponTitle);
        condition = (TextView)  itemView.findViewById(R.id.cashCouponCondition);
        range = (TextView)  itemView.findViewById(R.id.cashCouponRange);
        validity = (TextView)  itemView.findViewById(R.id.cashCouponValidity);
        status = (ImageView)  itemView.findViewById(R.id.cashCouponStatus);
    }
}
