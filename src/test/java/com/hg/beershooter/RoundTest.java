/*
 * Plays rounds through the running game loop. The tests check loading, the countdown, hit, miss
 * and expiry scoring, the multiplier and music changes over time, the points for each kind of
 * target, guest choice and beer splash reuse. pointsForTap and its two wrappers measure what a
 * single tap scores, adding back penalties from guests whose wait ran out in the same step.
 * newestWaitingGuest picks a guest whose mouth no other waiting guest's mouth overlaps.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.os.Vibrator;

import com.hg.beershooter.andengine.ClippedSprite;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.game.BeerSplash;
import com.hg.beershooter.game.score.Score;
import com.hg.beershooter.game.target.Cow;
import com.hg.beershooter.game.target.Deer;
import com.hg.beershooter.game.target.Guest;
import com.hg.beershooter.game.target.Target;
import com.hg.beershooter.scene.SceneManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;

public class RoundTest extends GameTestCase {

	@Test
	public void roundFromStartScoresHitMissAndExpiredGuestAndEndsInGameOverAfter90Seconds() {
		host = GameHost.startToMenu();
		host.tapStart();
		host.until(() -> host.sceneName().equals("LoadingScene"), 2);
		host.until(() -> host.sceneName().equals("TransitionScene"), 2);
		final ClippedSprite progress = GameHost.findAll(SceneManager.sharedSceneManager().get("loading"), ClippedSprite.class).get(0);
		// When loading ends, the progress bar is clipped to its full width.
		assertEquals((int) progress.getWidth(), (int) GameHost.field(progress, "mClipWidth"));
		host.until(() -> host.sceneName().equals("GameScene"), 1);

		final Scene game = host.scene();
		final BitmapFontString countdown = GameHost.field(game, "mCountdownString");
		final List<String> counted = new ArrayList<String>();
		host.until(() -> {
			// Records each countdown text once, when it first appears, while polling for the first
			// waiting guest.
			if (countdown.isVisible() && (counted.isEmpty() || !counted.get(counted.size() - 1).equals(GameHost.text(countdown)))) {
				counted.add(GameHost.text(countdown));
			}
			return host.waitingGuest() != null;
		}, 6);
		assertEquals(Arrays.asList("3", "2", "1"), counted);
		// The round's 90 s are measured from the moment the first guest waits.
		final long runningSince = SystemClock.uptimeMillis();

		final Guest served = host.waitingGuest();
		final int shots = BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT).getPlayCount();
		host.tap(served.getSceneMouthPosX(), served.getSceneMouthPosY());
		// Serving the first guest gives 25.
		assertEquals(25, Score.getScoreValue());
		assertEquals("25", GameHost.text(GameHost.field(game, "mScoreString")));
		assertEquals(shots + 1, BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT).getPlayCount());

		final Vibrator vibrator = host.game().getSystemService(Vibrator.class);
		// (20, 20) hits nothing: the score drops by 25, from 25 to 0, and the device vibrates for
		// 50 ms.
		host.tap(20, 20);
		assertEquals(0, Score.getScoreValue());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		host.until(() -> host.waitingGuest() != null && host.waitingGuest() != served, 2);
		final Guest unserved = host.waitingGuest();
		// An unserved guest stops waiting after 3 s of play time and costs 25, which takes the
		// score from 0 to -25.
		host.until(() -> !unserved.isWaitingForBeer(), 3.1f);
		assertEquals(3, BSInfo.secondsPlayed - unserved.getTimestampWaitingForBeer(), 0.02f);
		assertEquals(-25, Score.getScoreValue());

		host.until(() -> host.sceneName().equals("TransitionScene"), 90);
		// Ninety seconds, within 0.05 s, after the first guest started waiting.
		assertEquals(90, (SystemClock.uptimeMillis() - runningSince) / 1000f, 0.05f);
		host.until(() -> host.sceneName().equals("GameOverScene"), 1);
	}

	@Test
	public void multiplierAndMusicChangeAt60And30SecondsLeftWhileMissesStayMinus25() {
		host = GameHost.startPlaying();
		final Music[] music = GameHost.field(host.scene(), "mMusicPlayers");
		assertPlaying(music, 0);
		// At the start the multiplier is 1, so a guest is worth 25, and only track 0 plays.
		assertEquals(25, pointsForTapOn(newestWaitingGuest()));

		host.until(() -> music[1].isPlaying(), 31);
		// After 30 s played, with 60 left, track 1 plays and a guest gives 25 × 2 = 50. After 60
		// s, track 2 plays and a guest gives 75.
		assertEquals(30, BSInfo.secondsPlayed, 0.02f);
		assertPlaying(music, 1);
		assertEquals(50, pointsForTapOn(newestWaitingGuest()));

		host.until(() -> music[2].isPlaying(), 31);
		assertEquals(60, BSInfo.secondsPlayed, 0.02f);
		assertPlaying(music, 2);
		assertEquals(75, pointsForTapOn(newestWaitingGuest()));
		// A miss stays -25 whatever the multiplier is.
		assertEquals(-25, pointsForTapAt(20, 20));
	}

	@Test
	public void tapsInTheBottomTenthAreIgnoredAndMissesDoNotVibrateWithVibrationOff() {
		host = GameHost.startToMenu();
		shadowOf(host.game()).clickMenuItem(R.id.device_menu_vibra_off);
		host.tapStart();
		host.until(() -> host.waitingGuest() != null, 10);

		// With a 480-pixel scene height the bottom tenth starts at 432. 440 lies in it and scores
		// 0; 425 lies above it and counts as a miss.
		assertEquals(0, pointsForTapAt(600, 440));
		assertEquals(-25, pointsForTapAt(600, 425));
		// With vibration off, the miss does not vibrate.
		assertEquals(0, shadowOf(host.game().getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void cowDeerAndBirdScore40And60And75() {
		host = GameHost.startPlaying();
		final List<Class<?>> served = new ArrayList<Class<?>>();
		host.until(() -> {
			for (final Target animal : GameHost.findAll(host.scene(), Target.class)) {
				if (!(animal instanceof Guest) && animal.isWaitingForBeer() && !served.contains(animal.getClass())) {
					// Side targets slide in for 0.25 s; the bird waits at rest.
					host.step(0.3f);
					// A Cow gives 40, a Deer 60, and the remaining kind, the bird, 75.
					final int expected = animal instanceof Cow ? 40 : animal instanceof Deer ? 60 : 75;
					assertEquals(animal.getClass().getSimpleName(), expected, pointsForTapOn(animal));
					served.add(animal.getClass());
				}
			}
			return served.size() == 3;
		}, 30);
		// All three came before 30 s, so at multiplier 1.
		assertTrue(BSInfo.secondsPlayed < 30);
	}

	@Test
	public void aGuestChosenTwiceInARowIsSkippedButStaysInThePool() {
		host = GameHost.startPlaying();
		final Guest last = host.waitingGuest();
		final List<Guest> seated = GameHost.field(host.scene(), "mGuestsSitting");
		host.tap(last.getSceneMouthPosX(), last.getSceneMouthPosY());
		// After being served, the guest is back among the seated guests and is recorded as
		// mLastGuest.
		host.until(() -> seated.contains(last), 1);
		assertSame(last, GameHost.field(host.scene(), "mLastGuest"));

		// Only the last guest is left to choose, so the next choices all repeat him.
		seated.retainAll(List.of(last));
		host.step(1.5f);
		assertEquals(List.of(last), seated);
		assertFalse(last.isWaitingForBeer());
	}

	@Test
	public void aReusedBeerSplashDropsTheTimerOfItsLastShot() {
		host = GameHost.startPlaying();
		host.tap(20, 20);
		final BeerSplash splash = GameHost.findAll(host.scene(), BeerSplash.class).get(0);
		host.until(() -> splash.getParent() == null, 2);
		host.tap(20, 20);
		assertSame(splash, GameHost.findAll(host.scene(), BeerSplash.class).get(0));
		assertEquals(1, GameHost.<List<?>>field(splash, "mUpdateHandlers").size());
	}

	/**
	 * Only the chosen track plays, at volume 1; every other track is stopped at volume 0.
	 */
	private static void assertPlaying(final Music[] pMusic, final int pPlaying) {
		for (int i = 0; i < pMusic.length; i++) {
			assertEquals("track " + i, i == pPlaying, pMusic[i].isPlaying());
			assertEquals("track " + i, i == pPlaying ? 1 : 0, pMusic[i].getVolume(), 0);
		}
	}

	/**
	 * The guest who stood up last, so the longest wait is left for the tap, once no other waiting
	 * guest's mouth is within the hit radius of his (that guest could take the tap).
	 */
	private Guest newestWaitingGuest() {
		// A one-element array, so that the lambda can set the result.
		final Guest[] newest = new Guest[1];
		host.until(() -> {
			newest[0] = null;
			final List<Guest> guests = GameHost.findAll(host.scene(), Guest.class);
			for (final Guest guest : guests) {
				// Keeps the guest with the latest waiting timestamp.
				if (guest.isWaitingForBeer() && (newest[0] == null || guest.getTimestampWaitingForBeer() > newest[0].getTimestampWaitingForBeer())) {
					newest[0] = guest;
				}
			}
			for (final Guest guest : guests) {
				if (newest[0] != null && guest != newest[0] && guest.isWaitingForBeer()) {
					final float dX = guest.getSceneMouthPosX() - newest[0].getSceneMouthPosX();
					final float dY = guest.getSceneMouthPosY() - newest[0].getSceneMouthPosY();
					// Compares squared distance with the squared radius, so no square root is
					// needed.
					if (dX * dX + dY * dY < BSInfo.squaredTargetHitRadius) {
						return false;
					}
				}
			}
			// Returns false to keep polling until such a guest exists.
			return newest[0] != null;
		}, 3);
		return newest[0];
	}

	private int pointsForTapOn(final Target pTarget) {
		// The checks before and after the tap confirm that the tap served this target.
		assertTrue(pTarget.isWaitingForBeer());
		final int points = pointsForTap(pTarget, pTarget.getSceneMouthPosX(), pTarget.getSceneMouthPosY());
		assertFalse(pTarget.isWaitingForBeer());
		return points;
	}

	private int pointsForTapAt(final float pX, final float pY) {
		return pointsForTap(null, pX, pY);
	}

	/** The points a tap scores, leaving out the -25 of each other guest whose wait ran out meanwhile. */
	private int pointsForTap(final Target pTapped, final float pX, final float pY) {
		final List<Guest> waiting = new ArrayList<Guest>();
		for (final Guest guest : GameHost.findAll(host.scene(), Guest.class)) {
			if (guest.isWaitingForBeer() && guest != pTapped) {
				waiting.add(guest);
			}
		}
		final int before = Score.getScoreValue();
		host.tap(pX, pY);
		int expired = 0;
		for (final Guest guest : waiting) {
			expired += guest.isWaitingForBeer() ? 0 : 1;
		}
		// Adds back 25 for each other guest that expired during the tap. For example, a serve
		// worth 50 while one guest expires moves the score by 25; 25 + 25 × 1 gives 50.
		return Score.getScoreValue() - before + 25 * expired;
	}
}
