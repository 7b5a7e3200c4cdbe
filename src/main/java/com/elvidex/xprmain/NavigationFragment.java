/*
 * Runs a push-and-pop navigation stack inside a ViewFlipper, where the last child is the visible
 * screen. Button handlers push a listing, thumbnail, detail or map view with left-slide
 * animations, and onBackPressed slides right and pops the top view. isAnimating, set by the two
 * animation listeners, makes the push handlers ignore taps while a transition runs. A covered
 * listing is emptied after a push and refilled before it is revealed again. The will and did
 * methods are empty hooks for subclasses such as NearYouFragment.
 */
package com.elvidex.xprmain;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class NavigationFragment extends Fragment {

	 public LayoutInflater mInflater;
	 public ViewFlipper viewFlipper;
	 /**
	  * Set when an animation starts and cleared when it ends; the push handlers return early while
	  * it is true.
	  */
	 public boolean isAnimating = false;
	 
	 
	 /**
	  * Attached to the out animation during back navigation; its end triggers didRemoveTopView.
	  */
	 public Animation.AnimationListener onBackAnimationListener = new Animation.AnimationListener()
	 {
	    	@Override
	    	public void onAnimationStart(Animation animation) 
	    	{
	    		isAnimating = true;
	    	}
	    	@Override
	    	public void onAnimationRepeat(Animation animation) {
	    	}
	    	@Override
	    	public void onAnimationEnd(Animation animation) 
	    	{
				isAnimating = false;	
		        didRemoveTopView();
	    	}
	 };
	    
	    /**
	     * Attached to the out animation during a push; its end calls didAddToTopView and then
	     * empties the view just covered.
	     */
	    public Animation.AnimationListener onPushAnimationListener = new Animation.AnimationListener()
	    {
	    	@Override
	    	public void onAnimationStart(Animation animation) 
	    	{
	    		isAnimating = true;
	    	}
	    	@Override
	    	public void onAnimationRepeat(Animation animation) {
	    	}
	    	@Override
	    	public void onAnimationEnd(Animation animation) 
	    	{
	    		isAnimating = false;
	    		didAddToTopView();
	    		checkToEmptyLayouts();
	    	
	    	}
	    };
	    
	    /**
	     * Empty hooks called around pushes and pops, for subclasses to override.
	     */
	    public void willRemoveTopView()
	    {
	    }  
	    
	    public void didRemoveTopView()
	    {
	    }
	    
	    public void willAddToTopView()
	    {
	    } 	    
	    
	    public void didAddToTopView()
	    {
	    }

	    public void checkToEmptyViewAtIndex(int index)
	    {
        	// Indexes at or past the child count are ignored.
        	if(index < viewFlipper.getChildCount())
        	{
        		View child = viewFlipper.getChildAt(index);
        		
        		// getClass compares exact classes, so subclasses of these layouts and all other
        		// view types are left untouched.
        		if(child.getClass() == ContentsTableLayout.class)
        		{
        			ContentsTableLayout contentsTableLayout = (ContentsTableLayout)child;
        			contentsTableLayout.emptyView();
        		}	
        		
        		if(child.getClass() == ContentsThumbsLayout.class)
        		{
        			ContentsThumbsLayout contentsThumbsLayout = (ContentsThumbsLayout)child;
        			contentsThumbsLayout.emptyView();
        		}	        		
        	}	        	
	    }

	    public void checkToEmptyLayouts()
	    {
        	// After a push the view just below the new top is at count minus 2; with 3 children,
        	// index 1 is emptied.
        	checkToEmptyViewAtIndex(viewFlipper.getChildCount()-2);
	    }
	    
	    public void onListButtonClick(ContentInfo contentInfo, Boolean mapEnabled)
	    {
	    	if (isAnimating)return;
	    	
			Log.i("mine", "NavigationActivity onListButtonClick:"+ contentInfo.idx);
			
	    	// idx 0 opens a table listing; any other idx opens a detail view that receives
	    	// mapEnabled.
	    	if(contentInfo.idx == 0)
	    	{
					willAddToTopView();
					ContentsTableLayout contentsTableLayout = new ContentsTableLayout(this);
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_out));
					// The listener goes on the out animation, so its end marks when the old screen
					// has left.
					viewFlipper.getOutAnimation().setAnimationListener(onPushAnimationListener);
					viewFlipper.addView(contentsTableLayout);
					viewFlipper.showNext();
					
					// The content is set after the view is added and shown.
					contentsTableLayout.setContentInfo(contentInfo);
	    	}
	    	else
	    	{
	    		willAddToTopView();
		        ContentViewLayout contentView = new ContentViewLayout(this,mapEnabled);
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(),R.anim.push_left_in));
			    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(),R.anim.push_left_out));
			    viewFlipper.getOutAnimation().setAnimationListener(onPushAnimationListener);
			    viewFlipper.addView(contentView);
				viewFlipper.showNext();
				contentView.setContentInfo(contentInfo);
	    	}
	    }	    
	    
	    public void onThisSelectedFromTab()
	    {
	    }

	    public void setActionBarTitleAfterBackPressed()
	    {
	    	// Needs at least two children, since it reads the view that the pop will reveal; a
	    	// view of any other type leaves the title empty.
	    	View underView = viewFlipper.getChildAt(viewFlipper.getChildCount()-2);
	    	String actionBarTitle = "";
	    	
	    	if(underView instanceof ContentViewLayout)
	    	{
	    		ContentViewLayout contentViewLayout = (ContentViewLayout)underView;
	    		actionBarTitle = contentViewLayout.actionBarTitle;
	    	}
	    	else if(underView instanceof ContentsTableLayout)
	    	{
	    		ContentsTableLayout contentsTableLayout = (ContentsTableLayout)underView;
	    		actionBarTitle = contentsTableLayout.actionBarTitle;
	    	}
	    	else if(underView instanceof ContentsThumbsLayout)
	    	{
	    		ContentsThumbsLayout contentsThumbsLayout = (ContentsThumbsLayout)underView;
	    		actionBarTitle = contentsThumbsLayout.actionBarTitle;
	    	}
	    	
	    	else if(underView instanceof SearchTableLayout)
	    	{
	    		SearchTableLayout searchTableLayout = (SearchTableLayout)underView;
	    		actionBarTitle = searchTableLayout.actionBarTitle;
	    	}
	    	else if(underView instanceof HomeLayout)
	    	{
	    		HomeLayout homeLayout = (HomeLayout)underView;
	    		actionBarTitle = homeLayout.actionBarTitle;
	    	}
	    	else if(underView instanceof FavouritesTableLayout)
	    	{
	    		FavouritesTableLayout favouritesTableLayout = (FavouritesTableLayout)underView;
	    		actionBarTitle = favouritesTableLayout.actionBarTitle;
	    	}	    	
	    	
	    	else if(underView instanceof NearYouLayout)
	    	{
	    		NearYouLayout nearYouLayout = (NearYouLayout)underView;
	    		actionBarTitle = nearYouLayout.actionBarTitle;
	    	}
	    	else if(underView instanceof MapNearLayout)
	    	{
	    		MapNearLayout mapNearLayout = (MapNearLayout)underView;
	    		actionBarTitle = mapNearLayout.actionBarTitle;
	    	}
		    
			ActionBar actionBar = getActivity().getActionBar();   		
			SpannableString s = new SpannableString(actionBarTitle);
			// The span covers the whole title, so all of it is drawn in the named font.
			s.setSpan(new TypefaceSpan(getActivity(), "CF BlastGothic Maxi"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(s);	    	
	    }	    
	    
	    public Boolean onBackPressed()
	    {
	    	Boolean isHandled = false;
	    	
	    	Log.d("mine",  "onBackPressed override");
	    	
	    	// With only the root left it returns false, so the caller can handle back itself.
	    	if(viewFlipper.getChildCount()>1)
	    	{
	    		isHandled = true;
	    		// The view below the top is refilled only when it is not the root: with 3 children
	    		// index 1 is refilled, with 2 children index 0 is not.
	    		if(viewFlipper.getChildCount()>2)
	    		{
		    		View child = viewFlipper.getChildAt(viewFlipper.getChildCount()-2);
		    		
		    		if(child.getClass() == ContentsTableLayout.class)
		    		{
		    			ContentsTableLayout contentsTableLayout = (ContentsTableLayout)child;
		    			contentsTableLayout.fillView();
		    		}
		    		
		    		if(child.getClass() == ContentsThumbsLayout.class)
		    		{
		    			ContentsThumbsLayout contentsThumbsLayout = (ContentsThumbsLayout)child;
		    			contentsThumbsLayout.fillView();
		    		}
	    		}
	    		
	    		// The title is set before the animation so it already matches the view being
	    		// revealed.
	    		setActionBarTitleAfterBackPressed();
	    		willRemoveTopView();
	    		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_right_in));
			    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(),R.anim.push_right_out));
			    viewFlipper.getOutAnimation().setAnimationListener(onBackAnimationListener);  
			    viewFlipper.showPrevious();  
			    
			    // The leaving view is emptied and removed right after showPrevious starts the
			    // animation, so by onAnimationEnd the child count already reflects the pop.
			    checkToEmptyViewAtIndex(viewFlipper.getChildCount()-1);
			    viewFlipper.removeView(viewFlipper.getChildAt(viewFlipper.getChildCount()-1));
	    	}
	    	return isHandled;
	    }	     
	    
	    public void onNearButtonClick()
	    {
	    	if (isAnimating)return;

			willAddToTopView();
			MapNearLayout mapNearLayout = new MapNearLayout(this);
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_out));
			viewFlipper.getOutAnimation().setAnimationListener(onPushAnimationListener);
			viewFlipper.addView(mapNearLayout);
			viewFlipper.showNext();
			// initializeMap runs after the layout is added and shown; its map arrives later
			// through the async callback.
			mapNearLayout.initializeMap();
	    }	
	    
	    public void onListButtonClick(ContentInfo contentInfo)
	    {
	    	if (isAnimating)return;
	    	
			Log.i("mine", "NavigationActivity onListButtonClick:"+ contentInfo.idx);
			
	    	if(contentInfo.idx == 0)
	    	{
					willAddToTopView();
					// For idx 0, isMenuThumbs picks a thumbnail grid over the table listing.
					if(contentInfo.isMenuThumbs)
					{
						ContentsThumbsLayout contentsThumbLayout = new ContentsThumbsLayout(this);
						
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_in));
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_out));
						viewFlipper.getOutAnimation().setAnimationListener(onPushAnimationListener);
						viewFlipper.addView(contentsThumbLayout);
						viewFlipper.showNext();
						
						contentsThumbLayout.setContentInfo(contentInfo);						
					}
					else
					{
						ContentsTableLayout contentsTableLayout = new ContentsTableLayout(this);
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_in));
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.push_left_out));
						viewFlipper.getOutAnimation().setAnimationListener(onPushAnimationListener);
						viewFlipper.addView(contentsTableLayout);
						viewFlipper.showNext();
						
						contentsTableLayout.setContentInfo(contentInfo);						
					}
	    	}
	    	else
	    	{
	    		willAddToTopView();
		        ContentViewLayout contentView = new ContentViewLayout(this);
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getActivity(),R.anim.push_left_in));
			    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getActivity(),R.anim.push_left_out));
			    viewFlipper.getOutAnimation().setAnimationListener(onPushAnimationListener);
			    viewFlipper.addView(contentView);
				viewFlipper.showNext();
				contentView.setContentInfo(contentInfo);
	    	}
	    }
	    
	    /**
	     * Pops every view above the root at once, with no animation, no hooks and no refill of the
	     * root.
	     */
	    public void goToFirstView()
	    {
	    	while(viewFlipper.getChildCount()>1)
	    	{
	    		int index = viewFlipper.getChildCount()-1;
	    		viewFlipper.removeView(viewFlipper.getChildAt(index));
	    	}
	    }
}
