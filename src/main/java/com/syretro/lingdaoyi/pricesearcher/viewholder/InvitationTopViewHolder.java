/*
 * Holds the single top image of an invitation list, found by id after AutoLayout's autoSize has
 * adjusted the row view.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 邀请有奖
 */
public class InvitationTopViewHolder extends RecyclerView.ViewHolder {

    public ImageView topImage;

    public InvitationTopViewHolder(View itemView) {
        super(itemView);

        AutoUtils.autoSize(itemView);

        topImage = (ImageView) itemView.findViewById(R.id.invitationCourTopImg);
    }
}
