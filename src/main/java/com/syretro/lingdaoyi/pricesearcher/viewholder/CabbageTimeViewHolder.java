/*
 * Caches the views of a countdown row: three RelativeLayout containers, texts for days, hours,
 * minutes and seconds, and labels for the day and second units. It has no click handling, and code
 * using the holder reads and writes these public fields directly.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

public class CabbageTimeViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout activityTimeLayout;
    public RelativeLayout secondLayout;
    public RelativeLayout dayLayout;
    public TextView dayText;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    public TextView dayLabel;
    public TextView secondLabel;

    public CabbageTimeViewHolder(View itemView) {
        super(itemView);
        // Scaling runs once for each holder, when it is created, not on every rebind.
        AutoUtils.autoSize(itemView);

        activityTimeLayout = (RelativeLayout)itemView.findViewById(R.id.cabbageActivityTimeMain);
        secondLayout = (RelativeLayout)itemView.findViewById(R.id.cabbageTimeSecondMain);
        dayLayout = (RelativeLayout)itemView.findViewById(R.id.cabbageTimeDayMain);
        dayText = (TextView) itemView.findViewById(R.id.cabbageTimeDay);
        hourText = (TextView) itemView.findViewById(R.id.cabbageTimeHour);
        // The id cabbageTimeMinite must match the layout resource exactly as spelled.
        minuteText = (TextView) itemView.findViewById(R.id.cabbageTimeMinite);
        secondText = (TextView) itemView.findViewById(R.id.cabbageTimeSecond);
        dayLabel = (TextView) itemView.findViewById(R.id.cabbageTimeDayText);
        secondLabel = (TextView) itemView.findViewById(R.id.cabbageTimeSecondText);
    }
}
