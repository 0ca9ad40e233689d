/*
 * Fills a test RecyclerView with a number of identical rows chosen by the caller, all inflated
 * from one layout. Binding leaves each row as inflated, so only the count matters, and
 * setItemCount changes it and redraws the whole list.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.viewholder.PlainViewHolder;

/**
 * 测试界面，RecyclerView的Adapter。
 */
public class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int itemCount;

    public TestAdapter(int count) {
        this.itemCount = count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlainViewHolder(LayoutInflater.from(App.appContext)
                .inflate(R.layout.item_recycler_test, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 这里用不上
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        // A full redraw is needed because nothing about which rows changed is tracked.
        notifyDataSetChanged();
    }
}
