// Stand-in for the com.lmiot.tiblebarlibrary library, which can't be had here: the same title bar
// as TitleBarView (back text, title, menu icon).
package com.lmiot.tiblebarlibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class LmiotTitleBar extends TitleBarView {

    public LmiotTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onItemClickListener extends TitleBarView.onItemClickListener {
    }
}
