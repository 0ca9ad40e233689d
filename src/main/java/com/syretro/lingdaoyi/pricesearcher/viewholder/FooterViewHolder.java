/*
 * Keeps a list footer's layout, progress bar and text so an adapter can set them on each bind; it
 * handles no clicks.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout loadLayout;
    public ProgressBar progressBar;
    public TextView footerText;

    public FooterViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        // Each field is null if the footer layout lacks the matching id.
        loadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.footerProgress);
        footerText = (TextView) itemView.findViewById(R.id.footerView);
    }
}
