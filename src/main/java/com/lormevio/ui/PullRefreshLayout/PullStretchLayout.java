/*
 * ScrollView that passes each scroll change to an optional listener, along with whether a finger
 * was on the screen at the time.
 */
package com.lormevio.ui.PullRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

// A ScrollView that reports each scroll, and whether a finger drives it.
public class PullStretchLayout extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy, boolean isUser);
    }

    private ScrollViewListener scrollViewListener;
    /**
     * Updated by onTouchEvent and read on every scroll change.
     */
    private boolean touching = false;

    public PullStretchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Any event other than UP or CANCEL counts as touching, so a fling after the finger lifts
        // reports false.
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener, the change is not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy, touching);
        }
    }
}
