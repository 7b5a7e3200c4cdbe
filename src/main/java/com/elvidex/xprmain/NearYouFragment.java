/*
 * Navigation stack for the near-you tab whose root view is a NearYouLayout, which it tells when a
 * back animation leaves only the root.
 */
package com.elvidex.xprmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

public class NearYouFragment extends NavigationFragment 
{
	 public NearYouLayout nearYouLayout;
	 
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState)
	 {
	    super.onActivityCreated(savedInstanceState);
	    // onCreateView has already built viewFlipper, so this root goes in at index 0.
	    nearYouLayout = new NearYouLayout(this,null);
	    viewFlipper.addView(nearYouLayout);
	 
	 }

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	 {
		 	mInflater = LayoutInflater.from(getActivity());
		 	viewFlipper = (ViewFlipper)mInflater.inflate(R.layout.near_you, null); 
	        return viewFlipper;
	 }
	 
	 @Override
	 public void didRemoveTopView()
	 {
		 // The pop happens before the animation ends, so a count of 1 means the root is showing
		 // again.
		 if (viewFlipper.getChildCount()==1)
	    	{
		   		nearYouLayout.didRemoveMap();
	    	}
	 }
}
