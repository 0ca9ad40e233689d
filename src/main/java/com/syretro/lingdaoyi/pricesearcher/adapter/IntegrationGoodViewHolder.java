/*
 * Holds the image, title, points text and exchange button of one goods row; the row is scaled by
 * AutoUtils.autoSize and its views are looked up once when the holder is built.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;

public class IntegrationGoodViewHolder extends RecyclerView.ViewHolder{
    /**
     * Package-private, so adapters in this package set these views directly.
     */
    ImageView goodsImage;
    TextView goodsTitle;
    TextView pointsText;
    TextView exchangeButton;
    public IntegrationGoodViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        goodsImage = (ImageView) itemView.findViewById(R.id.integrationGoodImg);
        goodsTitle = (TextView) itemView.findViewById(R.id.integrationGoodTitle);
        pointsText = (TextView) itemView.findViewById(R.id.integration);
        exchangeButton = (TextView) itemView.findViewById(R.id.exchangeButton);
    }

}
