package com.hg.beershooter.highscore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * This class implements an SQLite database for storing and
 * querying high-scores.
 * 
 */
class OnlineHighscoreDatabase extends SQLiteOpenHelper implements IHighscoreDatabase, OnlineHighscoreDBScheme {
	
	// Finals
	/**
	 * The database version number.
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * The database name.
	 */
	private static final String DB_NAME = "online_highscores.sqlite";
	
	// Members
	/**
	 * An instance of the open SQLite high-score database.
	 */
	private SQLiteDatabase mDatabase;
	
	/**
	 * Opens nothing yet; openDatabase() must be called before any query or insert, since they all
	 * use the database it stores.
	 */
	public OnlineHighscoreDatabase(final Context pContext) {
		super(pContext, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void openDatabase() {
		mDatabase = getWritableDatabase();
	}
	
	/**
	 * Closes the handle opened in openDatabase() before the helper closes its own; a null handle
	 * means openDatabase() was never called.
	 */
	public synchronized void close() {
		
		if(mDatabase != null) {
			mDatabase.close();
		}
		
		super.close();
	}
	
	@Override
	public void onCreate(final SQLiteDatabase pDatabase) {
		pDatabase.execSQL(SQL_CREATE);
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {
		// Any version change discards all stored scores and rebuilds the empty table.
		pDatabase.execSQL(SQL_DROP);
		onCreate(pDatabase);
	}
	
	/**
	 * Drops and re-creates the table instead of deleting rows, so the AUTOINCREMENT counter also
	 * starts over.
	 */
	@Override
	public void resetHighscores() {
		// drop the table
		mDatabase.execSQL(SQL_DROP);
		// re-create the table
		mDatabase.execSQL(SQL_CREATE);
	}
	
	@Override
	public Cursor queryHighscores() {
		
		// Only this method checks for a missing open; the others fail on the null handle.
		if(mDatabase == null) {
			throw new NullPointerException("No database");
		}
		// query all highscores, best first
		return mDatabase.rawQuery(SQL_SELECT_ONLINE_HIGHSCORES_SORTED, null);
	}
	
	/**
	 * The row is committed only when executeInsert returns a row id; a result of -1 rolls the
	 * transaction back.
	 */
	@Override
	public void insertScore(final String pPlayerName, final int pScoreValue) {
		// insert within a transaction
		final SQLiteDatabase db = mDatabase;
		db.beginTransaction();
		try {
			final SQLiteStatement stmt = db.compileStatement(SQL_INSERT);
			stmt.bindString(1, pPlayerName);
			stmt.bindLong(2, pScoreValue);
			long row = stmt.executeInsert();
			if (row != -1L) {
				db.setTransactionSuccessful();
			}
			stmt.close();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Checks if this database already contains any high-score data.
	 * 
	 * @return <code>true</code> if high-scores are stored, <code>false</code> otherwise.
	 */
	public boolean hasHighscores() {
		// query number of records
		final SQLiteDatabase db = mDatabase;
		final SQLiteStatement stmt = db.compileStatement("SELECT COUNT(*) FROM online_highscores");
		final long count = stmt.simpleQueryForLong();
		stmt.close();
		// any records?
		return count > 0;
	}
	/**
	 * Inserts an array of high-score entries.
	 * 
	 * @param pEntries
	 * 		The array of entries to insert.
	 */
	public void insertScores(final HighscoreManager.HighscoreEntry[] pEntries) {
		
		// Null or empty input does nothing.
		if(pEntries != null && pEntries.length != 0) {
			// first, begin transaction without locking
			final SQLiteDatabase db = mDatabase;
			
			// Locking is turned off only for this batch and turned back on in the finally block,
			// even when an insert throws.
			db.setLockingEnabled(false);
			db.beginTransaction();
			try {
				// compile statement
				final SQLiteStatement stmt = db.compileStatement(SQL_INSERT);
				// The one compiled statement is re-bound and re-run for each entry, and all rows
				// commit together or not at all.
				for(HighscoreManager.HighscoreEntry e : pEntries) {
					// bind insert parameters
					stmt.bindString(1, e.playerName);
					stmt.bindLong(2, e.scoreValue);
					stmt.executeInsert();
				}
				stmt.close();
				// assume everything worked fine, if it didn't an exception will get thrown
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.setLockingEnabled(true);
			}
		}
	}
}
