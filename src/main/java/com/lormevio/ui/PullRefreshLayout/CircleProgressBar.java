/*
 * Draws a white ring segment whose sweep follows the progress, and spins it by rotating the whole
 * view while a refresh runs; the view hides itself whenever progress is zero or less.
 */
package com.lormevio.ui.PullRefreshLayout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lormevio.utils.Utility;

// An arc that grows with the pull, and spins while the refresh runs.
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ObjectAnimator spin;

    public CircleProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utility.dip2px(context, 3));
        paint.setColor(Color.WHITE);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always 32 dp square, whatever size the parent offers.
        int size = Utility.dip2px(getContext(), 32);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the ring inside the view's bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at the top and sweeps clockwise, so progress 0.25 draws 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }

    // 0 hides it, 1 is a whole circle
    public void setProgress(float progress) {
        // Values above 1 are capped, so 1.5 draws a full circle.
        this.progress = Math.min(1, progress);
        setVisibility(progress > 0 ? VISIBLE : GONE);
        invalidate();
    }

    public void start() {
        // A fixed 0.8 shows a 288-degree arc while spinning.
        setProgress(0.8f);
        if (spin == null) {
            // The animator is created once and turns the view once every 800 ms at a steady rate
            // until stop.
            spin = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            spin.setDuration(800);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        spin.start();
    }

    public void stop() {
        if (spin != null) {
            spin.cancel();
        }
        // Rotation goes back to 0 so the next pull draws from the top again.
        setRotation(0);
        setProgress(0);
    }
}
