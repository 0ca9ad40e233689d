// Stand-in for SwipeToLoadLayout's SwipeTrigger (not served): a header or footer told how the
// pull goes, from the start of the drag to the return to rest.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
