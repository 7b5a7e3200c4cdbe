/*
 * Static state shared across screens, plus helpers: bitmap decoding from bundled assets or from
 * the expansion file held in obbFileManager, hex-to-byte conversion, escaping of non-Latin-1 names
 * for expansion lookups, keyboard hiding, reflective id lookup and runtime permission handling.
 * The two permission methods work as a pair: requestPermissions first asks
 * shouldRequestPermissions and only starts a request when one of the checked permissions is
 * missing. Both read Globals.mainActivity, so when it is null neither one checks or requests
 * anything.
 */
package com.elvidex.xprmain;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.elvidex.xprspecific.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//global variants uses by other classes
public class GlobalsMain {

	public static MainActivity mainActivity;
	
	/**
	 * Request code for the whole permission set in requestPermissions. The results callback must
	 * compare against it.
	 */
	public static final int MY_PERMISSIONS_REQUEST = 10;
	
	//full screen variants
	public static String imageForFullScreen;
	public static int imageIdxShowing;
	public static String imageInfoFroFullScreen;
	
	public static ContentInfo contentInfoForGallery;
	public static DataPList plistForGallery;
	public static List<GalleryItemInfo> galleryItemsInfoShowing;
	public static GalleryItemInfo galleryVideoItemToPlay;
	
	public static List<MapCatInfo> mapCatInfos = new ArrayList<MapCatInfo>();
	public static Boolean isShowingMap = false;
	
	public static ObbFileManager obbFileManager;
	
	/**
	 * Turns each pair of hex digits into one byte, e.g. "0aff" gives 0x0a = 10 and 0xff = 255,
	 * which byteValue stores as -1. s must have an even length: with an odd length the final
	 * charAt(i+1) runs past the end and throws.
	 */
	public static byte[] HexStringToByteArray(String s) {
		byte data[] = new byte[s.length()/2];
		  for(int i=0;i < s.length();i+=2) {
		      Character hi = s.charAt(i);
		      Character lo =  s.charAt(i+1);
		      Integer hInt = Integer.decode("0x" + hi + lo);
		      data[i/2] = hInt.byteValue();
		  }
		return data;
	} //end HexStringToByteArray
	
	/**
	 * Does nothing when there is no activity, no focused view, or when the focused view has no
	 * window token.
	 */
	public static void hideSoftKeyboard(Activity activity) {
	    if(activity != null && activity.getCurrentFocus() != null){
	    	InputMethodManager inputMethodManager = 
	    	    (InputMethodManager) activity.getSystemService(
	    	        Activity.INPUT_METHOD_SERVICE);
	    	IBinder winTok = activity.getCurrentFocus().getWindowToken();
	    	if(winTok != null) inputMethodManager.hideSoftInputFromWindow(
	    			winTok, 0);
	    }
	} //end hideSoftKeyboard
	
	/**
	 * Returns null when the asset can't be opened (the IOException is printed) or when
	 * BitmapFactory can't decode the stream.
	 */
	public static Bitmap getBitmapFromAsset(String strName, Context context)
	{
	    AssetManager assetManager = context.getAssets();

	    InputStream istr = null;
	    try {
			istr = assetManager.open(strName);
			if(istr != null){
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
				return bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	    return null;
	} //end getBitmapFromAsset
	
	public static Bitmap getBitmapFromExpansion(String strName){
		try {
			//first get uString, otherwise we may get FileNotFound error when file name has unicode chars
			strName = Globals.getUString(strName);
		    
		    // Reads from the main file of the shared obbFileManager, which must be set before this
		    // is called, using the escaped name as the lookup key.
		    InputStream istr = obbFileManager.main.getInputStream(strName);
		    if(istr != null){
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
				return bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return null;
	} //end getBitmapFromExpansion
	
	public static int getResId(String variableName, Context context, Class<?> c) {
	    try {
	        Field idField = c.getDeclaredField(variableName);
	        // The field is static, so the object passed to getInt is ignored; any failure, such as
	        // a missing or non-int field, is logged and gives -1.
	        return idField.getInt(idField);
	    } catch (Exception e) {
	    	Log.e("mine", "Globals getResId exception:" + e.getLocalizedMessage());
	        return -1;
	    } 
	} //end getResId
	
	public static String getUString(String java_string){
		StringBuilder b = new StringBuilder();
		
		for (char c: java_string.toCharArray())
		{
			// Characters above 0xFF become "#U" plus their hex code, padded to an even number of
			// digits, e.g. U+03B1 gives "3b1", padded to "#U03b1"; Latin-1 characters pass through
			// unchanged.
			if (c > 0xFF)
		    {
				String uString = Integer.toHexString(c);
				if(uString.length() % 2 == 1){
					uString = "0" + uString;
				}
		        b.append("#U").append(uString);
		    }
		    else
		    {
		        b.append(c);
		    }
		}
		return b.toString();
	} //end getUString
	
	public static boolean shouldRequestPermissions(){
		if(Globals.mainActivity != null){
			// Returns true as soon as any one of these five permissions is not granted.
			if(ContextCompat.checkSelfPermission(Globals.mainActivity,
                    Manifest.permission.MAPS_RECEIVE) != PackageManager.PERMISSION_GRANTED
            	|| ContextCompat.checkSelfPermission(Globals.mainActivity,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            	|| ContextCompat.checkSelfPermission(Globals.mainActivity,
                    android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
            	|| ContextCompat.checkSelfPermission(Globals.mainActivity,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            	|| ContextCompat.checkSelfPermission(Globals.mainActivity,
                    android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
            		){
				
            	return true;
            }
			
		
		}
		
		return false;
    } //end shouldRequestPermissions
	
	public static boolean requestPermissions(){
		if(Globals.mainActivity != null){
			if(shouldRequestPermissions()){
				// The request list also includes CAMERA. The answer arrives asynchronously, so
				// this path returns false and the outcome only reaches the activity's results
				// callback.
				ActivityCompat.requestPermissions(Globals.mainActivity, new String[]{
						android.Manifest.permission.CAMERA,
						android.Manifest.permission.INTERNET,
						android.Manifest.permission.CALL_PHONE,
						Manifest.permission.MAPS_RECEIVE,
						android.Manifest.permission.ACCESS_COARSE_LOCATION,
						android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST);
			}else{
				//we already have permission
				return true;
			}
		}
		
		return false;
	} //end requestPermissions
}
