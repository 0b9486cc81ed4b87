/*
 * A cow target that slides in from its assigned side edge to the bottom of the screen when it
 * starts waiting, then slides back out the same way. The mouth offset depends on the side. A
 * served cow scores and leaves after TIME_BEFORE_LEAVE, and an unserved cow leaves at once. The
 * sprite, touch filtering and reset come from SideTarget.
 */
package com.hg.beershooter.game.target;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.game.score.Score;
import com.hg.beershooter.game.sound.Sounds;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Cow
extends SideTarget {

	// ===========================================================
	// Constructor
	// ===========================================================

	public Cow(final int pSide, final TextureRegion pTextureRegion) {
		super(pSide, pTextureRegion);

		// The mouth offset differs per side, and both the hit test and the score position are
		// measured from it.
		if (pSide == LEFT) {
			setMouthPosition(62, 59);
		} else {
			setMouthPosition(26, 59);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void moveOffScreen() {
		// Exits toward the edge it came from, in half a second: a left cow ends at x = -width and
		// a right cow at x = viewportWidth.
		if (getSide() == LEFT)
			registerEntityModifier(new MoveXModifier(0.5f, getX(), -getSprite().getWidth()));
		else
			registerEntityModifier(new MoveXModifier(0.5f, getX(), BSInfo.viewportWidth));
	}

	private void moveOffScreenDelayed() {
		registerUpdateHandler(new TimerHandler(TIME_BEFORE_LEAVE, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Removing the handler first makes the delayed exit run only once.
				unregisterUpdateHandler(pTimerHandler);
				moveOffScreen();
			}
		}));
	}

	// ===========================================================
	// Override Target
	// ===========================================================

	@Override
	protected void doStartWaitingForBeer() {
		final Sprite sprite = getSprite();

		float from, to;
		// For example, on the right with viewportWidth 800 and width 120, the cow slides from 800
		// to 680 in 0.25 s.
		if (getSide() == LEFT) {
			from = -sprite.getWidth();
			to = 0;
		} else {
			from = BSInfo.viewportWidth;
			to = BSInfo.viewportWidth - getSprite().getWidth();
		}
		// Bottom-aligns the sprite, since y = viewportHeight - height.
		setPosition(from, BSInfo.viewportHeight - sprite.getHeight());
		registerEntityModifier(new MoveXModifier(0.25f, from, to));

		Sounds.playRandomFromList(Sounds.COW);
	}

	@Override
	protected void doHasBeenServed() {
		Score.onCowServed(getSceneMouthPosX(), getSceneMouthPosY());
		moveOffScreenDelayed();
	}

	@Override
	protected void doHasNotBeenServed() {
		moveOffScreen();
	}

	@Override
	public boolean isDoneWaiting(final float secondsElapsed) {
		// Measured from the timestamp set in startWaitingForBeer, against TIME_TO_SERVE_COW.
		return secondsElapsed - getTimestampWaitingForBeer() >= TIME_TO_SERVE_COW;
	}

	@Override
	public Scene.ITouchArea getTouchArea() {
		return getSprite();
	}
}
