// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: a title bar
// with a back text, a title and a menu icon (android:text and android:src from the layout).
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

    // must stay sorted ascending: src (0x01010119) before text (0x0101014f)
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private TextView mIdBack;
    private TextView mIdTitle;
    private ImageView mIdMenu;
    private onItemClickListener mOnItemClickListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        mIdBack = new TextView(context);
        mIdBack.setText("返回");
        mIdBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mIdBack.setPadding(pad, pad, pad, pad);
        addView(mIdBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mIdTitle = new TextView(context);
        mIdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mIdTitle.setGravity(Gravity.CENTER);
        mIdTitle.setSingleLine(true);
        addView(mIdTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mIdMenu = new ImageView(context);
        mIdMenu.setPadding(pad, pad, pad, pad);
        int menuSize = (int) (48 * getResources().getDisplayMetrics().density);
        addView(mIdMenu, new LayoutParams(menuSize, menuSize));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mIdMenu.setImageDrawable(a.getDrawable(0));
        mIdTitle.setText(a.getText(1));
        a.recycle();

        mIdBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBackClick(v);
                }
            }
        });
        mIdTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClick(v);
                }
            }
        });
        mIdMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMenuClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mIdTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onBackClick(View view);

        void onTitleClick(View view);

        void onMenuClick(View view);
    }
}
