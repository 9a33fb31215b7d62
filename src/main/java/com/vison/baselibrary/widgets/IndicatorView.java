/*
 * setSize builds the dots and bindViewPager colours them, so setSize must run first with the page
 * count. Dots added later stay grey until the next page change. Only the AttributeSet constructor
 * exists, so the view is meant to be built from layouts.
 */
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of square dots marking the current page of a ViewPager.
 */
public class IndicatorView extends LinearLayout {

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Replaces the dots with n new ones. */
    public void setSize(int n) {
        removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < n; i++) {
            // Sizes are in dp turned into pixels: at density 2, each dot is 12 px square with 4 px
            // margins on every side.
            LayoutParams lp = new LayoutParams((int) (6 * d), (int) (6 * d));
            lp.setMargins((int) (2 * d), (int) (2 * d), (int) (2 * d), (int) (2 * d));
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.GRAY);
            addView(dot, lp);
        }
    }

    /** Selects the pager's current page and follows later page changes. */
    public void bindViewPager(ViewPager vp) {
        ViewPager.SimpleOnPageChangeListener l = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < getChildCount(); j++) {
                    // Only the dot at the selected index turns white; an index past the last dot
                    // leaves them all grey.
                    getChildAt(j).setSelected(j == i);
                    getChildAt(j).setBackgroundColor(j == i ? Color.WHITE : Color.GRAY);
                }
            }
        };
        // Run once by hand so the dots match the current page before any swipe.
        l.onPageSelected(vp.getCurrentItem());
        // This replaces any listener set earlier on the pager through setOnPageChangeListener.
        vp.setOnPageChangeListener(l);
    }
}
