package com.syretro.lingdaoyi.pricesearcher.listener;

/**
 * support pull&down refresh view
 */
public interface PullStateChecker {

    /**
     * check whether can pull up.
     *
     * @return true if can pull up, otherwise, false.
     */
    public boolean canPullUp();

    /**
     * check whether can pull down.
     *
     * @return true if can pull down, otherwise, false.
     */
    public boolean canPullDown();

}
