/*
 * Builds the search screen: a text field plus a list of matching ContentInfo entries. After the
 * constructor inflates the layout, initializeComponents must be called to find the list and text
 * field and to attach an empty SearchAdapter and the listeners. Each text change that leaves two
 * or more characters rescans ContentsManager.contentsManager.allcontents, stores the matches in
 * results and swaps in a new adapter. Tapping a row hides the keyboard and passes the matching
 * result to the NavigationFragment through onListButtonClick.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvidex.xprspecific.Globals;

import java.util.ArrayList;
import java.util.List;

public class SearchTableLayout extends LinearLayout  {
	
	
	private ListView contentsListView;
	public SearchAdapter searchAdapter;
	
	public String baseStrToSearch;
	public List <ContentInfo> results;
	public ContentInfo contentInfo;
	
	public NavigationFragment navFragment;
	public String actionBarTitle;
	
	public EditText searchText;
	
		
	public SearchTableLayout ( NavigationFragment fragment) {
		super(fragment.getActivity());
		
		navFragment = fragment;
		
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_table_layout, this, true);
        
        
        actionBarTitle = navFragment.getResources().getString(R.string.actionbar_search);
        
	}
		
	public void initializeComponents () {
		
		
		contentsListView =(ListView) this.findViewById(R.id.contentsListView);
	    
	    // The list starts with an empty adapter and stays empty until the first search runs.
	    searchAdapter = new SearchAdapter(navFragment, new ArrayList <ContentInfo>(0)); 

	    contentsListView.setAdapter(searchAdapter); 
	     
	    contentsListView.setOnItemClickListener(onListRowContentListener);
	    
	    searchText = (EditText) this.findViewById(R.id.searchText);
	    searchText.addTextChangedListener(onSearchTextWatcher);
	    searchText.setOnEditorActionListener(onSearchTextActionListener);
	}
	
	private AdapterView.OnItemClickListener onListRowContentListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
        	onSearchListItemClick (position);
    	}
	};
	
	
    private TextView.OnEditorActionListener onSearchTextActionListener = new TextView.OnEditorActionListener() {   
  
    	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    		
    		boolean handled = false;
            // For the search and done actions the keyboard is hidden, but false is still returned,
            // so the editor's default handling of the action also runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
            		|| actionId == EditorInfo.IME_ACTION_DONE) {
            	
            	Globals.hideSoftKeyboard(navFragment.getActivity());
                handled = false;
            }
       
            return handled;
   		}	
    };
	
    
 	private TextWatcher onSearchTextWatcher = new TextWatcher() {
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		   	// Searching starts at two characters; shorter text leaves the previous results on
		   	// screen.
		   	if (searchText.getText().toString().length() > 1) {
		   		fillResultsFromSearchText();
		   	}
		}	
	};
	
	private void onSearchListItemClick (int position){
		
		Log.i("mine", "ContentsTableLayout OnItemClickListener position:" + position);
        
    	Globals.hideSoftKeyboard(navFragment.getActivity());
        invalidate();
 
    	
        // The position indexes results, which fillResultsFromSearchText sets together with the
        // adapter, so the tapped row and the result passed on agree.
        navFragment.onListButtonClick(results.get(position));
	}

	private void fillResultsFromSearchText() {
        
		// The query is upper-cased with Globals.locale while titles are compared unchanged by
		// contains, so a title matches only if it holds the upper-cased text; typing "ab" looks
		// for "AB".
		String searchStr = searchText.getText().toString().toUpperCase(Globals.locale);
		
		results = new ArrayList<ContentInfo>();
		
		for (ContentInfo contentInfo : ContentsManager.contentsManager.allcontents) {
			if (contentInfo.title.contains(searchStr)) {
				results.add(contentInfo);
			}
		}
		
		// Each search builds a new adapter over the fresh results list, replacing the whole list
		// content.
		searchAdapter = new SearchAdapter(navFragment, results);
		contentsListView.setAdapter(searchAdapter);
	}
	
}
