/*
 * Fades a given view out once and then hides it, using the fade_out_simple animation resource and
 * the Activity as the loading context.
 */
package com.quarivik.custom;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valnevio.R;

public class MyAnimation {
	
	private Activity context;
	private View view;

	public MyAnimation(Activity activity, View mView) {
		context = activity;
		view    = mView;
	}

	public void setSimpleFadeOutAnimation(){ 
		
		Animation fadeOut_simple = AnimationUtils.loadAnimation(context, R.anim.fade_out_simple);
		// Clearing and resetting first lets a repeated call restart the fade from its beginning.
		fadeOut_simple.reset();
		view.clearAnimation();
		view.setAnimation(fadeOut_simple);
		fadeOut_simple.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				// Without this, the view would return to full opacity when the animation ends;
				// INVISIBLE hides it but keeps its layout space.
				view.setVisibility(View.INVISIBLE);		
			}
		});
			
		view.startAnimation(fadeOut_simple);
	}
	
}
