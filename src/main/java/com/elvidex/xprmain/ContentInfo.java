/*
 * Builds a tree of content nodes from XML parse events and registers nodes in the shared lists of
 * ContentsManager.contentsManager. Each element's attributes are copied into fields by
 * updateProperties. The parser calls didStartElement and didEndElement on one node, and that node
 * passes each call down the curContent chain to the deepest node that is still open. A node with a
 * positive id is added to allcontents, and a node with a coordinate is added to mapContents,
 * unless it was made for favourites. getXML writes one flat element back out.
 */
package com.elvidex.xprmain;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ContentInfo {
	public int idx;
	
	public Boolean isForFavourites;
	public Marker marker;
	
	public LatLng latLng;
	public int category;
	public int colorIdx;
	public Boolean hasCompleted;
	public double lat;
	public double lon;
	public String titleCapital;
	/**
	 * The child that is still receiving parse events; it is null before the first child and again
	 * after an open child has completed.
	 */
	ContentInfo curContent;
	public List<ContentInfo> contents;
	
	public Boolean hasLocationInfo;
	public Boolean hasInfo;
	public Boolean hasPhotos;
	public Boolean hasVideos;
	public String headerPhoto;
	public Boolean isMenuThumbs;
	public String bg_menu;
	public List<String> photos;
	public List<String> videos;
	public String title;
	/**
	 * Set only for nearby values 1 to 6; any other value leaves it at the float default of 0.
	 */
	public float mapHue;
	public ContentInfo() {
		postInit();
		isForFavourites = false;
	}
	
	public ContentInfo(Boolean forFav) {
		postInit();
		isForFavourites = forFav;
	}
	
	/**
	 * hasVideos, isAR, photos and videos are not reset here, so they stay null until an attribute
	 * sets them.
	 */
	public void postInit() {
		hasCompleted = false;
		lat = 0;
		lon = 0;
		curContent = null;
		contents = new ArrayList<ContentInfo>();
		headerPhoto = "";
		
		hasLocationInfo = false;
		hasInfo = false;
		hasPhotos = false;
		isMenuThumbs = false;
		bg_menu = "";
	}
	
	
	public String thumbName;
	public  List<String> mapCategories;
	public Boolean isAR;
	public int nearbycat;
	/**
	 * Each attribute is handled in its own try, so a bad value is logged and only that attribute
	 * is skipped. For example, nearby="" leaves nearbycat at -1 and mapHue unchanged.
	 */
	public void updateProperties(XmlResourceParser xpp) {
		int atrCount = xpp.getAttributeCount();
		for (int i=0; i<atrCount; i++)
		{
			try {
				String key = xpp.getAttributeName(i);
				if (key.equals("title"))	
				{
					title = xpp.getAttributeValue(i);
				}	else
				if (key.equals("id"))	
				{
					idx = xpp.getAttributeIntValue(i, -1);					
					// isForFavourites is already set by the constructor, so this check sees the
					// right value. A node with id 0 or a negative id is never registered.
					if (!isForFavourites && idx>0) {						
						ContentsManager.contentsManager.allcontents.add(this);
					}
				}	else
				if (key.equals("color"))	
				{
					colorIdx = -1;
					colorIdx = xpp.getAttributeIntValue(i, -1);					
				}	else
				if (key.equals("long"))	
				{
					lon = 0;
					// getAttributeFloatValue returns 0 for a value that is not a float, but
					// hasLocationInfo still becomes true.
					lon = xpp.getAttributeFloatValue(i, 0);
					hasLocationInfo = true;
				}	else
				if (key.equals("lat"))	
				{
					lat = 0;
					lat = xpp.getAttributeFloatValue(i, 0);
					hasLocationInfo = true;
				}	else
				if (key.equals("menu"))	
				{
					String str = xpp.getAttributeValue(i);
					if (str.equals("thumbs"))
						isMenuThumbs = true;
				}	else
				if (key.equals("thumb"))	
				{
					thumbName = xpp.getAttributeValue(i);
				}	else
				if (key.equals("bg_menu"))	
				{
					this.bg_menu = xpp.getAttributeValue(i);
				}	else
				if (key.equals("header_photo"))	
				{
					this.headerPhoto = xpp.getAttributeValue(i);
				}	else
				if (key.equals("nearby"))	
				{
					String val = xpp.getAttributeValue(i);
					nearbycat = -1;
					if (val.length()>0)
						nearbycat = Integer.parseInt(val);
					if (nearbycat==1)
						mapHue = BitmapDescriptorFactory.HUE_RED;
					else if (nearbycat==2)
						mapHue = BitmapDescriptorFactory.HUE_AZURE;
					else if (nearbycat==3)
						mapHue = BitmapDescriptorFactory.HUE_ORANGE;
					else if (nearbycat==4)
						mapHue = BitmapDescriptorFactory.HUE_GREEN;
					else if (nearbycat==5)
						mapHue = BitmapDescriptorFactory.HUE_YELLOW;
					else if (nearbycat==6)
						mapHue = BitmapDescriptorFactory.HUE_CYAN;
				}	else
				if (key.equals("ar"))
				{
					String buf = xpp.getAttributeValue(i);
					if (buf.equals("YES"))
						this.isAR = true;
				}
			} catch (Exception e) {
				Log.e("mine", "ContentInfo updateProperties exception:"+e.getMessage());
				continue;
			}
		}
		
		// This runs after the loop so that both coordinates have been read first. With only
		// lat="12.5", latLng becomes (12.5, 0).
		if (hasLocationInfo) {
			latLng = new LatLng(lat, lon);
			if (!isForFavourites) {					
				ContentsManager.contentsManager.mapContents.add(this);
			}
		}
	}
	
	/**
	 * Values here are parsed with Integer.parseInt and Float.parseFloat, so a malformed value
	 * throws, is logged and is skipped. For example, lat="x" leaves lat and hasLocationInfo as
	 * they were.
	 */
	public void updateProperties(XmlPullParser xpp) {
		int atrCount = xpp.getAttributeCount();
		for (int i=0; i<atrCount; i++)
		{
			try {
				String key = xpp.getAttributeName(i);
				if (key.equals("title"))	
				{
					title = xpp.getAttributeValue(i);
				}	else
				if (key.equals("id"))	
				{
					idx = Integer.parseInt(xpp.getAttributeValue(i));					
					if (!isForFavourites && idx>0) {						
						ContentsManager.contentsManager.allcontents.add(this);
					}
				}	else
				if (key.equals("color"))	
				{
					colorIdx = -1;
					// If the parse throws, colorIdx keeps the -1 set on the line above.
					colorIdx = Integer.parseInt(xpp.getAttributeValue(i));					
				}	else
				if (key.equals("long"))	
				{
					lon = Float.parseFloat(xpp.getAttributeValue(i));
					hasLocationInfo = true;
				}	else
				if (key.equals("lat"))	
				{
					lat = Float.parseFloat(xpp.getAttributeValue(i));
					hasLocationInfo = true;
				}	else
				if (key.equals("header_photo"))	
				{
					this.headerPhoto = xpp.getAttributeValue(i);
				}	else
				if (key.equals("nearby"))	
				{
					nearbycat = -1;
					// An empty or non-numeric value throws here and leaves nearbycat at -1.
					nearbycat = Integer.parseInt(xpp.getAttributeValue(i));
					if (nearbycat==1)
						mapHue = BitmapDescriptorFactory.HUE_RED;
					else if (nearbycat==2)
						mapHue = BitmapDescriptorFactory.HUE_AZURE;
					else if (nearbycat==3)
						mapHue = BitmapDescriptorFactory.HUE_ORANGE;
					else if (nearbycat==4)
						mapHue = BitmapDescriptorFactory.HUE_GREEN;
					else if (nearbycat==5)
						mapHue = BitmapDescriptorFactory.HUE_YELLOW;
					else if (nearbycat==6)
						mapHue = BitmapDescriptorFactory.HUE_CYAN;
				}	else
				if (key.equals("thumb"))	
				{
					this.thumbName = xpp.getAttributeValue(i);
				}	else
				if (key.equals("bg_menu"))	
				{
					this.bg_menu = xpp.getAttributeValue(i);
				}	else
				if (key.equals("ar"))
				{
					String buf = xpp.getAttributeValue(i);
					if (buf.equals("YES"))
						this.isAR = true;
				}	else					
				if (key.equals("menu"))	
				{
					String str = xpp.getAttributeValue(i);
					if (str.equals("thumbs"))
						isMenuThumbs = true;
				}
			} catch (Exception e) {
				Log.e("mine", "ContentInfo updateProperties exception:"+e.getMessage());
				continue;
			}
		}
		
		if (hasLocationInfo) {
			latLng = new LatLng(lat, lon);
			if (!isForFavourites) {					
				ContentsManager.contentsManager.mapContents.add(this);
			}
		}
	}
	
	/**
	 * A new child is made only when there is no child yet or the current one has completed;
	 * otherwise the event goes down one more level. Children are made with the no-argument
	 * constructor, so they register in the shared lists even under a favourites node. A child with
	 * id below 1 and no bg_menu inherits this node's bg_menu.
	 */
	public void didStartElement(String tagName, XmlResourceParser xpp) {
		Boolean newContent = true;
		if (curContent!=null) {
			if (!curContent.hasCompleted)
				newContent = false;
		}
			
		
		if (newContent) {
			curContent = new ContentInfo();
			curContent.updateProperties(xpp);
			if (curContent.idx<1 && curContent.bg_menu.length()==0)
				curContent.bg_menu = this.bg_menu;
			contents.add(curContent);
		} else {
			curContent.didStartElement(tagName, xpp);			
		}
	}
	
	/**
	 * Same as the XmlResourceParser version, but the child is filled by the XmlPullParser
	 * overload.
	 */
	public void didStartElement(String tagName, XmlPullParser xpp) {
		Boolean newContent = true;
		if (curContent!=null) {
			if (!curContent.hasCompleted)
				newContent = false;
		}
		
		if (newContent) {
			curContent = new ContentInfo();
			curContent.updateProperties(xpp);
			if (curContent.idx<1 && curContent.bg_menu.length()==0)
				curContent.bg_menu = this.bg_menu;
			contents.add(curContent);
		} else {
			curContent.didStartElement(tagName, xpp);			
		}
	}
	
	/**
	 * The end event goes down to the deepest open node. A node with no child completes only on a
	 * "submenu" end tag. Trace: a start then an end "submenu" completes child S. The next end tag,
	 * whatever its name, finds S completed, so this node clears curContent and completes itself.
	 */
	public void didEndElement(String tagName) {
		if (curContent!=null) {
			if (!curContent.hasCompleted) {
				curContent.didEndElement(tagName);	
			} else {
				curContent = null;
				hasCompleted = true;
			}
		} else {
			if (tagName.equals("submenu"))
				hasCompleted = true;
		}
	}

	/**
	 * Only these six attributes are written, the title with its markup characters escaped.
	 * Children in contents are not included, and "nearby" takes its value from category.
	 */
	public String getXML() {
		String xmlStr = "<menu ";
		xmlStr += "title=\""+TextUtils.htmlEncode(title)+"\" ";
		xmlStr += "id=\""+idx+"\" ";
		xmlStr += "color=\""+colorIdx+"\" ";
		// Doubles are written in Java's default form, so 12.5 becomes "12.5".
		xmlStr += "long=\""+lon+"\" ";
		xmlStr += "lat=\""+lat+"\" ";
		xmlStr += "nearby=\""+category+"\" ";
		// The element is closed straight away with nothing between the tags.
		xmlStr += ">";
		xmlStr += "</menu>";
		Log.i("mine", "ContentInfo getXML:"+xmlStr);
		return xmlStr;
	}
}
