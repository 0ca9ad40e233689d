/*
 * Binds one system message row for a RecyclerView. The constructor scales the row, looks up its
 * icon and title views and hides the icon. Clicks on the whole row go to the adapter's
 * OnItemClickListener along with the row's layout position.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.SystemMessageAdapter;
import com.syretro.lingdaoyi.pricesearcher.widget.RoundRectangle;
import com.zhy.autolayout.utils.AutoUtils;

public class SystemMessageListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public RoundRectangle pushSystemIcon;

    public TextView pushSystemTitleTextView;
    private SystemMessageAdapter.OnItemClickListener mListener;

    public SystemMessageListViewHolder(View view, SystemMessageAdapter.OnItemClickListener listener) {
        super(view);
        AutoUtils.autoSize(view);
        pushSystemIcon = (RoundRectangle) view.findViewById(R.id.pushSystemIcon);
        pushSystemTitleTextView = (TextView) view.findViewById(R.id.pushSystemTitleTextView);
        mListener = listener;
        // The icon starts GONE, so it takes no layout space until some caller sets it visible.
        pushSystemIcon.setVisibility(View.GONE);
        view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, getLayoutPosition());
        }
    }
}
