/*
 * Exercises the online highscore flow. The Online toggle first offers an upload in a dialog or
 * says there is nothing to send; the scene then loads the server's list into the second
 * HighscoreTable, or shows a failure dialog and keeps the local table. The helpers find the two
 * tables, the scroll arrows and the dialog texts by walking the scene graph. post writes scores to
 * the server over HTTP the way the game does. One test checks PropertyListParser on its own.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.hg.beershooter.andengine.HighscoreTable;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.util.PropertyListParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import highscorestub.HighscoreStubServer;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game reads the server address once per sandbox, so one stand-in serves the class: tests run
 * by name, the one that needs it empty first and the one that stops it last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineHighscoreTest extends GameTestCase {

	/**
	 * Shared by every test in the class. It is started before the first test and stopped after the
	 * last, and noServer... also stops it early.
	 */
	private static HighscoreStubServer sServer;

	@BeforeClass
	public static void startServer() throws IOException {
		sServer = HighscoreStubServer.start();
		// Must be set before any test starts the game, because the game reads the address only
		// once.
		System.setProperty("beershooter.highscore.uri", sServer.baseUri());
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
	}

	@Test
	public void emptyServerAndATiedBestOfferNoUploadAndGiveTheFailureDialog() {
		host = GameHost.startToMenu();
		// This ties the default best of 1000, so it is no new best and nothing is offered for
		// upload.
		HighscoreManager.insertLocalScore(1000);
		host.until(() -> LocalHighscoreTest.stored().contains("Player 1000"), 2);
		openHighscores();

		host.tapText("Online");
		host.step(0.5f);
		assertTrue(dialogTexts().contains("No new score\nto send."));
		host.tapText("OK");
		// After OK the scene asks the server for its list, and the empty server ends in the
		// failure dialog.
		host.until(() -> dialogTexts().contains("Could not load\nthe highscores."), 3);
		host.step(0.5f);
		host.tapText("OK");
		host.until(() -> host.scene().getChildScene() == null, 2);
		// The local table stays shown and the online table stays hidden.
		assertTrue(GameHost.shown(tables().get(0)));
		assertFalse(GameHost.shown(tables().get(1)));
	}

	@Test
	public void manyOnlineScoresScrollByDragAndArrowsShowHiddenRows() throws IOException {
		// Eleven scores from 101 to 111 are more than the table shows at once, so the down arrow
		// appears.
		for (int i = 1; i <= 11; i++) {
			post("Guest" + i, 100 + i);
		}
		host = GameHost.startToMenu();
		openHighscores();
		host.tapText("Online");
		host.step(0.5f);
		host.tapText("OK");
		host.until(() -> GameHost.shown(tables().get(1)), 3);
		final HighscoreTable online = tables().get(1);
		// The highest score, 111, comes first.
		assertEquals("Guest11 111", LocalHighscoreTest.rows(online).get(0));
		final List<IEntity> arrows = arrows();
		// At the top of the list the up arrow is hidden and the down arrow is shown.
		assertEquals(List.of(false, true), List.of(arrows.get(0).isVisible(), arrows.get(1).isVisible()));

		final float x = online.getX() + online.getWidth() / 2;
		final float y = online.getY() + online.getHeight() / 2;
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		// Dragging 100 pixels up scrolls to the end, which shows the up arrow and hides the down
		// arrow.
		host.touch(MotionEvent.ACTION_MOVE, x, y - 100);
		assertEquals(List.of(true, false), List.of(arrows.get(0).isVisible(), arrows.get(1).isVisible()));
		// Dragging back below the starting point returns the list to its top.
		host.touch(MotionEvent.ACTION_MOVE, x, y + 100);
		host.touch(MotionEvent.ACTION_UP, x, y + 100);
		assertEquals(List.of(false, true), List.of(arrows.get(0).isVisible(), arrows.get(1).isVisible()));
	}

	@Test
	public void newBestScoreIsOfferedFromTheOnlineToggleSentAndListed() {
		host = GameHost.startToMenu();
		// The name holds a non-ASCII letter and an ampersand, so it must survive the upload's
		// encoding and come back unchanged.
		HighscoreManager.setPlayerName("J\u00f6rg&Co");
		// 1500 beats the best stored score of 1000, so the Online toggle offers to send it.
		HighscoreManager.insertLocalScore(1500);
		host.until(() -> LocalHighscoreTest.stored().contains("J\u00f6rg&Co 1500"), 2);
		openHighscores();

		host.tapText("Online");
		host.step(0.5f);
		assertTrue(dialogTexts().contains("Send your best\nscore online?"));
		host.tapText("Yes");
		host.until(() -> GameHost.shown(tables().get(1)), 5);
		// The server still holds the eleven Guest scores of the earlier test, and 1500 lies above
		// them all.
		assertEquals("J\u00f6rg&Co 1500", LocalHighscoreTest.rows(tables().get(1)).get(0));
		assertNull(host.scene().getChildScene());
		// A successful upload clears the unsent flag.
		assertFalse(HighscoreManager.hasUnsentHighscore());
	}

	@Test
	public void noServerGivesTheFailureDialogAndKeepsTheLocalTableAndTheUnsentScore() {
		// Stops the server for the rest of the class. By name order, only the property-list test
		// runs after this one, and it needs no server.
		sServer.stop();
		host = GameHost.startToMenu();
		HighscoreManager.insertLocalScore(1500);
		host.until(() -> LocalHighscoreTest.stored().contains("Player 1500"), 2);
		openHighscores();

		host.tapText("Online");
		host.step(0.5f);
		host.tapText("Yes");
		host.until(() -> dialogTexts().contains("Could not send\nyour score."), 3);
		host.step(0.5f);
		host.tapText("OK");
		host.until(() -> host.scene().getChildScene() == null, 2);
		assertTrue(GameHost.shown(tables().get(0)));
		assertEquals("Player 1500", LocalHighscoreTest.rows(tables().get(0)).get(0));
		// A failed upload leaves the score marked as unsent.
		assertEquals(1500, HighscoreManager.getBestUnsentHighscorePoints());
	}

	@Test
	public void propertyListReportsABadIntegerWithItsKeyAndGoesOn() {
		final List<String> read = new ArrayList<String>();
		// The listener logs each event in order. The bad integer "15x" is reported with its key,
		// type and raw text, and parsing then goes on to the "name" key.
		PropertyListParser.parse("<plist><array><dict><key>value</key><integer>15x</integer><key>name</key><string>Bo</string></dict></array></plist>",
				new PropertyListParser.IPropertyListParserListener() {
					public void onParsingPropertyDictionaryStarted() {
						read.add("{");
					}
					public void onParsingPropertyDictionaryFinished() {
						read.add("}");
					}
					public void onParsingPropertyFailed(final String pKey, final String pType, final String pValue) {
						read.add(pKey + " bad " + pType + " " + pValue);
					}
					public void onIntegerProperty(final String pKey, final int pValue) {
						read.add(pKey + " " + pValue);
					}
					public void onStringProperty(final String pKey, final String pValue) {
						read.add(pKey + " " + pValue);
					}
				});
		assertEquals(List.of("{", "value bad integer 15x", "name Bo", "}"), read);
	}

	private void openHighscores() {
		// Lets the menu run before the tap, then lets the highscore scene run a second before the
		// test taps it.
		host.step(1.5f);
		host.tapText("Highscores");
		host.until(() -> host.sceneName().equals("HighscoreScene"), 2);
		host.step(1);
	}

	/** The local and the online table. */
	private List<HighscoreTable> tables() {
		return GameHost.findAll(host.scene(), HighscoreTable.class);
	}

	/** The scroll arrows, up then down: the plain sprites of the scene. */
	private List<IEntity> arrows() {
		final List<IEntity> arrows = new ArrayList<IEntity>();
		for (int i = 0; i < host.scene().getChildCount(); i++) {
			if (host.scene().getChild(i).getClass() == Sprite.class) {
				arrows.add(host.scene().getChild(i));
			}
		}
		arrows.sort(Comparator.comparing(IEntity::getY));
		return arrows;
	}

	/**
	 * Returns an empty list when no dialog is open.
	 */
	private List<String> dialogTexts() {
		final List<String> texts = new ArrayList<String>();
		if (host.scene().getChildScene() != null) {
			for (final BitmapFontString string : GameHost.findAll(host.scene().getChildScene(), BitmapFontString.class)) {
				texts.add(GameHost.text(string));
			}
		}
		return texts;
	}

	/** Stores a score on the stand-in as the game sends one: a token, then the form. */
	private static void post(final String pName, final int pValue) throws IOException {
		final String token = new String(new URL(sServer.baseUri() + "generateToken.php").openStream().readAllBytes(), StandardCharsets.UTF_8);
		final HttpURLConnection connection = (HttpURLConnection) new URL(sServer.baseUri() + "newSaving.php").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("game=12&guid=1&token=" + token + "&value=" + pValue + "&name=" + pName).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
	}
}
