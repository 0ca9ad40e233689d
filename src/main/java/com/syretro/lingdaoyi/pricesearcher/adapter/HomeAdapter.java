/*
 * Gives the home screen's RecyclerView a fixed four rows, each inflated from the same layout and
 * wrapped in a ClickableViewHolder together with the listener held when the holder is created.
 * Binding does nothing, so rows show only their layout's static content, and
 * setOnItemClickListener must run before the rows are created to reach them.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ClickableViewHolder;

/**
 * 首页，RecyclerView的Adapter。
 */
public class HomeAdapter extends RecyclerView.Adapter {
    private HomeItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ClickableViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(App.appContext).inflate(R.layout.item_home, parent, false);
        // The listener is captured at creation time, and later calls to setOnItemClickListener do
        // not reach holders that already exist.
        return new ClickableViewHolder(root, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClickableViewHolder) holder, position);
    }

    public void bindHolder(ClickableViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 4;
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(HomeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface HomeItemClickListener {
        void onItemClick(View view, int position);
    }
}
