package com.elvidex.xprmain;

import android.content.Context;

public class MapCatInfo {

	public String title;
	public int catId;
	public Boolean isEnabled;
	private Boolean oldEnabled;
	public Boolean hasChanged;
	
	public MapCatInfo(Context context, int catIdArg){
		//hold category id
		catId = catIdArg;
		//set true for default enabled
		isEnabled = true;
		//set correct title name according to category id
		title = getNameFromCatId(context, catIdArg);
	}
	
	/**
	 * There are no cases, so every id gives an empty title.
	 */
	public static String getNameFromCatId(Context context, int catId){
		String toRet = "";
		
		switch (catId) {
		default:
			break;
		}
		
		return toRet;
	}
	
	/**
	 * Call this before changing isEnabled. hasChanged stays null until the first call, and
	 * endEditing can only set it to true.
	 */
	public void beginEditing(){
		hasChanged = false;
		oldEnabled = isEnabled;
	}
	
	public void endEditing(){
		if(oldEnabled != isEnabled){
			hasChanged = true;
		}
	}
}
