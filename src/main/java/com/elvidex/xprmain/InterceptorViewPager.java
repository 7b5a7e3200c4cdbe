package com.elvidex.xprmain;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elvidex.xprspecific.Globals;

//view pager that lets touch events pass through to the map while it is displayed
public class InterceptorViewPager extends ViewPager {
	
    public InterceptorViewPager(Context context) {
		super(context);
	}

	public InterceptorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never let the view pager intercept 
     * touch events when the map is displayed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// While Globals.isShowingMap is true, both methods return false. The pager then neither
    	// claims nor handles touches, so swipes move the map instead of changing pages.
    	return Globals.isShowingMap? false : super.onTouchEvent(ev);
    }

    /**
     * Never let the view pager intercept 
     * touch events when the map is displayed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	return Globals.isShowingMap? false : super.onInterceptTouchEvent(ev);
    }    
} //end InterceptorViewPager custom class
