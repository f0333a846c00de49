/*
 * Toggles a LinearLayout between shown and gone and turns an arrow ImageView half a turn to match.
 * Each foldAndStreach call flips the state; it starts collapsed, so the first call expands.
 */
package com.talterel.android.util;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FoldAndStreachUtil{
	private ImageView business_streach;
	private LinearLayout business_layout;
	private boolean isExpand;
	
	public FoldAndStreachUtil(ImageView business_streach,LinearLayout business_layout) {
		this.business_streach = business_streach;
		this.business_layout = business_layout;
    }
	
	public void foldAndStreach() {
		isExpand = !isExpand;
		business_layout.clearAnimation();
		int durationMillis = 200;
		if (isExpand) {
			// Rotates about the image's centre; fillAfter keeps the final angle, so the arrow
			// stays at 180 degrees until the reverse animation runs.
			RotateAnimation animation = new RotateAnimation(0, 180,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(durationMillis);
			animation.setFillAfter(true);
			business_streach.startAnimation(animation);
			business_layout.setVisibility(View.VISIBLE);
		}else{
			RotateAnimation animation = new RotateAnimation(180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(durationMillis);
			animation.setFillAfter(true);
			business_streach.startAnimation(animation);
			business_layout.setVisibility(View.GONE);
		}
		
    }
}
