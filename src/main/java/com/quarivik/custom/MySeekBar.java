/*
 * SeekBar that replaces its background with the shape drawable whenever it is inflated from XML.
 */
package com.quarivik.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.valnevio.R;

public class MySeekBar extends SeekBar {

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		Initialise();
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Initialise();

	}

	/**
	 * This constructor skips Initialise, so code-built instances keep the default background.
	 */
	public MySeekBar(Context context) {
		super(context);

	}

	private void Initialise(){
		setBackgroundDrawable( getResources().getDrawable(R.drawable.shape) );
	}

}
