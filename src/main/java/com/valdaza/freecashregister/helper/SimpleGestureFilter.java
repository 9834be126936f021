/*
 * Owns a GestureDetector that calls back into this same object. The owner feeds raw touch events
 * to onTouchEvent, the detector recognises flings and double taps, and this class turns them into
 * onSwipe or onDoubleTap calls on the listener. The minimum horizontal distance for a swipe is the
 * device's scaled paging touch slop, read once at construction.
 */
package com.valdaza.freecashregister.helper;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells swipes to the left or right and double taps from the touch events it is given, and
 * reports them to its listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	public interface SimpleGestureListener {
		void onSwipe(int direction);
		void onDoubleTap();
	}

	private final GestureDetector detector;
	private final SimpleGestureListener listener;
	private final int minDistance;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
		this.minDistance = ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector can pass a null start event when it never saw the down event of this
		// gesture; such a fling is ignored.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// A fling that is mostly up or down, or too short, is no swipe to either side.
		if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minDistance) {
			return false;
		}
		// A negative dx means the finger moved left. A drag from x 280 to 40 gives dx -240 and
		// reports SWIPE_LEFT.
		listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Every double tap is reported, with no position or distance check.
		listener.onDoubleTap();
		return true;
	}
}
