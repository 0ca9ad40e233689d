/*
 * Interception and touch handling share downY, pulling and pullDistance across one gesture.
 * onInterceptTouchEvent takes the gesture once the finger passes touch slop in an enabled
 * direction that the content allows, and startPull marks it. onTouchEvent then moves the content,
 * and finishPull on up or cancel puts the content back and decides whether the release counts. The
 * host and the listener are optional, and every call on them is null-checked.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.syretro.lingdaoyi.pricesearcher.listener.PullRefreshListener;
import com.syretro.lingdaoyi.pricesearcher.listener.PullStateChecker;

/**
 * One page of a PullUpToLoadMore. Its content child (the first child that implements
 * PullStateChecker) follows the finger when it is pulled up at its bottom edge (if pull-up is
 * enabled) or down at its top edge (if pull-down is enabled). Released past pullThreshold, a
 * pull-up loads more and a pull-down refreshes, each by switching the host to its other page.
 */
public class PullToRefreshLayout extends RelativeLayout {

    private PullUpToLoadMore hostView;
    private PullRefreshListener refreshListener;
    private boolean enablePullUp;
    private boolean enablePullDown;
    private final int touchSlop;
    /**
     * This is compared with pullDistance, which is half the finger's travel. At density 3 it is
     * 180 px, so the finger must move 360 px past where the pull started.
     */
    private final float pullThreshold;
    /**
     * Set on down, then moved by startPull to where the pull began, so the content starts at zero
     * offset instead of jumping by the slop.
     */
    private float downY;
    /** Below 0 while pulled up, above 0 while pulled down, 0 at rest. */
    private float pullDistance;
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setHostView(PullUpToLoadMore hostView) {
        this.hostView = hostView;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setEnablePullUp(boolean enablePullUp) {
        this.enablePullUp = enablePullUp;
    }

    public void setEnablePullDown(boolean enablePullDown) {
        this.enablePullDown = enablePullDown;
    }

    /**
     * Searched on every event; with no PullStateChecker child, nothing is ever intercepted.
     */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullStateChecker) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = contentView();
        if (content == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down itself is never intercepted, so the children still receive it.
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                PullStateChecker checker = (PullStateChecker) content;
                // dy is negative when the finger moves up. With touchSlop 24, a move to dy -30
                // starts a pull-up only if pull-up is enabled and canPullUp agrees.
                if ((dy < -touchSlop && enablePullUp && checker.canPullUp())
                        || (dy > touchSlop && enablePullDown && checker.canPullDown())) {
                    startPull(ev.getY());
                    // Returning true takes the gesture: the child gets ACTION_CANCEL and later
                    // events come to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    private void startPull(float y) {
        pulling = true;
        downY = y;
        if (refreshListener != null) {
            refreshListener.onPullStart(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = contentView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return content != null;
            case MotionEvent.ACTION_MOVE:
                // Moves that reach here before startPull are consumed without moving the content.
                if (!pulling) {
                    return true;
                }
                // Half the finger's way, and only in the direction the pull started.
                float distance = (ev.getY() - downY) / 2;
                // With only pull-up enabled, a finger 100 px up gives -50. Bringing the finger
                // back 40 px below the start gives +20, which is clamped to 0.
                pullDistance = enablePullUp && distance < 0 || enablePullDown && distance > 0 ? distance : 0;
                content.setTranslationY(pullDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel passes released as false, so it only resets the content.
                if (pulling) {
                    finishPull(content, ev.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return true;
    }

    private void finishPull(View content, boolean released) {
        // Read before the reset below clears it.
        float distance = pullDistance;
        pulling = false;
        pullDistance = 0;
        content.setTranslationY(0);
        if (refreshListener != null) {
            // Every pull that started ends with onPullEnd, even short or cancelled ones.
            refreshListener.onPullEnd(this);
        }
        if (!released || Math.abs(distance) < pullThreshold) {
            return;
        }
        // Listener calls and the host toggle run in order inside this touch event, so
        // onLoadComplete follows toggle with nothing in between; the refresh branch below does the
        // same.
        if (distance < 0) {
            if (refreshListener != null) {
                refreshListener.onLoadMore(this);
            }
            if (hostView != null) {
                hostView.toggle();
            }
            if (refreshListener != null) {
                refreshListener.onLoadComplete(this);
            }
        } else {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            if (hostView != null) {
                hostView.toggle();
            }
            if (refreshListener != null) {
                refreshListener.onRefreshComplete(this);
            }
        }
    }
}
