// Stand-in for MagicIndicator's IPagerIndicator (not served): the mark under the selected tab.
// The real one receives position data; this one receives the title views (null where a tab has
// no view) and reads their bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<View> titleViews);
}
