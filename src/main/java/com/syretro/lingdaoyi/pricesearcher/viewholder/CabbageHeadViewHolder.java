/*
 * Holds the views of a RecyclerView header row: the constructor scales the row with
 * AutoUtils.autoSize, then finds an image and three text views for hours, minutes and seconds. The
 * adapter then sets these through the public fields.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class CabbageHeadViewHolder extends RecyclerView.ViewHolder {
    public ImageView headImage;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;


    /**
     * itemView must contain all four ids; findViewById returns null for any missing one, and that
     * field then stays null.
     */
    public CabbageHeadViewHolder(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        headImage = (ImageView) itemView.findViewById(R.id.cabbageHeadViewImage);
        hourText = (TextView) itemView.findViewById(R.id.hourTextView);
        minuteText = (TextView) itemView.findViewById(R.id.minuteTextView);
        secondText = (TextView) itemView.findViewById(R.id.secondTextView);
    }
}
