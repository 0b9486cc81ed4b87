/*
 * Shows a pause overlay above the game scene, which stays visible behind it, with a resume sprite
 * and a quit button. The constructor builds a full-viewport rectangle, the two buttons and a scene
 * touch listener. open() either animates the quit button in while fading the background up, or
 * jumps straight to that final layout. close() always animates out, and GameScene.resumeGame()
 * runs only once that slide-out finishes. While either animation runs, both buttons are
 * unregistered as touch areas and mIsAnimating is true.
 */
package com.hg.beershooter.scene;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.util.EntityUtils;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The paused menu scene. Offers the buttons Quit Game and Resume. The scene does not have a
 * background - the game scene is still rendered during game paused.
 */
public class PausedScene extends CameraScene implements BSResources,
		BSConstants, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

	private boolean mIsAnimating;
	private Rectangle mBackground;

	private Sprite mResumeButton;
	private Button mFinishButton;
	private boolean mIsAnimated;
	private GameScene mGameScene;

	public PausedScene(GameScene pGameScene) {
		setCamera(BSInfo.engine.getCamera());

		// background rectangle - faded in while paused
		mBackground = new Rectangle(0, 0, BSInfo.viewportWidth,
				BSInfo.viewportHeight);
		// Alpha starts at 0, so the overlay is invisible until open() raises it.
		mBackground.setColor(0, 0, 0, 0);
		attachChild(mBackground);
		// With the scene background off, the game scene drawn underneath shows through the dimmed
		// rectangle.
		setBackgroundEnabled(false);

		// resume button sprite
		mResumeButton = new Sprite(0, 0, BSInfo.textureLibrary
				.get(R_GAME_RESUME_BUTTON)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the down event resumes; close() unregisters both buttons, so later events
				// from the same gesture do not reach this sprite.
				if (pSceneTouchEvent.isActionDown()) {
					// resume game
					close();
					return true;
				}

				return false;
			}
		};
		// Centres the sprite on a point measured up from the bottom of the viewport by
		// GAME_BUTTON_CENTER_OFFSET_Y.
		EntityUtils.alignShapeAtPoint(mResumeButton, GAME_BUTTON_CENTER_OFFSET_X, BSInfo.viewportHeight - GAME_BUTTON_CENTER_OFFSET_Y,
				EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
		attachChild(mResumeButton);

		// Finish Button font
		BitmapFont font = BSInfo.fontLibrary.get(R_TEXT_FONT);
		BitmapFontString title = new BitmapFontString(font, BSInfo.applicationContext.getResources().getString(R.string.quit));
		// Finish button
		mFinishButton = new Button(0,
				BSInfo.textureLibrary.getTiled(R_BASE_BUTTON),
				title, null) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Down and move keep the pressed look. Up releases the button and quits, and every
				// event is consumed by returning true.
				if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
					onPressed();
				} else if (pSceneTouchEvent.isActionUp()) {
					onReleased();
					// quit game
					mGameScene.abortGame();
				}
				return true;
			}
		};
		registerTouchArea(mFinishButton);
		attachChild(mFinishButton);

		// A touch outside any registered area releases the quit button, so dragging off it clears
		// the pressed look without quitting.
		setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				// reset button - never let it stay pressed
				mFinishButton.onReleased();
				return true;
			}
		});

		mIsAnimated = true;

		// The touch handlers above read mGameScene only when touched, which happens after the
		// constructor has assigned it.
		mGameScene = pGameScene;

	}

	public void setAnimated(boolean pAnimated) {
		mIsAnimated = pAnimated;
	}

	public boolean isAnimating() {
		return mIsAnimating;
	}

	/**
	 * Open/show scene.
	 */
	public void open() {
		if (mIsAnimated) {
			animateShow();
		} else {
			// Button
			registerTouchArea(mFinishButton);
			registerTouchArea(mResumeButton);
			EntityUtils.alignShapeAtPoint(mFinishButton, BSInfo.viewportWidth / 2,
					BSInfo.viewportHeight / 2, EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
			// Without animation the background jumps straight to the final alpha that animateShow
			// fades to, so both paths end in the same look.
			mBackground.setAlpha(PAUSED_SCENE_BACKGROUND_ALPHA);
		}
	}

	/**
	 * Close/hide scene.
	 */
	public void close() {
		animateHide();
	}

	protected void animateShow() {
		mIsAnimating = true;
		unregisterTouchArea(mFinishButton);
		unregisterTouchArea(mResumeButton);

		// Button
		EntityUtils.alignShapeAtPoint(mFinishButton, 0, BSInfo.viewportHeight / 2,
				EntityUtils.RIGHT);
		// Centres the button horizontally; for example, a viewport 800 wide and a button 200 wide
		// give toX = 300.
		final float toX = (BSInfo.viewportWidth - mFinishButton.getWidth()) / 2;
		EntityUtils.animateX(mFinishButton, mFinishButton.getX(), toX, MENU_ANIM_SECS_PER_PIXEL_FASTER,
				0, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Touch is re-enabled only after the slide-in ends, so the buttons cannot
						// be hit mid-animation.
						registerTouchArea(mFinishButton);
						registerTouchArea(mResumeButton);
						mIsAnimating = false;
					}
				});

		// Background
		mBackground.setAlpha(0);
		// animate alpha
		mBackground.registerEntityModifier(new AlphaModifier(PAUSED_SCENE_BACKGROUND_FADE_DURATION,
				0.0f, PAUSED_SCENE_BACKGROUND_ALPHA));

	}

	protected void animateHide() {
		// Both buttons stay unregistered after hiding; only the next open() registers them again.
		mIsAnimating = true;
		unregisterTouchArea(mFinishButton);
		unregisterTouchArea(mResumeButton);

		// Background
		mBackground.registerEntityModifier(new AlphaModifier(PAUSED_SCENE_BACKGROUND_FADE_DURATION,
				PAUSED_SCENE_BACKGROUND_ALPHA, 0.0f));

		// Button
		EntityUtils.animateX(mFinishButton, mFinishButton.getX(), BSInfo.viewportWidth, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The game resumes here rather than on the tap, so play restarts only after the
				// quit button has slid off to viewportWidth.
				mIsAnimating = false;
				mGameScene.resumeGame();
			}
		});
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch(pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
		case TouchEvent.ACTION_MOVE:
			// Down or move over the quit button shows its pressed state; the same events over the
			// resume sprite change nothing.
			if (pTouchArea == mFinishButton) {
				mFinishButton.onPressed();
			}
			break;
		case TouchEvent.ACTION_UP:
			// On up, the quit button aborts the game and any other area, here the resume sprite,
			// closes the overlay.
			if (pTouchArea == mFinishButton) {
				// finish game
				mGameScene.abortGame();
			} else {
				// resume game
				close();
			}
			break;
		default:
			// reset button - never let it stay pressed
			mFinishButton.onReleased();
			break;
		}
		// Returns false for every action, including the ones handled above.
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent) {
		// reset button - never let it stay pressed
		mFinishButton.onReleased();
		return false;
	}
}
