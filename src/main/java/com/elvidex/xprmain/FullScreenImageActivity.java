/*
 * Shows one image full screen, zoomable up to 4x, with a caption panel that hides itself after
 * five seconds. What to show comes from static Globals. A negative imageIdxShowing means a single
 * image taken from imageForFullScreen. Otherwise the current entry of galleryItemsInfoShowing is
 * shown, and next and previous buttons move that index. Images come from the expansion file when
 * it is enabled and loaded, and from app assets otherwise. Tapping the image shows or hides the
 * caption panel and manages the hide timer.
 */
package com.elvidex.xprmain;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvidex.xprspecific.Globals;

import java.io.IOException;
import java.io.InputStream;

public class FullScreenImageActivity extends Activity {
    public TouchImageView fullScreenImage;
    public Handler handler = new Handler();
    public LinearLayout containerPhotoInfo;
    public TextView labelPhotoInfo;

    private Runnable runnableHideContainer;
    private Button butNext,butPrev;
    private LinearLayout containerButNextButPrev;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.full_screen_image);

        fullScreenImage = (TouchImageView) findViewById(R.id.fullScreenImage);

        fullScreenImage.setMaxZoom(4f);

        containerButNextButPrev = (LinearLayout)findViewById(R.id.containerButNextButPrev);
        labelPhotoInfo = (TextView) findViewById(R.id.labelPhotoInfo);
        containerPhotoInfo = (LinearLayout) findViewById(R.id.containerPhotoInfo);

        String imageName;
        String imageInfo;
        // In single-image mode the button container is removed and butNext and butPrev stay null,
        // so checkButNextPrevEnabledStatus must only run in gallery mode.
        if(Globals.imageIdxShowing < 0){
            imageName = Globals.imageForFullScreen;
            imageInfo = Globals.imageInfoFroFullScreen;
            containerPhotoInfo.removeView(containerButNextButPrev);
        }else {
            butNext = (Button) findViewById(R.id.butNext);
            butPrev = (Button) findViewById(R.id.butPrev);
            butNext.setOnClickListener(onPrevNextClickListener);
            butPrev.setOnClickListener(onPrevNextClickListener);
            checkButNextPrevEnabledStatus();
            GalleryItemInfo galleryItemInfo = Globals.galleryItemsInfoShowing.get(Globals.imageIdxShowing);

            imageName = galleryItemInfo.imageName;
            imageInfo = galleryItemInfo.imageInfo;
        }

        loadImage(imageName, imageInfo);

        beginWaitingToHideContainer();
    }


    /**
     * Each call replaces runnableHideContainer with a new Runnable, so only the latest one posted
     * can be cancelled. The delay is 5000 ms.
     */
    private void beginWaitingToHideContainer() {
        runnableHideContainer = new Runnable() {
            public void run() {
                if (containerPhotoInfo != null) {
                    containerPhotoInfo.setVisibility(View.INVISIBLE);
                }
            }
        };
        handler.postDelayed(runnableHideContainer, 5000);
    }

    /**
     * Cancels only while the panel is visible, since a panel that is already hidden has no pending
     * hide.
     */
    private void cancelWaitingToHideContainer() {
        if (containerPhotoInfo.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(runnableHideContainer);
        }
    }

    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // Returns null if the asset cannot be opened. The stream is closed only after decoding
            // finishes.
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            // handle exception
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private Bitmap getBitmapFromExpansion(String strName) {
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // The image name goes through Globals.getUString before it is looked up in the main
            // expansion file.
            String uString = Globals.getUString(strName);

            istr = Globals.obbFileManager.main.getInputStream(uString);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            // handle exception
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private View.OnClickListener onPrevNextClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            if(view == butNext){
                onButNextPrev(true);
            }else{
                onButNextPrev(false);
            }
        }
    };

    private void onButNextPrev(Boolean isNext){
        // Restarting the timer keeps the caption up for five seconds after each button press.
        cancelWaitingToHideContainer();
        beginWaitingToHideContainer();

        Boolean shouldLoad = false;
        if(isNext){
            // At either end the index is left unchanged and nothing reloads. With 3 images at
            // index 2, next does nothing because 2 < 2 is false.
            if(Globals.imageIdxShowing < Globals.galleryItemsInfoShowing.size()-1){
                Globals.imageIdxShowing++;
                shouldLoad = true;
            }
        }else{
            if(Globals.imageIdxShowing > 0){
                Globals.imageIdxShowing--;
                shouldLoad = true;
            }
        }

        if(shouldLoad){
            loadImageFromGlobalIdx();
            checkButNextPrevEnabledStatus();
        }
    }

    public void loadImageFromGlobalIdx(){
        GalleryItemInfo galleryItemInfo = Globals.galleryItemsInfoShowing.get(Globals.imageIdxShowing);
        String imageName = galleryItemInfo.imageName;
        String imageInfo = galleryItemInfo.imageInfo;
        loadImage(imageName, imageInfo);
    }

    public void loadImage(String imageName, String imageInfo ) {
        Bitmap fullScreenBitmap;
        // Falls back to assets when the expansion file is turned off or its manager is not set.
        if (Globals.useExpansion && Globals.obbFileManager != null) {
            fullScreenBitmap = getBitmapFromExpansion(imageName);
        } else {
            fullScreenBitmap = getBitmapFromAsset(imageName);
        }

        // If loading fails, the previous image stays on screen.
        if (fullScreenBitmap != null) {
            fullScreenImage.setImageBitmap(fullScreenBitmap);
            fullScreenImage.setOnClickListener(onImageClickListener);
        }

        // The caption is changed only for non-empty text, so an empty caption leaves the previous
        // text and visibility in place. "A<br>B" becomes "A", a line break, then "B".
        if (imageInfo != null && labelPhotoInfo != null && imageInfo.length() > 0) {
            String s = imageInfo.replace("<br>", "\r\n");
            s = s.replace("<BR>", "\r\n");

            LinearLayout prntLabelPhotoInfo = (LinearLayout) labelPhotoInfo.getParent();
            if (s.length() == 0) {
                prntLabelPhotoInfo.setVisibility(View.INVISIBLE);
            } else {
                prntLabelPhotoInfo.setVisibility(View.VISIBLE);
                labelPhotoInfo.setText(s);
            }
        }
    }

    private void checkButNextPrevEnabledStatus()
    {
        // The first image disables previous and the last disables next, so a one-image gallery
        // disables both buttons.
        if(Globals.imageIdxShowing == 0){
            butPrev.setEnabled(false);
        }else{
            butPrev.setEnabled(true);
        }

        if(Globals.imageIdxShowing == Globals.galleryItemsInfoShowing.size()-1){
            butNext.setEnabled(false);
        }else{
            butNext.setEnabled(true);
        }
    }

    private View.OnClickListener onImageClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            Log.d("mine", "FullScreenImageActivity onImageClickListener");
            // If the panel is visible, tapping hides it and cancels the pending hide. If it is
            // hidden, tapping shows it and starts a new five-second timer.
            if (containerPhotoInfo.getVisibility() == View.VISIBLE) {
                cancelWaitingToHideContainer();
                containerPhotoInfo.setVisibility(View.INVISIBLE);
            } else {
                containerPhotoInfo.setVisibility(View.VISIBLE);
                beginWaitingToHideContainer();
            }
        }
    };

}
