package com.hg.beershooter.scene;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.util.EntityUtils;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The splash scene displays a logo for some duration.
 * @see ISplashSceneCallback
 */
public class SplashScene extends ManagedScene {

	/**
	 * Callback interface for splash scene events.
	 */
	public interface ISplashSceneCallback {
		/**
		 * Called when displaying has finished.
		 */
		public void onSplashSceneFinished(SplashScene pSplashScene);
	}

	/** Callback object to notify. */
	private ISplashSceneCallback mCallback;
	/** Splash id. */
	private int mSplashID;
	/** Timer for displaying sign. */
	private TimerHandler mTimer;
	/** Animation for splash logo. */
	private IEntityModifier mAnimation;
	/** Sprite for displaying splash logo. */
	private Sprite mLogoSprite;


	public SplashScene(ISplashSceneCallback pCallback) {
		mCallback = pCallback;
		// Starts the 2 second display time only after the fade-in ends, see the modifier listener.
		mTimer = new TimerHandler(2.0f,
				new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						mCallback.onSplashSceneFinished(SplashScene.this);
					}
				});

		mAnimation = new AlphaModifier(0.5f, 0f, 1f,
				new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pLogoSprite) {
						// reset timer and start
						mTimer.reset();
						// The timer is registered on the logo sprite, so detaching the sprite in
						// startWithLogo also stops it.
						pLogoSprite.registerUpdateHandler(mTimer);
					}
				});
	}

	/**
	 * Start displaying the splash.
	 * @param pLogoTextureRegion Logo texture to display.
	 * @param pSplashID Splash ID to remember after finishing.
	 */
	public void startWithLogo(TextureRegion pLogoTextureRegion, int pSplashID) {
		// Removes the previous logo before a new one is shown.
		detachChildren();

		mLogoSprite = new Sprite(0, 0, pLogoTextureRegion);
		mLogoSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Starts invisible; the 0.5 second fade-in brings alpha to 1.
		mLogoSprite.setAlpha(0f);
		EntityUtils.centerShapeInArea(mLogoSprite, BSInfo.viewportWidth,
				BSInfo.viewportHeight);
		attachChild(mLogoSprite);

		mSplashID = pSplashID;
		
		// the fade-in is started in onBeforeDraw
		requestNotifyOnceWhenDrawn();
	}

	/**
	 * @return Splash ID.
	 */
	public int getSplashID() {
		return mSplashID;
	}
	
	public void setBackgroundColor(float pRed, float pGreen, float pBlue) {
		setBackground(new ColorBackground(pRed, pGreen, pBlue));
		setBackgroundEnabled(true);
	}

	@Override
	protected void onBeforeDraw(GL10 pGL, Camera pCamera) {
		// Runs once on the first draw after requestNotifyOnceWhenDrawn, so the fade-in starts only
		// when the logo can actually be seen.
		mAnimation.reset();
		mLogoSprite.registerEntityModifier(mAnimation);
	}

    @Override
    public boolean onMenuPressed() {
        // The menu key is consumed while the splash shows.
        return true;
    }
}
