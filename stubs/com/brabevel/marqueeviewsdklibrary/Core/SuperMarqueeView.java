// Stand-in for the com.brabevel.marqueeviewsdklibrary library, which can't be had here: a
// FrameLayout whose first child scrolls across it without end, frame by frame.
package com.brabevel.marqueeviewsdklibrary.Core;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SuperMarqueeView extends FrameLayout {

    private DirectEnum mDirect = DirectEnum.Left;
    private int mSpeed = 40;          // dp per second
    private boolean mRunning = true;  // 一开始就滚动
    private float mOffset;            // 已走过的距离(px)
    private long mLastTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (mLastTime > 0) {
                mOffset += mSpeed * getResources().getDisplayMetrics().density * (now - mLastTime) / 1000f;
            }
            mLastTime = now;
            applyOffset();
            // postDelayed rather than postOnAnimation: a frame always lies in the future, so an
            // idle main looper (e.g. Robolectric's idle()) never spins on it
            postDelayed(this, 16);
        }
    };

    public SuperMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setDirect(DirectEnum direct) {
        mDirect = direct;
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
        requestLayout();
    }

    public void startScroll() {
        mRunning = true;
        if (isAttachedToWindow()) {
            startFrames();
        }
    }

    public void stopScroll() {
        mRunning = false;
        removeCallbacks(mFrame);
    }

    private void startFrames() {
        removeCallbacks(mFrame);
        mLastTime = 0;
        post(mFrame);
    }

    /**
     * Places the child from the distance travelled: it enters at one edge and leaves by the
     * opposite one, then starts again.
     */
    private void applyOffset() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        boolean horizontal = mDirect == DirectEnum.Left || mDirect == DirectEnum.Right;
        int range = horizontal ? getWidth() + child.getWidth() : getHeight() + child.getHeight();
        if (range <= 0) {
            return;
        }
        mOffset %= range;
        switch (mDirect) {
            case Left:
                child.setTranslationX(getWidth() - child.getLeft() - mOffset);
                break;
            case Right:
                child.setTranslationX(-child.getRight() + mOffset);
                break;
            case Up:
                child.setTranslationY(getHeight() - child.getTop() - mOffset);
                break;
            case Down:
                child.setTranslationY(-child.getBottom() + mOffset);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 横向滚动时 wrap_content 的子 View 取完整宽度(一行文字不换行)
        View child = getChildAt(0);
        if (child != null && child.getLayoutParams().width == LayoutParams.WRAP_CONTENT
                && (mDirect == DirectEnum.Left || mDirect == DirectEnum.Right)) {
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            startFrames();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    public enum DirectEnum {
        Up, Down, Left, Right
    }
}
