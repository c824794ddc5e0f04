package com.belvenex.android.click.shell.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that takes no touch, so a swipe does not move it and only the tabs change the page.
 */
public class NoScrollVP extends ViewPager {
    public NoScrollVP(Context context) {
        super(context);
    }

    public NoScrollVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
