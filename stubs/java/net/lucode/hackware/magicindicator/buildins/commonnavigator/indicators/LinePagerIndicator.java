// Stand-in for MagicIndicator's LinePagerIndicator (not served): a line at the bottom under the
// current tab that slides with the pager. MODE_EXACTLY gives the line a fixed width centred
// under the tab; otherwise (MODE_MATCH_EDGE, the default) it spans the tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The real class also has MODE_WRAP_CONTENT, with value 1; this one has only these two modes.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private List<Integer> colors;
    private List<View> titleViews;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleViews == null || position < 0 || position >= titleViews.size() || titleViews.get(position) == null) {
            return;
        }
        View current = titleViews.get(position);
        View next = position + 1 < titleViews.size() && titleViews.get(position + 1) != null
                ? titleViews.get(position + 1) : current;
        float left = lineLeft(current), nextLeft = lineLeft(next);
        float right = lineRight(current), nextRight = lineRight(next);
        lineRect.left = left + (nextLeft - left) * positionOffset;
        lineRect.right = right + (nextRight - right) * positionOffset;
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        if (colors != null && !colors.isEmpty()) {
            // The colour is taken from the current tab alone, while the real indicator blends it
            // towards the next tab's colour as positionOffset grows.
            paint.setColor(colors.get(position % colors.size()));
        }
        invalidate();
    }

    private float lineLeft(View title) {
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - lineWidth) / 2f : title.getLeft();
    }

    private float lineRight(View title) {
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + lineWidth) / 2f : title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(lineRect, paint);
    }
}
