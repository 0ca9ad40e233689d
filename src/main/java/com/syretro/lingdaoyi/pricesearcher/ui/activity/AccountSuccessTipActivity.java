/*
 * Shows a back button above a two-column RecyclerView grid whose first row is a full-width header
 * added to RecommendAdapter. initRecycler connects the adapter to a WrapGridLayoutManager. The
 * adapter's state callback goes to SpanSizeSetter, which replaces the manager's span lookup so
 * header and footer rows take both columns, and SpacingItemDecoration adds the gap between
 * columns. WrapGridLayoutManager sizes the list to its content by measuring each item. The network
 * callbacks are implemented but empty, and item taps only show a toast with the position.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.RecommendAdapter;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class AccountSuccessTipActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_account_success_tip);
        View backBtn = findViewById(R.id.successBack);
        backBtn.setOnClickListener(this);
        initRecycler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.successBack:
                if (ClickGuard.canClick()) {
                    ExitApplication.getInstance().removeActivity(this);
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {

    }

    @Override
    public void onError(int requestCode, VolleyError error) {

    }

    /**
     * Called by the adapter when header or footer visibility changes. Each call installs a new
     * span lookup built from the values passed in.
     */
    class SpanSizeSetter implements RecommendAdapter.OnStateChangedListener {
        private WrapGridLayoutManager gridManager;

        public SpanSizeSetter(WrapGridLayoutManager gridManager) {
            this.gridManager = gridManager;
        }

        @Override
        public void onStateChanged(final int footerCount, final boolean headerInView, final boolean footerInView) {
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header at position 0 and the footer at position
                    // footerCount each take 2 spans, a full row. Every other position takes 1, one
                    // column. When a flag is false, its position falls back to 1.
                    int spanSize = 1;
                    if (headerInView && position == 0) {
                        spanSize = gridManager.getSpanCount();
                    }
                    if (footerInView && (position == footerCount)) {
                        spanSize = gridManager.getSpanCount();
                    }
                    return spanSize;
                }
            });

        }
    }

    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With the header at position 0 spanning both columns, odd positions land in the left
            // column and even ones in the right. With spacing 10, positions 2, 4 and so on get a
            // 10-pixel left offset that forms the column gap, while 0, 1 and 3 get none.
            outRect.left = spacing;
            // 只有非0的偶数位置留左间隔
            if (parent.getChildLayoutPosition(view) % 2 != 0 || parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }

        }
    }

    /**
     * 按内容测量宽高的GridLayoutManager，可关闭竖直滑动
     */

    class WrapGridLayoutManager extends GridLayoutManager {
        private int measuredWidth = 0;
        private int measuredHeight = 0;
        /**
         * Scratch array reused for every child: index 0 holds width and index 1 holds height,
         * margins included. A child that fails to measure leaves the previous child's values in
         * place.
         */
        private int[] childSize = new int[2];
        /**
         * Read by canScrollVertically. It starts true, and initRecycler also sets it to true.
         */
        private boolean scrollEnabled = true;

        public WrapGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public WrapGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public int getMeasuredWidth() {
            return measuredWidth;
        }

        public void setMeasuredWidth(int measuredWidth) {
            this.measuredWidth = measuredWidth;
        }

        public int getMeasuredHeight() {
            return measuredHeight;
        }

        public void setMeasuredHeight(int measuredHeight) {
            this.measuredHeight = measuredHeight;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // Adds up the size of the first item in each line along the orientation axis, and
            // takes the size across that axis from item 0. Vertical example with 2 spans and a
            // full-width header: the header, item 1 and item 3 have span index 0, so height is the
            // sum of their heights and width is the header's width.
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;
            int count = getItemCount();
            int span = getSpanCount();
            for (int i = 0; i < count; i++) {
                // Each child is measured with an UNSPECIFIED spec so it reports its own size.
                // Every position gets a view from the recycler that is then recycled, so the work
                // grows with the item count.
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

                if (getOrientation() == HORIZONTAL) {
                    if (getSpanSizeLookup().getSpanIndex(i, span) == 0) {
                        width = width + childSize[0];
                    }
                    if (i == 0) {
                        height = childSize[1];
                    }
                } else {
                    if (getSpanSizeLookup().getSpanIndex(i, span) == 0) {
                        height = height + childSize[1];
                    }
                    if (i == 0) {
                        width = childSize[0];
                    }
                }
            }
            // An EXACTLY spec replaces the content size. AT_MOST and UNSPECIFIED keep the content
            // size, so it is not clipped to an AT_MOST bound. The empty cases after the
            // fall-through do nothing.
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }
            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }
            // Stores the values for the getters before reporting them through
            // setMeasuredDimension.
            setMeasuredHeight(height);
            setMeasuredWidth(width);
            setMeasuredDimension(width, height);
        }

        /**
         * Skips positions at or past getItemCount. The child spec folds the manager's padding into
         * the parent spec, and the stored size adds the view's margins. Any exception is printed
         * and swallowed, which leaves dimensions unchanged.
         */
        private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
            if (position < getItemCount()) {
                try {
                    View view = recycler.getViewForPosition(position);

                    if (view != null) {
                        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                        view.measure(childWidthSpec, childHeightSpec);
                        dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        // Hands the measured view back to the recycler so it can be reused for
                        // layout.
                        recycler.recycleView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 设置RecyclerView是否可以竖直滑动
         */
        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling needs both the flag and the base class's own check. Horizontal
            // scrolling is not affected.
            return scrollEnabled && super.canScrollVertically();
        }
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recommendRecycler);
        adapter = new RecommendAdapter();
        // The horizontal padding of 30 is in raw pixels.
        recyclerView.setPadding(30, 0, 30, 0);
        // The header is added before the adapter is attached. SpanSizeSetter is registered before
        // setAdapter, so any state report the adapter makes reaches the manager.
        adapter.addHeader(R.layout.item_account_header);
        WrapGridLayoutManager gridManager = new WrapGridLayoutManager(this, 2);
        gridManager.setScrollEnabled(true);
        adapter.setOnStateChangedListener(new SpanSizeSetter(gridManager));
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickGuard.canClick()) {
                    // Only shows a toast with the clicked adapter position; position 0 is the
                    // header added above.
                    ToastUtil.showToast(AccountSuccessTipActivity.this, "您点击的位置为：" + position);
                }
            }
        });
    }

}
