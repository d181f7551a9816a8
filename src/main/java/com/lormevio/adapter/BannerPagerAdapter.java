/*
 * Feeds a ViewPager from a fixed list of views, reusing each view for every position that maps
 * onto it.
 */
package com.lormevio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// The banner's pages loop: positions run on past the last view and wrap round to the first.
public class BannerPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public BannerPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; otherwise the count is effectively endless, so the pager
        // can keep moving forward.
        return views.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position picks its view by remainder: with 3 views, position 7 gives 7 % 3 = 1,
        // which is the second view.
        View view = views.get(position % views.size());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
