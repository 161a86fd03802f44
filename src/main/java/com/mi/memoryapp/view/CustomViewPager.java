/*
 * A ViewPager whose swipe handling can be switched off, while setCurrentItem still changes pages
 * because only touch handling is gated.
 */
package com.mi.memoryapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止手势滑动的ViewPager，禁止后仍可以用setCurrentItem切换
 */
public class CustomViewPager extends ViewPager {

    /**
     * 是否可以滑动，默认可以
     */
    private boolean isSlidingEnable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnable(boolean slidingEnable) {
        this.isSlidingEnable = slidingEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled this returns false without calling super, so touches go to the child views
        // and the pager never starts a drag.
        return isSlidingEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Likewise refuses touch events when disabled, so no swipe can move the page.
        return isSlidingEnable && super.onTouchEvent(ev);
    }
}
