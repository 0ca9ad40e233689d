// Stand-in for Android-PickerView's lib.WheelView (not served): a wheel of text items with the
// selected one in the middle between two lines. Dragging turns it and it settles on the nearest
// item; a tap on an item above or below turns to it. Unlike the real one it does not fling.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;

public class WheelView extends View {
    /** Odd, so that one item sits in the middle. */
    private static final int VISIBLE_ITEMS = 7;

    private ArrayWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** How far the items are dragged from their rest place, in px (down is positive). */
    private float scrollOffset;
    private float downY;
    private float lastY;
    private final int touchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        outerPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        linePaint.setColor(0xFFD5D5D5);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** In dp, as the real wheel takes it. */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = getResources().getDisplayMetrics().density * size;
            outerPaint.setTextSize(px);
            centerPaint.setTextSize(px);
            requestLayout();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (centerPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = count();
        int shift = Math.round(scrollOffset / itemHeight);
        for (int k = -VISIBLE_ITEMS / 2 - 1 - shift; k <= VISIBLE_ITEMS / 2 + 1 - shift; k++) {
            int index = currentItem + k;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Items are placed at equal flat spacing. The library's wheel instead scales them as
            // if drawn around a cylinder.
            float y = centerY + k * itemHeight + scrollOffset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : outerPaint;
            String text = center && label != null ? textOf(index) + label : textOf(index);
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    // Items cannot be dragged past the first or the last.
                    float itemHeight = itemHeight();
                    scrollOffset = Math.min(scrollOffset, currentItem * itemHeight);
                    scrollOffset = Math.max(scrollOffset, -(count() - 1 - currentItem) * itemHeight);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int delta = Math.abs(event.getY() - downY) < touchSlop
                        ? Math.round((event.getY() - getHeight() / 2f) / itemHeight())
                        : Math.round(-scrollOffset / itemHeight());
                scrollOffset = 0;
                select(currentItem + delta);
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        int count = count();
        if (count == 0) {
            invalidate();
            return;
        }
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        boolean changed = index != currentItem;
        currentItem = index;
        invalidate();
        // The listener runs at once on release. The library's wheel first waits for its settling
        // scroll to finish.
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
