/*
 * Shows one of two highscore tables, local or online, chosen with a pair of toggle buttons, and a
 * bottom-right slot that holds the reset button in the local view and the refresh button in the
 * online view. The constructor builds the buttons, both tables, the online table's scroll arrows
 * and seven dialogs. onPrepare loads the local rows and slides everything in. Online data goes
 * through HighscoreManager: a refresh first offers to send an unsent best score, then fetches the
 * online table. The request listeners hand their dialog and table work back through postRunnable.
 * mIsLocalHighscoreTableSelected records the visible table and drives toggle visuals, hide
 * animations and toggle clicks.
 */
package com.hg.beershooter.scene;

import android.content.res.Resources;
import android.database.Cursor;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.HighscoreTable;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.util.EntityUtils;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class HighscoreScene extends ManagedMenuScene implements BSResources, BSConstants, Button.IButtonListener {

	/**
	 * Button IDs, passed to each Button and switched on in onButtonClicked, so they must stay
	 * distinct.
	 */
	private static final int BACK = 0;
	private static final int RESET = 1;
	private static final int REFRESH = 2;
	private static final int TOGGLE_LOCAL = 10;
	private static final int TOGGLE_ONLINE = 20;

	private Button mBackButton;
	private Button mResetButton;
	private Button mRefreshButton;
	private Button mToggleButtonLocal;
	private Button mToggleButtonOnline;

	private HighscoreTable mLocalHighscoreTable;
	private HighscoreTable mOnlineHighscoreTable;
	/**
	 * True while the local table is the visible one; onSceneTouchEvent re-applies the toggle
	 * visuals from it after every touch.
	 */
	private boolean mIsLocalHighscoreTableSelected;

	private Sprite mArrowUpSprite;
	private Sprite mArrowDownSprite;

	/**
	 * Each dialog is shown as this scene's child scene through showDialog; only one can be current
	 * at a time.
	 */
	private Dialog mRefreshingOnlineHighscoreTableFailedDialog;
	private Dialog mSendingTopScoreFailedDialog;
	private Dialog mRefreshingOnlineHighscoreTableDialog;
	private Dialog mSendingTopScoreDialog;
	private Dialog mHighscoreResetConfirmationDialog;
	private Dialog mTopScoreUploadConfirmationDialog;
	private Dialog mNoTopScoreToUploadDialog;

	public HighscoreScene() {
		Resources resources = BSInfo.applicationContext.getResources();
		BitmapFont buttonFont = BSInfo.fontLibrary.get(R_TEXT_FONT);
		TiledTextureRegion buttonBackground = BSInfo.textureLibrary.getTiled(R_BASE_BUTTON);
		TiledTextureRegion buttonBackButtonBackground = BSInfo.textureLibrary.getTiled(R_BACK_BUTTON);

		// The back button has no title, only its own background.
		mBackButton = new Button(BACK, buttonBackButtonBackground.clone(), null, this);
		this.addButton(mBackButton);

		BitmapFontString buttonTitle = new BitmapFontString(buttonFont, resources.getString(R.string.reset));
		mResetButton = new Button(RESET, buttonBackground.clone(), buttonTitle, this);
		// Culling lets the engine skip drawing reset and refresh while one of them is parked at x
		// = viewportWidth, just past the right edge.
		mResetButton.setCullingEnabled(true);
		this.addButton(mResetButton);

		buttonTitle = new BitmapFontString(buttonFont, resources.getString(R.string.refresh));
		mRefreshButton = new Button(REFRESH, buttonBackground.clone(), buttonTitle, this);
		mRefreshButton.setCullingEnabled(true);
		this.addButton(mRefreshButton);

		buttonTitle = new BitmapFontString(buttonFont, resources.getString(R.string.local));
		mToggleButtonLocal = new Button(TOGGLE_LOCAL, buttonBackground.clone(), buttonTitle, this);
		mToggleButtonLocal.setIsToggleButton(true);
		this.addButton(mToggleButtonLocal);

		buttonTitle = new BitmapFontString(buttonFont, resources.getString(R.string.online));
		mToggleButtonOnline = new Button(TOGGLE_ONLINE, buttonBackground.clone(), buttonTitle, this);
		mToggleButtonOnline.setIsToggleButton(true);
		this.addButton(mToggleButtonOnline);

		// Starts in the local view, with its toggle drawn pressed to match.
		mIsLocalHighscoreTableSelected = true;
		mToggleButtonLocal.onPressed();

		int RANKING_TABLE_WIDTH = 320;
		// The table height is ten lines of the button font, e.g. a 24-pixel font gives 240.
		int RANKING_TABLE_HEIGHT = buttonFont.getHeight() * 10;

		mLocalHighscoreTable = new HighscoreTable(RANKING_TABLE_WIDTH, RANKING_TABLE_HEIGHT);
		EntityUtils.centerShapeInArea(mLocalHighscoreTable, BSInfo.viewportWidth, BSInfo.viewportHeight);
		this.attachChild(mLocalHighscoreTable);

		// Only the online table scrolls and takes touches; showLocalHighscoreTable unregisters its
		// touch area again while it is hidden.
		mOnlineHighscoreTable = new HighscoreTable(RANKING_TABLE_WIDTH, RANKING_TABLE_HEIGHT);
		mOnlineHighscoreTable.setVisible(false);
		mOnlineHighscoreTable.setScrollable(true);
		EntityUtils.centerShapeInArea(mOnlineHighscoreTable, BSInfo.viewportWidth, BSInfo.viewportHeight);
		this.attachChild(mOnlineHighscoreTable);
		this.registerTouchArea(mOnlineHighscoreTable);

		mArrowUpSprite = new Sprite(0, 0, BSInfo.textureLibrary.get(R_ARROW_UP));
		mArrowUpSprite.setVisible(false);
		// (viewportHeight - tableHeight) / 2 is the centered table's top edge, e.g. (480 - 240) /
		// 2 = 120, so the up arrow's bottom touches it; the down arrow below sits at (480 + 240) /
		// 2 = 360, on the bottom edge.
		EntityUtils.alignShapeAtPoint(mArrowUpSprite,
				BSInfo.viewportWidth / 2.0f,
				(BSInfo.viewportHeight - RANKING_TABLE_HEIGHT) / 2.0f,
				EntityUtils.BOTTOM);
		this.attachChild(mArrowUpSprite);

		mArrowDownSprite = new Sprite(0, 0, BSInfo.textureLibrary.get(R_ARROW_DOWN));
		mArrowDownSprite.setVisible(false);
		EntityUtils.alignShapeAtPoint(mArrowDownSprite,
				BSInfo.viewportWidth / 2.0f,
				(BSInfo.viewportHeight + RANKING_TABLE_HEIGHT) / 2.0f,
				EntityUtils.TOP);
		this.attachChild(mArrowDownSprite);
		// The online table receives both arrows and sets their visibility through
		// adjustScrollIndicatorVisibility.
		mOnlineHighscoreTable.setScrollIndicators(mArrowUpSprite, mArrowDownSprite);

		String message = resources.getString(R.string.loading_highscores_failed);
		// On a failed fetch, falls back to the local view and the reset button only if no online
		// rows are held; otherwise the online view stays as it was.
		mRefreshingOnlineHighscoreTableFailedDialog = new Dialog(message,
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(Dialog pDialog, Dialog.DialogButton pButton) {
						if (!HighscoreManager.hasOnlineHighscores()) {
							showLocalHighscoreTable();
							showButtonAnimated(mResetButton);
						}
						hideDialog(pDialog);
					}
				},
				null,
				true);

		message = resources.getString(R.string.sending_highscores_failed);
		// Same fallback as the fetch failure, after a failed score upload.
		mSendingTopScoreFailedDialog = new Dialog(message,
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(Dialog pDialog, Dialog.DialogButton pButton) {
						if (!HighscoreManager.hasOnlineHighscores()) {
							showLocalHighscoreTable();
							showButtonAnimated(mResetButton);
						}
						hideDialog(pDialog);
					}
				},
				null,
				true);

		message = resources.getString(R.string.loading_highscores);
		// Progress dialogs get no listeners; each is replaced when its request ends, by
		// clearChildScene or by the next showDialog.
		mRefreshingOnlineHighscoreTableDialog = new Dialog(message, null, null, false);

		message = resources.getString(R.string.sending_highscores);
		mSendingTopScoreDialog = new Dialog(message, null, null, false);

		message = resources.getString(R.string.reset_highscores);
		// The confirm listener hides the dialog, wipes the local table on a background thread,
		// then reloads the rows on the update thread through postRunnable; the second listener
		// only hides it.
		mHighscoreResetConfirmationDialog = new Dialog(message,
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(final Dialog pDialog, Dialog.DialogButton pButton) {
						hideDialog(pDialog);
						new Thread() {
							public void run() {
								HighscoreManager.resetLocalHighscoreTable();
								postRunnable(new Runnable() {
									public void run() {
										Cursor cursor = HighscoreManager.getLocalHighscores();
										mLocalHighscoreTable.setHighscoreTableRows(cursor);
										cursor.close();
									}});
							};
						}.start();
					}
				},
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(Dialog pDialog, Dialog.DialogButton pButton) {
						hideDialog(pDialog);
					}
				},
				true);

		message = resources.getString(R.string.send_highscores);
		// Declining the upload still refreshes the online table, so either answer ends in the
		// online view.
		mTopScoreUploadConfirmationDialog = new Dialog(message,
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(Dialog pDialog, Dialog.DialogButton pButton) {
						uploadTopScore();
					}
				},
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(Dialog pDialog, Dialog.DialogButton pButton) {
						refreshOnlineHighscoreTable();
					}
				},
				true);

		message = resources.getString(R.string.no_new_highscore);
		// Shown when there is no unsent score; its single button carries on with the refresh.
		mNoTopScoreToUploadDialog = new Dialog(message,
				new Dialog.IDialogButtonListener() {
					public void onDialogButtonClicked(Dialog pDialog, Dialog.DialogButton pButton) {
						refreshOnlineHighscoreTable();
					}
				},
				null,
				true);
	}

	/**
	 * Reloads local rows from HighscoreManager each time the scene is prepared, closing the cursor
	 * once the table is filled, then switches to the local view and slides in.
	 */
	public void onPrepare() {
		super.onPrepare();

		Cursor cursor = HighscoreManager.getLocalHighscores();
		mLocalHighscoreTable.setHighscoreTableRows(cursor);
		cursor.close();

		showLocalHighscoreTable();
		animateShow();
	}

	public void animateShow() {
		// Touches stay off until the back button's slide-in finishes; its listener turns them back
		// on.
		setTouchEventHandlingEnabled(false);
		// preset to local view, so animations don't get confused
		mIsLocalHighscoreTableSelected = true;

		mBackButton.clearEntityModifiers();
		float fromX = -mBackButton.getWidth(); //make sure the button is offscreen
		float toX = BACK_BUTTON_MARGIN_LEFT;
		float y = BSInfo.viewportHeight - BACK_BUTTON_MARGIN_BOTTOM - mBackButton.getHeight();
		mBackButton.setPosition(fromX, y);
		EntityUtils.animateX(mBackButton, fromX, toX, MENU_ANIM_SECS_PER_PIXEL, MENU_ANIM_IN_MENU_ITEMS_DELAY,
				new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						setTouchEventHandlingEnabled(true);
					}
				});

		mResetButton.clearEntityModifiers();
		fromX = BSInfo.viewportWidth; //offscreen
		// Right-aligns the button in the shared slot, e.g. 480 - 10 - 100 = 370 for a 100-wide
		// button and a 10-pixel margin.
		toX = BSInfo.viewportWidth - OPTIONS_BUTTON_MARGIN_RIGHT - mResetButton.getWidth();
		y = BSInfo.viewportHeight - OPTIONS_BUTTON_MARGIN_BOTTOM - mResetButton.getHeight();
		mResetButton.setPosition(fromX, y);
		EntityUtils.animateX(mResetButton, fromX, toX, MENU_ANIM_SECS_PER_PIXEL, MENU_ANIM_IN_MENU_ITEMS_DELAY);

		mRefreshButton.clearEntityModifiers();
		// Refresh is only parked off the right edge at reset's y, since the local view opens with
		// reset in the slot.
		mRefreshButton.setPosition(BSInfo.viewportWidth, y);

		mToggleButtonLocal.clearEntityModifiers();
		fromX = -mToggleButtonLocal.getWidth();
		toX = HIGHSCORE_TOGGLE_BUTTON_MARGIN_LEFT;
		y = HIGHSCORE_TOGGLE_BUTTON_MARGIN_TOP;
		mToggleButtonLocal.setPosition(fromX, y);
		EntityUtils.animateX(mToggleButtonLocal, fromX, toX, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0f);

		mToggleButtonOnline.clearEntityModifiers();
		fromX = BSInfo.viewportWidth;
		toX = BSInfo.viewportWidth - HIGHSCORE_TOGGLE_BUTTON_MARGIN_RIGHT - mToggleButtonOnline.getWidth();
		mToggleButtonOnline.setPosition(fromX, y);
		EntityUtils.animateX(mToggleButtonOnline, fromX, toX, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0f);

		showLocalHighscoreTable();
		// The local table starts scrolled out above and scrolls into place over 0.25 s.
		mLocalHighscoreTable.setScrolledOutTop();
		mLocalHighscoreTable.scrollToStart(0.25f);
	}

	/**
	 * Slides every button from wherever it is back off its own edge, and scrolls out only the
	 * table that is visible, over 0.5 s.
	 */
	public void animateHide() {
		mBackButton.clearEntityModifiers();
		float fromX = mBackButton.getX();
		float toX = -mBackButton.getWidth();
		EntityUtils.animateX(mBackButton, fromX, toX, MENU_ANIM_SECS_PER_PIXEL, 0f);

		mResetButton.clearEntityModifiers();
		fromX = mResetButton.getX();
		toX = BSInfo.viewportWidth;
		EntityUtils.animateX(mResetButton, fromX, toX, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0f);

		mRefreshButton.clearEntityModifiers();
		fromX = mRefreshButton.getX();
		toX = BSInfo.viewportWidth;
		EntityUtils.animateX(mRefreshButton, fromX, toX, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0f);

		mToggleButtonLocal.clearEntityModifiers();
		fromX = mToggleButtonLocal.getX();
		toX = -mToggleButtonLocal.getWidth();
		EntityUtils.animateX(mToggleButtonLocal, fromX, toX, MENU_ANIM_SECS_PER_PIXEL_FASTEST, 0f);

		mToggleButtonOnline.clearEntityModifiers();
		fromX = mToggleButtonOnline.getX();
		toX = BSInfo.viewportWidth;
		EntityUtils.animateX(mToggleButtonOnline, fromX, toX, MENU_ANIM_SECS_PER_PIXEL_FASTEST, 0f);

		mLocalHighscoreTable.clearEntityModifiers();
		mOnlineHighscoreTable.clearEntityModifiers();
		if (mIsLocalHighscoreTableSelected) {
			mLocalHighscoreTable.scrollOutTop(0.5f);
		} else {
			// The arrows are hidden at once, before the online table scrolls out.
			mArrowUpSprite.setVisible(false);
			mArrowDownSprite.setVisible(false);
			mOnlineHighscoreTable.scrollOutTop(0.5f);
		}
	}

	/**
	 * Moves pButton into the shared bottom-right slot and the other of reset/refresh out of it;
	 * the hidden one is always parked at x = viewportWidth.
	 */
	private void showButtonAnimated(Button pButton) {
		final Button theButton = pButton;
		Button otherButton;
		if (pButton == mRefreshButton) {
			otherButton = mResetButton;
		} else {
			otherButton = mRefreshButton;
		}

		// An x below viewportWidth means pButton is on screen or still sliding, so it simply
		// continues to the slot and the other button snaps to its parked spot.
		if (theButton.getX() < BSInfo.viewportWidth) {
			theButton.clearEntityModifiers();
			float toX = BSInfo.viewportWidth - OPTIONS_BUTTON_MARGIN_RIGHT - theButton.getWidth();
			EntityUtils.animateX(theButton, theButton.getX(), toX, MENU_ANIM_SECS_PER_PIXEL, 0f);
			otherButton.clearEntityModifiers();
			otherButton.setPosition(BSInfo.viewportWidth, BSInfo.viewportHeight - OPTIONS_BUTTON_MARGIN_BOTTOM - otherButton.getHeight());
		} else {
			// Otherwise pButton snaps to the parked spot, the other slides out, and only when that
			// finishes does pButton slide in, so the two never overlap in the slot.
			theButton.clearEntityModifiers();
			theButton.setPosition(BSInfo.viewportWidth, BSInfo.viewportHeight - OPTIONS_BUTTON_MARGIN_BOTTOM - theButton.getHeight());
			otherButton.clearEntityModifiers();
			EntityUtils.animateX(otherButton, otherButton.getX(), BSInfo.viewportWidth, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0f,
					new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							float toX = BSInfo.viewportWidth - OPTIONS_BUTTON_MARGIN_RIGHT - theButton.getWidth();
							EntityUtils.animateX(theButton, theButton.getX(), toX, MENU_ANIM_SECS_PER_PIXEL_FASTER, 0f);
						}
					});
		}
	}

	/**
	 * Entry to the online refresh: with an unsent best score the user is asked whether to upload
	 * it, otherwise told there is none; both paths reach refreshOnlineHighscoreTable.
	 */
	private void updateOnlineHighscores() {
		if (HighscoreManager.hasUnsentHighscore()) {
			showDialog(mTopScoreUploadConfirmationDialog);
		} else {
			showDialog(mNoTopScoreToUploadDialog);
		}
	}

	/**
	 * Sends the best unsent name and points. Success clears that record, so the next refresh shows
	 * the no-new-score dialog; either failure shows the send-failed dialog and leaves the record
	 * in place.
	 */
	private void uploadTopScore() {
		showDialog(mSendingTopScoreDialog);
		HighscoreManager.sendScore(
				HighscoreManager.getBestUnsentHighscorePlayerName(),
				HighscoreManager.getBestUnsentHighscorePoints(),
				new HighscoreManager.IHighscoreRequestListener() {
					public void onHighscoreRequestFinished() {
						HighscoreManager.clearBestUnsentHighscore();
						// The callback may come on another thread; the refresh shows a dialog, so
						// it runs on the update thread.
						postRunnable(new Runnable() {
							public void run() {
								refreshOnlineHighscoreTable();
							}});
					}
					public void onHighscoreRequestFailedWithStatus(int pStatusCode) {
						postShowDialog(mSendingTopScoreFailedDialog);
					}
					public void onHighscoreRequestFailed() {
						postShowDialog(mSendingTopScoreFailedDialog);
					}
				});
	}

	/**
	 * Shows the loading dialog and requests the online table. On success, on the update thread, it
	 * drops the dialog, refills the online table from a fresh cursor and switches to the online
	 * view; failures show the fetch-failed dialog.
	 */
	private void refreshOnlineHighscoreTable() {
		showDialog(mRefreshingOnlineHighscoreTableDialog);
		HighscoreManager.updateOnlineHighscoreTable(new HighscoreManager.IHighscoreRequestListener() {
			public void onHighscoreRequestFinished() {
				HighscoreScene.this.postRunnable(new Runnable() {
					public void run() {
						HighscoreScene.this.clearChildScene();
						Cursor cursor = HighscoreManager.getOnlineHighscores();
						mOnlineHighscoreTable.setHighscoreTableRows(cursor);
						cursor.close();
						showOnlineHighscoreTable();
					}
				});
			}
			public void onHighscoreRequestFailedWithStatus(int pStatusCode) {
				postShowDialog(mRefreshingOnlineHighscoreTableFailedDialog);
			}
			public void onHighscoreRequestFailed() {
				postShowDialog(mRefreshingOnlineHighscoreTableFailedDialog);
			}
		});
	}

	/**
	 * Shows the dialog on the update thread, for request callbacks that may come on another one.
	 */
	private void postShowDialog(final Dialog pDialog) {
		postRunnable(new Runnable() {
			public void run() {
				showDialog(pDialog);
			}});
	}

	private void showDialog(Dialog pDialog) {
		// setChildScene replaces whatever dialog is current, so showing one dialog also removes
		// the last one.
		this.setChildScene(pDialog, false, false, true);
		pDialog.show();
	}

	/**
	 * Clears whichever child scene is current, through postRunnable, so it happens on a later
	 * update.
	 */
	private void hideDialog(Dialog pDialog) {
		postRunnable(new Runnable() {
			public void run() {
				clearChildScene();
			}});
	}

	private void showLocalHighscoreTable() {
		mIsLocalHighscoreTableSelected = true;
		// The arrows are hidden since they belong to the online table.
		mArrowUpSprite.setVisible(false);
		mArrowDownSprite.setVisible(false);
		mLocalHighscoreTable.setVisible(true);
		mOnlineHighscoreTable.setVisible(false);
		mToggleButtonLocal.onPressed();
		mToggleButtonOnline.onReleased();
		// Unregistered so the hidden online table takes no drags.
		unregisterTouchArea(mOnlineHighscoreTable);
	}

	/**
	 * Switches to the online view only when HighscoreManager holds online rows; otherwise it
	 * starts the upload/refresh flow and leaves the local view showing.
	 */
	private void showOnlineHighscoreTable() {
		if (HighscoreManager.hasOnlineHighscores()) {
			// Fills an empty table from the database; an already filled one is just scrolled back
			// to its start.
			if (mOnlineHighscoreTable.getRowCount() == 0) {
				Cursor cursor = HighscoreManager.getOnlineHighscores();
				mOnlineHighscoreTable.setHighscoreTableRows(cursor);
				cursor.close();
			} else {
				mOnlineHighscoreTable.setScrolledToStart();
			}
			mIsLocalHighscoreTableSelected = false;
			mOnlineHighscoreTable.setVisible(true);
			mLocalHighscoreTable.setVisible(false);
			mToggleButtonOnline.onPressed();
			mToggleButtonLocal.onReleased();
			mOnlineHighscoreTable.adjustScrollIndicatorVisibility();
			registerTouchArea(mOnlineHighscoreTable);
		} else {
			updateOnlineHighscores();
		}
	}

	/**
	 * Turns touches off and plays the hide animations, then after 0.75 s asks the SceneManager to
	 * go back, so the slide-out can play first.
	 */
	private void goBack() {
		setTouchEventHandlingEnabled(false);
		animateHide();
		setBackHandled();
		this.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				SceneManager.sharedSceneManager().goBack();
			}
		}));
	}

	public void onButtonClicked(Button pButton) {
		switch (pButton.getID()) {
			case BACK:
				goBack();
				break;
			case RESET:
				showDialog(mHighscoreResetConfirmationDialog);
				break;
			case REFRESH:
				updateOnlineHighscores();
				break;
			// Each toggle acts only when it switches away from the current table; clicking the
			// already selected one does nothing.
			case TOGGLE_LOCAL:
				if (!mIsLocalHighscoreTableSelected) {
					showLocalHighscoreTable();
					showButtonAnimated(mResetButton);
				}
				break;
			case TOGGLE_ONLINE:
				if (mIsLocalHighscoreTableSelected) {
					showOnlineHighscoreTable();
					showButtonAnimated(mRefreshButton);
				}
				break;
		}
	}

	protected boolean handlesBackButton() {
		return true;
	}

	/**
	 * Goes back only while no dialog is showing; with a child scene present it returns false and
	 * leaves the dialog as it is.
	 */
	public boolean handleBackPressed() {
		if (this.getChildScene() == null) {
			goBack();
			return true;
		}
		return false;
	}

	/**
	 * After the base class handles the touch, the toggle visuals are set again from
	 * mIsLocalHighscoreTableSelected, so only the selected table's toggle shows as pressed.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean succeeded = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		if (mIsLocalHighscoreTableSelected) {
			mToggleButtonLocal.onPressed();
			mToggleButtonOnline.onReleased();
		} else {
			mToggleButtonLocal.onReleased();
			mToggleButtonOnline.onPressed();
		}
		return succeeded;
	}

}
