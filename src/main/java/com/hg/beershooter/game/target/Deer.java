/*
 * A deer target that, like the cow, slides in from its side edge in 0.25 s when it starts waiting
 * and slides back out in 0.5 s. It stands at y = pivotY - 319 rather than on the bottom edge, and
 * it uses one mouth offset for both sides. A served deer scores and leaves after
 * TIME_BEFORE_LEAVE, while an unserved deer leaves immediately.
 */
package com.hg.beershooter.game.target;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.game.score.Score;
import com.hg.beershooter.game.sound.Sounds;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Deer
extends SideTarget {

	// ===========================================================
	// Constructor
	// ===========================================================

	public Deer(final int pSide, final TextureRegion pTextureRegion) {
		super(pSide, pTextureRegion);
		// Uses the same mouth offset on either side, unlike the cow.
		setMouthPosition(40, 82);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void moveOffScreen() {
		// Leaves toward its own side: to -width on the left, or to viewportWidth on the right.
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

	@Override
	public boolean isDoneWaiting(final float secondsElapsed) {
		// Counted from the wait timestamp, against TIME_TO_SERVE_DEER.
		return secondsElapsed - getTimestampWaitingForBeer() >= TIME_TO_SERVE_DEER;
	}

	// ===========================================================
	// Override Target
	// ===========================================================

	@Override
	protected void doStartWaitingForBeer() {
		float from, to;
		// For example, on the left with width 150, x runs from -150 to 0, so the sprite ends flush
		// with the edge.
		if (getSide() == LEFT) {
			from = -getSprite().getWidth();
			to = 0;
		} else {
			from = BSInfo.viewportWidth;
			to = BSInfo.viewportWidth - getSprite().getWidth();
		}
		setPosition(from, BSInfo.pivotY - 319);
		registerEntityModifier(new MoveXModifier(0.25f, from, to));

		Sounds.playRandomFromList(Sounds.DEER);
	}

	@Override
	protected void doHasBeenServed() {
		Score.onDeerServed(getSceneMouthPosX(), getSceneMouthPosY());
		moveOffScreenDelayed();
	}

	@Override
	protected void doHasNotBeenServed() {
		moveOffScreen();
	}

	@Override
	public Scene.ITouchArea getTouchArea() {
		return getSprite();
	}
}
