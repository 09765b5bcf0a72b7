/*
 * VideoView that can report a caller-chosen size instead of measuring normally. setDimensions
 * stores the size and setResizable switches onMeasure to use it; both are read on the next measure
 * pass.
 */
package com.quarivik.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class ResizableVideoView extends VideoView {

	private boolean isResizable;

	/**
	 * Both stay 0 until setDimensions is called, so a resizable view with no dimensions set
	 * measures 0 by 0.
	 */
	private int mForceHeight = 0;
	private int mForceWidth = 0;

	public ResizableVideoView(Context context) {
		super(context);
	}

	public ResizableVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizableVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setResizable(boolean mValue){
		this.isResizable = mValue;
	}

	/**
	 * Set the layout dimensions
	 * @param w
	 * @param h
	 */
	public void setDimensions(int w, int h) {
		// No relayout is requested here; the new size applies at the next measure pass.
		this.mForceHeight = h;
		this.mForceWidth = w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("@@@@", "onMeasure");
		// When resizable, the parent's measure specs are ignored entirely.
		if(this.isResizable){
			setMeasuredDimension(this.mForceWidth, this.mForceHeight);
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
