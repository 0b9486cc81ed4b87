/*
 * SQL for the local high-score table, whose columns are _id, score_value and player_name;
 * LocalHighscoreDatabase uses these strings.
 */
package com.hg.beershooter.highscore;

interface LocalHighscoreDBScheme {



	// ------------------------------------------------------------------------
	// CONSTANTS
	// ------------------------------------------------------------------------

	String TABLE_NAME_LOCAL_HIGHSCORES = "local_highscores";

	String FIELD_NAME_ID = "_id";
	String FIELD_NAME_SCORE_VALUE = "score_value";
	String FIELD_NAME_PLAYER_NAME = "player_name";

	/**
	 * SQL statements
	 */
	String SQL_SELECT_LOCAL_HIGHSCORES_SORTED = "SELECT * FROM "
			+ TABLE_NAME_LOCAL_HIGHSCORES + " ORDER BY "
			+ FIELD_NAME_SCORE_VALUE + " DESC;";

	/**
	 * The single ? is bound to the score as text. The row count of this query, plus one, gives a
	 * score's local rank.
	 */
	String SQL_SELECT_LOCAL_HIGHSCORES_WITH_SCORE_CONSTRAINT_SORTED = "SELECT * FROM "
			+ TABLE_NAME_LOCAL_HIGHSCORES + " WHERE " + FIELD_NAME_SCORE_VALUE
			+ " >= ? ORDER BY " + FIELD_NAME_SCORE_VALUE + " DESC;";

	String SQL_INSERT = "INSERT INTO " + TABLE_NAME_LOCAL_HIGHSCORES + "("
			+ FIELD_NAME_PLAYER_NAME + ", " + FIELD_NAME_SCORE_VALUE
			+ ") VALUES (?,?)";

	/**
	 * Deletes one row by _id; insertScore uses it to drop each row past the tenth.
	 */
	String SQL_DELETE = "DELETE FROM " + TABLE_NAME_LOCAL_HIGHSCORES
			+ " WHERE " + FIELD_NAME_ID + " = ?";
}
