/*
 * Two-way result that ConfirmDialog reports from its sure and cancel buttons.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

/**
 * Answer of a ConfirmDialog. The dialog is already dismissed when either method runs.
 */
public interface ConfirmDialogCallback {

    public void onConfirm();

    public void onCancel();
}
