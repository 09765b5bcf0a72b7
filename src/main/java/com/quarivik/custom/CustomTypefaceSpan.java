package com.quarivik.custom;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures its text in the given Typeface, such as a font loaded from the assets.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(typeface);
	}
}
