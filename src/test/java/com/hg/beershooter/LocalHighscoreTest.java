/*
 * Checks the local highscore list in two places: the rows stored in the database and the rows
 * drawn by the highscore scene's first HighscoreTable. The stored and rows helpers turn each into
 * "name score" strings, so the tests compare plain lists with DEFAULTS. Scores go in through
 * HighscoreManager, and host.until polls the list until the change shows up.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.HighscoreTable;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.scene.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LocalHighscoreTest extends GameTestCase {

	/**
	 * The ten rows, best first, with scores falling by 100 from 1000 to 100. The tests expect this
	 * list after a reset, and the rank test also expects it as the starting content.
	 */
	static final List<String> DEFAULTS = List.of("Xaver 1000", "Sepp 900", "Hias 800", "Resi 700", "Arnie 600",
			"Schorsch 500", "Zensi 400", "Traudl 300", "Michl 200", "Liesl 100");

	@Test
	public void tableShowsSortedTopTenAndResetAsksThenRestoresDefaults() {
		host = GameHost.startToMenu();
		HighscoreManager.insertLocalScore(550);
		// The list still holds ten rows after the insert, because only the top ten are kept.
		host.until(() -> stored().size() == 10 && stored().contains("Player 550"), 2);

		host.step(1.5f);
		host.tapText("Highscores");
		host.until(() -> host.sceneName().equals("HighscoreScene"), 2);
		final HighscoreTable local = GameHost.findAll(host.scene(), HighscoreTable.class).get(0);
		// 550 lies between 600 and 500, so it takes sixth place. The five rows above it stay, and
		// the four below follow it, which pushes 100 off the end (5 + 1 + 4 = 10).
		final List<String> inserted = new ArrayList<String>(DEFAULTS.subList(0, 5));
		inserted.add("Player 550");
		inserted.addAll(DEFAULTS.subList(5, 9));
		assertEquals(inserted, rows(local));

		host.step(1);
		host.tapText("Reset");
		host.step(0.5f);
		// Reset does not act at once: it opens a Dialog as the scene's child scene.
		assertTrue(host.scene().getChildScene() instanceof Dialog);
		host.tapText("No");
		host.step(0.5f);
		// Answering No leaves the stored rows exactly as they were.
		assertEquals(inserted, stored());

		host.tapText("Reset");
		host.step(0.5f);
		host.tapText("Yes");
		// The drawn rows are polled until they match DEFAULTS, and then the database is checked as
		// well.
		host.until(() -> rows(local).equals(DEFAULTS), 2);
		assertEquals(DEFAULTS, stored());
		assertTrue(host.scene().getChildScene() == null);

		// Takes the first Button with no child entities as the back button. Tapping its centre
		// must lead back to the main menu.
		final Button back = GameHost.findAll(host.scene(), Button.class).stream().filter(b -> b.getChildCount() == 0).findFirst().get();
		host.tapCentreOf(back);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 2);
	}

	@Test
	public void rankCountsTiesBelowAndOnlyTheTopTenAreKept() {
		host = GameHost.startToMenu();
		// A position is one more than the number of stored scores at or above the value. 1001
		// beats every row, so it is 1; 1000 ties the top row and ranks below it, so it is 2; 101
		// is above only 100, so it is 10; 100 ties the last row, so it is 11.
		assertEquals(1, HighscoreManager.getLocalHighscorePosition(1001));
		assertEquals(2, HighscoreManager.getLocalHighscorePosition(1000));
		assertEquals(10, HighscoreManager.getLocalHighscorePosition(101));
		assertEquals(11, HighscoreManager.getLocalHighscorePosition(100));
		// isLocalTop10 agrees with a position of 10 or less: 101 qualifies and 100 does not.
		assertTrue(HighscoreManager.isLocalTop10(101));
		assertFalse(HighscoreManager.isLocalTop10(100));

		// 100 would rank 11th and leaves the list unchanged. 101 ranks 10th and drops the default
		// 100 row. The poll waits only on the second insert.
		HighscoreManager.insertLocalScore(100);
		HighscoreManager.insertLocalScore(101);
		host.until(() -> stored().contains("Player 101"), 2);
		final List<String> expected = new ArrayList<String>(DEFAULTS.subList(0, 9));
		expected.add("Player 101");
		assertEquals(expected, stored());
	}

	/** The rows of the local table in the database, best first, as "name score". */
	static List<String> stored() {
		final List<String> rows = new ArrayList<String>();
		final Cursor cursor = HighscoreManager.getLocalHighscores();
		while (cursor.moveToNext()) {
			rows.add(HighscoreManager.playerNameColumnInRow(cursor) + " " + HighscoreManager.scoreValueColumnInRow(cursor));
		}
		cursor.close();
		return rows;
	}

	/** The rows a highscore table shows, as "name score". */
	static List<String> rows(final HighscoreTable pTable) {
		final List<String> rows = new ArrayList<String>();
		final List<BitmapFontString> columns = GameHost.findAll(pTable, BitmapFontString.class);
		if (!columns.isEmpty()) {
			final String[] names = GameHost.text(columns.get(1)).split("\n");
			final String[] scores = GameHost.text(columns.get(2)).split("\n");
			for (int i = 0; i < names.length; i++) {
				rows.add(names[i] + " " + scores[i]);
			}
		}
		return rows;
	}
}
