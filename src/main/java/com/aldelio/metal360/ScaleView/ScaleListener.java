/*
 * Passes each step of a platform pinch gesture to the listener held by the given
 * VersionedGestureDetector, as a scale factor plus the pinch's focus point.
 */
package com.aldelio.metal360.ScaleView;

import android.view.ScaleGestureDetector;

/**
 * Hands each pinch step of the platform detector to the detector's gesture listener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final VersionedGestureDetector detector;

	ScaleListener(VersionedGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		float factor = d.getScaleFactor();
		// Returning false for a NaN or infinite factor leaves the step unconsumed, so the detector
		// keeps accumulating from its last span and the listener never scales by that factor.
		if (Float.isNaN(factor) || Float.isInfinite(factor)) {
			return false;
		}
		detector.listener.onScale(factor, d.getFocusX(), d.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		// Returning true lets the detector go on with the gesture; false would end it before any
		// onScale call.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
	}
}
