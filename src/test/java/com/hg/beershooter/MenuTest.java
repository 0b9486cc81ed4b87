/*
 * Checks the main menu: when its music and its idle shooter's sounds start, where each button
 * leads, and how a press is tracked across down, move and up touches. Buttons are fetched by index
 * through host.button. Most tests first let the menu run 1.5 s before tapping.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

public class MenuTest extends GameTestCase {

	/**
	 * Button indexes for host.button, from top to bottom.
	 */
	private static final int START = 0;
	private static final int HIGHSCORES = 1;
	private static final int HELP = 2;
	private static final int LINK = 3;

	@Test
	public void menuMusicStartsAfterOneAndAHalfSecondsAndTheShooterFiresNowAndThen() {
		host = GameHost.startToMenu();
		// Silent at 1.4 s and playing at 1.6 s, so the music starts between the two.
		host.step(1.4f);
		assertFalse(BSInfo.getMenuMusicPlayer().isPlaying());
		host.step(0.2f);
		assertTrue(BSInfo.getMenuMusicPlayer().isPlaying());

		// The first shot comes 3 s after the menu shows, the next 2 to 6 s later.
		host.step(1.3f);
		// At 2.9 s in total there has been no beer spurt yet, because the first one is due at 3 s.
		assertEquals(0, BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT).getPlayCount());
		// At 9.1 s in total, a first shot at 3 s and a second one at most 6 s later make at least
		// two.
		host.step(6.2f);
		assertTrue(BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT).getPlayCount() >= 2);
	}

	@Test
	public void buttonsLeadToTheBrowserHighscoresHelpAndTheGame() {
		host = GameHost.startToMenu();
		host.step(1.5f);

		host.tapCentreOf(host.button(LINK));
		final Intent browser = shadowOf(host.game()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getData().toString().startsWith("http"));
		// One tap on the link must start exactly one activity.
		assertNull("one tap opens one browser", shadowOf(host.game()).getNextStartedActivity());

		host.tapCentreOf(host.button(HIGHSCORES));
		host.until(() -> host.sceneName().equals("HighscoreScene"), 2);
		host.key(KeyEvent.KEYCODE_BACK);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 2);
		// Lets the menu settle again after coming back, before the next tap.
		host.step(1.5f);

		host.tapCentreOf(host.button(HELP));
		host.until(() -> host.sceneName().equals("HelpScene"), 2);
		host.key(KeyEvent.KEYCODE_BACK);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 2);
		host.step(1.5f);

		host.tapCentreOf(host.button(START));
		host.until(() -> host.sceneName().equals("LoadingScene"), 2);
		host.until(() -> host.sceneName().equals("GameScene"), 10);
	}

	@Test
	public void aButtonClicksOnlyWhenReleasedOnTheButtonHoldingThePress() {
		host = GameHost.startToMenu();
		host.step(1.5f);
		final com.hg.beershooter.andengine.Button start = host.button(START);
		final float x = start.getX() + start.getWidth() / 2;
		final float startY = start.getY() + start.getHeight() / 2;
		// Help is index 2, so it lies two button heights plus two 16-pixel gaps below Start.
		final float helpY = startY + 2 * (start.getHeight() + 16);

		// Pressed on Start, released on Help: neither clicks.
		host.touch(MotionEvent.ACTION_DOWN, x, startY);
		host.touch(MotionEvent.ACTION_UP, x, helpY);
		// Slid off every button: the press is let go, nothing clicks.
		host.touch(MotionEvent.ACTION_DOWN, x, startY);
		// Tile 1 is the pressed frame and tile 0 the released one.
		assertEquals(1, start.getCurrentTileIndex());
		// (200, 40) lies off every button, so the press is let go as soon as the touch moves
		// there.
		host.touch(MotionEvent.ACTION_MOVE, 200, 40);
		host.touch(MotionEvent.ACTION_UP, 200, 40);
		assertEquals(0, start.getCurrentTileIndex());
		// Waits so that a scene switch, had one started, would show.
		host.step(1.5f);
		assertEquals("MainMenuScene", host.sceneName());

		// Slid onto Help and released there: the press moved to Help, which clicks.
		host.touch(MotionEvent.ACTION_DOWN, x, startY);
		host.touch(MotionEvent.ACTION_MOVE, x, helpY);
		host.touch(MotionEvent.ACTION_UP, x, helpY);
		host.until(() -> host.sceneName().equals("HelpScene"), 2);
	}

	@Test
	public void aSecondTapDuringTheSlideOutDoesNothing() {
		host = GameHost.startToMenu();
		host.step(1.5f);
		host.tapCentreOf(host.button(HIGHSCORES));
		// The second tap comes at once, while the menu is sliding out for Highscores.
		host.tapCentreOf(host.button(HELP));
		host.until(() -> host.sceneName().equals("HighscoreScene"), 2);
		// Nor did it leave a switch to Help pending for when the menu shows again.
		host.key(KeyEvent.KEYCODE_BACK);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 2);
		// The extra wait proves that no switch to Help fires later.
		host.step(1.5f);
		assertEquals("MainMenuScene", host.sceneName());
	}

	@Test
	public void backOnTheMenuFallsToTheActivityAndLeaves() {
		host = GameHost.startToMenu();
		// The menu does not consume back, so the activity handles it and finishes.
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.game().isFinishing());
	}
}
