/*
 * Shows the end-of-game score screen. The score counts up or appears at once, a game-over or
 * new-highscore label appears, then Quit and Retry buttons slide up, and touch is enabled only
 * when they arrive. setPoints must come before onPrepare, which works out from the points and the
 * local highscore position whether this is a top-10 score and resets positions, timers and
 * modifiers. Top-10 scores also get an editable player-name button that opens a text input dialog.
 * Quit, Retry and Back each commit the score once, slide everything out, and then open the game
 * scene or the menu.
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
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.input.HighscoreNameInputDialog;
import com.hg.beershooter.util.EntityUtils;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SingleValueSpanEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuartIn;
import org.anddev.andengine.util.modifier.ease.EaseQuartOut;

public class GameOverScene extends ManagedMenuScene implements BSResources, BSConstants, Button.IButtonListener, HighscoreNameInputDialog.IHighscoreNameInputListener {

	/**
	 * Button IDs matched in onButtonClicked.
	 */
	private final static int FINISH = 0;
	private final static int RETRY =  1;
	private final static int EDIT =   2;
	
	private BitmapFontString mYourScoreLabel;
	private BitmapFontString mPointsString;
	private BitmapFontString mGameOverLabel;
	private BitmapFontString mNewHighscoreLabel;
	private BitmapFontString mTextEditContent;
	
	private Button mFinishButton;
	private Button mRetryButton;
	private Button mTextEdit;
	
	private float mScoreValueY;
	private float mLabelSpacing;
	
	private int mPoints;
	private boolean mIsNewHighscore;
	private boolean mIsTop10;
	/**
	 * Picks where animateHide leads: the game scene when true, the menu otherwise.
	 */
	private boolean mRetryButtonClicked;
	/**
	 * Makes commitScore insert the score only once per showing; reset in onPrepare.
	 */
	private boolean mHasCommittedScore;

	public GameOverScene() {
		super();
		final BitmapFont font = BSInfo.fontLibrary.get(R_TEXT_FONT);
		final Resources resources = BSInfo.applicationContext.getResources();
		
		// Half a text-font line above the screen's vertical middle, and labels stack upward from
		// it in quarter steps. With viewport height 480 and font height 32: 224, spacing 56, "your
		// score" at 168, new highscore at 112, game-over label or name edit at 56.
		mScoreValueY = (BSInfo.viewportHeight - font.getHeight()) / 2f;
		mLabelSpacing = mScoreValueY / 4f;
		
		mPointsString = new BitmapFontString(BSInfo.fontLibrary.get(R_SCORE_FONT_LARGE), "", 10);
		attachChild(mPointsString);
		
		final BitmapFontString finishTitle = new BitmapFontString(font, resources.getString(R.string.quit));
		mFinishButton = new Button(FINISH, BSInfo.textureLibrary.getTiled(R_BASE_BUTTON).clone(), finishTitle, this);
		addButton(mFinishButton);
		
		final BitmapFontString retryTitle = new BitmapFontString(font, resources.getString(R.string.retry));
		mRetryButton = new Button(RETRY, BSInfo.textureLibrary.getTiled(R_BASE_BUTTON).clone(), retryTitle, this);
		addButton(mRetryButton);
		
		// The size argument is the larger of 16 and the stored name's length.
		mTextEditContent = new BitmapFontString(font, HighscoreManager.getPlayerName(), Math.max(HighscoreManager.getPlayerName().length(), 16));
		mTextEdit = new Button(EDIT, BSInfo.textureLibrary.getTiled(R_TEXT_EDIT), mTextEditContent, this);
		// Hidden until onAfterScoreValueAnimation reveals it for top-10 scores.
		mTextEdit.setVisible(false);
		EntityUtils.centerShapeInArea(mTextEditContent, mTextEdit.getWidth(), mTextEdit.getHeight());
		addButton(mTextEdit);
		
		mGameOverLabel = new BitmapFontString(font, resources.getString(R.string.end));
		attachChild(mGameOverLabel);
		
		mYourScoreLabel = new BitmapFontString(font, resources.getString(R.string.your_score));
		attachChild(mYourScoreLabel);
		
		mNewHighscoreLabel = new BitmapFontString(font, resources.getString(R.string.new_highscore));
		// Standard alpha blending, so the alpha fade-in in onAfterScoreValueAnimation shows as a
		// fade.
		mNewHighscoreLabel.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mNewHighscoreLabel);
	}
	
	
	/*********************************************************************
	 * Overridden methods                                                *
	 *********************************************************************/
	public void onPrepare() {
		super.onPrepare();
		// Touch stays off through the entry animations; the Retry button's slide-in listener turns
		// it back on.
		setTouchEventHandlingEnabled(false);
		// Drops any timer left from an earlier showing, so the reveal sequence cannot fire twice.
		clearUpdateHandlers();
		
		mFinishButton.clearEntityModifiers();
		// Both buttons wait just below the bottom edge (top at viewportHeight) until the slide-in.
		EntityUtils.alignShapeAtPoint(mFinishButton, BSInfo.viewportWidth / 3f, BSInfo.viewportHeight, EntityUtils.TOP);
		
		mRetryButton.clearEntityModifiers();
		EntityUtils.alignShapeAtPoint(mRetryButton, BSInfo.viewportWidth * 2f / 3f, BSInfo.viewportHeight, EntityUtils.TOP);
		
		// Scores of 100 or less never count as highscores. For example, 5000 points at local
		// position 3 make mIsTop10 true and mIsNewHighscore false, and position 1 makes both true.
		if(mPoints > 100) {
			final int localHighscorePosition = HighscoreManager.getLocalHighscorePosition(mPoints);
			mIsNewHighscore = (localHighscorePosition == 1);
			mIsTop10 = (localHighscorePosition <= 10);
		} else {
			mIsTop10 = false;
			mIsNewHighscore = false;
		}
		
		mNewHighscoreLabel.setVisible(false);
		mNewHighscoreLabel.clearEntityModifiers();
		
		EntityUtils.alignShapeAtPoint(mYourScoreLabel, BSInfo.viewportWidth / 2f, mScoreValueY - mLabelSpacing, EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
		
		// Top-10 scores count up from 0 through ScoreAnimation, whose end calls
		// onAfterScoreValueAnimation. Other scores show their final value at once, and a 0.5 s
		// timer plays a sound and then calls the same method.
		if(mIsTop10) {
			mGameOverLabel.setVisible(false);
			
			EntityUtils.alignShapeAtPoint(mTextEdit, BSInfo.viewportWidth / 2f, mScoreValueY - mLabelSpacing * 3, EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
			mPointsString.updateString("0");
			mPointsString.clearEntityModifiers();
			mPointsString.registerEntityModifier(new ScoreAnimation(mPoints));
			EntityUtils.centerShapeInArea(mPointsString, BSInfo.viewportWidth, BSInfo.viewportHeight);
		} else {
			EntityUtils.alignShapeAtPoint(mGameOverLabel, BSInfo.viewportWidth / 2f, mScoreValueY - mLabelSpacing * 3, EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
			mGameOverLabel.setVisible(true);
			
			mPointsString.updateString(Integer.toString(mPoints));
			mPointsString.clearEntityModifiers();
			EntityUtils.centerShapeInArea(mPointsString, BSInfo.viewportWidth, BSInfo.viewportHeight);
			
			registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				public void onTimePassed(TimerHandler pTimerHandler) {
					BSInfo.soundLibrary.get(R_MENU_SOUND_BUH).play();
					onAfterScoreValueAnimation();
				}
			}));
		}
		// Reset so this showing's score can be committed once.
		mHasCommittedScore = false;
	}
	
	/**
	 * Reveals either the animated new-highscore label followed by the name edit, the name edit
	 * alone, or the game-over label. One second later it slides the buttons in.
	 */
	private void onAfterScoreValueAnimation() {
		if(mIsNewHighscore) {
			EntityUtils.alignShapeAtPoint(mNewHighscoreLabel, BSInfo.viewportWidth / 2f, mScoreValueY - mLabelSpacing * 2, EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
			final float scaleCenterX = mNewHighscoreLabel.getWidth() / 2f;
			final float scaleCenterY = mNewHighscoreLabel.getHeight() / 2f;
			mNewHighscoreLabel.setScale(2.5f);
			mNewHighscoreLabel.setAlpha(0);
			mNewHighscoreLabel.clearEntityModifiers();
			// The scale shrinks about the label's own center while alpha rises over the same 0.5
			// s; the parallel modifier's listener fires when both are done.
			final ScaleModifier scaleAnimation = new ScaleAtModifier(0.5f, 3f, 1f, scaleCenterX, scaleCenterY, EaseQuartIn.getInstance());
			final AlphaModifier alphaAnimation = new AlphaModifier(0.5f, 0, 1, EaseQuartOut.getInstance());
			
			mNewHighscoreLabel.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					mTextEdit.onReleased();
					mTextEdit.setVisible(true);
					BSInfo.soundLibrary.get(R_MENU_SOUND_WOW).play();
				}
			}, scaleAnimation, alphaAnimation));
			
			mNewHighscoreLabel.setVisible(true);
		} else if(mIsTop10) {
			mTextEdit.onReleased();
			mTextEdit.setVisible(true);
			
			BSInfo.soundLibrary.get(R_MENU_SOUND_WOW).play();
		} else {
			// Repeats the placement already done in onPrepare for this case.
			EntityUtils.alignShapeAtPoint(mGameOverLabel, BSInfo.viewportWidth / 2f, mScoreValueY - mLabelSpacing * 3, EntityUtils.CENTER_X | EntityUtils.CENTER_Y);
			mGameOverLabel.setVisible(true);
		}
		
		registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Queued to the update thread, so the buttons' modifiers are changed on the thread
				// that applies them.
				BSInfo.engine.runOnUpdateThread(new Runnable() {
					public void run() {
						final float buttonFrom = BSInfo.viewportHeight;
						// Buttons come to rest 6 above the bottom edge; with viewport 480 and a
						// button 64 high, that is y = 410.
						final float buttonTo = BSInfo.viewportHeight - mFinishButton.getHeight() - 6;
						mFinishButton.clearEntityModifiers();
						// Buttons rise at one quarter and three quarters of the width, not the
						// thirds used in onPrepare; width 800 gives 200 and 600.
						final float x1 = BSInfo.viewportWidth / 4f;
						EntityUtils.alignShapeAtPoint(mFinishButton, x1, buttonFrom, EntityUtils.TOP);
						EntityUtils.animateY(mFinishButton, mFinishButton.getY(), buttonTo, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0.0f);
						mRetryButton.clearEntityModifiers();
						final float x2 = 3 * x1;
						EntityUtils.alignShapeAtPoint(mRetryButton, x2, buttonFrom, EntityUtils.TOP);
						EntityUtils.animateY(mRetryButton, mRetryButton.getY(), buttonTo, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0.0f, new IEntityModifier.IEntityModifierListener() {
							
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Touch comes back only when the Retry button's slide ends.
								setTouchEventHandlingEnabled(true);
							}
						});
					}
				});
			}
		}));
	}

	/**
	 * Sends both buttons below the screen and moves the visible labels up by mScoreValueY (the
	 * score by its own height more). The end of the Finish button's slide picks the next scene
	 * from mRetryButtonClicked.
	 */
	protected void animateHide() {
		mTextEdit.setVisible(false);
		
		mFinishButton.clearEntityModifiers();
		EntityUtils.animateY(mFinishButton, mFinishButton.getY(), BSInfo.viewportHeight, MENU_ANIM_SECS_PER_PIXEL, 0.25f, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The scene change is handed to postRunnable instead of running inside the
				// modifier callback.
				if(mRetryButtonClicked) {
					postRunnable(new Runnable() {
						public void run() {
							// The flag shape is detached before a new game scene starts.
							BSInfo.flagShape.detachSelf();
							SceneManager.sharedSceneManager().showGameScene();
						}
					});
				} else {
					postRunnable(new Runnable() {
						public void run() {
							SceneManager.sharedSceneManager().set("menu");
						}
					});
				}
			}
        });
		mRetryButton.clearEntityModifiers();
		EntityUtils.animateY(mRetryButton, mRetryButton.getY(), BSInfo.viewportHeight, MENU_ANIM_SECS_PER_PIXEL, 0.25f);
		
		// Moves only the label that was shown: the new-highscore label, or the game-over label for
		// scores outside the top 10.
		if(mIsNewHighscore) {
			EntityUtils.animateY(mNewHighscoreLabel, mNewHighscoreLabel.getY(), 
					mNewHighscoreLabel.getY() - mScoreValueY, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0.0f);
		} else if(!mIsTop10) {
			EntityUtils.animateY(mGameOverLabel, mGameOverLabel.getY(), 
					mGameOverLabel.getY() - mScoreValueY, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0.0f);
		}
		EntityUtils.animateY(mYourScoreLabel, mYourScoreLabel.getY(), 
				mYourScoreLabel.getY() - mScoreValueY, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0.0f);
		EntityUtils.animateY(mPointsString, mPointsString.getY(), 
				mPointsString.getY() - mPointsString.getHeight() - mScoreValueY, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0.0f);
	}

	/*********************************************************************
	 * Public methods                                                    *
	 *********************************************************************/
	public void setPoints(int pPoints) {
		mPoints = pPoints;
	}
	
	/*********************************************************************
	 * Interface methods                                                 *
	 *********************************************************************/
	public void onHighscoreNameInputFinished(String pText) {
		// Re-centered because the new name changes the string's width.
		mTextEditContent.updateString(pText);
		EntityUtils.centerShapeInArea(mTextEditContent, mTextEdit.getWidth(), mTextEdit.getHeight());
		
		HighscoreManager.setPlayerName(pText);
	}
	
	/**
	 * Canceling keeps the name already shown and stored.
	 */
	public void onHighscoreNameInputCanceled() {
	}
	
	/**
	 * Every exit path reaches this through goBack, so the flag prevents a second insert if Back is
	 * pressed after a button.
	 */
	private void commitScore() {
		if(!mHasCommittedScore) {
			HighscoreManager.insertLocalScore(mPoints);
			mHasCommittedScore = true;
		}
	}
	
	private void goBack() {
		setBackHandled();
		commitScore();
		animateHide();
	}

	public void onButtonClicked(Button pButton) {
		switch(pButton.getID()) {
		case EDIT:
			// Activity dialogs have to be shown on the Android UI thread, so the call is posted
			// there.
			BSInfo.activity.runOnUiThread(new Runnable() {
				public void run() {
					// Opens the highscore name input dialog
					BSInfo.activity.showDialog(TEXT_INPUT_DIALOG_ID);
				}
			});
			break;
		case FINISH:
			mRetryButtonClicked = false;
			goBack();
			break;
		case RETRY:
			mRetryButtonClicked = true;
			goBack();
			break;
		}
	}
	
	@Override
	protected boolean handlesBackButton() {
		return true;
	}
	
	@Override
	public boolean handleBackPressed() {
		mRetryButtonClicked = false;
		goBack();
		return true;
	}

	/**
	 * Runs the displayed score from 1 up to the final points over one second, then calls
	 * onAfterScoreValueAnimation through its own listener.
	 */
	private final class ScoreAnimation extends
			SingleValueSpanEntityModifier implements IEntityModifier.IEntityModifierListener {
		/**
		 * Starts at -1, so the first value passed in always gets drawn.
		 */
		private int mCurrentPoints = -1;
		
		public ScoreAnimation(int pPoints) {
			super(1.0f, 1.0f, pPoints);
			addModifierListener(this);
		}
		
		@Override
		public IEntityModifier clone() throws IModifier.CloneNotSupportedException {
			return null;
		}
		
		@Override
		protected void onSetValue(IEntity pItem, float pPercentageDone, float pValue) {
			updatePoints((BitmapFontString)pItem, (int)pValue);
		}

		@Override
		protected void onSetInitialValue(IEntity pItem, float pValue) {
			updatePoints((BitmapFontString)pItem, (int)pValue);
		}
		
		private void updatePoints(BitmapFontString pItem, int pUpdatedPoints) {
			// Rewrites and re-centers the string only when the whole-number value grows, not on
			// frames where it stays the same. For example, 500 points over one second at 60 frames
			// per second add about 8 per frame.
			if(pUpdatedPoints > mCurrentPoints) {
				pItem.updateString(Integer.toString(pUpdatedPoints));
				EntityUtils.centerShapeInArea(mPointsString, BSInfo.viewportWidth, BSInfo.viewportHeight);
				mCurrentPoints = pUpdatedPoints;
			}
		}

		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			onAfterScoreValueAnimation();
		}
	}
}
