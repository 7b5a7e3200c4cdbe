/*
 * Plays the video at Globals.galleryVideoItemToPlay.videoAddress full screen with no title bar,
 * and attaches a MediaController anchored to the VideoView so playback controls appear over it.
 * Playback starts in onCreate; onDestroy detaches the controller from the view again.
 */
package com.elvidex.xprmain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elvidex.xprspecific.Globals;

public class VideoActivity extends Activity {

	public VideoView fullScreenVideoView;
	
    public MediaController videoController;
    
    
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			
	        /* Remove the title bar by adding these two lines */
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Android requires window features to be requested before setContentView, so these
	        // calls must stay ahead of it.
	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	        
	        setContentView(R.layout.activity_video);	    
	        
	        fullScreenVideoView = (VideoView) findViewById(R.id.fullScreenVideoView);
	        
	        Uri uri = Uri.parse(Globals.galleryVideoItemToPlay.videoAddress);
	        videoController = new MediaController(this);
	        videoController.setAnchorView(fullScreenVideoView);
	        fullScreenVideoView.setMediaController(videoController);
	        fullScreenVideoView.setVideoURI(uri);
	        fullScreenVideoView.start();
	        
	 }
	 
	 protected void onDestroy () {
		 
		 super.onDestroy();
		 videoController.setAnchorView(null);
		 fullScreenVideoView.setMediaController(null);
		 
	 }
	
	
}
