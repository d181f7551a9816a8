/*
 * Turns a downward drag into a taller zoom view on the client and a fuller progress bar, then
 * animates the view back on release. The drag must start while the layout is scrolled to its top.
 * dispatchTouchEvent tracks the drag in lastY and pullStartY, and release decides whether to
 * refresh. autoRefresh, setRefreshing and refreshComplete keep the refreshing flag and the bar's
 * spinning in step. The client, the progress bar and the resting height must all be set before a
 * drag reaches the move branch.
 */
package com.lormevio.ui.PullRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Pulling down at the top grows the client's zoom view by half the pull and fills the progress;
// let go at the refresh scale or more, it refreshes. The zoom view then goes back to its height.
public class PullZoomRefreshLayout extends PullStretchLayout {

    private PullZoomContentClient client;
    private CircleProgressBar progressBar;
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * A release refreshes when the view is at least this multiple of its resting height; kept
     * above 1, it also keeps the progress divisor positive.
     */
    private float refreshScale = 1.2f;
    private boolean refreshing = false;
    /**
     * Resting height of the zoom view; while it is 0 or less, every touch goes straight to the
     * parent class.
     */
    private int zoomHeight;
    private float lastY;
    /**
     * Y where the current pull began, or -1 when no pull is under way.
     */
    private float pullStartY = -1;

    public PullZoomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullZoomContentClient(PullZoomContentClient client) {
        this.client = client;
        updateContentSize();
    }

    public void setCircleProgressBar(CircleProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshScale(float refreshScale) {
        this.refreshScale = refreshScale;
    }

    // reads the zoom view's resting height, once the client is there
    public void updateContentSize() {
        // Only the first positive height is kept, so a later call does not take an already
        // stretched height as the rest.
        if (client != null && zoomHeight <= 0) {
            zoomHeight = client.getZoomViewHeight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (zoomHeight <= 0) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts on the first move that goes down while scrolled to the top; a
                // cancel sent to the parent class first makes the children drop the gesture they
                // had.
                if (pullStartY < 0 && getScrollY() == 0 && ev.getY() > lastY) {
                    pullStartY = lastY;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                lastY = ev.getY();
                if (pullStartY >= 0) {
                    // Half the drag distance is added, never less than zero: with a rest of 200, a
                    // pull from 100 to 400 gives 200 + 150 = 350.
                    int height = zoomHeight + (int) Math.max(0, (ev.getY() - pullStartY) / 2);
                    client.setZoomViewHeight(height);
                    if (!refreshing) {
                        // Progress reaches 1 at the refresh scale: at a rest of 200 and a scale of
                        // 1.2, a height of 240 gives (1.2 - 1) / 0.2 = 1.
                        progressBar.setProgress((height / (float) zoomHeight - 1) / (refreshScale - 1));
                    }
                    // Moves in a pull are consumed here, so the children never see them.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullStartY >= 0) {
                    pullStartY = -1;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        int height = client.getZoomViewHeight();
        // While refreshing, a release past the scale still calls autoRefresh, so the listener's
        // onRefresh runs again.
        if (height >= zoomHeight * refreshScale) {
            autoRefresh();
        } else if (!refreshing) {
            progressBar.setProgress(0);
        }
        ValueAnimator back = ValueAnimator.ofInt(height, zoomHeight);
        back.setDuration(300);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                client.setZoomViewHeight((Integer) animation.getAnimatedValue());
            }
        });
        back.start();
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            progressBar.start();
        } else {
            progressBar.stop();
        }
    }

    // the refresh is over: the progress goes, then onComplete runs
    public void refreshComplete(Runnable onComplete) {
        setRefreshing(false);
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
