/*
 * Adapts a list of ContentInfo items for a ListView, showing each item's title in a
 * search_list_item row with a font loaded from the app's assets. Both constructors add the given
 * items to the ArrayAdapter and also keep the list in contents, which getView reads by position.
 * The first constructor takes its items from a parent ContentInfo's contents.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<ContentInfo> {
	
	String[] items = {"lorem", "ipsum"};	 
	public List<ContentInfo> contents;
	public NavigationFragment navFragment;
	
	public SearchAdapter(NavigationFragment navigationFragment, ContentInfo rowContInfo) {
		
				super(navigationFragment.getActivity(), R.layout.content_list_item);
				this.navFragment = navigationFragment;
				
				contents = rowContInfo.contents;
				
				for (int i =0; i < rowContInfo.contents.size(); i++) {
					this.add(rowContInfo.contents.get(i));
				}
	}
	
	public SearchAdapter(NavigationFragment navigationFragment, List<ContentInfo> contentInfos) {
		
		super(navigationFragment.getActivity(), R.layout.search_list_item);
		this.navFragment = navigationFragment;
		contents = contentInfos;
				
		for (int i =0; i < contentInfos.size(); i++) {
			this.add(contentInfos.get(i));
		}
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentListItem = inflater.inflate(R.layout.search_list_item, parent, false);
		
		
		TextView label = (TextView) contentListItem.findViewById(R.id.label);
		
		// Rows are read from contents, not from the ArrayAdapter's own copy, so the two must hold
		// the same items in the same order.
		ContentInfo contInfo = contents.get(position);
		label.setText(contInfo.title);
				
		
		Typeface mGbold = Typeface.createFromAsset(navFragment.getActivity().getAssets(), "CF BlastGothic Maxi.otf");
		label.setTypeface(mGbold);
	
		return contentListItem;
	}

}
