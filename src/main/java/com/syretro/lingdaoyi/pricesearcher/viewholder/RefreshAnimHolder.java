/*
 * Pull-to-refresh header for the BGA refresh layout, which builds the header through
 * getRefreshHeaderView and then drives it with scale updates and state changes. Every state change
 * goes through showImage, which swaps the drawable of the single ImageView and stops or starts
 * frame animations, so at most one animation runs at a time. The resource ids should be set before
 * the header is first requested, because the idle image is shown while the header is built; until
 * then the view stays empty.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * 自定义下拉刷新头：下拉时显示一张随下拉距离缩放的图片，松手可刷新时和正在刷新时各播放一段帧动画。
 */
public class RefreshAnimHolder extends BGARefreshViewHolder {

    private ImageView animView;
    /**
     * Each id is 0 until its setter runs, and showImage treats 0 as no image.
     */
    private int pullDownImageRes;
    private int releaseRefreshAnimRes;
    private int refreshingAnimRes;

    public RefreshAnimHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    public void setPullDownImageResource(int resId) {
        pullDownImageRes = resId;
    }

    public void setReleaseRefreshAnimResId(int resId) {
        releaseRefreshAnimRes = resId;
    }

    public void setRefreshingAnimResId(int resId) {
        refreshingAnimRes = resId;
    }

    @Override
    public View getRefreshHeaderView() {
        // Built on the first request and kept in mRefreshHeaderView, so later calls return the
        // same view.
        if (mRefreshHeaderView == null) {
            LinearLayout header = new LinearLayout(mContext);
            header.setGravity(Gravity.CENTER);
            // 10dp in pixels; at density 3.0 this is 30px above and below the image.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            header.setPadding(0, padding, 0, padding);
            animView = new ImageView(mContext);
            header.addView(animView);
            mRefreshHeaderView = header;
            // Puts the pull-down image in place before the header is first shown.
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        // Grows with the pull from 0.1 to full size.
        float size = Math.max(0.1f, Math.min(1f, scale));
        // View scaling changes only how the image is drawn, not the header's measured height; a
        // scale of 0.05 is drawn at 0.1 and anything above 1 at full size.
        animView.setScaleX(size);
        animView.setScaleY(size);
    }

    @Override
    public void changeToIdle() {
        showImage(pullDownImageRes);
    }

    @Override
    public void changeToPullDown() {
        showImage(pullDownImageRes);
    }

    @Override
    public void changeToReleaseRefresh() {
        showImage(releaseRefreshAnimRes);
    }

    @Override
    public void changeToRefreshing() {
        showImage(refreshingAnimRes);
    }

    @Override
    public void onEndRefreshing() {
        showImage(pullDownImageRes);
    }

    /**
     * Stops the frame animation shown so far, shows resId (nothing for 0) and starts it when it
     * is a frame animation.
     */
    private void showImage(int resId) {
        // Halts the previous frame animation before its drawable is replaced.
        Drawable current = animView.getDrawable();
        if (current instanceof AnimationDrawable) {
            ((AnimationDrawable) current).stop();
        }
        // An id of 0 means the setter was never called, so the view is cleared instead of loading
        // resource 0.
        if (resId == 0) {
            animView.setImageDrawable(null);
            return;
        }
        animView.setImageResource(resId);
        // A still image is shown as it is; only an AnimationDrawable, read back from the view, is
        // started.
        if (animView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) animView.getDrawable()).start();
        }
    }
}
