package com.hg.beershooter.game;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pooled splash: it stays hidden for a delay, plays frames 0 to 2, fades out over 0.5 s, then
 * detaches itself and returns to its pool.
 */
public final class BeerSplash extends AnimatedSprite {

	private GenericPool<BeerSplash> mPool;
	private AnimatedSprite.IAnimationListener mAnimationListener;
	private IEntityModifier mAnimation;
	private BeerSplashDetacher mBeerSplashDetacher;
	private static final long[] FRAME_DURATIONS = new long[] { 75, 75, 75};
	
	public BeerSplash(GenericPool<BeerSplash> pPool) {
		// Cloned so each splash animates its own tile index instead of sharing one region.
		super(0, 0, BSInfo.textureLibrary.getTiled(BSResources.R_GAME_BEER_SPLASH).clone());
		this.mPool = pPool;
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mBeerSplashDetacher = new BeerSplashDetacher();
		this.mBeerSplashDetacher.splashToDetach = this;

		// Change alpha of the object using animation
		this.mAnimation = new FadeOutModifier(0.5f, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detach and recycle on the update thread.
				BSInfo.engine.runOnUpdateThread(mBeerSplashDetacher);
			}
		});

		this.mAnimationListener = new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// One fade instance is reused for every run, so it must be rewound before it is
				// registered again.
				mAnimation.reset();
				pAnimatedSprite.registerEntityModifier(mAnimation);
			}
		};
	}

	/**
	 * This starts the animation. The splash-sprite stays invisible for
	 * 'pDelay' seconds, then is shown, plays its frames and fades out.
	 */
	public void startAnimation(final float pDelay) {
		// A recycled splash may still be faded and on its last frame, and hold the timer of its
		// last use, so alpha, frame and update handlers are restored here.
		this.setAlpha( 1f );
		this.setCurrentTileIndex(0);
		this.setVisible(false);
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.registerUpdateHandler(new TimerHandler(pDelay, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				BeerSplash.this.setVisible(true);
				BeerSplash.this.animate(FRAME_DURATIONS, 0, 2, 0, mAnimationListener);
			}
		}));
	}

	private class BeerSplashDetacher implements Runnable {
		public BeerSplash splashToDetach;

		@Override
		public void run() {
			// Runs on the update thread so detaching does not happen while the scene iterates its
			// children.
			splashToDetach.detachSelf();
			mPool.recyclePoolItem(splashToDetach);
		}
	}
}
