/*
 * Stacks two children, a PullToRefreshLayout above an AutoRelativeLayout, and switches between
 * them by scrolling its own content by the first child's height. onMeasure and onLayout place the
 * children one under the other. toggle, reset and smoothScrollTo start the shared Scroller, and
 * computeScroll then applies its positions frame by frame. Touch handling sorts a gesture as
 * horizontal or vertical using distances from the ACTION_DOWN point, and it intercepts vertical
 * gestures. onTouchEvent consumes every event it gets, so it receives the rest of an intercepted
 * gesture.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zhy.autolayout.AutoRelativeLayout;
import org.base.util.Logger;

public class PullUpToLoadMore extends ViewGroup {

    PullToRefreshLayout refreshLayout;
    public static String TAG = PullUpToLoadMore.class.getName();
    AutoRelativeLayout loadMoreLayout;
    private float horizontalDistance;
    private float verticalDistance;
    /**
     * One tracker is obtained per instance, and every event that reaches onTouchEvent is added to
     * it.
     */
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Shared by toggle and smoothScrollTo; computeScroll reads its current position while a scroll
     * runs.
     */
    Scroller scroller = new Scroller(getContext());
    int pullStartY;
    //纪录上次滑动的坐标（相对位置）
    int lastY;
    int viewState = 0;//0是非显示加载更多，1是显示中
    public int loadMoreOffset;
    int scrollDistance = 200;
    boolean touchHandled;
    public boolean autoLoad = false;
    public boolean pullEnabled = false;

    public PullUpToLoadMore(Context context) {
        super(context);
        if (getChildCount() > 1) {
            initChildViews();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after all XML children are added, so getChildAt(0) and
        // getChildAt(1) exist here.
        initChildViews();
    }

    private void initChildViews() {
        // The casts need the refresh layout first and the load-more layout second; any other order
        // or type throws ClassCastException.
        refreshLayout = (PullToRefreshLayout) getChildAt(0);
        loadMoreLayout = (AutoRelativeLayout) getChildAt(1);
        refreshLayout.setTag("1");
        loadMoreLayout.setTag("2");
        // The load-more child starts hidden, so only the refresh view shows until toggle.
        loadMoreLayout.setVisibility(View.GONE);
    }


    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clearing the disallow flag before each dispatch lets onInterceptTouchEvent see every
        // event, even if a child asked its parents not to intercept.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gates the direction test in ACTION_MOVE; ACTION_UP sets it back to true and sets direction
     * to -1.
     */
    private boolean checkingDirection = true;
    //1是横向滑动，2是纵向滑动，-1是未判断
    private int direction = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean interceptFlag = false;
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both distances restart at zero for each gesture, and the down point is the
                // reference for every later move.
                horizontalDistance = verticalDistance = 0;
                downX = ev.getX();
                downY = ev.getY();

                checkingDirection = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = y;
                float horMoveX = ev.getX();
                float horMoveY = ev.getY();
                // Each move adds its absolute offset from the down point, not from the previous
                // move. A down at (100,100) followed by one move to (130,110) gives 30 and 10,
                // which counts as horizontal.
                horizontalDistance += Math.abs(horMoveX-downX);
                verticalDistance += Math.abs(horMoveY - downY);
                if (checkingDirection) {
                    if (horizontalDistance > verticalDistance) {
                        direction = 1;
                        // A horizontal gesture is left to the children by returning false.
                        return interceptFlag;
                    } else {
                        direction = 2;
                        // Returning true takes a vertical gesture: the children get ACTION_CANCEL,
                        // and later events go to onTouchEvent.
                        return true;
                    }
                } else {
                    if(direction == 1){
                        Logger.d("PullUpToLoadMore123");
                    }else if(direction == 2){
                        Logger.d("PullUpToLoadMore456");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                checkingDirection = true;
                direction = -1;
                break;
            default:
                break;
        }
        interceptFlag = super.onInterceptTouchEvent(ev);
        return interceptFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                touchHandled = false;

                break;
        }
        lastY = y;
        // Returning true claims the gesture, including its ACTION_DOWN when no child took it, so
        // this view keeps getting the events that follow.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureChildren skips GONE children, so a hidden child keeps the size it was last
        // measured with.
        measureChildren(widthMeasureSpec, heightMeasureSpec);//测量刷新视图，刷新子视图
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int parentViewTop = 0;
        // Children stack top to bottom across l to r. With heights 800 and 300, the first spans
        // 0–800 and the second 800–1100, so scrolling by the first child's height brings the
        // second to the top.
        for (int i = 0; i < count; ++i) {
            View childView = getChildAt(i);//这个布局里面只又两个Child，一个刷新视图和一个加载更多视图本身
            childView.layout(l, parentViewTop, r, parentViewTop + childView
                    .getMeasuredHeight());
            parentViewTop += childView.getMeasuredHeight();
        }
    }



    public void toggle() {
        if (viewState == 0) {
            //使用scroller对象之前，请先设置Layout中的部件是什么，然后在这里请先调用scroller的startScroll才能调用invalidate,computeScroll
            loadMoreLayout.setVisibility(View.VISIBLE);
            // Scrolls down by the refresh view's height, for example from scrollY 0 to 800 when it
            // is 800 tall.
            scroller.startScroll(getScrollX(), getScrollY(), 0, refreshLayout.getHeight());
            viewState = 1;
            refreshLayout.setVisibility(View.GONE);
            invalidate();
        } else if (viewState == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            Logger.d("在第二瓶，getScrollY()：" + getScrollY());
            // Scrolls back up by the same height, which returns the refresh view to the top.
            scroller.startScroll(getScrollX(), getScrollY(), 0, -refreshLayout.getHeight());
            viewState = 0;
            loadMoreLayout.setVisibility(View.GONE);
            invalidate();
        }
        invalidate();
    }

    private void smoothScrollTo(int destY) {
        // dy is relative to the current position: going from scrollY 800 to destY 0 gives -800.
        int dy = destY - getScrollY();
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy);
        invalidate();
    }

    public void reset() {
        smoothScrollTo(0);
        // Marks the load-more view as not shown, but leaves both children's visibility as it is.
        viewState = 0;
    }

    @Override
    public void computeScroll() {
        // Called while drawing; computeScrollOffset returns false once the scroll has finished,
        // which ends the frame loop.
        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }


    /**
     * Callback that takes a page index; setOnPullUpToLoadMoreActionlistener only stores it.
     */
    public interface OnLoadMoreListener {

        public void onLoadMore(int pageIndex);
    }

    private float downX = 0;
    private float downY = 0;

    private OnLoadMoreListener listener;

    public void setOnPullUpToLoadMoreActionlistener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

}
