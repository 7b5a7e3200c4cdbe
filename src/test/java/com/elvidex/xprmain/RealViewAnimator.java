package com.elvidex.xprmain;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own ViewAnimator shadow switches children without their in and out animations,
 * so the app's animation listeners never run. This one lets Android's ViewAnimator do it, as a
 * device does (robolectric.properties names it).
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
	@RealObject
	private ViewAnimator realViewAnimator;

	@Implementation
	protected void setDisplayedChild(int whichChild) {
		reflector(ViewAnimatorReflector.class, realViewAnimator).setDisplayedChild(whichChild);
	}

	@ForType(ViewAnimator.class)
	interface ViewAnimatorReflector {
		@Direct
		void setDisplayedChild(int whichChild);
	}
}
