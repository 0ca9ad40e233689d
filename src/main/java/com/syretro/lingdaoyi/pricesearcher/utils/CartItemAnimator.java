/*
 * Item animator for the cart list that keeps the default add, remove and move animations and turns
 * change animations off.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animator of the cart rows. Changed rows are not cross-faded, so a row whose count or check box
 * changes is updated in place instead of blinking.
 */
public class CartItemAnimator extends DefaultItemAnimator {

    public CartItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
