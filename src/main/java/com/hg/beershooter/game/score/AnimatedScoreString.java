/*
 * Builds one reusable animation for each score string: a 0.25 s delay, then a fade-in and a scale
 * from SCORE_SCALE_FROM down to 1 that run together, a hold, and a fade-out. The pool in Score
 * calls registerAnimation each time it hands out a string. When the sequence ends, its listener
 * detaches the string, clears its modifiers and returns it to the same pool. The chain is built
 * once in the constructor and reset for each use, so no new modifier objects are made per score.
 */
package com.hg.beershooter.game.score;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeInModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pooled score text that fades and scales in, waits, fades out
 * and then returns itself to its pool.
 */
public class AnimatedScoreString extends BitmapFontString implements BSConstants {

	private GenericPool<AnimatedScoreString> mPool;
	private IEntityModifier mAnimation;

	public AnimatedScoreString(BitmapFont pFont, GenericPool<AnimatedScoreString> pPool) {
		// The string starts with empty text; addPoints sets the digits after the string is taken
		// from the pool.
		super(pFont, "", 4);
		mPool = pPool;
		makeAnimation();
	}
	
	public void registerAnimation() {
		// The same sequence instance is reused, so it must be reset before it is registered again;
		// a sequence that has already finished would otherwise not run a second time.
		mAnimation.reset();
		registerEntityModifier(mAnimation);
	}
	
	private void makeAnimation() {
		IEntityModifier initialDelay = new DelayModifier(0.25f);
		IEntityModifier fadeIn = new FadeInModifier(SCORE_FADE_IN_DURATION);
		IEntityModifier scaleDown = new ScaleModifier(SCORE_FADE_IN_DURATION, SCORE_SCALE_FROM, 1.0f);
		IEntityModifier wait = new DelayModifier(SCORE_DELAY_DURATION);
		IEntityModifier fadeOut = new FadeOutModifier(SCORE_FADE_OUT_DURATION);
		
		ParallelEntityModifier parallelFadeInAndScaleDown = new ParallelEntityModifier(fadeIn, scaleDown);
		
		mAnimation = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, final IEntity pEntity) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, final IEntity pEntity) {
				// The cleanup is posted to the update thread instead of being done inside the
				// listener, because the listener is called while this entity's modifiers are being
				// updated.
				BSInfo.engine.runOnUpdateThread(new Runnable() {					
					@Override
					public void run() {
						// The cast holds because this listener belongs to a sequence that is only
						// registered on its own AnimatedScoreString.
						AnimatedScoreString self = (AnimatedScoreString) pEntity;
						self.detachSelf();
						self.clearEntityModifiers();
						mPool.recyclePoolItem(self);
					}
				});
			}
		},
		initialDelay,
		parallelFadeInAndScaleDown,
		wait,
		fadeOut);
	}
}
