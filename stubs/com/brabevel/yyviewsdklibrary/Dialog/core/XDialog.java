// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: a plain dialog without a title.
package com.brabevel.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class XDialog extends Dialog {

    public XDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
