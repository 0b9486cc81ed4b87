/*
 * A bird target that flies in from the left edge, hovers at the horizontal centre while waiting
 * for a beer, then flies off to the right. start() begins a two-second MoveXModifier whose finish
 * callback calls startWaitingForBeer, so the serving clock runs only from the bird's arrival. The
 * Target hooks then switch the animation, report the score, and either schedule or perform the
 * exit. reset parks the bird far off-screen until the next start.
 */
package com.hg.beershooter.game.target;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.game.score.Score;
import com.hg.beershooter.game.sound.Sounds;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Bird 
extends Target {

	private AnimatedSprite mSprite;

	/**
	 * Two 100 ms frames; each animate call pairs them with a two-frame range, 0–1 while flying and
	 * 2–3 while hovering.
	 */
	private static final long[] FRAME_DURATIONS = { 100, 100 };

	public Bird(final TiledTextureRegion pTextureRegion) {
		mSprite = new AnimatedSprite(0, 0, pTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a finger-down counts, and checkHitAt further requires the bird to be
				// waiting and the touch to land near the mouth offset set below.
				return pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
						checkHitAt(pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mSprite.setCullingEnabled(true);
		attachChild(mSprite);
		setMouthPosition(73, 60);
	}

	public AnimatedSprite getSprite() {
		return mSprite;
	}

	public void start() {
		mSprite.animate(FRAME_DURATIONS, 0, 1, true);
		// Starting at x = -width puts the whole sprite just past the left edge, so it enters from
		// fully off-screen.
		setPosition(-mSprite.getWidth(), BSInfo.pivotY - 330);

		// Centres the sprite on pivotX; for example, pivotX 400 and width 146 give x = 327.
		final float moveToX = BSInfo.pivotX - mSprite.getWidth() / 2;
		registerEntityModifier(new MoveXModifier(2, getX(), moveToX, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pEntity) {
				// nothing to do
			}

			// Waiting starts here rather than in start(), so isDoneWaiting counts from arrival,
			// not from launch.
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pEntity) {
				startWaitingForBeer();
			}
		}));

		Sounds.playRandomFromList(Sounds.BIRD);
	}

	private void moveOffScreen() {
		mSprite.animate(FRAME_DURATIONS, 0, 1, true);

		final float moveToX = BSInfo.viewportWidth;
		// Moves from the current x to viewportWidth, leaving the left edge at the right border,
		// over two seconds.
		registerEntityModifier(new MoveXModifier(2, getX(), moveToX));
	}	

	private void moveOffScreenDelayed() {
		registerUpdateHandler(new TimerHandler(TIME_BEFORE_LEAVE, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Unregistering inside the callback makes the timer fire only once.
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
		// hovering animation while waiting
		mSprite.animate(FRAME_DURATIONS, 2, 3, true);

		// Recomputes the centre used in start(), so the hover position matches the end point of
		// the flight.
		final float moveToX = BSInfo.pivotX - mSprite.getWidth() / 2;
		setPosition(moveToX, getY());
	}

	@Override
	protected void doHasBeenServed() {
		Score.onBirdServed(getSceneMouthPosX(), getSceneMouthPosY());
		// A served bird lingers for TIME_BEFORE_LEAVE before leaving, while an unserved one leaves
		// at once.
		moveOffScreenDelayed();
	}

	@Override
	protected void doHasNotBeenServed() {
		moveOffScreen();
	}

	@Override
	public boolean isDoneWaiting(float secondsElapsed) {
		// With a wait timestamp of 12.0, this returns true once secondsElapsed reaches 12.0 +
		// TIME_TO_SERVE_BIRD.
		return secondsElapsed - getTimestampWaitingForBeer() >= TIME_TO_SERVE_BIRD;
	}

	@Override
	public Scene.ITouchArea getTouchArea() {
		return mSprite;
	}

	@Override
	public void reset() {
		super.reset();
		// Parks the bird at (-1000, -1000) after the base flags are cleared.
		setPosition(-1000, -1000);
	}
}
