/*
 * Draws an animated, filled wave. start schedules run every 16 ms through the drawable's callback,
 * and each run advances the phase and invalidates. draw then rebuilds the path from the current
 * bounds and phase. stop removes any pending run, so the loop ends even when a frame is already
 * queued.
 */
package com.bralevo.waveLoading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载动画：边界内一条不断移动的正弦波，波下方填色
 */
public class Wave extends Drawable implements Animatable, Runnable {

    private static final long FRAME_DELAY = 16;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning;
    /**
     * Phase in radians, kept within [0, 2π) by run; at 0.2 per frame a full cycle takes about 32
     * frames, roughly half a second.
     */
    private float mPhase;

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        mPhase = (mPhase + 0.2f) % (float) (2 * Math.PI);
        invalidateSelf();
        if (mRunning) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // With zero width, x / width would divide by zero and feed NaN into the path.
        if (b.width() == 0) {
            return;
        }
        mPath.reset();
        mPath.moveTo(b.left, b.bottom);
        for (int x = 0; x <= b.width(); x += 2) {
            // The 3π term puts one and a half periods across the width, and the amplitude is an
            // eighth of the height around the vertical center; sampling every 2 px gives 101
            // points for a 200 px width.
            double angle = 3 * Math.PI * x / b.width() + mPhase;
            mPath.lineTo(b.left + x, b.exactCenterY() + (float) Math.sin(angle) * b.height() / 8);
        }
        mPath.lineTo(b.right, b.bottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
