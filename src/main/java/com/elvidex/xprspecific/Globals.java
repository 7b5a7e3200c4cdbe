package com.elvidex.xprspecific;

import com.elvidex.xprmain.GlobalsMain;
import com.elvidex.xprmain.R;

import java.util.Locale;

//settings of this app, on top of the global variants shared by every app (GlobalsMain)
public class Globals extends GlobalsMain {

	//version of the main expansion file, and whether images come from it
	public static int XPFVer = 1;
	public static boolean useExpansion = false;

	//videos are played from this server: address + name without its extension + type
	public static String serverVideoAddress = "http://localhost:8080/videos/";
	public static String serverVideoType = ".mp4";

	//home buttons of home_layout (their tags are indexes of top-level menus) and their design sizes
	public static int homeButIds[] = {R.id.butHomeSights, R.id.butHomeBeaches, R.id.butHomeAbout};
	public static float homeButWidths[] = {600f, 600f, 600f};
	public static float homeButHeights[] = {240f, 240f, 240f};

	public static Locale locale = Locale.ENGLISH;

	//entry shown by the info tab
	public static int infoId = 100;

	//debug reads the pages from a development server; debugLat/Lng stand in for the user's position
	public static boolean isDebug = false;
	public static float debugLat = 36.4166f;
	public static float debugLng = 25.4325f;
	public static boolean useUserLocation = true;

	//near you shows the entries within this many metres
	public static float nearYouLimit = 5000f;

	public static String urlfaceBook = "https://www.facebook.com/";
	public static String urlTweeterFollow = "https://twitter.com/";
}
