package com.syvolin.phoneled;

/**
 * Lets a history list row tell the dialog showing it that the list changed.
 */
public interface OnDialogInterface {
    /**
     * Implemented by the dialog that shows the list.
     */
    void result(boolean succ);
}
