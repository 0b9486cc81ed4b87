/*
 * Runs one timed round of a beer-shooting game. Guests and animal targets come up on their own
 * schedules, touches fire a gun, and a countdown timer divided into three phases sets the score
 * multiplier and the music track. setGameState moves the round through START, COUNTDOWN, RUNNING
 * and then OVER or ABORTED. START registers a one-shot TimerHandler that enters COUNTDOWN, and
 * COUNTDOWN registers mGameUpdateHandler, which counts down the digits and then drives every frame
 * of play. Spawn times are absolute readings of BSInfo.secondsPlayed, which restarts at 0 in
 * RUNNING. Pausing unregisters the update handler and opens a PausedScene child, and resumeGame
 * registers the handler again.
 */
package com.hg.beershooter.scene;

import android.view.MotionEvent;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.Vibration;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.game.Gun;
import com.hg.beershooter.game.score.Score;
import com.hg.beershooter.game.target.Bird;
import com.hg.beershooter.game.target.Cow;
import com.hg.beershooter.game.target.Deer;
import com.hg.beershooter.game.target.Guest;
import com.hg.beershooter.game.target.Target;
import com.hg.beershooter.util.EntityUtils;
import com.hg.beershooter.util.RandomNumbers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegionLibrary;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The scene touch listener is installed only in RUNNING and removed in START, OVER and ABORTED, so
 * onSceneTouchEvent fires only during play.
 */
public class GameScene extends ManagedScene implements BSConstants, BSResources, Scene.IOnSceneTouchListener {

	// =========================================================== 
	// Constants 
	// =========================================================== 
	private static final int START = 0;
	/**
	 * These state values are only compared for equality, so their order carries no meaning.
	 */
	private static final int COUNTDOWN = 1;
	private static final int RUNNING = 2;
	private static final int OVER = 3;
	private static final int ABORTED = 4;

	/**
	 * Indexed by mCountdownState, which starts at 3 and steps down to 0; "0" is written in the
	 * same frame that RUNNING hides the string.
	 */
	private static final String [] COUNTDOWN_STRINGS = { "0", "1", "2", "3" };
	
	// =========================================================== 
	// Fields 
	// =========================================================== 
	private int mGameState;
	/**
	 * Number of countdown digits still to show; valid range is 0 to 3 because it indexes
	 * COUNTDOWN_STRINGS.
	 */
	private int mCountdownState;
	/**
	 * Current phase from 0 to 2; it indexes mMusicPlayers, and the score multiplier is phase + 1.
	 */
	private int mGamePhase;

	/**
	 * Seconds left in the round, clamped at 0 so the end check can compare for exact equality.
	 */
	private float mGameTimer;
	private float mCountdownTimer;

	/**
	 * Absolute times on the BSInfo.secondsPlayed clock; each spawn method adds a random gap to its
	 * own field.
	 */
	private float mTimeForNextGuest;
	private float mTimeForNextCow;
	private float mTimeForNextDeer;
	private float mTimeForNextBird;

	private List<Guest> mGuests = new ArrayList<Guest>(16);
	/**
	 * Pool of guests that can be called. nextGuest removes one, and the update loop adds a guest
	 * back once it has sat down again.
	 */
	private List<Guest> mGuestsSitting = new ArrayList<Guest>(16);
	/**
	 * Remembered so nextGuest can turn away the same guest twice in a row.
	 */
	private Guest mLastGuest;

	/**
	 * Fixed slots: 0 and 1 are the left and right cows, 2 and 3 the left and right deer, 4 the
	 * bird; nextCow, nextDeer and nextBird rely on these indexes.
	 */
	private Target [] mSpecialTargets = new Target[5];

	/**
	 * One looping track per phase; a phase change pauses one player and starts the next.
	 */
	private Music [] mMusicPlayers = new Music[3];
	private StringBuilder mTimerStringBuilder = new StringBuilder();
	
	/**
	 * Per-frame game logic, registered in COUNTDOWN and by resumeGame and removed by pauseGame, so
	 * nothing here runs while paused.
	 */
	private final IUpdateHandler mGameUpdateHandler = new IUpdateHandler() {
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			if (mGameState == COUNTDOWN) {
				mCountdownTimer += pSecondsElapsed;
				// One digit per COUNTDOWN_TIMER seconds. The timer is set to 0 instead of having
				// the threshold subtracted, so any overshoot in a frame is dropped.
				if (mCountdownTimer > COUNTDOWN_TIMER) {
					mCountdownTimer = 0;
					mCountdownState--;

					updateCountdownString();

					if (mCountdownState == 0)
						setGameState(RUNNING);
					else {
						BSInfo.soundLibrary.get(R_MENU_SOUND_BIERBUTTON).play();
						
						// While "1" is showing, the pause button slides in over 0.5 s from its
						// START position to its final y, and becomes touchable only when the slide
						// ends.
						if (mCountdownState == 1) {
							final float newY = BSInfo.viewportHeight - GAME_BUTTON_CENTER_OFFSET_Y - mPauseButton.getHeight() / 2;
							mPauseButton.registerEntityModifier(new MoveYModifier(0.5f, mPauseButton.getY(), newY,	new IEntityModifier.IEntityModifierListener() {	
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									registerTouchArea(mPauseButton);
								}
							}));
						}
					}
				}
			} else if (mGameState == RUNNING) {				
				// Play time advances only in RUNNING, so countdown and pause time never shift the
				// spawn schedule.
				BSInfo.secondsPlayed += pSecondsElapsed;
				final float now = BSInfo.secondsPlayed;
				mGameTimer = Math.max(0, mGameTimer - pSecondsElapsed);

				/* Check for phase change. */
				int phase = 0;
				// PHASE_3 is tested first, so a timer below both thresholds gives phase 2, not 1.
				// For example, with thresholds of 40 and 20 seconds, 30 s left gives phase 1 and
				// 10 s left gives phase 2.
				if (mGameTimer < GAME_TIME_PHASE_3)
					phase = 2;
				else if (mGameTimer < GAME_TIME_PHASE_2) 
					phase = 1;
				
				// Kept for the music switch further down. That switch sits after the game-over
				// check, so a phase change on the final frame changes only the multiplier.
				final boolean nextPhaseBegins = phase != mGamePhase;
				if (nextPhaseBegins) {
					mGamePhase = phase;
					Score.setScoreMultiplier(phase + 1);
				}				
				
				updateTimerString();
				updateScoreString();
				
				if (mGameTimer == 0) {
					setGameState(OVER);
				} else {
					/* Update guests. */
					boolean sortOrder = false;
					int n = mGuests.size();
					for (int i = 0; i < n; i++) {
						final Guest guest = mGuests.get(i);
						// A guest waiting for beer is either served on a hit or sent away after
						// its wait; a guest no longer waiting returns to the pool once it reports
						// having sat down.
						if (guest.isWaitingForBeer()) {
							if (guest.hasBeenHit()) {
								guest.onHasBeenServed();
								
								sortOrder = true;
								// The gun fires at the mouth position in scene coordinates, so the
								// beer lands on the guest's mouth and not where the touch was.
								mBeerGun.shootAt(guest.getSceneMouthPosX(), guest.getSceneMouthPosY());
							} else if (guest.isDoneWaiting(now)) {
								guest.onHasNotBeenServed();
								sortOrder = true;
							}
						} else if (guest.hasSatDown()) {
							mGuestsSitting.add(guest);
							sortOrder = true;
						}
					}

					/* Start next guest. */
					if (mTimeForNextGuest <= now) {
						nextGuest();
						sortOrder = true;
					}

					// Sorting applies the draw orders given in initTargets for the sitting and
					// standing states.
					if (sortOrder)
						mTargetLayerMiddle.sortChildren();

					/* Update all special targets. */
					n = mSpecialTargets.length;
					for (int i = 0; i < n; i++) {
						final Target target = mSpecialTargets[i];
						// Same serve-or-timeout rule as for guests. Special targets are not pooled
						// and are started directly by the spawn methods.
						if (target.isWaitingForBeer()) {
							if (target.hasBeenHit()) {
								target.onHasBeenServed();
								
								mBeerGun.shootAt(target.getSceneMouthPosX(), target.getSceneMouthPosY());
							} else if (target.isDoneWaiting(now))
								target.onHasNotBeenServed();
						}
					}

					/* Show next animal. */
					if (mTimeForNextCow <= now)
						nextCow();
					
					if (mTimeForNextDeer <= now)
						nextDeer();
					
					if (mTimeForNextBird <= now)
						nextBird();		
					
					/* Change music on phase change. */
					if (nextPhaseBegins) {
						// Stops the previous phase's track by index phase - 1 and starts the new
						// one at full volume; paused players keep their position until OVER or
						// ABORTED rewinds them.
						mMusicPlayers[phase - 1].setVolume(0);
						mMusicPlayers[phase - 1].pause();
						
						mMusicPlayers[phase].setVolume(1);
						mMusicPlayers[phase].play();					
					}
				}
			}
		}

		// Nothing to reset; round state is rebuilt by setGameState(START).
		@Override public void reset() {}				
	};
	
	/* Game's layers. */
	private IEntity mTargetLayerBack;
	private IEntity mTargetLayerMiddle;
	private IEntity mTargetLayerFront;
	private IEntity mBeerLayer;
	private IEntity mScoreLayer;
	private IEntity mHUDLayer;
	
	/* Avoid flickering of timer string by using a 
	 * predetermined space for all possible timer strings. */
	private int mMaxTimerWidthOnePreDecimal, mMaxTimerWidthTwoPreDecimals, mMaxTimerWidthThreePreDecimals; 

	private Gun mBeerGun;
	private BitmapFontString mScoreString;
	private BitmapFontString mTimerString;
	private BitmapFontString mCountdownString;
	private Sprite mPauseButton;
	
	private PausedScene mPausedScene;
	
	// =========================================================== 
	// Constructors 
	// =========================================================== 
	public GameScene() {	
		super();

		/* Set background. */
		Sprite bg = new Sprite(0, 0, BSInfo.textureLibrary.get(R_GAME_BACKGROUND));
		// The background is aligned to the bottom of the viewport.
		EntityUtils.alignShapeInArea(bg, BSInfo.viewportWidth, BSInfo.viewportHeight, EntityUtils.BOTTOM);
		attachChild(bg);

		/* Set up layers. */
		mTargetLayerBack = new Entity();
		mTargetLayerMiddle = new Entity();
		mTargetLayerFront = new Entity();
		mBeerLayer = new Entity();
		mScoreLayer = new Entity();
		mHUDLayer = new Entity();

		{
			/* Create guests and brew them. Each guest uses a pair of texture regions. */
			final int [] guestTextureRegionIDs = { 	R_GAME_GUEST_01_SIT, R_GAME_GUEST_01_STAND,
					R_GAME_GUEST_02_SIT, R_GAME_GUEST_02_STAND,
					R_GAME_GUEST_03_SIT, R_GAME_GUEST_03_STAND,
					R_GAME_GUEST_04_SIT, R_GAME_GUEST_04_STAND,
					R_GAME_GUEST_05_SIT, R_GAME_GUEST_05_STAND,
					R_GAME_GUEST_06_SIT, R_GAME_GUEST_06_STAND,
					R_GAME_GUEST_07_SIT, R_GAME_GUEST_07_STAND,
					R_GAME_GUEST_08_SIT, R_GAME_GUEST_08_STAND,
					R_GAME_GUEST_09_SIT, R_GAME_GUEST_09_STAND,
					R_GAME_GUEST_10_SIT, R_GAME_GUEST_10_STAND,
					R_GAME_GUEST_11_SIT, R_GAME_GUEST_11_STAND,
					R_GAME_GUEST_12_SIT, R_GAME_GUEST_12_STAND,
					R_GAME_GUEST_13_SIT, R_GAME_GUEST_13_STAND,
					R_GAME_GUEST_14_SIT, R_GAME_GUEST_14_STAND,
					R_GAME_GUEST_15_SIT, R_GAME_GUEST_15_STAND,
					R_GAME_GUEST_16_SIT, R_GAME_GUEST_16_STAND };
			final TextureRegionLibrary textureLibrary = BSInfo.textureLibrary;
			// i<<1 equals 2i; for example guest 3 gets entries 6 and 7.
			for (int i = 0; i < 16; i++)
				mGuests.add(new Guest(textureLibrary.get(guestTextureRegionIDs[i<<1]), textureLibrary.get(guestTextureRegionIDs[(i<<1) + 1])));

			/* Create special targets and brew them. */
			mSpecialTargets[0] = new Cow(LEFT, textureLibrary.get(R_GAME_COW_LEFT));
			mSpecialTargets[1] = new Cow(RIGHT, textureLibrary.get(R_GAME_COW_RIGHT));
			mSpecialTargets[2] = new Deer(LEFT, textureLibrary.get(R_GAME_DEER_LEFT));
			mSpecialTargets[3] = new Deer(RIGHT, textureLibrary.get(R_GAME_DEER_RIGHT));
			mSpecialTargets[4] = new Bird(textureLibrary.getTiled(R_GAME_BIRD));
			// Must follow the filling of mSpecialTargets, because initTargets registers and
			// attaches all five slots.
			initTargets();

			/* Init score display. */
			Score.init(mScoreLayer, BSInfo.fontLibrary.get(R_SCORE_FONT_SMALL));

			/* Create gun and brew it. */
			final BitmapFont smallGameFont = BSInfo.fontLibrary.get(R_SCORE_FONT_SMALL);
			mMaxTimerWidthOnePreDecimal = smallGameFont.measureStringWidth("8.8");
			mMaxTimerWidthTwoPreDecimals = smallGameFont.measureStringWidth("88.8");
			mMaxTimerWidthThreePreDecimals = smallGameFont.measureStringWidth("888.8");
			// The gun draws its splash and spurt effects into mBeerLayer; only its own sprite goes
			// into the HUD.
			mBeerGun = new Gun(textureLibrary.get(R_GAME_GUN), textureLibrary.getTiled(R_GAME_BEER_SPLASH), textureLibrary.get(R_GAME_BEER_SPURT), mBeerLayer);

			mHUDLayer.attachChild(mBeerGun.getSprite());

			/* Create score and timer countdown string. */
			mScoreString = new BitmapFontString(BSInfo.fontLibrary.get(R_SCORE_FONT_SMALL), "0", 10);
			mScoreString.setPosition(HUD_MARGIN_X, HUD_MARGIN_Y);
			mHUDLayer.attachChild(mScoreString);

			// No position is set here; updateTimerString places the timer on every update.
			mTimerString = new BitmapFontString(BSInfo.fontLibrary.get(R_SCORE_FONT_SMALL), "00.0");
			mHUDLayer.attachChild(mTimerString);

			mCountdownString = new BitmapFontString(BSInfo.fontLibrary.get(R_SCORE_FONT_LARGE), "0");
			mHUDLayer.attachChild(mCountdownString);

			// The touch posts pauseGame through postRunnable, so the pause runs on a later update
			// pass and not inside touch dispatch; only ACTION_DOWN is consumed.
			mPauseButton = new Sprite(0, 0, textureLibrary.get(R_GAME_PAUSE_BUTTON)) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						GameScene.this.postRunnable(new Runnable() {							
							@Override
							public void run() {
								pauseGame(true);
							}
						});
						return true;
					} else
						return false;
				}
			};
			mHUDLayer.attachChild(mPauseButton);
		}

		/* Attach layers to scene. */
		attachChild(mTargetLayerBack);
		attachChild(mTargetLayerMiddle);
		attachChild(mTargetLayerFront);
		attachChild(mBeerLayer);
		attachChild(mScoreLayer);
		attachChild(mHUDLayer);

		try {
			/* Set up music. */
			final MusicManager manager = BSInfo.engine.getMusicManager();
			// Three looping tracks, registered with ManagedScene through addMusicPlayer.
			mMusicPlayers[0] = MusicFactory.createMusicFromAsset(manager, BSInfo.applicationContext, GAME_MUSIC_ASSET_PATH_1);
			mMusicPlayers[0].setLooping(true);

			mMusicPlayers[1] = MusicFactory.createMusicFromAsset(manager, BSInfo.applicationContext, GAME_MUSIC_ASSET_PATH_2);
			mMusicPlayers[1].setLooping(true);

			mMusicPlayers[2] = MusicFactory.createMusicFromAsset(manager, BSInfo.applicationContext, GAME_MUSIC_ASSET_PATH_3);
			mMusicPlayers[2].setLooping(true);

			addMusicPlayer(mMusicPlayers[0]);
			addMusicPlayer(mMusicPlayers[1]);
			addMusicPlayer(mMusicPlayers[2]);
		} catch (final IOException e) {}

		// PausedScene receives this scene so that it can call back into it.
		mPausedScene = new PausedScene(this);
	}

	// =========================================================== 
	// Methods for/from SuperClass/Interfaces 
	// =========================================================== 
	@Override
	public void onPause() {
		// Opens the pause menu without animation, and only when no child scene is already shown,
		// so it is never opened on top of itself.
		if (getChildScene() == null)
			pauseGame(false);
	}

	public void pauseGame(boolean pAnimatePauseScene) {
		// The superclass pause runs first. Unregistering the handler then freezes the timer,
		// spawning and countdown.
		super.onPause();
		
		unregisterUpdateHandler(mGameUpdateHandler);
		
		mPausedScene.setAnimated(pAnimatePauseScene);
		mPausedScene.open();
		// As a modal child for update and touch, the paused scene stops the game scene's updates
		// and input while the game scene keeps drawing underneath.
		setChildScene(mPausedScene, false, true, true);
	}
	
	/**
	 * Left empty on purpose; play resumes only through resumeGame, called explicitly.
	 */
	@Override
	public void onResume() {}

	public void resumeGame() {
		super.onResume();

		clearChildScene();
       	// In START the pending TimerHandler is kept: it starts the countdown and adds the game
       	// handler. Otherwise all handlers are dropped before the game handler is re-added.
       	if (mGameState != START) {
       		// Clearing first means the game handler is never registered twice, even if it was
       		// still attached.
       		clearUpdateHandlers();
       		registerUpdateHandler(mGameUpdateHandler);
       	}
	}

	// =========================================================== 
	// Methods 
	// =========================================================== 
	public void startGame() {
		setGameState(START);
	}

	public void abortGame() {
		setGameState(ABORTED);
	}
	
	/**
	 * Called from inside the update handler and the timer callback, so each case must leave the
	 * handlers in a state that stays consistent for the rest of that frame.
	 */
	private void setGameState(int pGameState) {
		mGameState = pGameState;

		switch (mGameState) {
		case START:
			/* Reset everything here. */
			clearUpdateHandlers();
			clearChildScene();
			setOnSceneTouchListener(null);
			unregisterTouchArea(mPauseButton);

			mScoreString.setVisible(false);
			mTimerString.setVisible(false);
			mCountdownString.setVisible(false);

			// Puts the pause button at the bottom edge of the viewport; the countdown later moves
			// it to its final y.
			EntityUtils.alignShapeAtPoint(mPauseButton, GAME_BUTTON_CENTER_OFFSET_X, BSInfo.viewportHeight,
					EntityUtils.TOP);
			resetTargets();

			// Fires once after COUNTDOWN_DELAY. resumeGame keeps this handler if the game is
			// paused during START.
			registerUpdateHandler(new TimerHandler(COUNTDOWN_DELAY, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					/* Show ad. */
					BSInfo.adController.makeVisible();
					setGameState(COUNTDOWN);
				}
			} ));
			break;
		case COUNTDOWN:
			/* Initialize countdown. */
			mCountdownTimer = 0;
			// Three digits are counted down before play begins.
			mCountdownState = 3;

			/* Update HUD. */
			updateCountdownString();
			mCountdownString.setVisible(true);
			BSInfo.soundLibrary.get(R_MENU_SOUND_BIERBUTTON).play();

			/* Activate game update handler. */
			registerUpdateHandler(mGameUpdateHandler);
			break;
		case RUNNING:
			mCountdownString.setVisible(false);

			/* Reset score. */
			Score.resetScore();
			Score.setScoreMultiplier(1);
			updateScoreString();		
			mScoreString.setVisible(true);

			/* Reset timer. */
			mGameTimer = GAME_TIME;
			updateTimerString();
			mTimerString.setVisible(true);

			/* Set key times. */
			BSInfo.secondsPlayed = 0;
			mTimeForNextGuest = 0;
			mTimeForNextCow = NEXT_COW_INIT_BASE + RandomNumbers.nextFloat(NEXT_COW_INIT_MIN, NEXT_COW_INIT_MAX);
			mTimeForNextDeer = NEXT_DEER_INIT_BASE + RandomNumbers.nextFloat(0.0f, NEXT_DEER_INIT_MAX);
			mTimeForNextBird = NEXT_BIRD_INIT_BASE + RandomNumbers.nextFloat(NEXT_BIRD_INIT_MIN, NEXT_BIRD_INIT_MAX);

			/* Set up music and start first phase. */
			mMusicPlayers[0].setVolume(1);
			mMusicPlayers[1].setVolume(0);
			mMusicPlayers[2].setVolume(0);
			mMusicPlayers[0].play();
			mGamePhase = 0;

			/* Activate game input. */
			setOnSceneTouchListener(this);
			registerTouchArea(mPauseButton);
			break;
		case OVER:
		case ABORTED:
			/* Deactivate game input. */
			setOnSceneTouchListener(null);
			unregisterTouchArea(mPauseButton);

			/* Stop music here. */
			mMusicPlayers[0].pause();
			mMusicPlayers[0].seekTo(0);
			mMusicPlayers[1].pause();
			mMusicPlayers[1].seekTo(0);
			mMusicPlayers[2].pause();
			mMusicPlayers[2].seekTo(0);

			mBeerGun.resetGun();
			mBeerGun.resetGunDisplay();

			/* Get points, then reset score display. */
			final int points = Score.getScoreValue();
			Score.resetScore();
			Score.resetScoreDisplay();
			
			/* Hide ad. */
			BSInfo.adController.makeInvisible();
			clearChildScene();

			// An aborted round goes straight to the menu; a finished one passes its points to the
			// game-over scene through a transition.
			if (mGameState == ABORTED)
				SceneManager.sharedSceneManager().set("menu");
			else {
				/* Set up game over scene with game result. */
				final GameOverScene gameOver = (GameOverScene) SceneManager.sharedSceneManager().get("gameover");
				gameOver.setPoints(points);

				/* Switch to the game over scene via a transition. */
				TransitionScene transitionScene = new TransitionScene();
				transitionScene.setScenes(this, gameOver);
				transitionScene.startTransition();

				SceneManager.sharedSceneManager().set(transitionScene);
			}
			break;
		}
	}
	
	/**
	 * Calls a random guest from the sitting pool; with an empty pool it only schedules the next
	 * try.
	 */
	private void nextGuest() {
		final int sitting = mGuestsSitting.size();

		if (sitting > 0) {
			// The chosen guest is removed from the pool; a rejected repeat guest is put back below.
			final Guest nextGuest = mGuestsSitting.remove(RandomNumbers.nextInt(sitting));

			/* Prevent that the same guest is chosen 
			 * multiple times in a row. */
			if (nextGuest == mLastGuest) {
				mGuestsSitting.add(nextGuest);
				mTimeForNextGuest += 0.5f;
				return;
			}

			// A chosen guest stays out of the pool until the update loop sees it sit down again.
			nextGuest.startWaitingForBeer();
			mLastGuest = nextGuest;
		}

		/* Randomize next time of the next guest. */
		if (mGameTimer >= GAME_TIME_PHASE_2) {
			mTimeForNextGuest += RandomNumbers.nextFloat(NEXT_GUEST_MIN_1, NEXT_GUEST_MAX_1);
		} else if (mGameTimer >= GAME_TIME_PHASE_3) {
			mTimeForNextGuest += RandomNumbers.nextFloat(NEXT_GUEST_MIN_2, NEXT_GUEST_MAX_2);
		} else
			mTimeForNextGuest += RandomNumbers.nextFloat(NEXT_GUEST_MIN_3, NEXT_GUEST_MAX_3);
	}
	
	private void nextCow() {		
		float rnd = RandomNumbers.nextFloat(1);
		// (int)(rnd + 0.5f) is 0 when rnd is below 0.5 and 1 otherwise; for example 0.7 gives 1.2,
		// truncated to 1, the right cow.
		mSpecialTargets[(int)(rnd + 0.5f) + 0].startWaitingForBeer();

		mTimeForNextCow += NEXT_COW_BASE + RandomNumbers.nextFloat(NEXT_COW_MIN, NEXT_COW_MAX);
	}
	
	private void nextDeer() {
		float rnd = RandomNumbers.nextFloat(1);
		// Same coin flip, offset by 2 to pick the left or right deer.
		mSpecialTargets[(int)(rnd + 0.5f) + 2].startWaitingForBeer();

		mTimeForNextDeer += NEXT_DEER_BASE + RandomNumbers.nextFloat(NEXT_DEER_MIN, NEXT_DEER_MAX);
	}
	
	private void nextBird() {
		((Bird) mSpecialTargets[4]).start();

		mTimeForNextBird += NEXT_BIRD_BASE + RandomNumbers.nextFloat(NEXT_BIRD_MIN, NEXT_BIRD_MAX);
	}
	
	private void updateCountdownString() {
		mCountdownString.updateString(COUNTDOWN_STRINGS[mCountdownState]);
		// Centred again after each update because the digit width can change.
		EntityUtils.centerShapeInArea(mCountdownString, BSInfo.viewportWidth, BSInfo.viewportHeight);
	}
	
	private void updateScoreString() {
		// Rebuilt only when Score reports a change, so no string is allocated on unchanged frames.
		if (Score.hasScoreChanged())
			mScoreString.updateString(Integer.toString(Score.getScoreValue()));		
	}
	
	private void updateTimerString() {
		final int sec = (int) mGameTimer;
		// The tenths are truncated, not rounded: 12.37 gives sec 12 and dec 3, shown as "12.3".
		final int dec = (int) ((mGameTimer - sec) * 10);

		// The builder is reused to avoid a new one each frame.
		mTimerStringBuilder.setLength(0);
		final String str = mTimerStringBuilder.append(sec).append(".").append(dec).toString();
		mTimerString.updateString(str);
		// The timer is right-aligned by a fixed width for its digit count, so its left edge does
		// not jitter as individual digits change.
		final float x = BSInfo.viewportWidth - requiredTimerStringWidth(str) - HUD_MARGIN_X;
		mTimerString.setPosition(x, HUD_MARGIN_Y);
	}
	
	private int requiredTimerStringWidth(final String pTimerString) {
		final int len = pTimerString.length();		
		// Length 3, as in "9.5", uses the one-digit width, length 4 the two-digit width, and any
		// other length the three-digit width.
		return len == 3 ? mMaxTimerWidthOnePreDecimal : (len == 4 ? mMaxTimerWidthTwoPreDecimals : mMaxTimerWidthThreePreDecimals);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only ACTION_DOWN counts, and touches in the bottom tenth of the screen are ignored; at a
		// viewport height of 480, only y below 432 is handled.
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN && pSceneTouchEvent.getY() < (BSInfo.viewportHeight * 0.9f)) {
			// Every touch that reaches this listener is scored as a miss, causes a 50 ms vibration
			// and fires the gun at the touch point.
			Score.onTargetMissed(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			Vibration.vibrate(50);
			mBeerGun.shootAt(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return true;
		}

		return false;
	}
	
	// =========================================================== 
	// Private - Methods 
	// =========================================================== 
	private void attachGuest(final Guest pGuest) {
		mTargetLayerMiddle.attachChild(pGuest);
	}

	/**
	 * Resets every guest and special target and refills the pool with all 16 guests, so any guest
	 * can be called first.
	 */
	private void resetTargets() {
		for (final Guest guestSprite : mGuests)
			guestSprite.reset();

		mGuestsSitting.clear();
		mGuestsSitting.addAll(mGuests);
		mTargetLayerMiddle.sortChildren();

		mSpecialTargets[0].reset();
		mSpecialTargets[1].reset();
		mSpecialTargets[2].reset();
		mSpecialTargets[3].reset();
		mSpecialTargets[4].reset();
	}

	/**
	 * Lays out the 16 guests at fixed offsets from the pivot in mGuests order; the draw-order
	 * tables below refer to these same indexes 0 to 15.
	 */
	private void initTargets() {	
		final float pivotX = BSInfo.pivotX;
		final float pivotY = BSInfo.pivotY;
		
		Iterator<Guest> iter = mGuests.iterator();
		
		Guest guest = iter.next();
		// The position is an offset from the pivot; the mouth position is local to the guest and
		// is used when the gun fires at a served guest.
		guest.setPosition(pivotX - 97, pivotY - 226);
		guest.setMouthPosition(55, 34);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 236, pivotY - 217);
		guest.setMouthPosition(51, 41);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 12, pivotY - 208);
		guest.setMouthPosition(62, 44);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 162, pivotY - 223);
		guest.setMouthPosition(50, 32);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 148, pivotY - 222);
		guest.setMouthPosition(47, 27);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 93, pivotY - 212);
		guest.setMouthPosition(46, 34);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 252, pivotY - 229);
		guest.setMouthPosition(59, 26);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 150, pivotY - 255);
		guest.setMouthPosition(46, 48);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 196, pivotY - 240);
		guest.setMouthPosition(29, 24);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 173, pivotY - 211);
		guest.setMouthPosition(44, 36);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 79, pivotY - 197);
		guest.setMouthPosition(38, 28);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 72, pivotY - 252);
		guest.setMouthPosition(47, 32);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 83, pivotY - 249);
		guest.setMouthPosition(46, 34);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX + 119, pivotY - 251);
		guest.setMouthPosition(52, 31);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 58, pivotY - 230);
		guest.setMouthPosition(52, 39);
		guest.setMale(true);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		guest = iter.next();
		guest.setPosition(pivotX - 6, pivotY - 249);
		guest.setMouthPosition(51, 30);
		guest.setMale(false);
		registerTouchArea(guest.getTouchArea());
		attachGuest(guest);

		/* Set the draw order of the guest sprites for both standing and sitting guests. */
		final int [] drawOrderGuestStateIndexes = { 0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1,
				0, 0, 0, 0, 1, 0, 1, 0, 1, 1, 1, 1 };
		final int [] drawOrderGuestIndexes = { 14, 14, 12, 15, 15, 8, 8, 9, 9, 1, 1, 13, 13, 12, 7, 7, 10, 10, 11, 11,
				4, 0, 2, 5, 2, 3, 6, 6, 3, 4, 0, 5 };

		final int n = drawOrderGuestStateIndexes.length;
		for (int i = 0; i < n; i++) {
			if (drawOrderGuestStateIndexes[i] == 0)
				mGuests.get(drawOrderGuestIndexes[i]).setDrawOrderSitting(i);
			else
				mGuests.get(drawOrderGuestIndexes[i]).setDrawOrderStanding(i);
		}

		// Sorting once here makes the initial sitting layout take effect before the first frame.
		mTargetLayerMiddle.sortChildren();
		
		// The special targets get touch areas just as the guests do, so they can register hits.
		registerTouchArea(mSpecialTargets[0].getTouchArea());
		registerTouchArea(mSpecialTargets[1].getTouchArea());
		registerTouchArea(mSpecialTargets[2].getTouchArea());
		registerTouchArea(mSpecialTargets[3].getTouchArea());
		registerTouchArea(mSpecialTargets[4].getTouchArea());
		
		// The cows draw in front of the guests, and the deer and bird behind them.
		mTargetLayerFront.attachChild(mSpecialTargets[0]);
		mTargetLayerFront.attachChild(mSpecialTargets[1]);

		mTargetLayerBack.attachChild(mSpecialTargets[2]);
		mTargetLayerBack.attachChild(mSpecialTargets[3]);
		mTargetLayerBack.attachChild(mSpecialTargets[4]);
	}
	
	@Override
	public boolean onBackPressed() {
		// Back pauses with animation only during COUNTDOWN or RUNNING, and always returns true so
		// the key is consumed.
		if (getChildScene() == null) {
			if (mGameState == COUNTDOWN || mGameState == RUNNING) {
				pauseGame(true);
			}
		}
		
		return true;
	}

	@Override
	public boolean onMenuPressed() {
		boolean result = false;
		
		// With the pause menu open, the menu key is consumed only while that menu is animating;
		// outside play it is consumed, and during play it pauses without animation.
		if (getChildScene() != null) {
			result = mPausedScene.isAnimating();			
		} else {
			if (mGameState == COUNTDOWN || mGameState == RUNNING) {
				pauseGame(false);
			} else {
				result = true;
			}
		}
		
		return result;
	}
}
