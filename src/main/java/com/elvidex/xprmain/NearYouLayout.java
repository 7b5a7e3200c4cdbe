/*
 * Lays out six image buttons stacked by top margin, each paired by index with a wider overlay
 * image, and scales them so the stack fills the available height. When a button is tapped, its
 * overlay slides out. The constructor inflates the child views and attaches the click listener.
 * The first measure pass computes measureCoef and fills the per-index layout params. A tap updates
 * the enabled flags in Globals.mapCatInfos; tag 0 notifies the NavigationFragment at once, and any
 * other tag notifies it only after the slide ends. didRemoveMap reverses the slide, with
 * isAnimating and imgIdxOpen carrying the state between these steps.
 */
package com.elvidex.xprmain;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvidex.xprspecific.Globals;

import java.util.ArrayList;
import java.util.List;

public class NearYouLayout extends RelativeLayout {

	
	public float availWidth = 0;
	public float availHeight = 0;
	public float measureCoef;
	
	/**
	 * These five values are design-unit sizes and offsets; onMeasure multiplies each by
	 * measureCoef to get the pixel values it writes into the layout params.
	 */
	public float initialNearButHeight = 160;
	public float initialNearButWidth = 162;
	public float initialNearOnButWidth = 366;
	public float initialNearMarginBottom = 15;
	public float initialImgNearOnLeftMargin = 150;
	
	public int[] butNearDrawableIds = {
			R.drawable.nearby_1,
			R.drawable.nearby_2,
			R.drawable.nearby_3,
			R.drawable.nearby_4,
			R.drawable.nearby_5,
			R.drawable.nearby_6
	};
	public int[] butNearDrawableOnIds = {
			R.drawable.nearby_1on,
			R.drawable.nearby_2on,
			R.drawable.nearby_3on,
			R.drawable.nearby_4on,
			R.drawable.nearby_5on,
			R.drawable.nearby_6on
	};
	
	/**
	 * Buttons and overlays pair by array index: butNearIds[i] and imgNearIds[i] are a button and
	 * its overlay, and every loop here, as well as imgIdxOpen, uses that shared index.
	 */
	public int[] butNearIds = {
			R.id.butNear1,
			R.id.butNear2,
			R.id.butNear3,
			R.id.butNear4,
			R.id.butNear5,
			R.id.butNear6
	};
	public int[] imgNearIds = {
			R.id.imgNear1on,
			R.id.imgNear2on,
			R.id.imgNear3on,
			R.id.imgNear4on,
			R.id.imgNear5on,
			R.id.imgNear6on
	};
	/**
	 * Index of the button whose overlay is slid out, or -1 when none is; animateButton sets it and
	 * only animationImgOutFinished resets it.
	 */
	public int imgIdxOpen = -1;
	
	public NavigationFragment navFragment;
	/**
	 * True until the first onMeasure pass, which computes the scale and layout params once; later
	 * passes reuse availWidth and availHeight unchanged.
	 */
	public Boolean needsMeasure;
	public String actionBarTitle;
	/**
	 * Set when a slide starts and cleared by either listener when it ends; while it is true,
	 * button clicks are ignored.
	 */
	public Boolean isAnimating;
	
	/**
	 * One params object per button and per overlay, created in the constructor and filled in by
	 * onMeasure, indexed like butNearIds.
	 */
	public List<RelativeLayout.LayoutParams> butNearLayoutParams;
	public List<RelativeLayout.LayoutParams> imgNearLayoutParams;
	
	
	public NearYouLayout ( NavigationFragment fragment, AttributeSet attrs) {
		
			super(fragment.getActivity(), attrs);
				
			navFragment = fragment;
			actionBarTitle = navFragment.getResources().getString(R.string.actionbar_nearme);

			needsMeasure = true;
			isAnimating= false;
			imgIdxOpen = -1;
		
	        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflating with attachToRoot true makes the layout's views children of this view, so
	        // the findViewWithTag and findViewById lookups below search them.
	        inflater.inflate(R.layout.near_you_layout, this, true);
	        
	    	int i;
	 
	    	// Buttons are found by their string tag ("0", "1", ...) rather than by id; the click
	    	// listener parses this same tag to learn which button was tapped.
	    	for (i = 0; i < 7; i++) {
	    		String tag = String.valueOf(i);    	
	    		ImageButton butNear = (ImageButton)this.findViewWithTag(tag);
	    		if (butNear != null) {
	    			butNear.setOnClickListener(onButNearListener);
	    		}
	    	}
	    	
	    	butNearLayoutParams = new ArrayList <LayoutParams>();
	    	imgNearLayoutParams = new ArrayList <LayoutParams>();
	    	
	    	for (i=0; i<butNearIds.length; i++) {
	    		RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(0, 0);
	    		butNearLayoutParams.add(lP);
	    		RelativeLayout.LayoutParams lPL = new RelativeLayout.LayoutParams(0, 0);
	    		imgNearLayoutParams.add(lPL);
	    	}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Try for a width based on our minimum 
		int desiredWidth = 100;
		int desiredHeight = 100;

		if (needsMeasure) {			
			needsMeasure = false;
			
						
		    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		
		    //Measure Width
		    if (widthMode == MeasureSpec.EXACTLY) {
		        // Must be this size
		    	availWidth = widthSize;
		    } else if (widthMode == MeasureSpec.AT_MOST) {
		        // Can't be bigger than...
		    	availWidth = Math.min(desiredWidth, widthSize);
		    } 
		    
		    //Measure Height
		    if (heightMode == MeasureSpec.EXACTLY) {
		        // Must be this size
		        availHeight = heightSize;
		    } else if (heightMode == MeasureSpec.AT_MOST) {
		        // Can't be bigger than...
		        availHeight = Math.min(desiredHeight, heightSize);
		    } else {
		        // Be whatever you want
		    	availHeight = desiredHeight;
		    }
		    
	    
			
			// The design height is six rows of 160 with a 15 overlap each, (160 - 15) * 6 = 870,
			// and measureCoef maps it to availHeight + 2. For availHeight 868 the coef is 1.0,
			// giving buttons 162 by 160, overlays 366 by 160 and a row step of 145.
			float finalButHeight = (initialNearButHeight - initialNearMarginBottom) * (float)(butNearIds.length);
			measureCoef = ((availHeight+2) / finalButHeight);
			
			float butWidth = initialNearButWidth *  measureCoef;
			float butHeight = initialNearButHeight *  measureCoef;
			float imgHeight = (initialNearButHeight ) *  measureCoef;
			float imgWidth =  initialNearOnButWidth *  measureCoef;
			
			// The row step is 145 design units scaled and truncated to int; with coef 0.5 it is
			// (int)72.5 = 72, so rows sit at top margins 0, 72, 144 and so on.
			int butDistance =  (int)(( finalButHeight / butNearIds.length) * measureCoef);
			
	    	for (int i=0; i<butNearIds.length; i++) {
	    		ImageButton butNear = (ImageButton)this.findViewById(butNearIds[i]);
	    		ImageView imgNearOn = (ImageView)this.findViewById(imgNearIds[i]);
	    		
	    		if (butNear != null) {
	    			RelativeLayout.LayoutParams lP = butNearLayoutParams.get(i);
	    			
	    			lP.width = (int)butWidth;
	    			lP.height = (int)butHeight;
	    			lP.topMargin = (int)(butDistance * i);
	    			// The negative bottom margin matches the 15-unit overlap built into the step:
	    			// each 160-high row starts only 145 units below the one before.
	    			lP.bottomMargin = 0 - (int)(initialNearMarginBottom *  measureCoef);
	    			butNear.setLayoutParams(lP);
	    			
	    			lP = imgNearLayoutParams.get(i);
	    			lP.width = (int)imgWidth;
	    			lP.height = (int)imgHeight;
	    			lP.topMargin = (int)(butDistance * i)  ;
	    			// The overlay starts shifted left by 150 scaled units; animateButton later
	    			// translates it right by the same amount, so at the end of the slide it sits
	    			// at a zero left offset.
	    			lP.leftMargin = 0 - (int)(initialImgNearOnLeftMargin *  measureCoef);
	    			lP.bottomMargin = 0 - (int)(initialNearMarginBottom *  measureCoef);
	    			imgNearOn.setLayoutParams(lP);
	    			// Overlays start hidden; in this class only animateButton and
	    			// bringButtonToPlace make one visible.
	    			imgNearOn.setVisibility(RelativeLayout.INVISIBLE);
	    		}
	    	}
		}
		
	    setMeasuredDimension((int)availWidth, (int)availHeight);
	    // The parent measure runs with exact specs built from the stored size, so children are
	    // measured against availWidth and availHeight even on passes where needsMeasure is already
	    // false.
	    super.onMeasure(MeasureSpec.makeMeasureSpec((int)availWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)availHeight, MeasureSpec.EXACTLY));
	    
	}
	
	private Animator.AnimatorListener imgNearAnimatorListener = new Animator.AnimatorListener(){

	    @Override
	    public void onAnimationStart(Animator arg0) {
	    }

	    @Override
	    public void onAnimationRepeat(Animator arg0) {
	    }

	    @Override
	    public void onAnimationEnd(Animator arg0) {
	    	// Clears the click guard, then tells the fragment the slide-out has finished.
	    	isAnimating = false;
	        navFragment.onNearButtonClick();
	    }

	    @Override
	    public void onAnimationCancel(Animator arg0) {
	    }
	};
	
	private Animator.AnimatorListener imgNearOutAnimatorListener = new Animator.AnimatorListener(){

	    @Override
	    public void onAnimationStart(Animator arg0) {
	    }

	    @Override
	    public void onAnimationRepeat(Animator arg0) {
	    }

	    @Override
	    public void onAnimationEnd(Animator arg0) {
	    	isAnimating = false;
	        // The slide back has ended, so the button can be shown again and the overlay hidden.
	        animationImgOutFinished();
	    }

	    @Override
	    public void onAnimationCancel(Animator arg0) {
	    }
	};
	
	
	private View.OnClickListener onButNearListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if (!isAnimating) {
				Log.i("mine", "NearYouLayout onButMapFilterListener onClick");
				
				// Tags are strings holding the button's index; tag 0 is the one that enables every
				// category below.
				int vTag = Integer.parseInt((String)v.getTag());
				
				MapCatInfo mapCatInfo;
				Boolean wasZero = false;
        		// Entry 0 of Globals.mapCatInfos is never changed. If tag 0 was clicked, wasZero
        		// turns true on the first pass and every later entry is enabled; otherwise only
        		// the entry whose index equals the tag is enabled. For example, tag 3 with five
        		// entries leaves entry 0 as it was, disables 1, 2 and 4 and enables 3.
        		for (int i=0; i < Globals.mapCatInfos.size(); i++) {
        			if (i == 0) {
        				if (i == vTag) {
        					wasZero = true;
        				}
        				
        			} else {
        				mapCatInfo = Globals.mapCatInfos.get(i);
        				if (wasZero == false && i != vTag) { //Uncheck all buttons except the clicked and the first
        					mapCatInfo.isEnabled = false;
        				} else {
        					mapCatInfo.isEnabled = true;
        				}        		
            			
        			}
        		}
				
				int idx = Integer.parseInt((String)v.getTag());
				Log.i("mine", "onButHomeListener onClick idx:" + idx); 
				
				// Tag 0 notifies the fragment at once with no animation and leaves imgIdxOpen at
				// -1; any other tag reaches the fragment only through the animation listener.
				if (idx == 0) {
					navFragment.onNearButtonClick();
				} else {
					animateButton(v.getId());
				}
			}
		}
	};
		
	
	
	/**
	 * Finds the tapped button's index by its view id; an id not in butNearIds leaves idx at -1 and
	 * nothing happens. The animator returned by animate() runs on its own, and its listener clears
	 * isAnimating and calls the fragment when the 500 ms slide ends.
	 */
	private void animateButton (int ID) {
		int idx = -1;
		
		for (int i=0; i<butNearIds.length; i++) {
			if (ID == butNearIds[i]) {
				idx = i;
			}
		}
		
		if (idx > -1) {
						
			final ImageButton butNear = (ImageButton)this.findViewById(butNearIds[idx]);
    		final ImageView imgNearOn = (ImageView)this.findViewById(imgNearIds[idx]);
			
    		butNear.setVisibility(RelativeLayout.INVISIBLE);
    		imgNearOn.setVisibility(RelativeLayout.VISIBLE);
    		ViewPropertyAnimator animator = imgNearOn.animate();
    		
    		// Translating right by the scaled initialImgNearOnLeftMargin cancels the negative left
    		// margin set in onMeasure.
    		animator.translationX(initialImgNearOnLeftMargin * measureCoef);
    		animator.setDuration(500);
    		animator.setListener(imgNearAnimatorListener);
    		
    		imgIdxOpen = idx;
    		isAnimating = true;
		}
		
	}
	
	/**
	 * Reverses animateButton for the open overlay: it slides back to zero translation over 500 ms,
	 * and the out-listener then restores the button. With imgIdxOpen at -1 it does nothing.
	 */
	private void bringButtonToPlace () {
		int idx = imgIdxOpen;
		if (idx > -1) {	
			final ImageButton butNear = (ImageButton)this.findViewById(butNearIds[idx]);
    		final ImageView imgNearOn = (ImageView)this.findViewById(imgNearIds[idx]);
    		
    		butNear.setVisibility(RelativeLayout.INVISIBLE);
    		imgNearOn.setVisibility(RelativeLayout.VISIBLE);
			
    		ViewPropertyAnimator animator = imgNearOn.animate();
    		
    		animator.translationX(0);
    		animator.setDuration(500);
    		animator.setListener(imgNearOutAnimatorListener);
    		
    		imgIdxOpen = idx;
    		isAnimating = true;
		}
	}
	
	/**
	 * Runs only from the out-listener after bringButtonToPlace, which starts a slide only when
	 * imgIdxOpen is at least 0, so the index is valid here.
	 */
	private void animationImgOutFinished () {
		int idx  = imgIdxOpen;
		
		ImageButton butNear = (ImageButton)this.findViewById(butNearIds[idx]);
		ImageView imgNearOn = (ImageView)this.findViewById(imgNearIds[idx]);
		
		butNear.setVisibility(RelativeLayout.VISIBLE);
		imgNearOn.setVisibility(RelativeLayout.INVISIBLE);
		
		imgIdxOpen = -1;
		
	}
	
	/**
	 * Lets the fragment close the open overlay; it only starts bringButtonToPlace.
	 */
	public void didRemoveMap() {
		bringButtonToPlace();
	}
}
