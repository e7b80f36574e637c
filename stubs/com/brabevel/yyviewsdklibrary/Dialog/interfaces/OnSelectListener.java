// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: list pick callback.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
