/*
 * Takes the controller bar out of the layout with GONE once its animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.aldelio.metal360.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the controller bar when its fade-out ends.
 */
class ControllerFadeListener implements Animation.AnimationListener {

	final VideoPlayerFragment2 fragment;

	ControllerFadeListener(VideoPlayerFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.controllerLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
