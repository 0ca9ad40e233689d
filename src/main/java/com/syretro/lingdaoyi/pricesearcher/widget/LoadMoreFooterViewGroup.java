/*
 * A footer container that holds a supplied footer view and forwards each swipe-trigger callback to
 * a LoadMoreListener, which does the actual hint display. onRelease sets a loading flag, and
 * onReset or a new gesture down clears it. While the flag is set, touch handlers on the bound
 * RecyclerView treat a downward or still move as a cancel: they call
 * swipeToLoadLayout.setLoadingMore(false) and record pulledDown, which onComplete later passes to
 * the listener. Call init first to set the layout, bind the list, add the footer and register the
 * gesture listener, then setLoadMoreInterface; without a listener the callbacks only update the
 * flags.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LoadMoreFooterViewGroup extends LinearLayout implements com.aspsine.swipetoloadlayout.SwipeTrigger, com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger {
    private RecyclerView recyclerView;
    private DefineSwipeToLoadLayout swipeToLoadLayout;
    private boolean loadMoreEnabled;
    /**
     * Set when a downward drag cancels an active load, then reported to the listener in
     * onComplete.
     */
    private boolean pulledDown;
    private boolean loadingMore;
    /**
     * The plain touch listener and the item touch listener each keep their own down position, so
     * neither overwrites the other's anchor.
     */
    private float touchStartY;
    private float itemTouchStartY;
    private LoadMoreListener loadMoreListener;

    public LoadMoreFooterViewGroup(Context context) {
        super(context, null);
    }

    public LoadMoreFooterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * swipeToLoadLayout must already be set: a move during loading dereferences it and would throw
     * a NullPointerException if it were null.
     */
    public void bindRecyclerView(Context context, View loadMoreFooterView, RecyclerView recyclerView) {
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
            this.recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (loadingMore) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchStartY = event.getY();
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // For example, a down at y=400 and a move at y=420 give 20, which
                            // cancels loading. Returning true consumes the event so the list does
                            // not scroll for it.
                            float height = event.getY() - touchStartY;
                            if (height >= 0) {
                                pulledDown = true;
                                swipeToLoadLayout.setLoadingMore(false);
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            // Returning true from onInterceptTouchEvent makes RecyclerView send the rest of the
            // gesture to the empty onTouchEvent below, so the list does not scroll while loading
            // is cancelled.
            this.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    if (loadingMore) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            itemTouchStartY = event.getY();
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float height = event.getY() - itemTouchStartY;
                            if (height >= 0) {
                                pulledDown = true;
                                swipeToLoadLayout.setLoadingMore(false);
                                return true;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
        // The footer is attached even when no RecyclerView was given.
        attachFooterView(context, loadMoreFooterView);
    }

    /**
     * A null layout keeps any previously set one. The layout is assigned before binding so that
     * attachFooterView can register the gesture listener with it.
     */
    public void init(Context context, View loadMoreFooterView, RecyclerView recyclerView, DefineSwipeToLoadLayout swipeToLoadLayout) {
        if (swipeToLoadLayout != null) {
            this.swipeToLoadLayout = swipeToLoadLayout;
        }
        bindRecyclerView(context, loadMoreFooterView, recyclerView);
    }

    public void attachFooterView(Context context, View loadMoreFooterView) {
        if (loadMoreFooterView != null) {
            // The footer spans the full width and takes only the height its content needs.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadMoreFooterView.setLayoutParams(param);
            addView(loadMoreFooterView);
        }
        if (swipeToLoadLayout != null) {
            // Hands the layout gestureListener, whose onDown cancels an active load.
            swipeToLoadLayout.enableGestureDetector(context, gestureListener);
        }
    }

    @Override
    public void onLoadMore() {
        // The hint is shown only after a RecyclerView has been bound.
        if (loadMoreListener != null
                && recyclerView != null) {
            loadMoreListener.showLoadMoreHint();
        }
    }

    @Override
    public void onPrepare() {
        if (loadMoreListener != null) {
            loadMoreListener.clearHint();
        }

    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        if (loadMoreListener != null) {
            loadMoreListener.updatePullProgress(yScrolled, isComplete, automatic);
        }
    }

    @Override
    public void onRelease() {
        // Arms the touch handlers so a downward drag can now cancel the load.
        loadingMore = true;
        if (loadMoreListener != null) {
            loadMoreListener.showLoadingHint();
        }
    }

    @Override
    public void onComplete() {
        if (loadMoreListener != null) {
            // Tells the listener whether the load ended because the user dragged down.
            loadMoreListener.onRelease(pulledDown);
        }
    }

    @Override
    public void onReset() {
        // Disarms the touch handlers once the layout resets.
        loadingMore = false;
        if (loadMoreListener != null) {
            if (recyclerView != null) {

            }
            loadMoreListener.showLoadSuccess();
        }
    }

    /**
     * Only onDown differs from the SimpleOnGestureListener defaults; any touch-down during a load
     * cancels it and clears the flag.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (loadingMore) {
                swipeToLoadLayout.setLoadingMore(false);
                loadingMore = false;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            return super.onContextClick(e);
        }
    };

    /**
     * A null argument is ignored, so an existing listener cannot be cleared this way.
     */
    public void setLoadMoreInterface(LoadMoreListener loadMoreListener) {
        if (loadMoreListener != null) {
            this.loadMoreListener = loadMoreListener;
        }
    }

    public interface LoadMoreListener {

        public void showLoadMoreHint();

        public void updatePullProgress(int yScrolled, boolean isComplete, boolean automatic);

        /**
         * Called from the trigger's onComplete, not from its onRelease, and receives pulledDown.
         */
        public void onRelease(boolean pulledDown);

        public void clearHint();

        public void showLoadingHint();

        public void showLoadSuccess();

    }

}
