/*
 * Keeps the game's high scores: a local SQLite table, a cached copy of the online table, and a few
 * values kept in shared preferences (player name, best local score, best score not yet sent). init
 * must run first, because it fills the static fields and opens both databases that every other
 * method uses; release writes the fields back and closes the databases. Local scores go through a
 * rank check, then a background insert, then the top-score update. Online reads and sends go
 * through HighscoreServer, whose callbacks are turned into IHighscoreRequestListener calls.
 */
package com.hg.beershooter.highscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.R;
import com.hg.beershooter.util.PropertyListParser;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.util.Callback;

public final class HighscoreManager implements BSConstants {

	// ------------------------------------------------------------------------
	// INTERFACES
	// ------------------------------------------------------------------------

	public interface IHighscoreRequestListener {
		public void onHighscoreRequestFinished();
		public void onHighscoreRequestFailed();
		/**
		 * Called with a status of zero or more passed up from HighscoreServer; a negative status
		 * goes to onHighscoreRequestFailed instead.
		 */
		public void onHighscoreRequestFailedWithStatus(int statusCode);
	}

	// ------------------------------------------------------------------------
	// MEMBERS
	// ------------------------------------------------------------------------

	private static String sPlayerName;

	private static Context sContext;
	private static LocalHighscoreDatabase sLocalHighscoreDatabase;
	private static OnlineHighscoreDatabase sOnlineHighscoreDatabase;

	/**
	 * An empty name and -1 points mean nothing is waiting to be sent; clearBestUnsentHighscore and
	 * resetLocalHighscoreTable restore these values.
	 */
	private static String sUnsentTopScorePlayerName;
	private static int sUnsentTopScorePoints;
	/**
	 * Defaults to 1000, the top score of the seeded local table, so a new top score must beat
	 * 1000.
	 */
	private static int sBestLocalScore;

	// ------------------------------------------------------------------------
	// SUBCLASSES
	// ------------------------------------------------------------------------

	public static final class HighscoreEntry {
		public String playerName;
		public int scoreValue;
	}
	
	// ------------------------------------------------------------------------
	// HELPER METHODS
	// ------------------------------------------------------------------------

	private HighscoreManager() {}

	/**
	 * Must be called before any other static method here, since they all use sContext or the two
	 * databases set below. Preference values fall back to the localized default name, no unsent
	 * score, and a best score of 1000.
	 */
	public static void init(final Context pContext) {
		sContext = pContext;

		final SharedPreferences prefs = sContext
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		sPlayerName = prefs.getString(PLAYER_NAME_PREFERENCE, BSInfo.applicationContext.getResources().getString(R.string.player_name));
		sUnsentTopScorePlayerName = prefs.getString(UNSENT_TOP_SCORE_PLAYER_NAME_PREFERENCE, "");
		sUnsentTopScorePoints = prefs.getInt(UNSENT_TOP_SCORE_POINTS_PREFERENCE, -1);
		sBestLocalScore = prefs.getInt(BEST_LOCAL_SCORE_PREFERENCE, 1000);

		sLocalHighscoreDatabase = new LocalHighscoreDatabase(sContext);
		sLocalHighscoreDatabase.openDatabase();

		sOnlineHighscoreDatabase = new OnlineHighscoreDatabase(sContext);
		sOnlineHighscoreDatabase.openDatabase();
	}

	/**
	 * Counterpart of init; after this, both databases are closed and sContext must not be used
	 * again until init runs again.
	 */
	public static void release() {

		// Write preferences to disk.
		final SharedPreferences prefs = sContext
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PLAYER_NAME_PREFERENCE, sPlayerName);
		editor.putString(UNSENT_TOP_SCORE_PLAYER_NAME_PREFERENCE, sUnsentTopScorePlayerName);
		editor.putInt(UNSENT_TOP_SCORE_POINTS_PREFERENCE, sUnsentTopScorePoints);
		editor.putInt(BEST_LOCAL_SCORE_PREFERENCE, sBestLocalScore);
		editor.commit();

		sLocalHighscoreDatabase.close();
		sOnlineHighscoreDatabase.close();
	}

	public static void clearBestUnsentHighscore() {
		sUnsentTopScorePlayerName = "";
		sUnsentTopScorePoints = -1;

		final SharedPreferences prefs = sContext
		.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(UNSENT_TOP_SCORE_PLAYER_NAME_PREFERENCE, "");
		editor.putInt(UNSENT_TOP_SCORE_POINTS_PREFERENCE, -1);
		editor.commit();

	}

	/**
	 * Only a strictly higher score counts. With the default best of 1000, 1000 is ignored and 1001
	 * becomes both the best score and the unsent score, and the change is committed at once.
	 */
	public static void updateTopScore(final String playerName, final int newPoints) {
		if (newPoints > sBestLocalScore) {
			sUnsentTopScorePlayerName = playerName;
			sUnsentTopScorePoints = newPoints;
			sBestLocalScore = newPoints;
			final SharedPreferences prefs = sContext
			.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(UNSENT_TOP_SCORE_PLAYER_NAME_PREFERENCE, sUnsentTopScorePlayerName);
			editor.putInt(UNSENT_TOP_SCORE_POINTS_PREFERENCE, sUnsentTopScorePoints);
			editor.putInt(BEST_LOCAL_SCORE_PREFERENCE, sBestLocalScore);
			editor.commit();
		}
	}

	/**
	 * True only for a positive value, so the -1 sentinel and a score of 0 both read as nothing to
	 * send.
	 */
	public static boolean hasUnsentHighscore() {
		return sUnsentTopScorePoints > 0;
	}

	public static String getBestUnsentHighscorePlayerName() {
		return sUnsentTopScorePlayerName;
	}

	public static int getBestUnsentHighscorePoints() {
		return sUnsentTopScorePoints;
	}

	public static String getPlayerName() {
		return sPlayerName;
	}

	public static void setPlayerName(final String playerName) {
		sPlayerName = playerName;
	}

	/**
	 * Column indexes assume the SELECT * column order _id, score_value, player_name, which both
	 * table layouts follow.
	 */
	public static int scoreValueColumnInRow(final Cursor currentRowCursor) {
		return currentRowCursor.getInt(1);
	}

	public static String playerNameColumnInRow(final Cursor currentRowCursor) {
		return currentRowCursor.getString(2);
	}

	/**
	 * Only the in-memory fields change here; they reach the preferences on the next release or
	 * updateTopScore commit.
	 */
	public static void resetLocalHighscoreTable() {
		sLocalHighscoreDatabase.resetHighscores();
		sUnsentTopScorePlayerName = "";
		sUnsentTopScorePoints = -1;
		sBestLocalScore = 1000;
	}

	public static Cursor getLocalHighscores() {
		return sLocalHighscoreDatabase.queryHighscores();
	}

	/**
	 * The rank is checked against the table before the new row exists. The insert runs on its own
	 * thread, while updateTopScore runs at once on the caller's thread.
	 */
	public static void insertLocalScore(final int score) {
		if (isLocalTop10(score)) {
			final Thread localInsertionThread = new Thread() {
				public void run() {
					sLocalHighscoreDatabase.insertScore(HighscoreManager.sPlayerName, score);
				}
			};

			localInsertionThread.start();
			
			updateTopScore(sPlayerName, score);
		}
	}

	public static boolean isLocalTop10(final int score) {
		return getLocalHighscorePosition(score) <= 10;
	}

	/**
	 * Ties rank below the existing rows. With the seeded scores 1000 down to 100, a score of 550
	 * finds 5 rows at or above it and gets position 6. A score of 50 finds all 10 rows, gets
	 * position 11, and fails isLocalTop10.
	 */
	public static int getLocalHighscorePosition(final int score) {
		final Cursor cursor =
			sLocalHighscoreDatabase.queryHighscoresWithScoreGreaterEqual(score);
		final int posOfScore = cursor.getCount() + 1;

		cursor.close();
		return posOfScore;
	}

	/**
	 * Each property-list dictionary becomes one entry, which is added to the list when the
	 * dictionary closes. Properties seen outside a dictionary are dropped, and an entry with no
	 * name keeps a null playerName.
	 */
	private static HighscoreEntry[] parseHighscoreString(final String highscoreString) {

		final List<HighscoreEntry> entryList = new ArrayList<HighscoreEntry>();
		final PropertyListParser.IPropertyListParserListener parserListener = new PropertyListParser.IPropertyListParserListener() {
			private HighscoreEntry mNextEntry;

			@Override
			public void onStringProperty(final String name, final String content) {
				// The key "name" is matched ignoring case, while "value" below must match exactly.
				if (mNextEntry != null && "name".equalsIgnoreCase(name)) {
					mNextEntry.playerName = content;
				}
			}

			@Override
			public void onParsingPropertyFailed(final String xml, final String name, final String property) {
				return;
			}

			@Override
			public void onParsingPropertyDictionaryStarted() {
				mNextEntry = new HighscoreEntry();
			}

			@Override
			public void onParsingPropertyDictionaryFinished() {
				if (mNextEntry != null) {
					entryList.add(mNextEntry);
					mNextEntry = null;
				}
			}

			@Override
			public void onIntegerProperty(final String name, final int value) {
				if (mNextEntry != null && "value".equals(name)) {
					mNextEntry.scoreValue = value;
				}
			}
		};

		PropertyListParser.parse(highscoreString, parserListener);
		return entryList.toArray(new HighscoreEntry[entryList.size()]);
	}

	public static boolean hasOnlineHighscores() {
		return sOnlineHighscoreDatabase.hasHighscores();
	}

	public static Cursor getOnlineHighscores() {
		return sOnlineHighscoreDatabase.queryHighscores();
	}

	/**
	 * The result arrives later through the listener, from HighscoreServer's callbacks.
	 */
	public static void updateOnlineHighscoreTable(final IHighscoreRequestListener listener) {
		final HighscoreServer highscoreServer = HighscoreServer.sharedHighscoreServer();
		
		final Callback<String> onGetCallback = new Callback<String>() {
			public void onCallback(final String highscoreString) {
				
				final HighscoreEntry[] responseEntries = parseHighscoreString(highscoreString);
				
				// The cached table is replaced only when the response held at least one entry; an
				// empty or unparsable response leaves the old rows and reports failure.
				if (responseEntries.length > 0) {
					sOnlineHighscoreDatabase.resetHighscores();
					sOnlineHighscoreDatabase.insertScores(responseEntries);
					listener.onHighscoreRequestFinished();

				} else {
					listener.onHighscoreRequestFailed();
				}
			}
		};

		final Callback<Integer> onGetErrorCallback = new Callback<Integer>() {
			public void onCallback(final Integer statusCode) {
				// HighscoreServer reports -1 for a missing response or an exception, and the HTTP
				// status for a non-2xx reply.
				if (statusCode < 0) {
					listener.onHighscoreRequestFailed();
				} else {
					listener.onHighscoreRequestFailedWithStatus(statusCode);
				}
			}
		};

		highscoreServer.getHighscores(onGetCallback, onGetErrorCallback);
	}

	public static void sendScore(final String playerName,
			final int score, final IHighscoreRequestListener listener) {
		// With a score of zero or less nothing is sent and the listener is never called.
		if (score > 0) {
			final HighscoreServer highscoreServer = HighscoreServer.sharedHighscoreServer();

			final Callback<String> onSetCallback = new Callback<String>() {
				public void onCallback(final String ignore) {
					listener.onHighscoreRequestFinished();
				}
			};

			final Callback<Integer> onSetErrorCallback = new Callback<Integer>() {
				public void onCallback(final Integer statusCode) {
					if (statusCode < 0) {
						listener.onHighscoreRequestFailed();
					} else {
						listener.onHighscoreRequestFailedWithStatus(statusCode);
					}
				}
			};

			highscoreServer.sendScore(playerName, score, onSetCallback, onSetErrorCallback);

		}
	}

	public static void sendScore(final int score, final IHighscoreRequestListener listener) {
		sendScore(sPlayerName, score, listener);
	}
}
