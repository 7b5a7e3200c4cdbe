package com.elvidex.xprmain;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the font "<name>.otf" from the assets on the text it spans.
 */
public class TypefaceSpan extends MetricAffectingSpan {
	private Typeface typeface;

	public TypefaceSpan(Context context, String typefaceName) {
		typeface = Typeface.createFromAsset(context.getAssets(), typefaceName + ".otf");
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		updateMeasureState(tp);
	}
}
