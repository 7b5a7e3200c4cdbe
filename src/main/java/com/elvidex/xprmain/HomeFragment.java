package com.elvidex.xprmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

public class HomeFragment extends NavigationFragment {

	public HomeLayout homeLayout;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreateView has already run by now, so viewFlipper is set when the home layout is
		// added.
		super.onActivityCreated(savedInstanceState);
		
		//create main layout to hold whole home activity
		homeLayout = new HomeLayout(this, null);
		//add main main layout to view flipper
		viewFlipper.addView(homeLayout);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate our layout and return view
		mInflater = LayoutInflater.from(getActivity());
		// Inflated without a parent; the fragment container attaches the returned view.
		viewFlipper = (ViewFlipper)mInflater.inflate(R.layout.home, null);
		return viewFlipper;
	}
}
