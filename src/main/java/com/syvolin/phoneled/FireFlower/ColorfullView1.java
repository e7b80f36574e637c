/*
 * A self-reposting frame runnable calls step, then invalidate, about every 16 ms. step launches
 * rockets on a random timer, moves every spark, and swaps a rocket that has stopped climbing for a
 * burst of sparks. onDraw paints the shared spark list, which step and onDraw both use on the UI
 * thread. update starts or stops the frame chain as attachment and visibility change.
 */
package com.syvolin.phoneled.FireFlower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fireworks on a black background: rockets rise from the bottom at random x and burst at the top
 * of their climb into coloured sparks that spread, fall and fade. It animates only while attached
 * and shown; each frame steps by the time elapsed since the last one.
 */
public class ColorfullView1 extends View {

    /**
     * Rockets and sparks share one type: a rocket ignores life and never fades, while other sparks
     * are dropped once age reaches life.
     */
    private static class Spark {
        float x, y, vx, vy;     // px, px/s
        int color;
        long age, life;         // ms
        boolean rocket;
    }

    private final List<Spark> mSparks = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mRunning = false;
    private long mLastTime;
    private long mUntilRocket = 0;

    /**
     * Each run steps the simulation, redraws and reposts itself, so a single chain of posts drives
     * the animation while it runs.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // 最多按 100 ms 走一步，卡顿后不会一下子跳太远
            step(Math.min(now - mLastTime, 100));
            mLastTime = now;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public ColorfullView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    private void step(long dt) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so nothing moves or launches.
        if (w == 0 || h == 0) {
            return;
        }
        float s = dt / 1000f;
        // Gravity scales with height in px/s², so a 2000 px tall view gets 1000 px/s².
        float gravity = h * 0.5f;
        mUntilRocket -= dt;
        // mUntilRocket starts at 0, so the first step launches a rocket, and later rockets follow
        // every 250 to 849 ms.
        if (mUntilRocket <= 0) {
            launch(w, h, gravity);
            mUntilRocket = 250 + mRandom.nextInt(600);
        }
        // Raising drag to the power of the step keeps the slowdown independent of frame rate, with
        // velocity keeping 30% per second. For example, a 50 ms step multiplies it by 0.3^0.05 ≈
        // 0.94.
        float drag = (float) Math.pow(0.3, s);
        // Walking backwards lets remove(i) work without skipping an element, and sparks added
        // during the walk land past i, so they first move on the next step.
        for (int i = mSparks.size() - 1; i >= 0; i--) {
            Spark p = mSparks.get(i);
            p.age += dt;
            if (p.rocket) {
                p.vy += gravity * s;
                // 升到最高点就炸开
                if (p.vy >= 0) {
                    mSparks.remove(i);
                    burst(p.x, p.y, h);
                    continue;
                }
                // Each rocket step leaves a warm trail spark that drifts sideways at up to ±10
                // dp/s, starts with no vertical speed and lives 300 to 499 ms.
                addSpark(p.x, p.y, (mRandom.nextFloat() - 0.5f) * 20 * mDensity, 0,
                        Color.rgb(255, 200, 120), 300 + mRandom.nextInt(200));
            } else {
                if (p.age >= p.life) {
                    mSparks.remove(i);
                    continue;
                }
                p.vx *= drag;
                // Sparks feel only 40% of the rocket's gravity on top of drag, so they sink
                // slowly.
                p.vy = p.vy * drag + gravity * 0.4f * s;
            }
            p.x += p.vx * s;
            p.y += p.vy * s;
        }
    }

    private void launch(int w, int h, float gravity) {
        Spark p = new Spark();
        p.rocket = true;
        // The launch x lies between 10% and 90% of the width.
        p.x = w * (0.1f + 0.8f * mRandom.nextFloat());
        p.y = h;
        // 初速度按要升到的高度算：v = sqrt(2 g d)
        float rise = h * (0.5f + 0.35f * mRandom.nextFloat());
        // For h = 2000, gravity is 1000 and rise is 1000 to 1700 px. A rise of 1000 gives vy ≈
        // -1414 px/s, and the rocket turns after about 1.4 s.
        p.vy = -(float) Math.sqrt(2 * gravity * rise);
        p.vx = (mRandom.nextFloat() - 0.5f) * w * 0.1f;
        p.color = Color.WHITE;
        mSparks.add(p);
    }

    private void burst(float x, float y, int h) {
        float hue = mRandom.nextFloat() * 360;
        boolean mixed = mRandom.nextInt(3) == 0;
        // The burst power is 25% to 45% of the height per second, and each spark gets 30% to 100%
        // of it in a random direction. A burst has 60 to 119 sparks, each living 1200 to 2099 ms.
        float power = h * (0.25f + 0.2f * mRandom.nextFloat());
        int count = 60 + mRandom.nextInt(60);
        for (int i = 0; i < count; i++) {
            double angle = mRandom.nextDouble() * Math.PI * 2;
            float speed = power * (0.3f + 0.7f * mRandom.nextFloat());
            // One burst in three is multicoloured; otherwise hues spread ±20° around one base and
            // wrap. For example, base 10 with offset -15 gives (10 - 15 + 360) % 360 = 355.
            float hh = mixed ? mRandom.nextFloat() * 360 : (hue + (mRandom.nextFloat() - 0.5f) * 40 + 360) % 360;
            int color = Color.HSVToColor(new float[]{hh, 0.6f + 0.4f * mRandom.nextFloat(), 1f});
            addSpark(x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed,
                    color, 1200 + mRandom.nextInt(900));
        }
    }

    private void addSpark(float x, float y, float vx, float vy, int color, long life) {
        Spark p = new Spark();
        p.x = x;
        p.y = y;
        p.vx = vx;
        p.vy = vy;
        p.color = color;
        p.life = life;
        mSparks.add(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        for (Spark p : mSparks) {
            mPaint.setColor(p.color);
            if (p.rocket) {
                canvas.drawCircle(p.x, p.y, 3 * mDensity, mPaint);
            } else {
                // left runs from 1 down to 0 over the spark's life, so at age 600 of 1200 ms the
                // alpha is 127 and the radius is 2.25 dp.
                float left = 1f - (float) p.age / p.life;
                mPaint.setAlpha((int) (255 * left));
                canvas.drawCircle(p.x, p.y, (1.5f + 1.5f * left) * mDensity, mPaint);
            }
        }
    }

    // 只在挂到窗口、自身和窗口都可见时才走动画
    private void update() {
        boolean run = isAttachedToWindow() && isShown() && getWindowVisibility() == VISIBLE;
        // Acting only on a change stops repeated visibility calls from restarting the chain, and
        // calling removeCallbacks before post keeps at most one chain running.
        if (run == mRunning) {
            return;
        }
        mRunning = run;
        removeCallbacks(mFrame);
        if (run) {
            // Resetting mLastTime means the time spent hidden is not counted into the first step
            // after resuming.
            mLastTime = SystemClock.uptimeMillis();
            post(mFrame);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // mRunning is cleared directly here so the next attach sees a change and restarts the
        // animation.
        mRunning = false;
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        update();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        update();
    }
}
