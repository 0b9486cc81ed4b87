/*
 * Checks the app lifecycle: pausing stops the menu music and resuming restarts it. Ending the app
 * writes the player name, the unsent points and the best local score, and closes both highscore
 * databases. A new start reads these values back.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.hg.beershooter.highscore.HighscoreManager;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LifecycleTest extends GameTestCase {

	@Test
	public void leavingTheAppPausesTheMenuMusicAndComingBackResumesIt() {
		host = GameHost.startToMenu();
		// Steps the engine long enough for the menu music to start playing.
		host.step(1.6f);
		final Music music = BSInfo.getMenuMusicPlayer();
		assertTrue(music.isPlaying());

		// The controller's pause and resume run the activity's onPause and onResume, and these
		// reach the scenes.
		host.controller.pause();
		assertFalse(music.isPlaying());
		host.controller.resume();
		assertTrue(music.isPlaying());
	}

	@Test
	public void endingTheAppWritesThePreferencesAndANewStartReadsThemBack() {
		host = GameHost.startToMenu();
		HighscoreManager.updateTopScore("Ann", 1500);
		HighscoreManager.setPlayerName("Bob");
		// The reset stays in memory until the app ends.
		HighscoreManager.resetLocalHighscoreTable();

		host.close();
		final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("beershooter", Context.MODE_PRIVATE);
		assertEquals("Bob", prefs.getString("player-name", null));
		assertEquals(-1, prefs.getInt("unsent-points", 0));
		// After the reset the stored best is 1000, not Ann's 1500.
		assertEquals(1000, prefs.getInt("best-local-score", 0));
		// Both databases are closed.
		assertThrows(IllegalStateException.class, HighscoreManager::getLocalHighscores);
		assertThrows(IllegalStateException.class, HighscoreManager::getOnlineHighscores);

		// A second start in the same process must set up the released shared state again.
		host = GameHost.startToMenu();
		assertEquals("Bob", HighscoreManager.getPlayerName());
		assertFalse(HighscoreManager.hasUnsentHighscore());
		// 1200 beats the best local score read back (1000), not the 1500 of before.
		HighscoreManager.updateTopScore("Bob", 1200);
		assertEquals(1200, HighscoreManager.getBestUnsentHighscorePoints());
	}
}
