/*
 * SQL for the cached online high-score table, with the same column names as the local table.
 * Unlike the local table, its create statement is a constant here, and so is a drop statement for
 * a rebuild.
 */
package com.hg.beershooter.highscore;

interface OnlineHighscoreDBScheme {



	// ------------------------------------------------------------------------
	// CONSTANTS
	// ------------------------------------------------------------------------

	String TABLE_NAME_ONLINE_HIGHSCORES = "online_highscores";

	String FIELD_NAME_ID = "_id";
	String FIELD_NAME_SCORE_VALUE = "score_value";
	String FIELD_NAME_PLAYER_NAME = "player_name";

	String SQL_SELECT_ONLINE_HIGHSCORES_SORTED = "SELECT * FROM "
			+ TABLE_NAME_ONLINE_HIGHSCORES + " ORDER BY "
			+ FIELD_NAME_SCORE_VALUE + " DESC;";


	String SQL_INSERT = "INSERT INTO " + TABLE_NAME_ONLINE_HIGHSCORES + "("
	+ FIELD_NAME_PLAYER_NAME + ", " + FIELD_NAME_SCORE_VALUE
	+ ") VALUES (?,?)";


	/**
	 * Column order _id, score_value, player_name matches the local table, so HighscoreManager's
	 * column readers work on cursors from either table.
	 */
	String SQL_CREATE = "CREATE TABLE " + TABLE_NAME_ONLINE_HIGHSCORES
	+ " ( " + FIELD_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	+ FIELD_NAME_SCORE_VALUE + " INTEGER NOT NULL,"
	+ FIELD_NAME_PLAYER_NAME + " TEXT NOT NULL);";

	/**
	 * IF EXISTS lets this run safely before the table has ever been created.
	 */
	String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME_ONLINE_HIGHSCORES;
}
