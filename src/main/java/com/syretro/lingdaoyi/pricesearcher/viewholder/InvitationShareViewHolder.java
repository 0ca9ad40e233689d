/*
 * Holds one share row of an invitation list: a title block and three AutoLayout relative layouts,
 * found by the circleInvit, wechatInvit and faceInvit ids. It only finds these views after
 * autoSize has run, and click handling is left to whoever uses the public fields.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

public class InvitationShareViewHolder extends RecyclerView.ViewHolder {
    public AutoRelativeLayout otherTitleItem;

    public AutoRelativeLayout circleInvit;
    public AutoRelativeLayout wechatInvit;
    public AutoRelativeLayout faceInvit;

    public InvitationShareViewHolder(View itemView) {
        super(itemView);
        AutoUtils.autoSize(itemView);

        otherTitleItem = (AutoRelativeLayout) itemView.findViewById(R.id.invitOtherTitleItem);
        circleInvit = (AutoRelativeLayout) itemView.findViewById(R.id.circleInvit);
        wechatInvit = (AutoRelativeLayout) itemView.findViewById(R.id.wechatInvit);
        faceInvit = (AutoRelativeLayout) itemView.findViewById(R.id.faceInvit);

    }
}
