/*
 * Builds a gun sprite centred on the pivot, a beer spurt shape that starts at that pivot, and a
 * pool of splash sprites kept under one container in the beer layer. shootAt turns the gun toward
 * a point and stretches the spurt there over a time that grows with the distance. It also starts a
 * pooled splash at that point, delayed by the same time, so the splash appears as the spurt
 * arrives. resetGun restores the idle pose, and resetGunDisplay returns every splash to the pool.
 */
package com.hg.beershooter.game;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.util.MathUtils;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class Gun implements BSConstants {
	
	/**
	 * Constructor, creates the gun sprite, the beer spurt and the splash pool.
	 */
	public Gun(final TextureRegion pGunTextureRegion,
			final TiledTextureRegion pBeerSplashTextureRegion, 
			final TextureRegion pBeerSpurtTextureRegion,
			final IEntity pBeerLayer) {
		final float tw = pGunTextureRegion.getWidth();
		final float th = pGunTextureRegion.getHeight();
		// Offsetting by half the texture size puts the sprite's centre on the pivot.
		final float x = BSInfo.pivotX - tw / 2f;
		final float y = BSInfo.pivotY - th / 2f;
		
		// Gun-graphic
		this.mGunSprite = new Sprite(x, y, pGunTextureRegion);
		// Rotation is about the sprite's centre, so the gun turns in place around the pivot.
		this.mGunSprite.setRotationCenter(
				+ tw / 2, 
				+ th / 2);
		this.mGunSprite.setRotation(90.0f);
		
		// muzzle end
		this.mMuzzleX = BSInfo.pivotX;
		this.mMuzzleY = BSInfo.pivotY;
		
		// beer splash effect
		this.mBeerSplashPool = new GenericPool<BeerSplash>(16, 2) {
			@Override
			protected BeerSplash onAllocatePoolItem() {
				return new BeerSplash(this);
			}
		};
		// Half-tile offsets centre a splash on the hit point; a 64 by 48 tile gives (-32, -24).
		this.mSplashOffsetX = pBeerSplashTextureRegion.getTileWidth() * -0.5f;
		this.mSplashOffsetY = pBeerSplashTextureRegion.getTileHeight() * -0.5f;
		
		// the beer spurts' shape
		this.mBeerSpurt = new BeerShape(pBeerSpurtTextureRegion);
		// Positioned before any setTarget call, because setTarget makes targets relative to this
		// position.
		this.mBeerSpurt.setPosition(this.mMuzzleX, this.mMuzzleY);
		this.mBeerSpurt.setVisible(false);
		pBeerLayer.attachChild(this.mBeerSpurt);
		
		this.mBeerSplashSprites = new Entity();
		pBeerLayer.attachChild(this.mBeerSplashSprites);
		
		// sound effect of shooting
		this.mSoundEffect = BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT);
	}
	
	public void resetGun() {
		this.mGunSprite.setRotation(90.0f);
		this.mBeerSpurt.setVisible(false);
	}
	
	public void resetGunDisplay() {
		// Child 0 is taken each time because detaching shifts the rest down, and the loop variable
		// only counts; with three splashes, the current first one is removed three times.
		for (int i = this.mBeerSplashSprites.getChildCount()-1; i >= 0; i--) {
			BeerSplash beerSplash = (BeerSplash) this.mBeerSplashSprites.getChild(0);
			this.mBeerSplashSprites.detachChild(beerSplash);
			this.mBeerSplashPool.recyclePoolItem(beerSplash);
		}
	}

	public Sprite getSprite() {
		return this.mGunSprite;
	}
	
	/**
	 * Rotates the gun and fires a beer spurt at the position given.
	 */
	public void shootAt(final float pX, final float pY) {
		float dX = pX - this.mMuzzleX;
		float dY = pY - this.mMuzzleY;

		// rotate gun
		float angle = (float) MathUtils.rad2Deg(MathUtils.angleVecToAxisX(dX, dY));
		this.mGunSprite.setRotation(180.0f + angle);

		// beer spurt + splash effect
		float duration = BEER_GUN_SHOT_BASE_DURATION * ((float) Math.sqrt(dX * dX + dY * dY) / BEER_GUN_SHOT_BASE_RANGE);
		this.mBeerSpurt.setVisible(true);
		// setTarget runs before animate because animate builds the first vertices from the stored
		// target.
		this.mBeerSpurt.setTarget(pX, pY);
		this.mBeerSpurt.animate(duration);
		BeerSplash beerSplash = this.mBeerSplashPool.obtainPoolItem();
		beerSplash.setPosition(pX + this.mSplashOffsetX, pY + this.mSplashOffsetY);
		// The splash stays hidden for the spurt's travel time, then plays.
		beerSplash.startAnimation(duration);
		this.mBeerSplashSprites.attachChild(beerSplash);
		
		// sound effect
		if (this.mSoundEffect != null) {
			this.mSoundEffect.play();
		}
	}

	private Sound mSoundEffect;
	private Sprite mGunSprite;
	private float mMuzzleX;
	private float mMuzzleY;
	private GenericPool<BeerSplash> mBeerSplashPool;
	private float mSplashOffsetX, mSplashOffsetY;
	private BeerShape mBeerSpurt;
	private Entity mBeerSplashSprites;
}
