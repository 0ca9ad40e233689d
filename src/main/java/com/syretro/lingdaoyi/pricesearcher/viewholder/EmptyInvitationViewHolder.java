/*
 * Holds a row that only shows an image. It looks the image up once and keeps it in a private
 * field, with no public access or click handling.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;

public class EmptyInvitationViewHolder extends RecyclerView.ViewHolder {

    private ImageView emptyImage;

    public EmptyInvitationViewHolder(View itemView) {
        super(itemView);
        com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        emptyImage = (ImageView) itemView.findViewById(R.id.emptyInvitationImg);
    }
}
