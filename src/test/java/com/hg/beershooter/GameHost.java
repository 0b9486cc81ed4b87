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
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.game.target.Guest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.IEntity;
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
		// The launcher intent starts Main exactly as the home screen would.
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.hg.beershooter", Main.class.getName());
		// setup runs create, start, postCreate, resume and visible.
		return new GameHost(Robolectric.buildActivity(Main.class, launcher).setup());
	}

	/** Launches, presses continue and waits for the main menu. */
	static GameHost startToMenu() {
		final GameHost host = launch();
		host.pressContinue();
		host.until(() -> host.sceneName().equals("MainMenuScene"), 20);
		return host;
	}

	/** Launches, taps Start in the menu and waits through loading and countdown until a guest stands. */
	static GameHost startPlaying() {
		final GameHost host = startToMenu();
		host.tapStart();
		host.until(() -> host.sceneName().equals("GameScene") && host.waitingGuest() != null, 10);
		return host;
	}

	/** Taps the main menu's Start button once the menu's buttons have slid in. */
	void tapStart() {
		step(2);
		tapCentreOf(button(0));
	}

	/** The menu button of the shown scene with the given id (buttons are children of the scene). */
	com.hg.beershooter.andengine.Button button(final int pID) {
		for (final com.hg.beershooter.andengine.Button button : findAll(scene(), com.hg.beershooter.andengine.Button.class)) {
			// Only direct children of the scene count, so a button nested deeper with the same id
			// is skipped.
			if (button.getParent() == scene() && button.getID() == pID) {
				return button;
			}
		}
		throw new AssertionError("no button " + pID + " in " + sceneName());
	}

	/** A guest of the current scene who waits for a beer, or null. */
	Guest waitingGuest() {
		for (final Guest guest : findAll(scene(), Guest.class)) {
			if (guest.isWaitingForBeer()) {
				return guest;
			}
		}
		return null;
	}

	/** Ends the app as leaving it does: the game activity releases the shared state. */
	void close() {
		// Calling close twice is harmless. A test that closes the game itself is not destroyed
		// again by GameTestCase.
		if (!main.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	void pressContinue() {
		// The first Button in the intro's window is its continue button.
		findView(main.getCurrentActivity().getWindow().getDecorView(), Button.class).performClick();
		step(0.1f);
	}

	BeershooterActivity game() {
		return (BeershooterActivity) main.getCurrentActivity();
	}

	Scene scene() {
		return BSInfo.engine.getScene();
	}

	String sceneName() {
		// Returns "" before the engine or a scene exists, so conditions can be polled right from
		// launch.
		return BSInfo.engine == null || scene() == null ? "" : scene().getClass().getSimpleName();
	}

	/** Runs the main looper, and with it the engine's frames, for pSeconds. */
	void step(final float pSeconds) {
		// The paused main looper advances its clock by pSeconds, running every task that becomes
		// due, and the engine's frames with them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** Steps 16 ms at a time until the condition holds, failing after pSeconds. */
	void until(final BooleanSupplier pCondition, final float pSeconds) {
		// For example, 10 seconds allows 625 steps. The condition is checked before each step and
		// once more for the failure message.
		for (int i = 0; i < pSeconds * 1000 / 16 && !pCondition.getAsBoolean(); i++) {
			step(0.016f);
		}
		assertTrue("condition not met; scene: " + sceneName(), pCondition.getAsBoolean());
	}

	/** A touch at scene coordinates, sent to the render surface in its pixels. */
	void touch(final int pAction, final float pX, final float pY) {
		final View surface = game().findViewById(R.id.surface);
		final long now = SystemClock.uptimeMillis();
		// Scene coordinates times the pixel ratio give surface pixels; for example, 100 at ratio
		// 1.5 becomes 150.
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * BSInfo.screenPixelRatioX, pY * BSInfo.screenPixelRatioY, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		// The short step lets the engine take the touch on its next update.
		step(0.05f);
	}

	void tap(final float pX, final float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
	}

	/** Taps the centre of a shape given in its parent's parent chain (scene coordinates). */
	void tapCentreOf(final org.anddev.andengine.entity.shape.IShape pShape) {
		final float[] centre = { pShape.getWidth() / 2, pShape.getHeight() / 2 };
		// The centre is transformed in place from the shape's local coordinates into scene
		// coordinates.
		pShape.getLocalToSceneTransformation().transform(centre);
		tap(centre[0], centre[1]);
	}

	/**
	 * A key pressed and released through Main's window as a device dispatches it; the window
	 * tracks the press, so a release the activity's default takes (BACK leaves) reaches it.
	 */
	void key(final int pKeyCode) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
		step(0.05f);
	}

	/** Taps the visible string showing pText, in the open child scene (a dialog) or else the scene. */
	void tapText(final String pText) {
		final Scene child = scene().getChildScene();
		// The child scene is searched first, so a dialog's string wins over the same text
		// underneath it.
		for (final Scene scene : child == null ? List.of(scene()) : List.of(child, scene())) {
			for (final BitmapFontString string : findAll(scene, BitmapFontString.class)) {
				if (shown(string) && pText.equals(text(string))) {
					tapCentreOf(string);
					return;
				}
			}
		}
		throw new AssertionError("no string " + pText + "; scene: " + sceneName());
	}

	/** Whether the entity and all its parents are visible. */
	static boolean shown(final IEntity pEntity) {
		// Reaching a null parent ends the walk as shown; any invisible ancestor hides the entity.
		return pEntity == null || pEntity.isVisible() && shown(pEntity.getParent());
	}

	/** Every entity of the type in the tree under pRoot, pRoot included, depth first. */
	static <T> List<T> findAll(final IEntity pRoot, final Class<T> pType) {
		final List<T> found = new ArrayList<T>();
		if (pType.isInstance(pRoot)) {
			found.add(pType.cast(pRoot));
		}
		for (int i = 0; i < pRoot.getChildCount(); i++) {
			found.addAll(findAll(pRoot.getChild(i), pType));
		}
		return found;
	}

	/** The text a font string shows (it keeps its lines to itself). */
	static String text(final BitmapFontString pString) {
		// The lines are joined with "\n", so multi-line text must be compared with its embedded
		// newlines.
		return String.join("\n", GameHost.<String[]>field(pString, "mLines"));
	}

	/** A private field's value, for state the game shows no public way. */
	@SuppressWarnings("unchecked")
	static <T> T field(final Object pObject, final String pName) {
		// getDeclaredField sees only a class's own fields, so superclasses are searched too. The
		// match nearest the object's own class wins.
		for (Class<?> type = pObject.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(pName);
				field.setAccessible(true);
				return (T) field.get(pObject);
			} catch (final NoSuchFieldException e) {
				// look in the superclass
			} catch (final IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + pName);
	}

	/** The first view of the type in the tree under pView. */
	static <T extends View> T findView(final View pView, final Class<T> pType) {
		// The search is depth first and starts with pView itself. It returns null when no view of
		// the type is found.
		if (pType.isInstance(pView)) {
			return pType.cast(pView);
		}
		if (pView instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				final T view = findView(group.getChildAt(i), pType);
				if (view != null) {
					return view;
				}
			}
		}
		return null;
	}

}
