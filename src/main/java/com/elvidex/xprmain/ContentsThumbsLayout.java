/*
 * Shows a menu entry's children as thumbnails in two scrolling columns, each backed by its own
 * ContentsThumbAdapter, and puts the title in the action bar in a custom typeface. setContentInfo
 * builds both adapters. emptyView removes them and fillView rebuilds them from the stored entry,
 * with isEmpty tracking which state applies. A tap in either column is mapped back to the child's
 * index in the full list and passed to the navigation fragment.
 */
package com.elvidex.xprmain;

import android.app.ActionBar;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ContentsThumbsLayout extends LinearLayout {
	public ContentInfo contentInfo;
	private ListView thumbsLeftListView;
	private ListView thumbsRightListView;
	public ContentsThumbAdapter leftThumbsAdapter;
	public ContentsThumbAdapter rightThumbsAdapter;
	public NavigationFragment navFragment;
	/**
	 * Null until setContentInfo gets an entry with idx above -1. emptyView and fillView unbox it
	 * and use the list views found there, so that call must come first.
	 */
	public Boolean isEmpty;
	public String actionBarTitle = "";
	public ContentsThumbsLayout(NavigationFragment _navFragment) {
		super(_navFragment.getActivity());
		navFragment = _navFragment;
		LayoutInflater layoutInflater = 
			     (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.contents_thumbs_layout, this, true);
	}
	public void setContentInfo(ContentInfo _contentInfo){
		contentInfo = _contentInfo;
		if(contentInfo.idx > -1){
			isEmpty = false;
			ActionBar actionBar = navFragment.getActivity().getActionBar();
			SpannableString s = new SpannableString(contentInfo.title);
			s.setSpan(new TypefaceSpan(navFragment.getActivity(), "CF BlastGothic Maxi"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(s);
			actionBarTitle = contentInfo.title;
			thumbsLeftListView = (ListView)findViewById(R.id.thumbsLeftListView);
			thumbsLeftListView.setScrollingCacheEnabled(false);
			// Both adapters get the same entry; the boolean picks the even (left) or odd (right)
			// children.
			leftThumbsAdapter = new ContentsThumbAdapter(navFragment, contentInfo, true);
			thumbsLeftListView.setAdapter(leftThumbsAdapter);
			thumbsLeftListView.setOnItemClickListener(onListLeftContentListener);
			
			thumbsRightListView = (ListView)findViewById(R.id.thumbsRightListView);
			thumbsRightListView.setScrollingCacheEnabled(false);
			rightThumbsAdapter = new ContentsThumbAdapter(navFragment, contentInfo, false);
			thumbsRightListView.setAdapter(rightThumbsAdapter);
			thumbsRightListView.setOnItemClickListener(onListRightContentListener);
			Log.i("mine", "ContentsThumbsLayout contentsListView");
		}
	}
	public void emptyView(){
		// Only the first call after a fill does anything; the list views and their click listeners
		// stay attached for fillView.
		if(isEmpty == false){
			isEmpty = true;
			thumbsRightListView.setAdapter(null);
			thumbsLeftListView.setAdapter(null);
			leftThumbsAdapter = null;
			rightThumbsAdapter = null;
		}
	}
	public void fillView(){
		if(isEmpty){
			isEmpty = false;
			// The adapters are rebuilt from contentInfo, so any change to its children since
			// setContentInfo shows up.
			leftThumbsAdapter = new ContentsThumbAdapter(navFragment, contentInfo, true);
			thumbsLeftListView.setAdapter(leftThumbsAdapter);
			rightThumbsAdapter = new ContentsThumbAdapter(navFragment, contentInfo, false);
			thumbsRightListView.setAdapter(rightThumbsAdapter);
		}
	}
	private AdapterView.OnItemClickListener onListRightContentListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("mine", "ContentsTableLayout OnItemClickListener position:"+position);
			// Right row p is child 2p+1, matching the adapter's odd split; row 1 opens child 3.
			navFragment.onListButtonClick(contentInfo.contents.get(position * 2 + 1));
		}
	};
	private AdapterView.OnItemClickListener onListLeftContentListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("mine", "ContentsTableLayout OnItemClickListener position:"+position);
			// Left row p is child 2p; row 1 opens child 2.
			navFragment.onListButtonClick(contentInfo.contents.get(position * 2));
		}
	};
}
