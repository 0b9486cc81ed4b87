/*
 * Covers the game-over scene's three outcomes. A played round earns a new highscore, takes a typed
 * name and stores it on Quit. A top-ten score reached through showGameOver is stored once, even
 * after BACK. A score outside the top ten shows "Last Call!", stores nothing and starts a new
 * round on Retry.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.game.target.Guest;
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.scene.GameOverScene;
import com.hg.beershooter.scene.ManagedScene;
import com.hg.beershooter.scene.SceneManager;
import com.hg.beershooter.scene.TransitionScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameOverTest extends GameTestCase {

	@Test
	public void bestRoundCountsUpShowsNewHighscoreTakesTheNameAndQuitStoresItOnce() {
		host = GameHost.startToMenu();
		host.step(1.5f);
		host.tapText("Start");
		host.until(() -> host.sceneName().equals("GameScene"), 5);
		final List<Guest> guests = GameHost.findAll(host.scene(), Guest.class);
		// Up to 100 seconds of 16 ms frames (6250 steps), tapping the mouth of every waiting
		// guest, until the round leaves the GameScene.
		for (int i = 0; i < 100 / 0.016f && host.sceneName().equals("GameScene"); i++) {
			for (final Guest guest : guests) {
				if (guest.isWaitingForBeer()) {
					host.tap(guest.getSceneMouthPosX(), guest.getSceneMouthPosY());
				}
			}
			host.step(0.016f);
		}
		host.until(() -> host.sceneName().equals("GameOverScene"), 2);

		final List<Integer> counted = new ArrayList<Integer>();
		// Samples the points shown over 1.2 seconds (75 frames) and keeps each value that differs
		// from the one before, so the list records the count-up.
		for (int i = 0; i < 1.2f / 0.016f; i++) {
			final int points = Integer.parseInt(GameHost.text(pointsString()));
			if (counted.isEmpty() || counted.get(counted.size() - 1) != points) {
				counted.add(points);
			}
			host.step(0.016f);
		}
		final int points = counted.get(counted.size() - 1);
		// A count-up has more than five steps, ends above 1000 and never goes down.
		assertTrue("counted " + counted, counted.size() > 5 && points > 1000 && counted.stream().sorted().toList().equals(counted));
		host.step(1.5f);
		assertTrue(GameHost.shown(label("New highscore!")));

		host.tapText("Player");
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		final EditText name = GameHost.findView(dialog.getWindow().getDecorView(), EditText.class);
		name.setText("");
		// An empty name disables the OK button.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("Maximilian");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step(0.05f);
		// The typed name is stored cut to its first 8 characters.
		assertEquals("Maximili", HighscoreManager.getPlayerName());
		assertTrue(GameHost.shown(label("Maximili")));

		host.tapText("Quit");
		host.until(() -> host.sceneName().equals("MainMenuScene"), 3);
		host.until(() -> LocalHighscoreTest.stored().get(0).equals("Maximili " + points), 2);
		// The new score heads the table, and the default rows move down by one: defaults 0 to 8
		// now fill rows 1 to 9, and the tenth default drops out.
		assertEquals(LocalHighscoreTest.DEFAULTS.subList(0, 9), LocalHighscoreTest.stored().subList(1, 10));

		host.close();
		// Closing the app writes the player name to the "beershooter" preferences under
		// "player-name".
		assertEquals("Maximili", RuntimeEnvironment.getApplication().getSharedPreferences("beershooter", Context.MODE_PRIVATE).getString("player-name", null));
	}

	@Test
	public void backThenQuitStoreATopTenScoreOnceWithoutNewHighscore() {
		host = GameHost.startToMenu();
		// 950 gets into the top ten without beating the best score, so no "New highscore!" shows.
		showGameOver(950);
		host.step(3);
		assertFalse(GameHost.shown(label("New highscore!")));
		assertTrue(GameHost.shown(label("Player")));

		host.key(KeyEvent.KEYCODE_BACK);
		host.tapText("Quit");
		host.until(() -> host.sceneName().equals("MainMenuScene"), 3);
		host.until(() -> LocalHighscoreTest.stored().contains("Player 950"), 2);
		// BACK followed by Quit must not store the same score twice.
		assertEquals(1, LocalHighscoreTest.stored().stream().filter(row -> row.equals("Player 950")).count());
	}

	@Test
	public void retryWithAScoreOutsideTheTopTenShowsLastCallStoresNothingAndStartsARound() {
		host = GameHost.startToMenu();
		showGameOver(50);
		host.step(3);
		assertTrue(GameHost.shown(label("Last Call!")));
		assertFalse(GameHost.shown(label("Player")));

		host.tapText("Retry");
		host.until(() -> host.sceneName().equals("LoadingScene"), 2);
		host.until(() -> host.sceneName().equals("GameScene"), 5);
		// A score outside the top ten leaves the stored table at its defaults.
		assertEquals(LocalHighscoreTest.DEFAULTS, LocalHighscoreTest.stored());
	}

	/** Shows the game-over scene with the points as the game scene does at the end of a round. */
	private void showGameOver(final int pPoints) {
		final GameOverScene gameOver = (GameOverScene) SceneManager.sharedSceneManager().get("gameover");
		gameOver.setPoints(pPoints);
		final TransitionScene transition = new TransitionScene();
		transition.setScenes((ManagedScene) host.scene(), gameOver);
		transition.startTransition();
		SceneManager.sharedSceneManager().set(transition);
		host.until(() -> host.sceneName().equals("GameOverScene"), 2);
	}

	private BitmapFontString pointsString() {
		// The points are the first string that consists only of digits.
		return GameHost.findAll(host.scene(), BitmapFontString.class).stream().filter(s -> GameHost.text(s).matches("\\d+")).findFirst().get();
	}

	private BitmapFontString label(final String pText) {
		return GameHost.findAll(host.scene(), BitmapFontString.class).stream().filter(s -> GameHost.text(s).equals(pText)).findFirst().get();
	}
}
