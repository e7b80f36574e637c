// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: hands back a custom dialog and its view.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

import android.view.View;

import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;

public interface OnViewBack {
    void result(XDialog xDialog, View view);
}
