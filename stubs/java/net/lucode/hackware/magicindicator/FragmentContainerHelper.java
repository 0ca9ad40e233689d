// Stand-in for MagicIndicator's FragmentContainerHelper (not served): drives the attached
// indicators when the page is switched by code (fragments shown in a container, no ViewPager).
// The stand-in moves the indicator straight to the new tab; it does not animate the move.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> magicIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        magicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /**
     * The smooth flag is ignored here; the real helper animates the move when it is true and jumps
     * only when it is false.
     */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        for (MagicIndicator magicIndicator : magicIndicators) {
            magicIndicator.onPageSelected(selectedIndex);
            magicIndicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }
}
