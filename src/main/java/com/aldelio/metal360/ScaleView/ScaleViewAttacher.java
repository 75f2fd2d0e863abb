package com.aldelio.metal360.ScaleView;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Makes an ImageView zoomable: a pinch scales the picture between its fitted size and MAX_SCALE
 * times that, a drag or fling moves a zoomed picture, and a long press goes to longClickListener.
 * The picture never leaves a gap at an edge and stays centred on an axis it does not fill.
 */
public class ScaleViewAttacher implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener {

	private static final float MAX_SCALE = 3f;

	final WeakReference<ImageView> viewReference;
	View.OnLongClickListener longClickListener;
	private final VersionedGestureDetector scaleDetector;
	private final GestureDetector longPressDetector;
	private final Matrix matrix = new Matrix();
	/** Relative to the fitted size. */
	private float scale = 1f;
	private ScrollerCompat scroller;

	public ScaleViewAttacher(ImageView imageView) {
		viewReference = new WeakReference<ImageView>(imageView);
		imageView.setOnTouchListener(this);
		scaleDetector = VersionedGestureDetector.create(imageView.getContext(), this);
		longPressDetector = new GestureDetector(imageView.getContext(), new LongPressListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (scroller != null) {
				scroller.forceFinished(true);
			}
			// A zoomed picture keeps the drag; at the fitted size the pager may turn the page.
			v.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		longPressDetector.onTouchEvent(ev);
		return scaleDetector.onTouchEvent(ev);
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scale > 1f && !scaleDetector.isInProgress()) {
			matrix.postTranslate(dx, dy);
			apply();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		final ImageView imageView = viewReference.get();
		if (imageView == null || scale <= 1f) {
			return;
		}
		final ScrollerCompat fling = ScrollerCompat.create(imageView.getContext());
		scroller = fling;
		// The velocities come negated, so the scroller's offsets run against the picture's way.
		fling.fling(0, 0, (int) velocityX, (int) velocityY, -100000, 100000, -100000, 100000, 0, 0);
		imageView.post(new Runnable() {
			int lastX, lastY;

			@Override
			public void run() {
				if (fling.computeScrollOffset()) {
					matrix.postTranslate(lastX - fling.getCurrX(), lastY - fling.getCurrY());
					lastX = fling.getCurrX();
					lastY = fling.getCurrY();
					apply();
					imageView.postOnAnimation(this);
				}
			}
		});
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		ImageView imageView = viewReference.get();
		if (imageView == null || imageView.getDrawable() == null) {
			return;
		}
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			// Starts from the fitted picture as the view draws it.
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		float next = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		matrix.postScale(next / scale, next / scale, focusX, focusY);
		scale = next;
		apply();
	}

	private void apply() {
		ImageView imageView = viewReference.get();
		Drawable drawable = imageView == null ? null : imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(edgeOffset(rect.left, rect.right, imageView.getWidth()),
				edgeOffset(rect.top, rect.bottom, imageView.getHeight()));
		imageView.setImageMatrix(matrix);
	}

	private static float edgeOffset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
