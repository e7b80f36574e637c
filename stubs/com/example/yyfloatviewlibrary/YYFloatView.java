// Stand-in for the com.example.yyfloatviewlibrary library, which can't be had here: a builder
// that puts a view over other apps through the WindowManager, draggable and clickable.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class YYFloatView {

    private final Context mContext;
    private final WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private String mTag;
    private int mStartX;
    private int mStartY;
    private int mWidth;
    private int mHeight;
    private FloatType mFloatType;
    private View mView;
    private int mShowDuration = -1;
    private OnMoveListener mOnMoveListener;
    private OnViewClickListener mOnViewClickListener;
    private boolean mShown;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    YYFloatView(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public YYFloatView setTag(String tag) {
        mTag = tag;
        return this;
    }

    public YYFloatView setStartX(int startX) {
        mStartX = startX;
        return this;
    }

    public YYFloatView setStartY(int startY) {
        mStartY = startY;
        return this;
    }

    public YYFloatView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public YYFloatView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public YYFloatView setFloatType(FloatType floatType) {
        mFloatType = floatType;
        return this;
    }

    public YYFloatView setView(View view) {
        mView = view;
        return this;
    }

    // -1: 一直显示，直到 hide
    public YYFloatView setShowDuration(int showDuration) {
        mShowDuration = showDuration;
        return this;
    }

    public YYFloatView setOnMoveListener(OnMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
        return this;
    }

    public YYFloatView setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
        return this;
    }

    public void build() {
        mParams = new WindowManager.LayoutParams(mWidth, mHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = mStartX;
        mParams.y = mStartY;

        final int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mView.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;
            private float mDownY;
            private int mX;
            private int mY;
            private boolean mMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        mX = mParams.x;
                        mY = mParams.y;
                        mMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - mDownX);
                        int dy = (int) (event.getRawY() - mDownY);
                        if (!mMoved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                            break;
                        }
                        mMoved = true;
                        if (mFloatType == FloatType.Move) {
                            mParams.x = mX + dx;
                            mParams.y = mY + dy;
                            mWindowManager.updateViewLayout(v, mParams);
                            if (mOnMoveListener != null) {
                                mOnMoveListener.onMove(mParams.x, mParams.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 没拖动就算点击
                        if (!mMoved) {
                            v.performClick();
                        }
                        break;
                }
                return true;
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onClick(mTag, v);
                }
            }
        });

        YYFloatViewSDK.getInstance().put(mTag, this);
        show();
    }

    void show() {
        if (!mShown) {
            mWindowManager.addView(mView, mParams);
            mShown = true;
            if (mShowDuration > 0) {
                mView.postDelayed(mHideRunnable, mShowDuration);
            }
        }
    }

    void hide() {
        if (mShown) {
            mView.removeCallbacks(mHideRunnable);
            mWindowManager.removeView(mView);
            mShown = false;
        }
    }

    public enum FloatType {
        Move
    }

    public interface OnMoveListener {
        void onMove(int x, int y);
    }

    public interface OnViewClickListener {
        void onClick(String tag, View view);
    }
}
