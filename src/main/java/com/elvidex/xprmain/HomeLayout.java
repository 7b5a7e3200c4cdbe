package com.elvidex.xprmain;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvidex.xprspecific.Globals;

public class HomeLayout extends LinearLayout{
	
	public NavigationFragment navFragment;
	public String actionBarTitle = "";
	public ScrollView mainScrollView;
	private float measureCoef;
	
	//ids for home buttons
	public int butIds[] = Globals.homeButIds;
	//home buttons dimensions
	public float butWidths[] = Globals.homeButWidths;
	/**
	 * All three arrays are indexed by the same i in the constructor, so butWidths and butHeights
	 * need at least as many entries as butIds.
	 */
	public float butHeights[] = Globals.homeButHeights;
	
	public HomeLayout(NavigationFragment navFragment, AttributeSet attrs) {
		super(navFragment.getActivity(), attrs);
		
		//hold reference to the home main fragment
		this.navFragment = navFragment;
		//set a default title for action bar
		actionBarTitle = navFragment.getResources().getString(R.string.app_name);
		
		//inflate home main layout
		final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.home_layout, this, true);
		
		//**measure coef: get screen dimensions and compute measureCoef from the smaller one
		Display display = navFragment.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float minSize = size.x;
		if(size.x > size.y) minSize = size.y;
		// The layout is designed for 640 units on the smaller side, e.g. 1080 px gives a coef of
		// 1.6875.
		measureCoef = minSize / 640f;

		//set main scrollview wrap content according to measure coef
		LinearLayout homeScrollContent = (LinearLayout)findViewById(R.id.homeScrollContent);
		// Scroll content is fixed at 640 x 1765 design units, e.g. 1080 x 2978 px at a coef of
		// 1.6875.
		homeScrollContent.setLayoutParams(new FrameLayout.LayoutParams(
				(int)(640f * measureCoef), (int)(1765f * measureCoef)));
		
		//now get home buttons and attach a click listener to all of them
		//also set home button size according to measure coef
		for(int i = 0; i < butIds.length; i++){
			ImageButton butHome = (ImageButton)findViewById(butIds[i]);
			// Ids not present in home_layout are skipped.
			if(butHome != null){
				//set butHome appropriate size according to measureCoef
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int)(measureCoef * butWidths[i]), (int)(measureCoef * butHeights[i]));
				butHome.setLayoutParams(lp);
				
				//attach the home button click listener
				butHome.setOnClickListener(onButHomeListener);
			}
		}
	}
	
	// listener called when home buttons clicked
	private OnClickListener onButHomeListener = new OnClickListener() {
		@Override
		public void onClick(View clickedButView) {
			//get tag of button and parse it to int as contentId
			int contentId = Integer.parseInt((String) clickedButView.getTag());
			Log.i("mine", "onButHomeListener onClick");

			//hand over processing to navFragment so it can handle this click same way as list button clicks
			navFragment.onListButtonClick(ContentsManager.contentsManager.getContentInfo(contentId));
		}
	}; //end onButHomeListener next to home buttons

}
