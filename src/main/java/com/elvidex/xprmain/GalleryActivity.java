package com.elvidex.xprmain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvidex.xprspecific.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of thumbnails for the current gallery content. It reads its data from Globals and opens
 * full screen image, video or web file activities.
 */
public class GalleryActivity extends Activity {
	
	private GalleryAdapter adapter;
	private GridView galleryGridView;
	
	//*****ON CREATE/START/STOP OF ACTIVITY
	//on create of activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		init();
	} //end onCreate of activity
	//on start of activity
	@Override
	protected void onStart() {
		super.onStart();
	} //end onStart of activity
	//on stop of activity
	@Override
	protected void onStop() {
		super.onStop();
	} //end onStop of activity
	//******END ON CREATE/START/STOP OF ACTIVITY
	
	//*****CREATE OPTIONS MENU OF ACTIVITY
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gallery_menu, menu);
		
		//show web files menu item and icon if we have any
		MenuItem mor = menu.findItem(R.id.menu_webfiles);
		mor.setIcon(R.drawable.ic_action_onlinemedia);
		// The web files entry stays visible only when webfiles is longer than 4 characters, so
		// shorter or empty strings hide it. Globals.plistForGallery must be non-null here.
		if(Globals.plistForGallery.webfiles.length() > 4){
			mor.setOnMenuItemClickListener(onMorMenuItemClickListener);
		}else{
			mor.setVisible(false);
		}
		
		return true;
	} //end onCreateOptionsMenu of activity
	//******END CREATE OPTION MENUS OF ACTIVITY
	
	//*****INITIALISERS OF ACTIVITY
	private void init(){
		//find grid view
		galleryGridView = (GridView)findViewById(R.id.galleryGridView);
		if(galleryGridView != null){
			//first compute gaps between elements
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// The smaller screen side is used so that gaps and item width come out the same in
			// portrait and landscape.
			float minSize = size.x;
			if(minSize > size.y) minSize = size.y;
			// The gap is 1/32 of the smaller side, e.g. 720 px gives 22.5, cast to 22.
			float parH = minSize * 1f/32f;
			galleryGridView.setVerticalSpacing((int)parH);
			galleryGridView.setHorizontalSpacing((int)parH);
			//then compute item width to fit all columns in a row
			float numOfCols = galleryGridView.getNumColumns();
			// A value of -1 means no fixed column count, and 2 columns are assumed for the width
			// math.
			if(numOfCols == -1) numOfCols = 2;
			// n columns need n+1 gaps, counting both outer edges. With 720 px and 2 columns this
			// is 22.5 * 3 = 67.5, and (720 - 67.5) / 2 = 326.25, giving 326 px per item.
			float msWithGaps = parH * (numOfCols + 1f);
			float elemWidth = (minSize - msWithGaps) / numOfCols;
			
			//create adapter
			adapter = new GalleryAdapter(this, Globals.contentInfoForGallery, Globals.plistForGallery, (int)elemWidth);
			// Assign adapter to GridView
			galleryGridView.setAdapter(adapter);
			//set listeners
			galleryGridView.setOnItemClickListener(onGalleryItemClickListener);
		}
	} //end init of activity
	//*****END INITIALISERS OF ACTIVITY
	
	//*****LISTENERS
	//listener for item click on gallery activity
	private AdapterView.OnItemClickListener onGalleryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parentAdapterView, View clickedView,
				int position, long id) {
			//show the gallery item full screeened
			showFullScreenSingleImage(position);
		} //end onItemClick
	}; //end listener for item click on gallery activity
	
	//listener for click on more menu item
	private MenuItem.OnMenuItemClickListener onMorMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Log.d("mine", "GalleryActivity onMorMenuItemClickListener");
			showMoreWebFiles();
			// Returning false leaves the click unconsumed, so normal menu handling still runs
			// after the activity starts.
			return false;
		}
	};
	//*****END LISTENERS
	
	private void showFullScreenSingleImage(int clickedPos){
		//get clicked item
		GalleryItemInfo galleryItemInfo = adapter.getItem(clickedPos);
		
		//check if video
    	if(galleryItemInfo.isVideo){//video
    		//release memory from GC
    		System.gc();
    		
    		//put video in globals, its thumbnail bitmap is already there so no need for that
    		Globals.galleryVideoItemToPlay = galleryItemInfo;
    		
    		//create intent to show full screen video
    		Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
			// VideoActivity gets its item through Globals.galleryVideoItemToPlay, not intent
			// extras, so that field must be set before this start.
			startActivity(intent);
    	}else{
    		//if we arrived here, we have an image to be showed in full screen activity
        	//update the position of the clicked item in the full screen pager that will be created
    		//also update the image info and images of full screen activity
			Globals.imageIdxShowing = clickedPos;
			
    		//first get photos only from contents (not videos)
    		List<GalleryItemInfo> photos = new ArrayList<GalleryItemInfo>();
    		for(GalleryItemInfo galItemInfo : adapter.contents){
    			if(!galItemInfo.isVideo) photos.add(galItemInfo);
    		}
    		Globals.galleryItemsInfoShowing = photos;
    		
    		//create intent to show full screen
    		Intent intent = new Intent(this, FullScreenImageActivity.class);
    		startActivity(intent);
    	} //end else show image fullscreen
	} //end showFullScreenImage function
	
	public void showMoreWebFiles(){
		//create intent to show more web sites activity
		Intent intent = new Intent(this, WebViewActivity.class);
		startActivity(intent);
	}
	
	@Override
    public void onBackPressed(){    	
    	//close listeners and adapter views, set all objects to null to get their memory back
    	galleryGridView.setOnItemClickListener(null);
    	// The grid is detached before the adapter fields are nulled, so getView cannot run on a
    	// nulled contents list. Afterwards the gallery globals are gone, so they must be set again
    	// before this activity is reopened.
    	galleryGridView.setAdapter(null);
    	adapter.context = null;
    	adapter.contents = null;
    	adapter.dtpl = null;
    	adapter = null;
		Globals.contentInfoForGallery = null;
		Globals.plistForGallery = null;
    	galleryGridView = null;
    	System.gc();
    	
    	//finish the activity
    	finish();
    }
}
