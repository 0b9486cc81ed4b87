/*
 * Builds a modal dialog scene: a box sprite holding a centered message and zero, one or two
 * buttons, each of which reports to its own listener. Every touch that reaches the scene is
 * swallowed, so nothing underneath reacts. Button presses only count once the area-touch listener
 * is installed, which happens at the end of the slide-in or at once when not animated. A press
 * records the button and starts hiding, and that button's listener runs only after the box has
 * left the screen, through onHidden.
 */
package com.hg.beershooter.scene;

import android.content.res.Resources;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.util.EntityUtils;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

public class Dialog extends Scene implements BSResources, BSConstants, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

	/*********************************************************************
	 * Interfaces                                                        *
	 *********************************************************************/
	public interface IDialogButtonListener {
		/**
		 * Runs after the dialog has finished hiding, with the button that was pressed; its getID
		 * value (POSITIVE or NEGATIVE) tells which choice was made.
		 */
		void onDialogButtonClicked(Dialog pDialog, DialogButton pDialogButton);
	}
	
	/**
	 * A sprite that carries an ID and a title centered on its texture, and passes clicks to the
	 * listener given at construction.
	 */
	public static final class DialogButton extends Sprite {
		/*********************************************************************
		 * Constants                                                         *
		 *********************************************************************/
		public static final int POSITIVE = 0;
		public static final int NEGATIVE = 1;
		
		
		/*********************************************************************
		 * Variables                                                         *
		 *********************************************************************/
		private IDialogButtonListener mListener;
		/**
		 * POSITIVE or NEGATIVE; the single OK button also uses POSITIVE.
		 */
		private int mID;
		
		
		/*********************************************************************
		 * Constructor                                                       *
		 *********************************************************************/
		public DialogButton(int pID, TextureRegion pTextureRegion, String pTitle, IDialogButtonListener pListener) {
			// Created at the origin; Dialog positions it relative to the box afterwards.
			super(0, 0, pTextureRegion);
			mID = pID;
			
			final BitmapFont font = BSInfo.fontLibrary.get(R_TEXT_FONT);
			final BitmapFontString title = new BitmapFontString(font, pTitle);
			// The title is centered within the button's own size, which comes from the texture
			// region passed to super.
			EntityUtils.centerShapeInArea(title, this.getWidth(), this.getHeight());
			this.attachChild(title);
			
			mListener = pListener;
		}
		
		
		/*********************************************************************
		 * Public methods                                                    *
		 *********************************************************************/
		public int getID() {
			return mID;
		}
		
		
		/*********************************************************************
		 * Package methods                                                   *
		 *********************************************************************/
		void onClicked(Dialog pDialog) {
			// Dialog calls this from onHidden, so the listener runs once the box is already off
			// screen.
			mListener.onDialogButtonClicked(pDialog, this);
		}
	}
	

	/*********************************************************************
	 * Variables                                                         *
	 *********************************************************************/
	private Sprite mDialogBoxSprite;
	/**
	 * When false, show and hide jump the box into place and no animation modifiers are created.
	 */
	private boolean mAnimated;
	
	/**
	 * Built once in the constructor and reset before each use, so the same modifiers serve every
	 * show and hide cycle.
	 */
	private IEntityModifier mShowAnimation;
	private IEntityModifier mHideAnimation;
	
	/**
	 * Set on ACTION_DOWN of a button, then used and cleared in onHidden.
	 */
	private DialogButton mClickedDialogButton;
	
	
	/*********************************************************************
	 * Constructor                                                       *
	 *********************************************************************/
	Dialog(String pMessage, IDialogButtonListener pPositiveButtonListener, IDialogButtonListener pNegativeButtonListener, boolean pAnimated) {
		// With the background off, the box is drawn over whatever is already on screen instead of
		// over a filled background.
		setBackgroundEnabled(false);
		// The scene listener is installed now, but the area listener waits for show, so until then
		// touches are absorbed and buttons stay inert.
		setOnSceneTouchListener(this);
		mAnimated = pAnimated;
		
		mDialogBoxSprite = new Sprite(0, 0, BSInfo.textureLibrary.get(R_DIALOG_BOX));
		
		final Resources resources = BSInfo.applicationContext.getResources();
		final TextureRegion buttonTextureRegion = BSInfo.textureLibrary.get(R_DIALOG_BUTTON);
		// Both listeners give a Yes button at the left margin and a No button at the right margin;
		// only a positive listener gives a single centered OK button; with no positive listener
		// there is no button, even if a negative listener was passed.
		if(pPositiveButtonListener != null) {
			if(pNegativeButtonListener != null) {
				// Two buttons
				final DialogButton yesButton = new DialogButton(DialogButton.POSITIVE, buttonTextureRegion.clone(), resources.getString(R.string.yes), pPositiveButtonListener);
				float x = DIALOG_BUTTON_MARGIN_LEFT;
				// Buttons are children of the box, so this y is box-relative: the button's bottom
				// edge sits DIALOG_BUTTON_MARGIN_BOTTOM above the box's bottom edge.
				float y = mDialogBoxSprite.getHeight() - DIALOG_BUTTON_MARGIN_BOTTOM - yesButton.getHeight();
				yesButton.setPosition(x, y);
				mDialogBoxSprite.attachChild(yesButton);
				// Touch areas are registered on the scene while the buttons hang off the box, so
				// the hit areas move with the box as it slides.
				registerTouchArea(yesButton);
				
				final DialogButton noButton = new DialogButton(DialogButton.NEGATIVE, buttonTextureRegion.clone(), resources.getString(R.string.no), pNegativeButtonListener);
				x = mDialogBoxSprite.getWidth() - DIALOG_BUTTON_MARGIN_RIGHT - noButton.getWidth();
				y = mDialogBoxSprite.getHeight() - DIALOG_BUTTON_MARGIN_BOTTOM - noButton.getHeight();
				noButton.setPosition(x, y);
				mDialogBoxSprite.attachChild(noButton);
				registerTouchArea(noButton);
			} else {
				// Only OK button
				final DialogButton okButton = new DialogButton(DialogButton.POSITIVE, buttonTextureRegion.clone(), resources.getString(R.string.menu_ok), pPositiveButtonListener);
				// For example, a box 300 wide and a button 100 wide give x = 100, which leaves 100
				// on each side.
				float x = (mDialogBoxSprite.getWidth() - okButton.getWidth()) / 2f;
				float y = mDialogBoxSprite.getHeight() - DIALOG_BUTTON_MARGIN_BOTTOM - okButton.getHeight();
				okButton.setPosition(x, y);
				mDialogBoxSprite.attachChild(okButton);
				registerTouchArea(okButton);
			}
		}
		
		final BitmapFont font = BSInfo.fontLibrary.get(R_TEXT_FONT);
		// The message holds its whole text with its lines centered, and sits centered horizontally
		// at a fixed 48 from the top of the box.
		final BitmapFontString message = new BitmapFontString(font, pMessage, pMessage.length(), BitmapFontString.CENTER);
		float x = (mDialogBoxSprite.getWidth() - message.getWidth()) / 2f;
		final float y = DIALOG_MESSAGE_MARGIN_TOP;
		message.setPosition(x, y);
		mDialogBoxSprite.attachChild(message);
		
		if(mAnimated) {
			// The show slide runs from fully off the left edge to centered, and the hide slide
			// continues to just past the right edge; with viewport 480 and box 320 that is -320 to
			// 80, then 80 to 480.
			final float from = -mDialogBoxSprite.getWidth();
			final float center = (BSInfo.viewportWidth - mDialogBoxSprite.getWidth()) / 2f;
			final float to = BSInfo.viewportWidth;
			
			mShowAnimation = new MoveXModifier(0.4f, from, center, new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Enabling area touches only here keeps the buttons inert while the box is
					// still moving in.
					setOnAreaTouchListener(Dialog.this);
				}
			}, EaseBackOut.getInstance());
			
			mHideAnimation = new MoveXModifier(0.4f, center, to, new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// The pressed button's listener is notified only after the slide-out
					// completes.
					onHidden();
				}
			}, EaseBackIn.getInstance());
		}
		
		this.attachChild(mDialogBoxSprite);
	}
	
	
	/*********************************************************************
	 * Public methods                                                    *
	 *********************************************************************/
	public void show() {
		// alignShapeAtPoint with RIGHT places the box just off the left edge, vertically centered,
		// before the slide starts. Clearing modifiers first stops a hide still running from
		// fighting the show.
		if(mAnimated && mShowAnimation != null) {
			EntityUtils.alignShapeAtPoint(mDialogBoxSprite, 0, BSInfo.viewportHeight / 2f, EntityUtils.RIGHT);
			mShowAnimation.reset();
			mDialogBoxSprite.clearEntityModifiers();
			mDialogBoxSprite.registerEntityModifier(mShowAnimation);
		} else {
			// Without animation the buttons become active at once and the box is simply centered.
			setOnAreaTouchListener(this);
			EntityUtils.centerShapeInArea(mDialogBoxSprite, BSInfo.viewportWidth, BSInfo.viewportHeight);
		}
	}
	
	public void hide() {
		// Dropping the area listener first stops a second press from triggering another hide while
		// the box is leaving.
		setOnAreaTouchListener(null);
		
		if(mAnimated && mHideAnimation != null) {
			mHideAnimation.reset();
			mDialogBoxSprite.clearEntityModifiers();
			mDialogBoxSprite.registerEntityModifier(mHideAnimation);
		} else {
			// Moves the box just past the right edge, the same place the animated hide ends, and
			// notifies at once.
			EntityUtils.alignShapeAtPoint(mDialogBoxSprite, BSInfo.viewportWidth, BSInfo.viewportHeight / 2f, EntityUtils.LEFT);
			onHidden();
		}
	}
	
	
	/*********************************************************************
	 * Private methods                                                   *
	 *********************************************************************/
	private void onHidden() {
		// Uses the button stored by onAreaTouched, then clears it so the next press starts fresh.
		mClickedDialogButton.onClicked(this);
		mClickedDialogButton = null;
	}
	
	
	/*********************************************************************
	 * Interface methods                                                 *
	 *********************************************************************/
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// We only return true here to consume all touches that reach the dialog...
		return true;
	}

	/**
	 * Only ACTION_DOWN counts, and move and up events are ignored. Every registered touch area is
	 * a DialogButton, which is why the cast holds.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			mClickedDialogButton = (DialogButton) pTouchArea;
			
			hide();
		}
		// ...but return false here to make sure we do not consume the touch of the hit area
		return false;
	}
}
