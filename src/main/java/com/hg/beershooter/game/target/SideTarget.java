/*
 * Base for targets that enter from the left or right edge. It stores the side and builds one
 * culled sprite whose finger-down touches go to checkHitAt. Its reset parks the entity off-screen,
 * and subclasses compare getSide() with LEFT to choose a direction.
 */
package com.hg.beershooter.game.target;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class SideTarget
extends Target {

	// ===========================================================
	// Fields
	// ===========================================================

	private Sprite mSprite;
	/**
	 * Subclasses compare this only against LEFT, so any other value behaves as the right side.
	 */
	private int mSide;

	// ===========================================================
	// Constructor
	// ===========================================================

	public SideTarget(final int pSide, final TextureRegion pTextureRegion) {
		mSide = pSide;
		mSprite = new Sprite(0, 0, pTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only finger-down events count; checkHitAt adds the waiting check and the radius
				// check.
				return pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
						checkHitAt(pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mSprite.setCullingEnabled(true);
		attachChild(mSprite);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public final int getSide() {
		return mSide;
	}

	public final Sprite getSprite() {
		return mSprite;
	}

	@Override
	public void reset() {
		super.reset();
		// Parks the entity at (-1000, -1000) after the base flags are cleared.
		setPosition(-1000, -1000);
	}
}
