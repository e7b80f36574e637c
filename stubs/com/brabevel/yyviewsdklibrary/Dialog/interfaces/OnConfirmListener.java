// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: confirm button callback.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
