/*
 * Keeps the running score in static state and shows each award as a floating number. init must run
 * first to set the layer and create the pool. Each scoring event goes through addPoints, which
 * looks up the base points, multiplies positive ones, adds them, raises the change flag and
 * attaches a pooled string centred on the event. hasScoreChanged reads the flag and clears it, so
 * only one caller sees each change.
 */
package com.hg.beershooter.game.score;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.andengine.font.BitmapFont;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Static score keeping; each scoring event adds its points and shows
 * them as an animated string on the score layer.
 */
public final class Score implements BSConstants {

	// Privater Konstruktor
	private Score() { }

	/**
	 * These are indices into SCORES, so their order must match the order of the array's elements.
	 */
	private static final int SCORE_INDEX_EXPIRED  = 0;
	private static final int SCORE_INDEX_MISS     = 1;
	private static final int SCORE_INDEX_HIT_GUEST = 2;
	private static final int SCORE_INDEX_HIT_COW   = 3;
	private static final int SCORE_INDEX_HIT_DEER  = 4;
	private static final int SCORE_INDEX_HIT_BIRD  = 5;
	
	private static final int[] SCORES  = { POINTS_EXPIRED, POINTS_MISS, POINTS_HIT_GUEST, POINTS_HIT_COW, POINTS_HIT_DEER, POINTS_HIT_BIRD };
	
	private static boolean sHasScoreChanged;
	private static int sScoreValue;
	/**
	 * Applies only to positive awards; it stays 0 until setScoreMultiplier is called.
	 */
	private static int sScoreMultiplier;
	
	private static GenericPool<AnimatedScoreString> sScoreStringPool;
	private static IEntity sScoreLayer;
	
	public static void init(IEntity pScoreLayer, final BitmapFont pScoreFont) {
		sScoreLayer = pScoreLayer;
		// The pool starts with 16 strings and grows by 4 each time it runs out.
		sScoreStringPool = new GenericPool<AnimatedScoreString>(16, 4) {
			@Override
			protected AnimatedScoreString onAllocatePoolItem() {
				return new AnimatedScoreString(pScoreFont, this);
			}
			
			@Override
		    protected void onHandleObtainItem(AnimatedScoreString pItem) {
				// Registering the animation when a string is obtained means addPoints only has to
				// set the text, position, scale and alpha.
				pItem.registerAnimation();
		    }
		};
	}

	public static void setScoreMultiplier(int pScoreMultiplier) {
		sScoreMultiplier = pScoreMultiplier;
	}
	
	public static int getScoreValue() {
		return sScoreValue;
	}
	
	public static boolean hasScoreChanged() {
		boolean hasScoreChanged = false;
		if(sHasScoreChanged) {
			sHasScoreChanged = false;
			hasScoreChanged = true;
		}
		return hasScoreChanged;
	}
	
	public static void resetScore() {
		sScoreValue = 0;
		// Raises the flag so the next hasScoreChanged call reports the reset to zero.
		sHasScoreChanged = true;
	}

	public static void resetScoreDisplay() {
		// Walks backwards because each detachSelf removes a child and shifts the indices after it.
		// The cast assumes the layer holds only score strings.
		for(int i = sScoreLayer.getChildCount() - 1; i >= 0; i--) {
			AnimatedScoreString scoreString = (AnimatedScoreString) sScoreLayer.getChild(i);
			scoreString.detachSelf();
			// Clearing the modifiers stops the running sequence, so its finish listener cannot
			// recycle this string a second time.
			scoreString.clearEntityModifiers();
			sScoreStringPool.recyclePoolItem(scoreString);
		}
	}
	
	public static void onTargetMissed(float pX, float pY) {
		addPoints(SCORE_INDEX_MISS, pX, pY);
	}

	public static void onTargetExpired(float pX, float pY) {
		addPoints(SCORE_INDEX_EXPIRED, pX, pY);
	}
	
	public static void onGuestServed(float pX, float pY) {
		addPoints(SCORE_INDEX_HIT_GUEST, pX, pY);
	}
	
	public static void onCowServed(float pX, float pY) {
		addPoints(SCORE_INDEX_HIT_COW, pX, pY);
	}
	
	public static void onDeerServed(float pX, float pY) {
		addPoints(SCORE_INDEX_HIT_DEER, pX, pY);
	}
	
	public static void onBirdServed(float pX, float pY) {
		addPoints(SCORE_INDEX_HIT_BIRD, pX, pY);
	}

	private static void addPoints(int pIndex, float pX, float pY) {
		
		int points = SCORES[pIndex];
		// Zero and negative awards are not multiplied. For example, a base of 10 with a multiplier
		// of 3 adds 30, while a base of -5 adds -5.
		if(points > 0) {
			points *= sScoreMultiplier;
		}
		sScoreValue += points;
		
		sHasScoreChanged = true;
		
		AnimatedScoreString scoreString = sScoreStringPool.obtainPoolItem();
		scoreString.updateString(Integer.toString(points));
		// The half sizes are computed after the text is set, because the width depends on it.
		// Integer division truncates, so a width of 37 gives 18.
		int w2 = (int) scoreString.getWidth() / 2;
		int h2 = (int) scoreString.getHeight() / 2;
		scoreString.setPosition(pX - w2, pY - h2);
		// Matches the start of the ScaleModifier so the first frame does not flash at full
		// size.
		scoreString.setScale(SCORE_SCALE_FROM);
		// Alpha 0 matches the start of the fade-in, so the string stays invisible through the
		// initial delay.
		scoreString.setAlpha(0.0f);
		// Scaling about the centre makes the number shrink toward the point that was hit, not
		// toward its corner.
		scoreString.setScaleCenter(w2, h2);
		sScoreLayer.attachChild(scoreString);
	}	
}
