// Stand-in for AndEngine's TouchEvent: a touch in scene coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final int mAction;
	private final float mX;
	private final float mY;

	public TouchEvent(final int pAction, final float pX, final float pY) {
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction() { return this.mAction; }
	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public boolean isActionDown() { return this.mAction == ACTION_DOWN; }
	public boolean isActionMove() { return this.mAction == ACTION_MOVE; }
	public boolean isActionUp() { return this.mAction == ACTION_UP; }
}
