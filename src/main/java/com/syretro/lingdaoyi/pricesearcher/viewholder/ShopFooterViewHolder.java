/*
 * Holds the spinner and message of the shop detail load-more row, which are filled elsewhere, and
 * turns any tap on the row into a ShopItemListener call tagged VIEW_TYPE_LOAD_MORE.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ShopDetailAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 店铺详情的加载更多行（与FooterViewHolder相同的三个控件）；点击即请求加载更多。
 */
public class ShopFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public LinearLayout loadLayout;
    public ProgressBar progressBar;
    public TextView footerText;
    private ShopDetailAdapter.ShopItemListener listener;

    public ShopFooterViewHolder(View itemView, ShopDetailAdapter.ShopItemListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        loadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.footerProgress);
        footerText = (TextView) itemView.findViewById(R.id.footerView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The view type goes along with the position because goods rows report through the
            // same listener method; it lets the listener tell a load-more tap from a goods tap.
            // Nothing happens when no listener was given.
            listener.onItemClickWithIndex(v, getLayoutPosition(), ShopDetailAdapter.VIEW_TYPE_LOAD_MORE);
        }
    }
}
