/*
 * Checks the pause overlay, a PausedScene set as the game scene's child scene. It can be opened by
 * the pause button, the back key, the menu key or leaving the app, and the tests check whether it
 * slides in and that play time and music halt while it shows. Private fields are reached through
 * GameHost.field.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.scene.PausedScene;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.junit.Test;

public class PauseTest extends GameTestCase {

	@Test
	public void pauseButtonOpensAnimatedOverlayThatHoldsTheRoundUntilResume() {
		host = GameHost.startPlaying();
		final Scene game = host.scene();
		// The first music track, which is the one playing at the start of a round.
		final Music music = GameHost.<Music[]>field(game, "mMusicPlayers")[0];

		host.tapCentreOf(GameHost.<IShape>field(game, "mPauseButton"));
		final PausedScene paused = (PausedScene) game.getChildScene();
		assertTrue(paused.isAnimating());
		final float played = BSInfo.secondsPlayed;
		host.step(2);
		// Two seconds pass under the overlay without adding any play time.
		assertEquals(played, BSInfo.secondsPlayed, 0);
		assertFalse(music.isPlaying());

		tapResume(paused);
		host.until(() -> game.getChildScene() == null, 2);
		host.step(1);
		// One second after resuming adds one second of play time, within 0.05 s.
		assertEquals(played + 1, BSInfo.secondsPlayed, 0.05f);
		assertTrue(music.isPlaying());
	}

	@Test
	public void backOpensTheOverlayAnimatedAndMenuWithoutAnimation() {
		host = GameHost.startPlaying();
		final Scene game = host.scene();

		host.key(KeyEvent.KEYCODE_BACK);
		final PausedScene paused = (PausedScene) game.getChildScene();
		assertTrue(paused.isAnimating());
		// A second back while paused is taken by the game, not by the activity, and the same
		// overlay stays.
		host.key(KeyEvent.KEYCODE_BACK);
		assertFalse(host.game().isFinishing());
		assertSame(paused, game.getChildScene());

		tapResume(paused);
		host.until(() -> game.getChildScene() == null, 2);
		// The menu key opens the same overlay instance, this time without the slide.
		host.key(KeyEvent.KEYCODE_MENU);
		assertSame(paused, game.getChildScene());
		assertFalse(paused.isAnimating());
	}

	@Test
	public void leavingTheAppPausesAndQuitAbortsToTheMenu() {
		host = GameHost.startPlaying();
		final Scene game = host.scene();

		// Going through the activity's pause and resume leaves the overlay shown without
		// animation.
		host.controller.pause();
		host.controller.resume();
		host.step(1);
		final PausedScene paused = (PausedScene) game.getChildScene();
		assertFalse(paused.isAnimating());

		final Button quit = GameHost.findAll(paused, Button.class).get(0);
		host.tapCentreOf(quit);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 1);
		assertNull(game.getChildScene());
		// After quitting, the offline ad view is hidden.
		assertEquals(View.GONE, host.game().findViewById(R.id.offline_ad).getVisibility());
	}

	@Test
	public void leavingTheAppBeforeTheCountdownResumesIntoTheCountdown() {
		host = GameHost.startToMenu();
		host.tapStart();
		host.until(() -> host.sceneName().equals("GameScene"), 10);
		final Scene game = host.scene();
		final BitmapFontString countdown = GameHost.field(game, "mCountdownString");
		// The countdown is not shown yet the moment the game scene appears.
		assertFalse(countdown.isVisible());

		host.controller.pause();
		host.controller.resume();
		tapResume((PausedScene) game.getChildScene());
		// Resuming from the overlay still runs the countdown, and then the first guest comes.
		host.until(countdown::isVisible, 2);
		host.until(() -> host.waitingGuest() != null, 10);
		final float played = BSInfo.secondsPlayed;
		host.step(1);
		assertEquals(played + 1, BSInfo.secondsPlayed, 0.05f);
	}

	/** Taps the resume button, the overlay's sprite in the lower left corner, once it has slid in. */
	private void tapResume(final PausedScene pPaused) {
		// Waits for the slide to finish before tapping. Child 1 is taken to be the resume sprite.
		host.until(() -> !pPaused.isAnimating(), 2);
		host.tapCentreOf((IShape) pPaused.getChild(1));
	}
}
