/*
 * A ViewPager that lets an enclosing parent take horizontal drags only when the user drags outward
 * past the first or last page, keeping all other drags inside the pager; it also holds a
 * single-touch listener that fireSingleTouch invokes on demand.
 */
package com.aldelio.metal360.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EdgeAwareViewPager extends ViewPager {
    EdgeAwareViewPager.OnSingleTouchListener listener;
    /**
     * X of the latest event and of the last ACTION_DOWN; comparing them gives the drag direction
     * for the current gesture.
     */
    float touchX = 0;
    float touchDownX = 0;

    public EdgeAwareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeAwareViewPager(Context context) {
        super(context);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = touchX;
        }
        int currentItem = getCurrentItem();

        // On page 0, a rightward or zero drag (down at 100, now 140) lets the parent intercept,
        // while a leftward drag keeps it in the pager; the last page mirrors this, and middle
        // pages always keep it.
        if (currentItem == 0) {
            if (touchDownX <= touchX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

        } else if (currentItem ==  getAdapter().getCount() - 1) {

            if (touchDownX >= touchX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }

    public void fireSingleTouch() {
        if (listener != null) {
            listener.onSingleTouch();

        }
    }

    public void setOnSingleTouchListener(EdgeAwareViewPager.OnSingleTouchListener singleTouchListener) {
        listener = singleTouchListener;
    }
}
