/*
 * Scales the view itself by the pinch factor, kept between 1 and maxZoom, and moves it with
 * one-finger drags while the zoom is above 1. Every event also goes to ImageView's own handling,
 * so clicks still fire.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that pinch zooms between its fitted size and setMaxZoom times it, and pans while
 * zoomed in. Taps still reach its click listener.
 */
public class TouchImageView extends ImageView {
	private float maxZoom = 3f;
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: a zoom of 2 and a factor of 1.8 give 3.6, which is held at 3 under the
				// default maximum. Anything below 1 is held at 1.
				zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
				setScaleX(zoom);
				setScaleY(zoom);
				// Back at the fitted size, any pan is undone.
				if (zoom == 1f) {
					setTranslationX(0);
					setTranslationY(0);
				}
				return true;
			}
		});
	}

	public void setMaxZoom(float x) {
		maxZoom = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f) {
			setTranslationX(getTranslationX() + event.getRawX() - lastX);
			setTranslationY(getTranslationY() + event.getRawY() - lastY);
		}
		// Stored on every event, the down included, so the first move measures from where the
		// finger landed.
		lastX = event.getRawX();
		lastY = event.getRawY();
		super.onTouchEvent(event);
		// Always true, so the view receives the rest of the gesture.
		return true;
	}
}
