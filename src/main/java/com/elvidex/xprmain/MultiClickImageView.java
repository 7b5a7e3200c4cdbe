/*
 * ImageView that logs every click listener assigned to it, with the view itself, before handing
 * the listener to the normal ImageView handling.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class MultiClickImageView extends ImageView 
{
	public MultiClickImageView(Context context) 
	{
	    super(context);
	}

	public MultiClickImageView(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	}

	public MultiClickImageView(Context context, AttributeSet attrs, int defStyle) 
	{
	    super(context, attrs, defStyle);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		Log.d("mine", "MultiClickImageView setOnClickListener:" + l+ " this:" +this);	
		super.setOnClickListener(l);
	}	
	
}
