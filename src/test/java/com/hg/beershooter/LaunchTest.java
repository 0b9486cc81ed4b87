/*
 * Checks the launch: Main first shows the intro, continue puts the game activity's window into
 * Main's content, and the game passes through the empty and splash scenes to the menu.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.hg.android.mg.MoreGamesWebActivity;
import com.hg.beershooter.activity.BeershooterActivity;

import org.junit.Test;

public class LaunchTest extends GameTestCase {

	@Test
	public void launchShowsIntroAndContinueSwitchesToTheGame() {
		host = GameHost.launch();
		assertTrue(host.main.getCurrentActivity() instanceof MoreGamesWebActivity);

		host.pressContinue();

		assertTrue(host.main.getCurrentActivity() instanceof BeershooterActivity);
		final ViewGroup content = (ViewGroup) host.main.findViewById(android.R.id.content);
		// Main shows the game's window as the first child of its own content view.
		assertSame(host.game().getWindow().getDecorView(), content.getChildAt(0));
	}

	@Test
	public void gameStartsWithEmptySceneThenSplashThenMenu() {
		host = GameHost.launch();
		host.pressContinue();
		host.until(() -> host.sceneName().equals("SplashScene"), 2);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 10);
		// The height is fixed at 480, so a width of 800 means the test surface has a 5:3 aspect
		// ratio.
		assertEquals(800f, BSInfo.viewportWidth, 0.01f);
		assertEquals(480f, BSInfo.viewportHeight, 0.01f);
	}
}
