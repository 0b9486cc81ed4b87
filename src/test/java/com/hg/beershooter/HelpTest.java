/*
 * Checks the help scene: the text slides in from the right and the scoring list slides in from the
 * left until they line up inside the screen, and the back button or the BACK key returns to the
 * menu, also when the scene is shown a second time.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hg.beershooter.andengine.font.BitmapFontString;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class HelpTest extends GameTestCase {

	/**
	 * IDs of the main menu's help button and the help scene's back button, as read by
	 * GameHost.button.
	 */
	private static final int MENU_HELP = 2;
	private static final int BACK = 0;

	@Test
	public void textAndScoringListSlideInAndBackButtonOrKeyReturnsToTheMenu() {
		host = GameHost.startToMenu();
		host.step(1.5f);
		host.tapCentreOf(host.button(MENU_HELP));
		host.until(() -> host.sceneName().equals("HelpScene"), 2);
		final BitmapFontString text = (BitmapFontString) child(BitmapFontString.class);
		final IEntity list = child(Entity.class);
		assertTrue("text starts right of the screen", text.getX() >= BSInfo.viewportWidth);
		assertTrue("list starts left of the screen", list.getX() < 0);

		// After 0.6 seconds the text lies fully on screen and the list shares its x position.
		host.step(0.6f);
		assertTrue(text.getX() > 0 && text.getX() + text.getWidthScaled() < BSInfo.viewportWidth);
		assertEquals("list lines up with the text", text.getX(), list.getX(), 0.01f);

		host.step(0.5f);
		host.tapCentreOf(host.button(BACK));
		host.until(() -> host.sceneName().equals("MainMenuScene"), 2);

		// Shown again, it takes BACK once more.
		host.step(1.5f);
		host.tapCentreOf(host.button(MENU_HELP));
		host.until(() -> host.sceneName().equals("HelpScene"), 2);
		host.key(KeyEvent.KEYCODE_BACK);
		host.until(() -> host.sceneName().equals("MainMenuScene"), 2);
		// BACK was consumed by the scene, so the activity is not finishing.
		assertFalse("the scene took BACK, the activity stays", host.game().isFinishing());
	}

	/** The first child of the shown scene that is exactly of the given class. */
	private IEntity child(final Class<?> pClass) {
		for (int i = 0; i < host.scene().getChildCount(); i++) {
			// Compares the exact class, so subclasses of Entity are not taken for the list.
			if (host.scene().getChild(i).getClass() == pClass) {
				return host.scene().getChild(i);
			}
		}
		throw new AssertionError("no " + pClass.getSimpleName());
	}
}
