/*
 * Stores local high scores in a SQLite file through SQLiteOpenHelper. Creating or resetting the
 * table drops it and seeds ten default names with scores 1000, 900, down to 100, in one
 * transaction. openDatabase keeps a single writable connection, which the queries and insertScore
 * share; insertScore adds a row and then trims the table back to its ten highest scores.
 */
package com.hg.beershooter.highscore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.hg.beershooter.BSConstants;

class LocalHighscoreDatabase extends SQLiteOpenHelper implements BSConstants,
		IHighscoreDatabase, LocalHighscoreDBScheme {



	private static final String DB_NAME = "highscores.sqlite";
	private static final int DB_VERSION = 1;

	private static final String[] DEFAULT_NAMES = new String[] { "Xaver", "Sepp", "Hias", "Resi",
		"Arnie", "Schorsch", "Zensi", "Traudl", "Michl", "Liesl" };

	private SQLiteDatabase mDatabase;
	/**
	 * Guards resetDefaultDatabase so a reset that is already running is not started again.
	 */
	private boolean mResettingDefaultDatabase;
	
	public LocalHighscoreDatabase(final Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	@Override
	public void openDatabase() {
		// getWritableDatabase creates the file on first use, which calls onCreate and seeds the
		// default rows.
		mDatabase = getWritableDatabase();
	}

	private void resetDefaultDatabase(final SQLiteDatabase db) {
		if (mResettingDefaultDatabase) {
			return;
		}

		if (db != null) {
			mResettingDefaultDatabase = true;
			createDefaultDatabase(db);
			mResettingDefaultDatabase = false;
		}
	}

	/**
	 * The loop runs 10 times and needs DEFAULT_NAMES to hold at least 10 names. Index 3, for
	 * example, inserts the fourth name with 1000 - 300 = 700. The transaction commits only if
	 * every insert returned a row id, so a partly seeded table is rolled back, though the drop and
	 * create steps above are not part of it.
	 */
	private synchronized void createDefaultDatabase(final SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NAME_LOCAL_HIGHSCORES + "'");

		db.execSQL("CREATE TABLE '" + TABLE_NAME_LOCAL_HIGHSCORES + "' ("
				+ "'" + LocalHighscoreDBScheme.FIELD_NAME_ID
				+ "' INTEGER PRIMARY KEY ASC AUTOINCREMENT, '"
				+ LocalHighscoreDBScheme.FIELD_NAME_SCORE_VALUE
				+ "' INTEGER NOT NULL, '"
				+ LocalHighscoreDBScheme.FIELD_NAME_PLAYER_NAME
				+ "' TEXT NOT NULL);");

		db.beginTransaction();
		try {
			final SQLiteStatement statement = db
					.compileStatement(LocalHighscoreDBScheme.SQL_INSERT);
			boolean success = true;
			for (int index = 0; index < 10; index++) {
				statement.bindString(1, DEFAULT_NAMES[index]);
				statement.bindLong(2, 1000 - index * 100);
				success &= (statement.executeInsert() != -1);
			}

			if (statement != null) {
				statement.close();
			}

			if (success) {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public synchronized void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		createDefaultDatabase(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {

		// Any version change rebuilds the table with the default rows, discarding stored scores.
		onCreate(db); // TODO improve upgrade mechanisms
	}

	@Override
	public void resetHighscores() {
		resetDefaultDatabase(mDatabase);
	}

	@Override
	public Cursor queryHighscores() {
		// Returns null until openDatabase has run.
		return mDatabase == null ? null
				: (mDatabase
						.rawQuery(
								LocalHighscoreDBScheme.SQL_SELECT_LOCAL_HIGHSCORES_SORTED,
								null));
	}

	public Cursor queryHighscoresWithScoreGreaterEqual(final int value) {
		return mDatabase == null
				? null
						: (mDatabase
								.rawQuery(
										LocalHighscoreDBScheme.SQL_SELECT_LOCAL_HIGHSCORES_WITH_SCORE_CONSTRAINT_SORTED,
										new String[] { Integer.toString(value)	}));
	}

	@Override
	public void insertScore(final String playerName, final int scoreValue) {
		// Locks on the shared connection, since HighscoreManager calls this from a background
		// thread; insert and trim run as one locked step.
		synchronized (mDatabase) {
			final SQLiteDatabase db = mDatabase;
			SQLiteStatement statement = null;
			db.beginTransaction();
			try {
				statement = db.compileStatement( SQL_INSERT);

				// Bind arguments
				statement.bindString(1, playerName);
				statement.bindLong(2, scoreValue);

				final long id = statement.executeInsert();
				if (id != -1) {
					db.setTransactionSuccessful();
				}
			} finally {

				db.endTransaction();
				if (statement != null) {
					statement.close();
				}
			}

			/*
			 * Delete all entries below 10 top entries
			 */

			// Determine number of entries
			final String countQuery = "SELECT COUNT(*) FROM "
				+ TABLE_NAME_LOCAL_HIGHSCORES;
			final SQLiteStatement countStatement = db
			.compileStatement(countQuery);
			final long highscoreTableRowCount = countStatement
			.simpleQueryForLong();
			countStatement.close();

			// delete if needed
			if (highscoreTableRowCount > 10) {
				final Cursor cursor = queryHighscores();
				cursor.moveToPosition(10);

				final SQLiteStatement deleteStatement = db
				.compileStatement(SQL_DELETE);

				try {
					db.beginTransaction();

					do {
						final long rowID = cursor.getLong(0);
						deleteStatement.bindLong(1, rowID);
						deleteStatement.execute();
					} while (cursor.moveToNext());

					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					if (deleteStatement != null) {
						deleteStatement.close();
					}

					cursor.close();
				}
			}
		}
	}
}
