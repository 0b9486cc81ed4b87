/*
 * Shows a clipped, scrollable table of ranks, player names and scores read from a database cursor,
 * laid out as three multi-line text columns. setHighscoreTableRows rebuilds the columns. The
 * scroll methods, instant or animated with MoveYModifier, and touch dragging all move the three
 * columns together, using the rank column's y as the scroll position. That position runs from 0
 * (first row at the top) down to table height minus content height, and
 * adjustScrollIndicatorVisibility shows an indicator when content lies beyond either edge. The
 * scroll methods expect rows to have been set, since the columns are null until then.
 */
package com.hg.beershooter.andengine;

import android.database.Cursor;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.highscore.HighscoreManager;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public class HighscoreTable extends ClippedRectangle {

	/**
	 * Touch dragging is ignored until this is set, but touches are still consumed.
	 */
	private boolean mIsScrollable;

	private int mRowCount;

	private IEntity mScrollUpIndicator;
	private IEntity mScrollDownIndicator;

	private BitmapFont mFont;
	private BitmapFontString mPlayerRankColumn;
	private BitmapFontString mPlayerNameColumn;
	private BitmapFontString mScoreValueColumn;

	/**
	 * Local y of the previous down or move event. Each move scrolls by the difference from it, not
	 * from the first touch.
	 */
	private float mLastTouchY;

	public HighscoreTable(int pClipWidth, int pClipHeight) {
		super(0, 0, 0, 0);

		this.setClipPos(0, 0);
		this.setClipSize(pClipWidth, pClipHeight);
		this.setSize(pClipWidth, pClipHeight);

		mRowCount = 0;

		mFont = BSInfo.fontLibrary.get(BSResources.R_TEXT_FONT);
	}

	/**
	 * Detaches and drops the three column texts so a new row set can replace them. The null checks
	 * let it run before any rows exist.
	 */
	private void recycle() {

		if (mPlayerRankColumn != null) {
			mPlayerRankColumn.detachSelf();
			mPlayerRankColumn = null;
		}
		if (mPlayerNameColumn != null) {
			mPlayerNameColumn.detachSelf();
			mPlayerNameColumn = null;
		}
		if (mScoreValueColumn != null) {
			mScoreValueColumn.detachSelf();
			mScoreValueColumn = null;
		}
	}

	public void setScrollable(boolean pEnabled) {
		mIsScrollable = pEnabled;
	}

	public void setScrollIndicators(IEntity pScrollUpIndicator, IEntity pScrollDownIndicator) {
		mScrollUpIndicator = pScrollUpIndicator;
		mScrollDownIndicator = pScrollDownIndicator;
	}

	public void setHighscoreTableRows(Cursor pRows) {

		this.recycle();

		// With no rows, the columns stay null and the count is 0.
		if (pRows == null || pRows.getCount() == 0) {
			mRowCount = 0;
			return;
		}

		mRowCount = pRows.getCount();

		StringBuilder playerRankColumnBuilder = new StringBuilder();
		StringBuilder playerNameColumnBuilder = new StringBuilder();
		StringBuilder scoreValueColumnBuilder = new StringBuilder();

		int rank = 1;

		pRows.moveToFirst();
		// The do-while after moveToFirst reads each row once, with ranks numbered from 1 in cursor
		// order. Every value ends with a newline so the three strings line up row for row.
		do {
			playerRankColumnBuilder.append(rank++).append('\n');
			playerNameColumnBuilder.append(HighscoreManager.playerNameColumnInRow(pRows)).append('\n');
			scoreValueColumnBuilder.append(HighscoreManager.scoreValueColumnInRow(pRows)).append('\n');
		} while (pRows.moveToNext());

		String playerRankString = playerRankColumnBuilder.toString();
		// substring drops the final newline, so three rows give "1\n2\n3".
		mPlayerRankColumn = new BitmapFontString(mFont, playerRankString.substring(0, playerRankString.length() - 1));
		mPlayerRankColumn.setPosition(0, 0);
		this.attachChild(mPlayerRankColumn);

		String playerNameString = playerNameColumnBuilder.toString();
		mPlayerNameColumn = new BitmapFontString(mFont, playerNameString.substring(0, playerNameString.length() - 1));
		// Names start after the width of four digits in this font, which leaves room for the
		// ranks.
		mPlayerNameColumn.setPosition(mFont.measureStringWidth("8888"), 0);
		this.attachChild(mPlayerNameColumn);

		String scoreValueString = scoreValueColumnBuilder.toString();
		mScoreValueColumn = new BitmapFontString(mFont, scoreValueString.substring(0, scoreValueString.length() - 1), scoreValueString.length() - 1, BitmapFontString.RIGHT);
		// The right edge of the score column sits at x 318, two units inside 320, whatever the
		// clip width.
		mScoreValueColumn.setPosition(320 - mScoreValueColumn.getWidth() - 2, 0);
		this.attachChild(mScoreValueColumn);

		// Set scroll indicator visibilities:
		this.adjustScrollIndicatorVisibility();
	}

	/**
	 * Works only while the table is visible. Up shows when y is below 0, and down shows while y is
	 * above height minus content height. With content 300 tall in a 200 tall table, y -50 shows
	 * both indicators and y -100 shows only up.
	 */
	public void adjustScrollIndicatorVisibility() {
		if (this.isVisible()) {
			if (mScrollUpIndicator != null) {
				mScrollUpIndicator.setVisible(mPlayerRankColumn.getY() < 0);
			}
			if (mScrollDownIndicator != null) {
				mScrollDownIndicator.setVisible(mPlayerRankColumn.getY() > -mPlayerRankColumn.getHeight() + this.getHeight());
			}
		}
	}

	public void setScrolledOutTop() {
		// Puts the bottom of the content at the top edge, so no rows are in view.
		final float newY = -mPlayerRankColumn.getHeight();
		mPlayerRankColumn.setPosition(mPlayerRankColumn.getX(), newY);
		mPlayerNameColumn.setPosition(mPlayerNameColumn.getX(), newY);
		mScoreValueColumn.setPosition(mScoreValueColumn.getX(), newY);
	}

	public void scrollOutTop(final float pDuration) {
		final float startY = mPlayerNameColumn.getY();
		final float endY = -mPlayerNameColumn.getHeight();
		mPlayerRankColumn.registerEntityModifier(new MoveYModifier(pDuration, startY, endY));
		mPlayerNameColumn.registerEntityModifier(new MoveYModifier(pDuration, startY, endY));
		mScoreValueColumn.registerEntityModifier(new MoveYModifier(pDuration, startY, endY));
	}

	public void setScrolledToStart() {
		mPlayerRankColumn.setPosition(mPlayerRankColumn.getX(), 0);
		mPlayerNameColumn.setPosition(mPlayerNameColumn.getX(), 0);
		mScoreValueColumn.setPosition(mScoreValueColumn.getX(), 0);
	}

	public void scrollToStart(final float pDuration) {
		mPlayerRankColumn.registerEntityModifier(new MoveYModifier(pDuration, mPlayerRankColumn.getY(), 0));
		mPlayerNameColumn.registerEntityModifier(new MoveYModifier(pDuration, mPlayerNameColumn.getY(), 0));
		mScoreValueColumn.registerEntityModifier(new MoveYModifier(pDuration, mScoreValueColumn.getY(), 0));
	}

	public void setScrolledToEnd() {
		// Aligns the last row with the bottom edge. If the content is shorter than the table, newY
		// is positive and pushes the rows down.
		float newY = this.getHeight() - mPlayerRankColumn.getHeight();
		mPlayerRankColumn.setPosition(mPlayerRankColumn.getX(), newY);
		mPlayerNameColumn.setPosition(mPlayerNameColumn.getX(), newY);
		mScoreValueColumn.setPosition(mScoreValueColumn.getX(), newY);
	}

	public void scrollToEnd(final float pDuration) {
		float newY = this.getHeight() - mPlayerRankColumn.getHeight();
		mPlayerRankColumn.registerEntityModifier(new MoveYModifier(pDuration, mPlayerRankColumn.getY(), newY));
		mPlayerNameColumn.registerEntityModifier(new MoveYModifier(pDuration, mPlayerNameColumn.getY(), newY));
		mScoreValueColumn.registerEntityModifier(new MoveYModifier(pDuration, mScoreValueColumn.getY(), newY));
	}

	public int getRowCount() {
		return mRowCount;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (mIsScrollable) {
			switch (pSceneTouchEvent.getAction()) {

				case TouchEvent.ACTION_DOWN:
					mLastTouchY = pTouchAreaLocalY;
					break;

				case TouchEvent.ACTION_MOVE:
					float deltaY = pTouchAreaLocalY - mLastTouchY;
					float scrollYOld = mPlayerRankColumn.getY();
					boolean hasScrolled = false;

					// This is the lowest allowed offset: upward drags (deltaY <= 0) clamp to it
					// and downward drags clamp to 0. With content 300 in a 200 table, y -80
					// dragged by -30 gives -110, which is clamped to -100. If the content is
					// shorter than the table, this bound is positive and neither branch runs while
					// the offset is at 0.
					final float minScrollY = -mPlayerRankColumn.getHeight() + this.getHeight();

					if (deltaY <= 0 && scrollYOld > minScrollY) {
						float scrollY = scrollYOld + deltaY;
						scrollY = Math.max(scrollY, minScrollY); // Make sure scrollY does not go beyond minScrollY
						hasScrolled = scrollY != scrollYOld;
						mPlayerRankColumn.setPosition(mPlayerRankColumn.getX(), scrollY);
						mPlayerNameColumn.setPosition(mPlayerNameColumn.getX(), scrollY);
						mScoreValueColumn.setPosition(mScoreValueColumn.getX(), scrollY);
					} else if (deltaY > 0 && scrollYOld < 0) {
						float scrollY = scrollYOld + deltaY;
						scrollY = Math.min(scrollY, 0); // Make sure scrollY does not go above 0
						hasScrolled = scrollY != scrollYOld;
						mPlayerRankColumn.setPosition(mPlayerRankColumn.getX(), scrollY);
						mPlayerNameColumn.setPosition(mPlayerNameColumn.getX(), scrollY);
						mScoreValueColumn.setPosition(mScoreValueColumn.getX(), scrollY);
					}
					if (hasScrolled) {
						this.adjustScrollIndicatorVisibility();
					}
					mLastTouchY = pTouchAreaLocalY;

					break;
			}
		}

		// Returns true for every event, so the table consumes touches whether or not it scrolls.
		return true;
	}
}
