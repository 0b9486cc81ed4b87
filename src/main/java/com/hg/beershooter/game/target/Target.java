/*
 * Shared serving state for anything that waits for a beer. startWaitingForBeer records
 * BSInfo.secondsPlayed and sets the waiting flag. While the target waits, checkHitAt tests touches
 * against a circle around the mouth offset and latches a hit, which hasBeenHit hands over once.
 * The game ends the wait with onHasBeenServed or onHasNotBeenServed, each of which delegates to a
 * subclass hook. isDoneWaiting lets each subclass apply its own time limit to the stored
 * timestamp.
 */
package com.hg.beershooter.game.target;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;

public abstract class Target
extends Entity
implements BSConstants {

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mIsWaitingForBeer;
	/**
	 * Latched by checkHitAt, so further touches cannot hit until hasBeenHit consumes the hit or a
	 * new wait starts.
	 */
	private boolean mHasBeenHit;
	/**
	 * Set to -1 by reset, and to the game time when a wait starts.
	 */
	private float mTimestampWaitingForBeer;

	private int mMouthX;
	private int mMouthY;

	// ===========================================================
	// Constructor
	// ===========================================================

	public Target() {
		// Starts off-screen at (-1000, -1000).
		setPosition(-1000, -1000);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public abstract boolean isDoneWaiting(final float secondsElapsed);

	public abstract Scene.ITouchArea getTouchArea();

	// Setup / Reset
	@Override
	public void reset() {
		mHasBeenHit = false;
		mIsWaitingForBeer = false;
		mTimestampWaitingForBeer = -1;
	}

	public void setMouthPosition(final int pX, final int pY) {
		mMouthX = pX;
		mMouthY = pY;
	}

	public final int getMouthPosX() {
		return mMouthX;
	}

	public final int getSceneMouthPosX() {
		// Scene coordinate: the entity position plus the local mouth offset, truncated to int.
		return (int)(getX() + mMouthX);
	}

	public final int getMouthPosY() {
		return mMouthY;
	}

	public final int getSceneMouthPosY() {
		return (int)(getY() + mMouthY);
	}

	public float getTimestampWaitingForBeer() {
		return mTimestampWaitingForBeer;
	}

	// Callbacks
	protected abstract void doStartWaitingForBeer();
	protected abstract void doHasBeenServed();
	protected abstract void doHasNotBeenServed();

	public final boolean isWaitingForBeer() {
		return mIsWaitingForBeer;
	}

	public final void startWaitingForBeer() {
		mIsWaitingForBeer = true;
		mHasBeenHit = false;
		mTimestampWaitingForBeer = BSInfo.secondsPlayed;
		doStartWaitingForBeer();
	}

	public final void onHasBeenServed() {
		mIsWaitingForBeer = false;
		doHasBeenServed();
	}

	public final void onHasNotBeenServed() {
		// The hook runs before the flag is cleared here, so doHasNotBeenServed still sees the
		// target as waiting; onHasBeenServed clears the flag first.
		doHasNotBeenServed();
		mIsWaitingForBeer = false;
	}

	// Touch, Shoot Game stuff
	public final boolean checkHitAt(float pX, float pY) {
		if (!mHasBeenHit && mIsWaitingForBeer) {
			// Subtracting the mouth offset turns the test into a circle around the mouth. For
			// example, mouth (40, 82) and touch (43, 86) give 9 + 16 = 25, which is a hit only if
			// squaredTargetHitRadius exceeds 25.
			pX -= mMouthX;
			pY -= mMouthY;
			mHasBeenHit = pX * pX + pY * pY < BSInfo.squaredTargetHitRadius;
			return mHasBeenHit;
		} else {
			return false;
		}
	}

	public final boolean hasBeenHit() {
		// Read and clear, so each latched hit is reported only once.
		boolean result = mHasBeenHit;
		mHasBeenHit = false;
		return result;
	}
}
