// Stand-in for AndEngine's AnimatedSprite: shows one tile of a tiled region at a time and steps
// through frames by their durations.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {

	public static interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopsLeft;
	private long mAnimationMillis;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) this.mTextureRegion;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public int getCurrentTileIndex() {
		return this.getTextureRegion().getCurrentTileIndex();
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		this.animate(pFrameDurations, frames, pLoopCount, pAnimationListener);
	}

	/**
	 * Plays the frames once and then pLoopCount more times (forever for -1); the listener hears of
	 * the end after the last one.
	 */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// Nothing checks the duration count against the frames, unlike AndEngine, which throws
		// IllegalArgumentException when they differ; here extra durations are ignored and too few
		// throw ArrayIndexOutOfBoundsException on the next update.
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoopsLeft = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationMillis = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.stopAnimation();
		this.setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		long loopMillis = 0;
		for (int i = 0; i < this.mFrames.length; i++) {
			loopMillis += this.mFrameDurations[i];
		}
		// Rounds each update to whole milliseconds, so an update shorter than half a millisecond
		// adds nothing; AndEngine accumulates nanoseconds.
		this.mAnimationMillis += Math.round(pSecondsElapsed * 1000);
		while (this.mAnimationMillis >= loopMillis) {
			if (this.mLoopsLeft == 0) {
				this.mAnimationRunning = false;
				this.setCurrentTileIndex(this.mFrames[this.mFrames.length - 1]);
				if (this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			if (this.mLoopsLeft > 0) {
				this.mLoopsLeft--;
			}
			this.mAnimationMillis -= loopMillis;
		}
		long frameEnd = 0;
		for (int i = 0; i < this.mFrames.length; i++) {
			frameEnd += this.mFrameDurations[i];
			if (this.mAnimationMillis < frameEnd) {
				this.setCurrentTileIndex(this.mFrames[i]);
				return;
			}
		}
	}
}
