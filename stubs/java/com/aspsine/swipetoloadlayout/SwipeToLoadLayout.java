// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout, not served on Maven Central):
// a pull layout around its children swipe_refresh_header, swipe_target and swipe_load_more_footer
// (header and footer optional). Pulling the target down at its top refreshes, pulling it up at its
// bottom loads more, once pulled past the header's/footer's height (64dp without one) and only
// when the matching listener is set. Unlike the real one it moves without animation.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;
    /** How long the complete state shows before the layout returns to rest, in ms. */
    private static final int COMPLETE_DELAY = 300;

    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private int status = STATUS_DEFAULT;
    /** Above 0 while the header shows, below 0 while the footer shows. */
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private final int touchSlop;
    private final int defaultTriggerOffset;

    /**
     * Only the context is used here. The attrs go to ViewGroup alone, so the library's own layout
     * attributes have no effect in this stub.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status != STATUS_DEFAULT) {
                return;
            }
            status = STATUS_REFRESHING;
            moveTo(triggerOffset(headerView));
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            complete(headerView);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status != STATUS_DEFAULT) {
                return;
            }
            status = STATUS_LOADING_MORE;
            moveTo(-triggerOffset(footerView));
            if (footerView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) footerView).onLoadMore();
            }
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            complete(footerView);
        }
    }

    private void complete(final View trigger) {
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset(trigger);
            }
        }, COMPLETE_DELAY);
    }

    private void reset(View trigger) {
        status = STATUS_DEFAULT;
        moveTo(0);
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onReset();
        }
    }

    private int triggerOffset(View view) {
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : defaultTriggerOffset;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(R.id.swipe_refresh_header);
        targetView = findViewById(R.id.swipe_target);
        footerView = findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getLayoutParams().height;
            int heightSpec = child == targetView ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : childHeight >= 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = child == headerView ? top + offset - child.getMeasuredHeight()
                    : child == footerView ? bottom + offset : top + (child == targetView ? offset : 0);
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private boolean startDrag(float y) {
        float dy = y - downY;
        boolean canRefresh = onRefreshListener != null && targetView != null && !targetView.canScrollVertically(-1);
        boolean canLoadMore = onLoadMoreListener != null && targetView != null && !targetView.canScrollVertically(1);
        if (status != STATUS_DEFAULT || !(dy > touchSlop && canRefresh || dy < -touchSlop && canLoadMore)) {
            return false;
        }
        dragging = true;
        pullingDown = dy > 0;
        downY = y;
        View trigger = pullingDown ? headerView : footerView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onPrepare();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(event.getY());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(event.getY())) {
                    // The content follows the finger at half its speed.
                    int pulled = (int) ((event.getY() - downY) / 2);
                    moveTo(pullingDown ? Math.max(0, pulled) : Math.min(0, pulled));
                    View trigger = pullingDown ? headerView : footerView;
                    // onMove is called only during a finger drag, and always with false for
                    // isComplete and automatic. The library also reports the completing and
                    // automatic movements through these flags.
                    if (trigger instanceof SwipeTrigger) {
                        ((SwipeTrigger) trigger).onMove(offset, false, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        View trigger = pullingDown ? headerView : footerView;
        if (Math.abs(offset) < triggerOffset(trigger)) {
            reset(trigger);
            return;
        }
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onRelease();
        }
        if (pullingDown) {
            setRefreshing(true);
        } else {
            setLoadingMore(true);
        }
    }
}
