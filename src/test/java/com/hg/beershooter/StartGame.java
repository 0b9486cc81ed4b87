package com.hg.beershooter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.hg.beershooter.activity.Main;

import java.time.Duration;

import highscorestub.HighscoreStubServer;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host, not a test of it (the README's start command; surefire's default
 * run leaves it out): the highscore stand-in on loopback, Main through the launcher intent, the
 * intro's continue button, then the main looper in 16 ms steps for -Dbeershooter.seconds seconds
 * (default 8), printing each scene the engine shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() throws Exception {
		// The server must be up before Main starts, as the property below tells the game where to
		// find it.
		final HighscoreStubServer server = HighscoreStubServer.start();
		System.setProperty("beershooter.highscore.uri", server.baseUri());
		try {
			final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.hg.beershooter", Main.class.getName());
			final Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
			// The first Button in the intro's view tree is its continue button.
			GameHost.findView(main.getCurrentActivity().getWindow().getDecorView(), Button.class).performClick();

			// Number of 16 ms looper steps: the default 8 s gives 8 * 1000 / 16 = 500.
			final long steps = (long) (Float.parseFloat(System.getProperty("beershooter.seconds", "8")) * 1000 / 16);
			Scene shown = null;
			for (long i = 0; i < steps; i++) {
				final Scene scene = BSInfo.engine.getScene();
				// Compared by identity, so each scene is printed once when it appears, not on
				// every step.
				if (scene != shown) {
					shown = scene;
					System.out.println("scene: " + scene.getClass().getSimpleName());
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			}
		} finally {
			// Stops the server even when the run throws.
			server.stop();
		}
	}
}
