package com.elvidex.xprmain;

import com.elvidex.xprspecific.Globals;

public class GalleryItemInfo {

	public String imageInfo;
	public String imageName;
	public String videoAddress;
	public Boolean isVideo = false;
	
	public GalleryItemInfo(String imgName, String imgInfo){
		imageInfo = imgInfo;
		imageName = imgName;
	}
	
	/**
	 * The last 4 characters are dropped as the extension, so a name shorter than 4 throws.
	 * Example: "clip.mp4" gives imageName "clip.jpg" and videoAddress serverVideoAddress + "clip"
	 * + serverVideoType.
	 */
	public GalleryItemInfo(String videoName, Boolean isVideo){
		this.isVideo = isVideo;
		
		//now fix imageInfo and imageName
        imageInfo = "";
        //first remove video type ending and keep name only
        String videoNameRemoved = videoName.substring(0, videoName.length() - 4);
        //now set imageName with video name and .jpg extension
        imageName = videoNameRemoved + ".jpg";
        
        //also compute one address to play video
        videoAddress = Globals.serverVideoAddress + videoNameRemoved + Globals.serverVideoType;
	}
}
