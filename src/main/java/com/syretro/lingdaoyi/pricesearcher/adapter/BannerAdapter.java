/*
 * Supplies a RecyclerView with one header row followed by one row per banner URL. Position 0 has
 * type headerType and wraps the view given to setHeaderView in a PlaceholderViewHolder. Later
 * positions have type bannerType and inflate layout_banner into an EmptyViewHolder. setHeaderView
 * must run before the first row is created.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EmptyViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.PlaceholderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 头部数量
     */
    private static final int HEADER_COUNT = 1;
    /**
     * 头部试图类型 标识
     */
    private int headerType = 0;
    /**
     * 图片轮转类型标识
     */
    private int bannerType = 100;

    /**
     * 头部试图
     */
    private View headerView;
    /**
     * 图片列表
     */
    private List<String> bannerUrls = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == headerType ? new PlaceholderViewHolder(headerView) :new EmptyViewHolder(View.inflate(App.appContext, R.layout.layout_banner, null));

    }

    @Override
    public int getItemViewType(int position) {
        // With HEADER_COUNT 1, position 0 is the header and position 1 is the first banner.
        return position < HEADER_COUNT ? headerType : bannerType;
    }

    @Override
    public int getItemCount() {
        // With no URLs the count is 1, which is the header row alone.
        return bannerUrls.size() + HEADER_COUNT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {




        int viewType = getItemViewType(position);
        if (viewType == headerType) {
        } else if (viewType == bannerType) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Maps the adapter position to an index in bannerUrls; for example, position 3 gives
            // index 2.
            int _position = position - HEADER_COUNT;
        }
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;

    }
}
