// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: a plain dialog without a title.
package com.brabevel.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

public class XDialog extends Dialog {

    public XDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A plain dialog window wraps its content; this one spans the screen, less a margin, so that
     * a match_parent layout keeps its width.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
