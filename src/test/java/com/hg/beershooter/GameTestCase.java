package com.hg.beershooter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the game's tests: each test's game is ended afterwards, as leaving the app ends it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	protected GameHost host;

	@After
	public void endGame() {
		// host stays null when a test fails before starting the game.
		if (host != null) {
			host.close();
		}
	}
}
