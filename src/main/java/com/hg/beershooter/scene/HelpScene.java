/*
 * Menu scene that shows a help paragraph, a two-column scoring list and a back button. The
 * constructor builds the entities and works out layout values, which it keeps in fields for the
 * animation methods. Each onPrepare slides the items in from off-screen. The back button and the
 * device back key both call goBack, which slides the items out and then, after a one-second timer,
 * asks SceneManager to leave the scene.
 */
package com.hg.beershooter.scene;

import android.content.res.Resources;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.util.EntityUtils;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class HelpScene extends ManagedMenuScene implements BSConstants, BSResources, Button.IButtonListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final float SCALE = 0.95f;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private Button mBackButton;
	
	private BitmapFontString mHelpText;
	private Entity mHelpList;
	private BitmapFontString mHelpListGoalsColumn;
	private BitmapFontString mHelpListPointsColumn;
	/**
	 * Full extent of the list from its left edge; animateShow and animateHide use it to park the
	 * list just past the left screen edge.
	 */
	private float mHelpListWidth;
	private float mHelpListHeight;
	
	/**
	 * Vertical position of the list, fixed in the constructor and reused by both animations.
	 */
	private float mHelpListPosY;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public HelpScene() {
		// R_BACK_BUTTON is the back button graphic; the button uses id 0.
		final TiledTextureRegion backButtonTextureRegion = BSInfo.textureLibrary.getTiled(R_BACK_BUTTON);
		this.mBackButton = new Button(0, backButtonTextureRegion, null, this);
		this.addButton(this.mBackButton);
		
		final Resources res = BSInfo.applicationContext.getResources();
		
		// create help text and scoring list
		final BitmapFont font = BSInfo.fontLibrary.get(R_TEXT_FONT);
		mHelpText = new BitmapFontString(font, res.getString(R.string.menu_help_text));
		mHelpText.setScale(SCALE);
		this.attachChild(mHelpText);
		
		mHelpListGoalsColumn = new BitmapFontString(font, res.getString(R.string.menu_help_scoring_events));
		mHelpListPointsColumn = new BitmapFontString(font, res.getString(R.string.menu_help_scoring_points));
		
		final float helpTextWidth = mHelpText.getWidthScaled();
		final float helpTextMarginLeft = (BSInfo.viewportWidth - helpTextWidth) / 2;
		// The points column is offset inside the list, and the list later rests at the help text's
		// left margin, so the column starts near mid-screen. With viewport 800 and text width 600,
		// the margin is 100, the column x is 300 and the list sits at 100.
		mHelpListPointsColumn.setPosition(BSInfo.viewportWidth / 2f - helpTextMarginLeft, 0);
		
		mHelpList = new Entity();
		mHelpList.attachChild(mHelpListGoalsColumn);
		mHelpList.attachChild(mHelpListPointsColumn);
		mHelpList.setScale(SCALE);
		this.attachChild(mHelpList);
		
		mHelpListWidth = BSInfo.viewportWidth / 2f - helpTextMarginLeft + mHelpListPointsColumn.getWidthScaled();
		// Only the goals column's unscaled height is used, so the list is assumed to be as tall as
		// that column.
		mHelpListHeight = mHelpListGoalsColumn.getHeight();
		
		float spaceUsedAboveList = HELP_TEXT_MARGIN_TOP + mHelpText.getHeightScaled();
		float spaceUsedBelowList = BACK_BUTTON_MARGIN_BOTTOM + mBackButton.getHeight();
		float spaceUnused = BSInfo.viewportHeight - spaceUsedAboveList - spaceUsedBelowList;
		// Centers the list in the gap between the help text and the back button. With height 480,
		// 200 used above, 80 below and a list 100 tall: unused is 200, offset is 50, and the list
		// y is 250.
		float offsetInUnusedSpace = (spaceUnused - mHelpListHeight) / 2;
		mHelpListPosY = spaceUsedAboveList + offsetInUnusedSpace;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onPrepare() {
		super.onPrepare();
		
		// Runs on every prepare, so items restart from off-screen each time the scene is shown.
		animateShow();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	protected void animateShow() {
		this.mBackButton.clearEntityModifiers();
		// Places the button just off the left edge at its bottom row before it slides to the left
		// margin.
		this.mBackButton.setPosition(-this.mBackButton.getWidth(), BSInfo.viewportHeight - BACK_BUTTON_MARGIN_BOTTOM - mBackButton.getHeight());
		EntityUtils.animateX(this.mBackButton, this.mBackButton.getX(), BACK_BUTTON_MARGIN_LEFT, MENU_ANIM_SECS_PER_PIXEL, MENU_ANIM_IN_MENU_ITEMS_DELAY, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Touch stays off while the button slides in and comes back on only when the slide
				// finishes.
				HelpScene.this.setTouchEventHandlingEnabled(true);
			}
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				HelpScene.this.setTouchEventHandlingEnabled(false);
			}
		});
		
		mHelpText.clearEntityModifiers();
		// Starts 2 pixels past the right edge, then moves in 0.5 s to the centered x.
		mHelpText.setPosition(BSInfo.viewportWidth + 2, HELP_TEXT_MARGIN_TOP);
		final float helpTextEndX = (BSInfo.viewportWidth - mHelpText.getWidthScaled()) / 2;
		mHelpText.registerEntityModifier(new MoveXModifier(0.5f, mHelpText.getX(), helpTextEndX));
		
		mHelpList.clearEntityModifiers();
		mHelpList.setPosition(-mHelpListWidth - 2, mHelpListPosY);
		// The list ends at the same x as the help text, so their left edges line up.
		mHelpList.registerEntityModifier(new MoveXModifier(0.5f, mHelpList.getX(), helpTextEndX));
	}
	
	@Override
	protected void animateHide() {		
		this.mBackButton.clearEntityModifiers();
		// Has no listener, so touch handling stays off after hiding.
		EntityUtils.animateX(this.mBackButton, this.mBackButton.getX(), -this.mBackButton.getWidth(), MENU_ANIM_SECS_PER_PIXEL, 0);
		
		mHelpText.clearEntityModifiers();
		// The x where animateShow left the text and the list.
		final float helpTextStartX = (BSInfo.viewportWidth - mHelpText.getWidthScaled()) / 2;
		// Resetting the position makes the hide start from the resting place, even if the show
		// modifiers were cleared mid-way.
		mHelpText.setPosition(helpTextStartX, HELP_TEXT_MARGIN_TOP);
		mHelpText.registerEntityModifier(new MoveXModifier(0.35f, mHelpText.getX(), BSInfo.viewportWidth + 2));
		
		mHelpList.clearEntityModifiers();
		mHelpList.setPosition(helpTextStartX, mHelpListPosY);
		mHelpList.registerEntityModifier(new MoveXModifier(0.35f, mHelpList.getX(), -mHelpListWidth - 2));
	}
	
	private void goBack() {
		// Disabling touch first keeps a second click from starting another hide and timer.
		this.setTouchEventHandlingEnabled(false);
		this.animateHide();
		this.setBackHandled();			
		// leave the scene once the hide animation has had time to play
		registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {                      
		    public void onTimePassed(final TimerHandler pTimerHandler) {    
		    	SceneManager.sharedSceneManager().goBack();
		    }
		}));
	}
	
	@Override
	public void onButtonClicked(Button pButton) {
		goBack();
	}
	
	@Override
	protected boolean handlesBackButton() {
		return true;
	}
	
	@Override
	public boolean handleBackPressed() {
		// Returning true marks the key press as consumed, after the same hide-and-leave path the
		// back button uses.
		goBack();
		return true;
	}
}
