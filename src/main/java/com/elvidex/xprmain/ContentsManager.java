/*
 * Builds the navigation menu model when constructed. It reads the bundled "navigation" asset,
 * decrypts it with AES-CBC, and pull-parses the XML into ContentInfo entries. Each menu element
 * becomes one entry in contents, and the submenu elements inside it are handed to that entry. The
 * constructor also publishes the instance through the static contentsManager field.
 */
package com.elvidex.xprmain;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentsManager{
	public static ContentsManager contentsManager;
	public List<ContentInfo> contents;
	/**
	 * Only searched by getContentByIdx; the parser here adds nothing to it.
	 */
	public List<ContentInfo> allcontents;
	public List<ContentInfo> mapContents;
	private Activity activity;
	public ContentsManager(final Activity _activity) throws XmlPullParserException, IOException{
		activity = _activity;
		Log.i("mine","ContentsManager begin");
		contentsManager = this;
		contents = new ArrayList<ContentInfo>();
		allcontents = new ArrayList<ContentInfo>();
		mapContents = new ArrayList<ContentInfo>();
		parseEncryptedXML();
	}
	public void parseEncryptedXML() throws XmlPullParserException, IOException{
		// Opening the asset sits outside the try, so a missing asset throws IOException to the
		// caller, unlike decryption or parsing failures.
		InputStream raw = activity.getAssets().open("navigation");
		try{
			byte[] ivs = new byte[16];
		    for(int i = 0; i < 16; i++){
		    	ivs[i] = 0;
		    }
		    String strkey ="AES_KEY_PLACEHOLDER";
		    // getBytes uses the platform default charset. The key is fixed at 32 bytes (AES-256):
		    // shorter input is zero-filled to 32 bytes, and longer input is cut at 32. For
		    // example, 10 key bytes give those 10 followed by 22 zeros.
		    byte[] keyBytes = strkey.getBytes();
			byte[] key = new byte[32];
		    for(int i = 0; i < 32; i++){
		    	if(i < keyBytes.length)
		    		key[i] = keyBytes[i];
		    	else
		    		key[i] = 0;
		    }
			Cipher cipher =  Cipher.getInstance("AES/CBC/PKCS7Padding");
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		    
			byte[] finalIvs = new byte[16];
		    System.arraycopy(ivs, 0, finalIvs, 0, ivs.length > 16 ? 16 : ivs.length); 
		    IvParameterSpec ivps= new IvParameterSpec(finalIvs);
		    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,ivps);
		    // Decryption happens as the parser reads cis, so cipher and XML errors both surface
		    // inside parseUnecryptedXML and are only logged below; contents keeps the entries
		    // added before the failure.
		    CipherInputStream cis = new CipherInputStream(raw,cipher);
		    parseUnecryptedXML(cis);
		}
		catch(Exception e){
			Log.e("mine","ContentsManager exception:"+e.getMessage());
		}
		finally{
			// The cipher stream only wraps raw, so closing raw releases the asset.
			raw.close();
		}
	}
	/**
	 * curContent is the open menu, and submenu start and end events go to it. Submenu tags outside
	 * a menu are ignored, and so are all other tags.
	 */
	public void parseUnecryptedXML(InputStream in) throws XmlPullParserException, IOException{
	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    factory.setValidating(false);
	    XmlPullParser xpp = factory.newPullParser();
	    StringBuffer stringBuffer = new StringBuffer();
	    // auto-detect the encoding from the stream
	    xpp.setInput( in , null);
	    int eventType = xpp.getEventType();
	    ContentInfo curContent = null;
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	     if(eventType == XmlPullParser.START_DOCUMENT) {
	         stringBuffer.append("--- Start XML ---");
	     } else if(eventType == XmlPullParser.START_TAG) {
	         String tagName = xpp.getName();
	         if(tagName.equals("menu")){
	        	 // A new menu replaces curContent even if the previous one has not ended, leaving
	        	 // that earlier entry in contents without hasCompleted set.
	        	 curContent = new ContentInfo(false);
	        	 curContent.updateProperties(xpp);
	        	 contents.add(curContent);
	         }
	         else if(tagName.equals("submenu")){
	        	 if(curContent != null)
	        		 curContent.didStartElement(tagName, xpp);
	         }
	     } else if(eventType == XmlPullParser.END_TAG) {
	         String tagName = xpp.getName();
        	 if(curContent != null){
        		 if(tagName.equals("menu")){
        			 curContent.hasCompleted = true;
		        	 curContent = null;
		         }
		         else if(tagName.equals("submenu")){
		        	 curContent.didEndElement(tagName);
		         }
        	 }
	     } 
	     // always advance the parser to the next event
	     eventType = xpp.next();
	    }
	}
	/**
	 * A non-negative idx is a position in contents and throws if out of range. A negative idx
	 * returns a new placeholder titled with the app name.
	 */
	public ContentInfo getContentInfo(int idx){
		ContentInfo contInfo;
		if(idx > -1){
			contInfo = contents.get(idx);
		}
		else{
			contInfo = new ContentInfo();
			contInfo.title = activity.getResources().getString(R.string.app_name);
			contInfo.idx = 1;
			contInfo.isAR = false;
			contInfo.hasLocationInfo = false;
			
		}
		return contInfo;
	}
	/**
	 * Linear scan for the first entry with a matching idx; returns null when none matches.
	 */
	public ContentInfo getContentByIdx(int idx){
		ContentInfo contInfo = null;
		for(ContentInfo cont:allcontents){
			if(cont.idx == idx){
				contInfo = cont;
				break;
			}
		}
		return contInfo;
	}
}
