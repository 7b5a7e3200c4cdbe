/*
 * Feeds one of two side-by-side thumbnail columns for a menu entry's children: the left column
 * takes the even indices of the child list and the right column the odd ones. Each row uses a left
 * or right layout, with every size scaled by a factor taken from the screen's short side. Each row
 * also gets a colour overlay, a thumbnail bitmap and a title label. A row position p maps back to
 * the full list as 2p on the left and 2p+1 on the right.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvidex.xprspecific.Globals;

import java.util.List;

public class ContentsThumbAdapter extends ArrayAdapter<ContentInfo> {
	/**
	 * Design sizes and offsets in pixels, for a 290-pixel-wide thumb; getView multiplies each by
	 * measureCoef.
	 */
	private float initialThumbHeight = 268f;
	private float initialThumbWidth = 290f;
	private float initialImageHeight = 238f;
	private float initialImageWidth = 238f;
	private float initialImageYOffset = 15f;
	private float leftImageXOffset = 32;
	private float rightImageXOffset = 20;
	private float initialLabelYOffset = 192f;
	private float initialLabelWidth = 228f;
	private float initialLabelHeight = 56f;
	private float initialLabelLeftXOffset = 37f;
	private float initialLabelRightXOffset = 26f;
	private float initialLabelFontSize = 23f;
    /**
     * Picks which half of the list this adapter holds, and the layout and x offsets that getView
     * uses.
     */
    public Boolean isLeft;
	public NavigationFragment navFragment;
	private int screenWidth;
	private int screenHeight;
	private float measureCoef;
	/**
	 * The full child list, not only this column's half; getView indexes it with the 2p or 2p+1
	 * mapping.
	 */
	public List<ContentInfo> contents;
    public ContentsThumbAdapter(NavigationFragment _navFragment, ContentInfo contentInfo, Boolean _isLeft) {
        super(_navFragment.getActivity(), R.layout.content_list_item);
        isLeft = _isLeft;
        navFragment = _navFragment;
        contents = contentInfo.contents;
        // Starts at 0 or 1 and steps by 2. With 5 children the left adapter holds 0, 2 and 4 (3
        // rows) and the right holds 1 and 3 (2 rows), so the columns differ by one row when the
        // count is odd.
        for (int i = isLeft ? 0 : 1; i < contents.size(); i+=2)
            add(contents.get(i));
        Display display = navFragment.getActivity().getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);
		if(screenSize.x > screenSize.y){
			screenWidth = screenSize.y;
			screenHeight = screenSize.x;
		}
		else{
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		}
		// Scales the 290-pixel thumb to 85/200 of the short side. For example, 1080 gives 459/290,
		// about 1.583, so the 238-pixel image becomes 376 pixels and the 268-pixel thumb height
		// becomes 424 after truncation.
		measureCoef = 85 * (screenWidth / 200f) / initialThumbWidth;
		Log.d("mine","ContentsThumbAdapter screen w:"+screenWidth+" h:"+screenHeight);
    }
    
    public ContentsThumbAdapter(NavigationFragment _navFragment, List<ContentInfo> _contents, Boolean _isLeft) {
        super(_navFragment.getActivity(), 
        		_isLeft ? R.layout.content_thumb_left_item : R.layout.content_thumb_right_item);
        isLeft = _isLeft;
        navFragment = _navFragment;
        contents = _contents;
        for (int i = isLeft ? 0 : 1; i < contents.size(); i+=2)
            add(contents.get(i));
        // Same scale as the entry-based constructor: 85/200 of the screen's short side.
        Point screenSize = new Point();
        navFragment.getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        screenWidth = Math.min(screenSize.x, screenSize.y);
        measureCoef = 85 * (screenWidth / 200f) / initialThumbWidth;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row. The thumbnail ImageView is
        // therefore added to a fresh container, and images never pile up in a recycled one.
        LayoutInflater layoutInflater = 
			     (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        ContentInfo contInfo;
        LinearLayout thumbContainer;
        TextView label;
        ImageView thumbOverlay;
        Drawable dOverlay = null;
        // Sizes stay floats here and are cast to int where used, so they round down.
        float newImageWidth = initialImageWidth * measureCoef;
        float newImageHeight = initialImageHeight * measureCoef;
        float newThumbWidth = initialThumbWidth * measureCoef;
        float newThumbHeight = initialThumbHeight * measureCoef;
        View contentListItem;
        if(isLeft){
        	// Left rows show child 2p; row 2 shows child 4.
        	contInfo = contents.get(position * 2);
        	contentListItem = layoutInflater.inflate(R.layout.content_thumb_left_item, parent, false);
        	thumbOverlay = (ImageView)contentListItem.findViewById(R.id.thumbOverlay);
        	// Only colorIdx 2, 4 and 7 get an overlay drawable here; any other value sets none.
        	if(contInfo.colorIdx == 2)
        		dOverlay = (navFragment.getResources().getDrawable( R.drawable.menu_thumb_icon_left_2 ));
        	else if(contInfo.colorIdx == 4)
        		dOverlay = (navFragment.getResources().getDrawable( R.drawable.menu_thumb_icon_left_4 ));
        	else if(contInfo.colorIdx == 7)
        		dOverlay = (navFragment.getResources().getDrawable( R.drawable.menu_thumb_icon_left_7 ));
        	
        	if(dOverlay != null)
        		thumbOverlay.setImageDrawable(dOverlay);
        	thumbContainer = (LinearLayout)contentListItem.findViewById(R.id.thumbContainer);
        	label = (TextView)contentListItem.findViewById(R.id.label);
        	RelativeLayout.LayoutParams labellp = new RelativeLayout.LayoutParams(
        		    (int)(initialLabelWidth * measureCoef), (int)(initialLabelHeight * measureCoef));
        	labellp.topMargin = (int)(initialLabelYOffset * measureCoef);
        	// The left column's label sits further right (37 design pixels) than the right
        	// column's (26).
        	labellp.leftMargin = (int)(initialLabelLeftXOffset * measureCoef);
        	label.setLayoutParams(labellp);
        	RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
    		    (int)newImageWidth, (int)newImageHeight);
        	relParams.topMargin = (int)(initialImageYOffset * measureCoef);
        	relParams.leftMargin = (int)(leftImageXOffset * measureCoef);
        	thumbContainer.setLayoutParams(relParams);
        }
        else{
        	// Right rows show child 2p+1; row 0 shows child 1.
        	contInfo = contents.get(position * 2 + 1);
        	contentListItem = layoutInflater.inflate(R.layout.content_thumb_right_item, parent, false);
        	thumbOverlay = (ImageView)contentListItem.findViewById(R.id.thumbOverlay);
        	if(contInfo.colorIdx == 2)
        		dOverlay = (navFragment.getResources().getDrawable( R.drawable.menu_thumb_icon_right_2 ));
        	else if(contInfo.colorIdx == 4)
        		dOverlay = (navFragment.getResources().getDrawable( R.drawable.menu_thumb_icon_right_4 ));
        	else if(contInfo.colorIdx == 7)
        		dOverlay = (navFragment.getResources().getDrawable( R.drawable.menu_thumb_icon_right_7 ));
        	if(dOverlay != null)
        		thumbOverlay.setImageDrawable(dOverlay);
        	label = (TextView)contentListItem.findViewById(R.id.label);
        	RelativeLayout.LayoutParams labellp = new RelativeLayout.LayoutParams(
        		    (int)(initialLabelWidth * measureCoef), (int)(initialLabelHeight * measureCoef));
        	labellp.topMargin = (int)(initialLabelYOffset * measureCoef);
        	labellp.leftMargin = (int)(initialLabelRightXOffset * measureCoef);
        	label.setLayoutParams(labellp);
        	thumbContainer = (LinearLayout)contentListItem.findViewById(R.id.thumbContainer);
        	RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
    		    (int)newImageWidth, (int)newImageHeight);
        	relParams.topMargin = (int)(initialImageYOffset * measureCoef);
        	relParams.leftMargin = (int)(rightImageXOffset * measureCoef);
        	thumbContainer.setLayoutParams(relParams);
        }
        
        RelativeLayout.LayoutParams thumbRelParams = new RelativeLayout.LayoutParams(
    		    (int)newThumbWidth, (int)newThumbHeight);
        // The overlay spans the whole scaled thumb, which is larger than the image container it
        // frames.
        thumbOverlay.setLayoutParams(thumbRelParams);
        ImageView thumbImage = new ImageView(navFragment.getActivity());
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
    		    (int)newImageWidth, (int)newImageHeight);
        thumbImage.setLayoutParams(linParams);
        Bitmap bmp;
        // The expansion file is read only when it is enabled and its manager exists; otherwise the
        // bitmap comes from the app assets. A null bitmap leaves the image view blank.
        if(Globals.useExpansion && Globals.obbFileManager != null){
    		bmp = Globals.getBitmapFromExpansion(contInfo.thumbName);
    	}
        else{
        	bmp = Globals.getBitmapFromAsset(contInfo.thumbName, navFragment.getActivity());
        }
        if(bmp != null)
        	thumbImage.setImageBitmap(bmp);
        thumbContainer.addView(thumbImage);
        
		// The font is loaded from the assets again on every getView call.
		Typeface mGbold =
				Typeface.createFromAsset(navFragment.getActivity().getAssets(), "CF BlastGothic Maxi.otf");
		label.setSingleLine();
		// The text size stays a fixed 18sp while the label box scales with measureCoef;
		// setSingleLine keeps long titles to one line.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f );
		label.setTypeface(mGbold);
        label.setText(contInfo.title);
        return contentListItem;    
    }
}
