/*
 * Grid layout manager whose canScrollVertically always returns false, so a RecyclerView using it
 * never scrolls its items vertically; everything else is left to GridLayoutManager.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不可纵向滚动的GridLayoutManager
 */

public class GridLayoutExtendsManager extends GridLayoutManager {

    public GridLayoutExtendsManager(Context context, int spanCount) {
        super(context, spanCount);

    }


    @Override
    public void setSmoothScrollbarEnabled(boolean enabled) {
        super.setSmoothScrollbarEnabled(enabled);
    }


    @Override
    public boolean canScrollVertically() {
        return false;
    }


}
