// Stand-in for MagicIndicator's CommonNavigator (not served): a row of tab titles from its
// adapter with the indicator drawn over them. In adjust mode the titles share the width;
// otherwise they keep their own width and the row scrolls to keep the current tab in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private LinearLayout titleContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    private final List<View> titleViewBounds = new ArrayList<>();
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * With no data-set observer here, the tabs are rebuilt only by setting an adapter again after
     * attachment, unlike the real navigator, which rebuilds on the adapter's notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            init();
        }
    }

    /** Exists once the navigator is set on its MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    private void init() {
        removeAllViews();
        titleViews.clear();
        titleViewBounds.clear();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(context, i);
            titleViews.add(titleView);
            View view = titleView instanceof View ? (View) titleView : null;
            titleViewBounds.add(view);
            if (view != null) {
                titleContainer.addView(view, adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter == null ? null : adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null) {
            // Once the titles have their bounds, the current tab is selected again so the
            // titles and the indicator show it.
            if (indicator != null) {
                indicator.onPositionDataProvide(titleViewBounds);
            }
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0, 0);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        int total = titleViews.size();
        for (int i = 0; i < total; i++) {
            IPagerTitleView titleView = titleViews.get(i);
            if (titleView == null) {
                continue;
            }
            if (i == position) {
                titleView.onSelected(i, total);
            } else {
                titleView.onDeselected(i, total);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = titleViews.size();
        if (position < 0 || position >= total) {
            return;
        }
        IPagerTitleView current = titleViews.get(position);
        IPagerTitleView next = position + 1 < total ? titleViews.get(position + 1) : null;
        if (current != null) {
            // leftToRight is always true here; the real navigator works out the scroll direction
            // and tells the leaving and entering titles accordingly.
            current.onLeave(position, total, positionOffset, true);
        }
        if (next != null) {
            next.onEnter(position + 1, total, positionOffset, true);
        }
        View currentView = titleViewBounds.get(position);
        if (scrollView != null && currentView != null) {
            View nextView = position + 1 < total ? titleViewBounds.get(position + 1) : null;
            float center = (currentView.getLeft() + currentView.getRight()) / 2f;
            if (nextView != null) {
                center += ((nextView.getLeft() + nextView.getRight()) / 2f - center) * positionOffset;
            }
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }
}
