/*
 * Shows the search screen. onCreateView inflates the search layout as a ViewFlipper and returns
 * it. onActivityCreated, which runs after that, adds a SearchTableLayout to the flipper and then
 * initialises its child views.
 */
package com.elvidex.xprmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

public class SearchFragment extends NavigationFragment {
	
	public SearchTableLayout searchLayout;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
			
		searchLayout = new SearchTableLayout (this);
		viewFlipper.addView(searchLayout);
				
		searchLayout.initializeComponents();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = LayoutInflater.from(getActivity());
		viewFlipper = (ViewFlipper)mInflater.inflate(R.layout.search, null);
							
		return viewFlipper;
	}
}
