/*
 * Shows one menu entry as a list of its children over a scaled background image, and puts the
 * entry's title in the action bar in a custom typeface. setContentInfo builds the list adapter and
 * the background. emptyView drops both and fillView rebuilds them from the stored entry, with
 * isEmpty recording which state the view is in. Tapping a row passes the child at that position to
 * the navigation fragment.
 */
package com.elvidex.xprmain;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ContentsTableLayout extends LinearLayout {
	public ContentInfo contentInfo;
	private ListView contentsListView;
	public ContentsAdapter contentsAdapter;
	private ImageView imageBG;
	private float initialbgMenuHeight = 1046f;
	private float initialbgMenuWidth = 300f;
	private int screenWidth;
	private float measureCoef;
	public NavigationFragment navFragment;
	/**
	 * Null until setContentInfo receives an entry with idx above -1. emptyView and fillView unbox
	 * it and use contentsListView, so that call must come first.
	 */
	public Boolean isEmpty;
	private TypefaceSpan typeFaceSpan;
	public String actionBarTitle = "";
	public ContentsTableLayout(NavigationFragment _navFragment) {
		super(_navFragment.getActivity().getApplicationContext());
		navFragment = _navFragment;
		LayoutInflater layoutInflater = 
			     (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.contents_table_layout, this, true);
		imageBG = (ImageView)findViewById(R.id.imageBG);
		Display display = navFragment.getActivity().getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);
		// Using the shorter screen side keeps the scale the same in portrait and landscape.
		if(screenSize.x > screenSize.y)
			screenWidth = screenSize.y;
		else
			screenWidth = screenSize.x;
		// The 300 factors cancel, leaving screenWidth / 640. For example, a 1080-pixel short side
		// gives 1.6875, which turns the 300x1046 background into 506x1765.
		measureCoef = (screenWidth / 640f * 300f) / initialbgMenuWidth;
		typeFaceSpan = new TypefaceSpan(navFragment.getActivity().getApplicationContext(), "CF BlastGothic Maxi");
	}
	public void setContentInfo(ContentInfo _contentInfo){
		contentInfo = _contentInfo;
		// Entries with idx of -1 or below leave the view, the title and isEmpty untouched.
		if(contentInfo.idx > -1){
			isEmpty = false;
			ActionBar actionBar = navFragment.getActivity().getActionBar();
			SpannableString s = new SpannableString(contentInfo.title);
			s.setSpan(typeFaceSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(s);
			actionBarTitle = contentInfo.title;
			contentsListView = (ListView)findViewById(R.id.contentsListView);
			contentsAdapter = new ContentsAdapter(navFragment, contentInfo);
			
			
			contentsListView.setAdapter(contentsAdapter);
			contentsListView.setOnItemClickListener(onListRowContentListener);
			Log.i("mine", "ContentsTableLayout contentsListView:"+contentsListView+" contentsAdapter:"+contentsAdapter);
			float newImageWidth = initialbgMenuWidth * measureCoef;
			float newImageHeight = initialbgMenuHeight * measureCoef;
			try{
				// The drawable name is bg_menu without ".jpg", so "bg_3.jpg" becomes "bg_3". A
				// null bg_menu throws here and is only logged, leaving the previous image.
				String bgMenuName = contentInfo.bg_menu.replace(".jpg", "");
				int id = navFragment.getActivity().getResources().getIdentifier(bgMenuName, "drawable", navFragment.getActivity().getPackageName());
				imageBG.setImageResource(id);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					    (int)newImageWidth, (int)newImageHeight);
				imageBG.setLayoutParams(lp);
			}
			catch(Exception e){
				Log.e("mine","ContentsTableLayout setContentInfo exception:"+e.getLocalizedMessage());
			}
		}
	}
	@SuppressLint("NewApi")
	public void emptyView(){
		// After the first call, further calls do nothing until fillView runs; this also clears the
		// layout's own background.
		if(isEmpty == false){
			isEmpty = true;
			imageBG.setImageDrawable(null);
			contentsListView.setAdapter(null);
			contentsAdapter = null;
			// setBackground exists only from API 16; older versions need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				setBackground(null);
            } else {
            	setBackgroundDrawable(null);
            }
		}
	}
	public void fillView(){
		// The image size set in setContentInfo was never cleared, so only the adapter and the
		// image resource are rebuilt here.
		if(isEmpty){
			isEmpty = false;
			contentsAdapter = new ContentsAdapter(navFragment, contentInfo);
			contentsListView.setAdapter(contentsAdapter);
			try{
				String bgMenuName = contentInfo.bg_menu.replace(".jpg", "");
				int id = navFragment.getActivity().getResources().getIdentifier(bgMenuName, "drawable", navFragment.getActivity().getPackageName());
				imageBG.setImageResource(id);
			}
			catch(Exception e){
				Log.e("mine","ContentsTableLayout setContentInfo exception:"+e.getLocalizedMessage());
			}
		}
	}
	private AdapterView.OnItemClickListener onListRowContentListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("mine", "ContentsTableLayout OnItemClickListener position:"+position);
			// The row position is used directly as an index into contentInfo.contents.
			navFragment.onListButtonClick(contentInfo.contents.get(position));
		}
	};
}
