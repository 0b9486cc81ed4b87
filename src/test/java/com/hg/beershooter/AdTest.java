/*
 * Checks the offline ad: it is hidden in the menu, shows and opens the market during a round, and
 * hides at game over. A second test checks that removing it from another thread hides it once the
 * main looper runs.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class AdTest extends GameTestCase {

	@Test
	public void offlineAdShowsDuringARoundOpensTheMarketAndHidesAfterTheRound() {
		host = GameHost.startToMenu();
		final View ad = host.game().findViewById(R.id.offline_ad);
		assertEquals(View.GONE, ad.getVisibility());

		host.tapStart();
		// The ad must be visible once a round is running and a guest waits.
		host.until(() -> host.waitingGuest() != null, 10);
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		final Intent market = shadowOf(host.game()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market.android.com", market.getData().getHost());

		// A round can take up to 92 seconds before the game-over scene shows.
		host.until(() -> host.sceneName().equals("GameOverScene"), 92);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void removingTheAdFromTheGameThreadHidesItOnTheUiThread() throws InterruptedException {
		host = GameHost.startPlaying();
		final View ad = host.game().findViewById(R.id.offline_ad);
		assertEquals(View.VISIBLE, ad.getVisibility());

		final Thread gameThread = new Thread(BSInfo.adController::removeAd);
		gameThread.start();
		gameThread.join();
		// The removal runs on a thread of its own; stepping the main looper lets the UI thread
		// hide the view.
		host.step(0.05f);
		assertEquals(View.GONE, ad.getVisibility());
	}
}
