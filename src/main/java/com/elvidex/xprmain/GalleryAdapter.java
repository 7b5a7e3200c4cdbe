package com.elvidex.xprmain;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elvidex.xprspecific.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps its own contents list next to ArrayAdapter's storage. getView and getItem read
 * contents, so every add must go to both.
 */
public class GalleryAdapter extends ArrayAdapter<GalleryItemInfo>{
	public List<GalleryItemInfo> contents = new ArrayList<GalleryItemInfo>();
	public Context context;
	public ContentInfo contentInfo;
	public int thumbSize;
	public DataPList dtpl;
	public String images[];
	public String imageInfos[];
	
	public GalleryAdapter(Context context, ContentInfo cInfo, DataPList dtpl, int thumbSize) {
		// The base class gets the application context. The passed context is kept in this.context
		// for asset loading.
		super(context.getApplicationContext(), R.layout.gallery_list_item);
		
		//save values we will need from initializer
		this.thumbSize = thumbSize;
		this.context = context;
		this.dtpl = dtpl;
		
		//iterate over photos
		for(int i = 0; i < dtpl.photos.length; i++){
			String imageName = dtpl.photos[i];
			String imageInfo = "";
			//check if we have an image info (should have)
			if(i < dtpl.txtPhotoInfos.length){//yes we have, set it
				imageInfo = dtpl.txtPhotoInfos[i];
			}
			//create GalleryItemInfo to hold all data above to display items
			GalleryItemInfo galItemInfo = new GalleryItemInfo(imageName, imageInfo);
			//fill our adapter contents and internal list
			contents.add(galItemInfo);
			add(galItemInfo);
		} //end for each photo
		
		//check if we have video
		if(dtpl.videos.length() > 3){
			//yes we have, create GalleryItemInfo to hold data to show it
			GalleryItemInfo galItemInfo = new GalleryItemInfo(dtpl.videos, true);
			//fill our adapter contents and internal list
			contents.add(galItemInfo);
			add(galItemInfo);
		} //end if we have video
	} //end Gallery adapter initializer
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//create main layout to hold the list item
		convertView = ((LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gallery_list_item, parent, false);
		
		//get a reference to main image view and add thumbnail bitmap in item
		ImageView thumbImage = (ImageView) convertView.findViewById(R.id.thumbImage);
		GalleryItemInfo galItemInfo = contents.get(position);
		Bitmap bmp;
		// The expansion file is used only when the flag is set and a manager exists, otherwise
		// bundled assets. For a video, imageName is the derived .jpg name.
		if(Globals.useExpansion && Globals.obbFileManager != null){
			bmp = Globals.getBitmapFromExpansion("thumbs/thumb_" + galItemInfo.imageName);
		}else{
			bmp = Globals.getBitmapFromAsset("thumbs/thumb_" + galItemInfo.imageName, this.context);
		}
		// If no thumbnail can be decoded, the item keeps the layout's default image.
		if(bmp != null){
			thumbImage.setImageBitmap(bmp);
		}
		thumbImage.setTag("" + position);
		
		//now set the size of our view
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(thumbSize, thumbSize);
		convertView.setLayoutParams(lp);
		
		
		//return main list item layout
		return convertView;
	} //end getView of array adapter
	
	@Override
	public GalleryItemInfo getItem(int position){
        return contents.get(position);
    } //end of getItem function
}
