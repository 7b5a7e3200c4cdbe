/*
 * Horizontal scroller that shows a left and a right arrow image to hint that more content lies
 * off-screen on either side. The arrows and the inner content row live in a parent view and are
 * found by postInit. After that, each scroll hides the left arrow within 50 pixels of the start
 * and the right arrow within 50 pixels of the end. Each measure pass shows the right arrow only
 * when the content is wider than the offered width.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SliderHorizontalScrollView extends HorizontalScrollView {
	public float availWidth = 0;
	public float availHeight = 0;
	
	private ImageView sliderLeftArrow;
	private ImageView sliderRightArrow;
	private HorizontalScrollView sliderScroll;
	private LinearLayout scrollContent;
	
	private Boolean needsMeasure = false;
	
	public SliderHorizontalScrollView(Context context) { 
		super(context);
	}
	
	public SliderHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SliderHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
 
	/**
	 * Must be given a view that holds both arrows and the content row; until then scrollContent is
	 * null and both overrides skip their arrow updates. The left arrow starts hidden because the
	 * scroll starts at 0.
	 */
	public void postInit (View parentView) {
		sliderLeftArrow = (ImageView) parentView.findViewById(R.id.sliderLeftArrow);
		sliderRightArrow = (ImageView)parentView.findViewById(R.id.sliderRightArrow);
		scrollContent = (LinearLayout)parentView.findViewById(R.id.scrollContent);
		 
		sliderLeftArrow.setVisibility(INVISIBLE);
		
		needsMeasure = true;
	}
	

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				
		if (scrollContent != null) {
			int scrollWidth = this.getWidth();
			int scrollContentWidth = scrollContent.getWidth();
			
			Log.d("mine", "SliderHorizontalScrollView l:" + l + " t:" + t + " oldl:" + oldl + " oldt:" + oldt
					+ "w:" + scrollWidth + " cw:" + scrollContentWidth);
			
			// With a scroll offset of 30 the left arrow is hidden; at 60 it is shown.
			if (l < 50) { //As we start
				if (sliderLeftArrow.getVisibility() == View.VISIBLE ) {
					sliderLeftArrow.setVisibility(View.INVISIBLE);
				}
			} else {
				if (sliderLeftArrow.getVisibility() == View.INVISIBLE ) {
					sliderLeftArrow.setVisibility(View.VISIBLE);
				}
			}
			
			// With a view 400 wide and content 1000 wide, the right arrow hides once l + 400 >
			// 950, that is once the offset passes 550.
			if ((l + scrollWidth) > (scrollContentWidth - 50)) {  //As we reach the end
				
				if (sliderRightArrow.getVisibility() == View.VISIBLE ) {
					sliderRightArrow.setVisibility(View.INVISIBLE);
				}
				
			} else {
				if (sliderRightArrow.getVisibility() == View.INVISIBLE ) {
					sliderRightArrow.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    if (scrollContent != null) {
		    // Compares against the content's width from its last layout, as getWidth reports it.
		    if (widthSize >= scrollContent.getWidth()) {
		    	sliderRightArrow.setVisibility(View.INVISIBLE);
		    } else {
		    	sliderRightArrow.setVisibility(View.VISIBLE);
		    }
	    }

	}
}
