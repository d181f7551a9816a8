/*
 * Horizontal row of equal-width text tabs built from a list of titles; the selected tab is marked
 * selected and coloured blue, and the others are grey.
 */
package com.lormevio.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zfdk.credit.R;

import java.util.List;

// A tab per title; a tap selects it and tells the listener.
public class LormevioSwitchTitle extends LinearLayout {

    public interface OnSwitchListener {
        void onSwitch(int i);
    }

    public LormevioSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParams(List<String> titles, final OnSwitchListener listener) {
        // Replaces any earlier tabs, so select can cast every child to TextView.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    // The listener is called without a null check, so it must be non-null.
                    listener.onSwitch(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab starts selected without calling the listener; with no titles, nothing is
        // selected.
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected state lets state-based drawables follow the choice alongside the
            // colour.
            tab.setSelected(i == index);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.blue_499cfc : R.color.gjj_text_grey));
        }
    }
}
