// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: cancel button callback.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
