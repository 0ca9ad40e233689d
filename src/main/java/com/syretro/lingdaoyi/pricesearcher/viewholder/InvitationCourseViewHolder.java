/*
 * Holds the seven views of one invitation-record row: two images, plus texts for the person name,
 * order time, ticket kind, ticket status and account status. The constructor runs AutoLayout's
 * autoSize on the row and looks each view up once, and binding is left to the adapter.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 邀请有奖
 */
public class InvitationCourseViewHolder extends RecyclerView.ViewHolder {
    public ImageView decorImage;
    public ImageView courImage;
    public TextView personName;
    public TextView orderTime;
    public TextView ticketKind;
    public TextView ticketStatus;
    public TextView accountStatus;

    public InvitationCourseViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);

        // A lookup yields null when the row layout lacks that id, so every layout used with this
        // holder needs all seven ids.
        courImage = (ImageView) itemView.findViewById(R.id.invitationCourImg);
        personName = (TextView) itemView.findViewById(R.id.invitationCourPerson);
        decorImage = (ImageView) itemView.findViewById(R.id.invitationCourDecor);
        orderTime = (TextView) itemView.findViewById(R.id.makeOrderTime);
        ticketKind = (TextView) itemView.findViewById(R.id.giveTicketKind);
        ticketStatus = (TextView) itemView.findViewById(R.id.giveTicketStatus);
        accountStatus = (TextView) itemView.findViewById(R.id.intoAccountStatus);
    }
}
