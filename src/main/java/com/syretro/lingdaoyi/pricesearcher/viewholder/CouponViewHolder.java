/*
 * Looks up the views of one coupon row once, leaving the adapter to fill them, and forwards taps
 * on the whole row to an OnItemClickListener with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CouponAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 可用卡券条目：背景（选中/未选中）、类型图标、面值的两段文字、使用条件、截止时间和标题。
 */
public class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Kept as a plain View, so any background can be set on it to mark the row as chosen.
     */
    public View backgroundView;
    public ImageView iconView;
    public TextView primaryValueView;
    public TextView secondaryValueView;
    public TextView limitationView;
    public TextView useEndTimeView;
    public TextView titleView;
    private CouponAdapter.OnItemClickListener listener;

    public CouponViewHolder(View itemView, CouponAdapter.OnItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        backgroundView = itemView.findViewById(R.id.background);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        // The face value is split over textOne and textTwo, which are filled separately.
        primaryValueView = (TextView) itemView.findViewById(R.id.textOne);
        secondaryValueView = (TextView) itemView.findViewById(R.id.textTwo);
        limitationView = (TextView) itemView.findViewById(R.id.itemLiminationTextView);
        useEndTimeView = (TextView) itemView.findViewById(R.id.couponsDeadTimeTextView);
        titleView = (TextView) itemView.findViewById(R.id.couponsTitleTextView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is dropped; the position is taken at tap time, so it stays
        // correct after rows above are inserted or removed.
        if (listener != null) {
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
