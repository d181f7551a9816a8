/*
 * Lets a pull layout read the zoom view's size and set its height or top margin;
 * PullZoomRefreshLayout reads getZoomViewHeight and calls setZoomViewHeight.
 */
package com.lormevio.ui.PullRefreshLayout;

// The screen whose top view a pull zooms.
public interface PullZoomContentClient {
    int getContentHeight();

    int getZoomViewHeight();

    int getZoomViewWidth();

    void setZoomViewHeight(int newHeight);

    void setZoomViewTopMargin(int topMargin);

    void onZoomViewLayout(int left, int top, int right, int bottom);
}
