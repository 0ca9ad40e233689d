/*
 * Custom view that draws the reached bar, the percent text and the unreached bar from left to
 * right inside its padding, all on one center line. setMax and setProgress store only valid values
 * and invalidate. onMeasure asks for the taller of bar and text, and onDraw derives every position
 * from max, progress and the measured text width.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syretro.lingdaoyi.pricesearcher.R;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {

    /**
     * Stays above zero because setMax rejects every other value; onDraw divides by it.
     */
    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Together with textOffset, these are 2 dp and 3 dp in pixels: at density 2 the bar is 4 px
     * high and the text has a 6 px gap on each side.
     */
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 3 * density;
        reachedPaint.setColor(getResources().getColor(R.color.progress_reached_widget));
        unreachedPaint.setColor(getResources().getColor(R.color.progress_unreached_widget));
        textPaint.setColor(getResources().getColor(R.color.progress_reached_widget));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    /**
     * A max of 0 or less is ignored.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Progress outside 0..max is ignored.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is the larger of bar and text line, rounded up, plus vertical padding;
        // resolveSize lets an exact or at-most spec win.
        int wanted = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percent is an integer and truncated: progress 33 of max 200 gives 3300 / 200 = 16,
        // so the text is "16%".
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // This is the room left for the bar after the text and its two gaps, so the text still
        // fits at full progress. For example, a 300 px view with no padding, 30 px text and 6 px
        // gaps gives 258, and progress 50 of 100 ends the reached part at 129.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * textOffset;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + width * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // ascent is negative, so subtracting half of descent plus ascent centers the glyphs on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At full progress unreachedStart equals the right edge, so no unreached part is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, getWidth() - getPaddingRight(),
                    centerY + barHeight / 2, unreachedPaint);
        }
    }
}
