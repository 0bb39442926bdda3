/*
 * Extends ViewPager with a switch that turns touch paging off and with a set scroll duration for
 * page changes made in code. Each setCurrentItem call first makes sure a PageScroller is in place
 * through reflection, then sets its duration before the base class starts scrolling. When paging
 * is off, the touch handlers return false without reaching ViewPager.
 */
package com.talbeTro.lite.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Field;

public class SlideViewPager extends ViewPager {

    /**
     * Both constructors set this to true; when false, swipes do not move pages but setCurrentItem
     * still does.
     */
    private boolean pagingEnabled;
    private PageScroller scroller;
    private Field scrollerField;

    public SlideViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public void setCurrentItem(int item) {
        initScroller();
        scroller.setDuration(100);
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        initScroller();
        // For example, setCurrentItem(3, true) uses 500, while setCurrentItem(3, false) uses 100,
        // the same as the one-argument form.
        scroller.setDuration(smoothScroll ? 500 : 100);
        super.setCurrentItem(item, smoothScroll);
    }

    // Replaces the ViewPager's internal scroller by reflection so the scroll duration can be set
    private void initScroller() {
        try {
    		// Replacement happens once, and later calls reuse the same scroller. The scroller is made
    		// first, so setDuration has one even when the field is not found.
    		if (scrollerField == null) {
                scroller = new PageScroller(this.getContext(), new AccelerateDecelerateInterpolator());
    			scrollerField = ViewPager.class.getDeclaredField("mScroller");
    			scrollerField.setAccessible(true);
                scrollerField.set(this, scroller);
    		}
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves the event to parent views.
        return this.pagingEnabled ? super.onTouchEvent(event) : false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
    
    

}
