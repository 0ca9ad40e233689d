// Stand-in for MagicIndicator's ViewPagerHelper (not served): lets a ViewPager's page changes
// drive a MagicIndicator. A selected page moves the indicator straight to its tab, as
// FragmentContainerHelper does.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                magicIndicator.onPageScrolled(position, 0, 0);
            }

            // Scroll state changes are dropped here, while the real helper passes them on to the
            // indicator.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
