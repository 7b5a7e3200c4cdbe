/*
 * Supplies one list row per ContentInfo, showing its title in a font loaded from assets. Both
 * constructors add each item to the ArrayAdapter and also keep the list in contents, which getView
 * reads by position, so the two must stay in step.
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

public class ContentsAdapter extends ArrayAdapter<ContentInfo> {
	
	 public List<ContentInfo> contents;
	 public NavigationFragment navFragment;
	
	/**
	 * Shows the child entries of contentInfo.contents.
	 */
	public ContentsAdapter(NavigationFragment navFragment,ContentInfo contentInfo){
		super(navFragment.getActivity().getApplicationContext(), R.layout.content_list_item);
		this.navFragment = navFragment;
		this.contents = contentInfo.contents;
		
		for(int i=0; i< contentInfo.contents.size(); i++){
			this.add(contentInfo.contents.get(i));
		}
		
	}
	
   public ContentsAdapter(NavigationFragment navFragment,List<ContentInfo> contents){
        super(navFragment.getActivity().getApplicationContext(), R.layout.content_list_item);
        this.navFragment = navFragment;
        this.contents = contents;
		
		for(int i=0; i< contents.size(); i++){
			this.add(contents.get(i));
		}
		
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not used.
        View contentListItem = inflater.inflate(R.layout.content_list_item, parent, false);
             
        TextView label = (TextView) contentListItem.findViewById(R.id.contentLabel);
        

        ContentInfo contInfo = this.contents.get(position);
        label.setText(contInfo.title);
        
        // The typeface is loaded from the asset file again for every row shown.
        Typeface mGbold = Typeface.createFromAsset(this.navFragment.getActivity().getAssets(),"CF BlastGothic Maxi.otf");

		label.setTypeface(mGbold);

        return contentListItem;
    }
   
}
