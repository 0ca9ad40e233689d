/*
 * Coupon ticket row holding an image, a title, an amount text and a limit text, plus a status area
 * with a RoundProgressBar, a status text and an image named saleOut. The constructor only scales
 * the row and finds these views, and the adapter works through the public fields.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ChannelCouponsAdapter;
import com.syretro.lingdaoyi.pricesearcher.widget.RoundProgressBar;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class TicketViewHolder  extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView amount;
    public TextView limitation;
    public ImageView image;

    /**
     * Cast to AutoRelativeLayout, so the layout must declare that type at getTicketStatus or the
     * cast throws ClassCastException.
     */
    public AutoRelativeLayout ticketLayout;
    public RoundProgressBar progressBar;
    public TextView statusButton;
    public ImageView saleOutImage;

    public TicketViewHolder(View itemView, ChannelCouponsAdapter.OnChannelCouponItemClickListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);

        image = (ImageView) itemView.findViewById(R.id.itemImg);
        title = (TextView) itemView.findViewById(R.id.itemTitle);
        amount = (TextView) itemView.findViewById(R.id.itemAmountTextView);
        // The id itemLiminationTextView must match the layout resource exactly as spelled.
        limitation = (TextView) itemView.findViewById(R.id.itemLiminationTextView);

        ticketLayout = (AutoRelativeLayout) itemView.findViewById(R.id.getTicketStatus);
        progressBar = (RoundProgressBar) itemView.findViewById(R.id.getProgressBar);
        statusButton = (TextView) itemView.findViewById(R.id.statusButton);
        saleOutImage = (ImageView) itemView.findViewById(R.id.saleOut);
    }
}
