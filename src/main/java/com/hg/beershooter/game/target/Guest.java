/*
 * A seated guest that stands up to order a beer and sits back down once the order is settled. It
 * holds a sitting sprite and a standing sprite and shows exactly one of them; only the standing
 * one is a touch area. Standing or sitting swaps the visible sprite and applies the stored draw
 * order for that pose as the z-index. After being served or not, the guest reports to Score, plays
 * a sound chosen by sex, and sits down TIME_BEFORE_SIT later. That raises a flag the caller reads
 * once through hasSatDown.
 */
package com.hg.beershooter.game.target;

import com.hg.beershooter.game.score.Score;
import com.hg.beershooter.game.sound.Sounds;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Guest
extends Target {

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mIsMale;

	/**
	 * Decides which of the two stored draw orders the setters apply at once.
	 */
	private boolean mIsSitting;
	/**
	 * Set only by a real sit-down; it is cleared by standing up, by reset, and by each read of
	 * hasSatDown.
	 */
	private boolean mHasSatDown;

	private int mDrawOrderSitting;
	private int mDrawOrderStanding;

	private Sprite mSpriteSitting;
	private Sprite mSpriteStanding;

	// ===========================================================
	// Constructor
	// ===========================================================

	public Guest(final TextureRegion pTextureRegionSitting, final TextureRegion pTextureRegionStanding) {
		mSpriteSitting = new Sprite(0, 0, pTextureRegionSitting);

		mSpriteStanding = new Sprite(0, 0, pTextureRegionStanding) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
						checkHitAt(pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		attachChild(mSpriteSitting);
		attachChild(mSpriteStanding);

		// Starts seated through reset. The sitting draw order is still 0 until setDrawOrderSitting
		// is called, which then applies the new value because the guest is sitting.
		reset();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void setMale(final boolean pIsMale) {
		mIsMale = pIsMale;
	}

	public void setDrawOrderSitting(final int pDrawOrderSitting) {
		mDrawOrderSitting = pDrawOrderSitting;
		// The new order takes effect now only if it belongs to the current pose; otherwise standUp
		// or sitDown applies it later.
		if (mIsSitting)
			setZIndex(pDrawOrderSitting);
	}

	public void setDrawOrderStanding(final int pDrawOrderStanding) {
		mDrawOrderStanding = pDrawOrderStanding;
		if (!mIsSitting)
			setZIndex(pDrawOrderStanding);
	}

	private void standUp() {
		mSpriteSitting.setVisible(false);
		mSpriteStanding.setVisible(true);

		setZIndex(mDrawOrderStanding);

		mIsSitting = false;

		mHasSatDown = false;
	}

	private void sitDownUnnoticed() {
		sitDown();
		// Clearing the flag keeps a reset from being reported through hasSatDown as if an order
		// had finished.
		mHasSatDown = false;
	}

	private void sitDown() {
		mSpriteSitting.setVisible(true);
		mSpriteStanding.setVisible(false);

		setZIndex(mDrawOrderSitting);

		mIsSitting = true;

		mHasSatDown = true;
	}

	public boolean hasSatDown() {
		// Read and clear: two calls after one sit-down return true, then false.
		boolean result = mHasSatDown;
		mHasSatDown = false;
		return result;
	}

	@Override
	public void reset() {
		// Unlike the other targets, this reset leaves the position unchanged.
		super.reset();

		sitDownUnnoticed();
	}

	// ===========================================================
	// Override Target
	// ===========================================================

	@Override
	public Scene.ITouchArea getTouchArea() {
		// Only the standing sprite takes touches, and checkHitAt also rejects any touch while the
		// guest is not waiting.
		return mSpriteStanding;
	}

	@Override
	public void doStartWaitingForBeer() {
		standUp();
		// Sound list choice depends on sex; the served and unserved lists follow the same
		// pattern.
		Sounds.playRandomFromList(mIsMale ? Sounds.MALE_ORDER : Sounds.FEMALE_ORDER);
	}

	private void sitDownDelayed() {
		registerUpdateHandler(new TimerHandler(TIME_BEFORE_SIT, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				sitDown();
			}
		}));
	}

	@Override
	public void doHasBeenServed() {
		Score.onGuestServed(getSceneMouthPosX(), getSceneMouthPosY());

		Sounds.playRandomFromList(mIsMale ? Sounds.MALE_POSITIVE : Sounds.FEMALE_POSITIVE);

		sitDownDelayed();
	}

	@Override
	public void doHasNotBeenServed() {
		// An unserved guest reports to Score at its mouth position, whereas the animal targets
		// only leave.
		Score.onTargetExpired(getSceneMouthPosX(), getSceneMouthPosY());

		Sounds.playRandomFromList(mIsMale ? Sounds.MALE_NEGATIVE : Sounds.FEMALE_NEGATIVE);

		sitDownDelayed();
	}

	@Override
	public boolean isDoneWaiting(final float secondsElapsed) {
		return secondsElapsed - getTimestampWaitingForBeer() >= TIME_TO_SERVE_GUEST;
	}
}
