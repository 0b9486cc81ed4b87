/*
 * Operations shared by the high-score stores: open, reset, query rows sorted by score, and insert
 * one score.
 */
package com.hg.beershooter.highscore;

import android.database.Cursor;

public interface IHighscoreDatabase {

	public void openDatabase();
	public void resetHighscores();

	public Cursor queryHighscores();
	public void insertScore(final String playerName, final int scoreValue);

}
