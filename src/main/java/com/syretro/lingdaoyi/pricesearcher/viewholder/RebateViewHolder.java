/*
 * Holds one rebate row's image, amount, title, condition, range and validity texts and a status
 * image, all looked up once in the constructor after AutoLayout's autoSize runs on the row. It has
 * no bind or click code, so the adapter fills these fields and reacts to them directly. Each
 * lookup yields null if the row layout lacks its id.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 返利
 */
public class RebateViewHolder extends RecyclerView.ViewHolder {

    public ImageView rebateImage;
    public TextView rebateMoney;
    public TextView rebateTitle;
    public TextView rebateCondition;
    public TextView rebateRange;
    public TextView rebateValidity;
    public ImageView rebateStatus;

    public RebateViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);
        rebateImage = (ImageView) itemView.findViewById(R.id.rebateImg);
        rebateMoney = (TextView) itemView.findViewById(R.id.rebateMoney);
        rebateTitle = (TextView) itemView.findViewById(R.id.rebateTitle);
        rebateCondition = (TextView) itemView.findViewById(R.id.rebateCondition);
        rebateRange = (TextView) itemView.findViewById(R.id.rebateRange);
        rebateValidity = (TextView) itemView.findViewById(R.id.rebateValidity);
        rebateStatus = (ImageView) itemView.findViewById(R.id.rebateStatus);
    }
}
