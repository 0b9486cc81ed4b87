package com.hg.beershooter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hg.beershooter.activity.BeershooterActivity;
import com.hg.beershooter.activity.Main;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the game as the launcher does, presses the intro's continue button, steps
 * the engine's frames on the main looper and sends touches and keys as a user would.
 */
final class GameHost {

	final ActivityController<Main> controller;
	final Main main;

	private GameHost(final ActivityController<Main> pController) {
		controller = pController;
		main = pController.get();
	}

	/** Launches Main through the manifest's launcher intent; the intro shows. */
	static GameHost launch() {
		// Background work of AsyncTasks runs at once on the calling thread, so runs repeat.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.hg.beershooter", Main.class.getName());
		return new GameHost(Robolectric.buildActivity(Main.class, launcher).setup());
	}

	/** Launches, presses continue and waits for the main menu. */
	static GameHost startToMenu() {
		final GameHost host = launch();
		host.pressContinue();
		host.until(() -> host.sceneName().equals("MainMenuScene"), 20);
		return host;
	}

	/** Ends the app as leaving it does: the game activity releases the shared state. */
	void close() {
		controller.pause().stop().destroy();
	}

	void pressContinue() {
		findButton(main.getCurrentActivity().getWindow().getDecorView()).performClick();
		step(0.1f);
	}

	BeershooterActivity game() {
		return (BeershooterActivity) main.getCurrentActivity();
	}

	Scene scene() {
		return BSInfo.engine.getScene();
	}

	String sceneName() {
		return BSInfo.engine == null || scene() == null ? "" : scene().getClass().getSimpleName();
	}

	/** Runs the main looper, and with it the engine's frames, for pSeconds. */
	void step(final float pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** Steps 16 ms at a time until the condition holds, failing after pSeconds. */
	void until(final BooleanSupplier pCondition, final float pSeconds) {
		for (int i = 0; i < pSeconds * 1000 / 16 && !pCondition.getAsBoolean(); i++) {
			step(0.016f);
		}
		assertTrue("condition not met; scene: " + sceneName(), pCondition.getAsBoolean());
	}

	/** A touch at scene coordinates, sent to the render surface in its pixels. */
	void touch(final int pAction, final float pX, final float pY) {
		final View surface = game().findViewById(R.id.surface);
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * BSInfo.screenPixelRatioX, pY * BSInfo.screenPixelRatioY, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		step(0.05f);
	}

	void tap(final float pX, final float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
	}

	/** Taps the centre of a shape given in its parent's parent chain (scene coordinates). */
	void tapCentreOf(final org.anddev.andengine.entity.shape.IShape pShape) {
		final float[] centre = { pShape.getWidth() / 2, pShape.getHeight() / 2 };
		pShape.getLocalToSceneTransformation().transform(centre);
		tap(centre[0], centre[1]);
	}

	/** A key pressed and released on Main, which routes it as on a device. */
	void key(final int pKeyCode) {
		main.onKeyDown(pKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		main.onKeyUp(pKeyCode, new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
		step(0.05f);
	}

	static Button findButton(final View pView) {
		if (pView instanceof Button) {
			return (Button) pView;
		}
		if (pView instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				final Button button = findButton(group.getChildAt(i));
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
