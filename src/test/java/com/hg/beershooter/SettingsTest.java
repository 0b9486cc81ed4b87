/*
 * Drives the game's settings through GameHost (kept in host by GameTestCase) and Robolectric. Menu
 * items are clicked through the activity's shadow, and the dialog they open is taken as the latest
 * AlertDialog. Results are checked in the "beershooter" SharedPreferences, on the music and sound
 * volumes and on the vibrator. Persistence is checked by closing the host and starting it again,
 * so anything saved must survive a fresh GameHost.startToMenu().
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.Menu;
import android.widget.SeekBar;

import com.hg.beershooter.game.score.Score;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends GameTestCase {

	@Test
	public void audioDialogSavesAndAppliesTheVolumesAndANewStartReadsTheSettingsBack() {
		host = GameHost.startToMenu();
		shadowOf(host.game()).clickMenuItem(R.id.device_menu_audio);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.music_volume_slider)).setProgress(30);
		((SeekBar) dialog.findViewById(R.id.sound_volume_slider)).setProgress(70);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step(0.05f);

		final SharedPreferences prefs = host.game().getSharedPreferences("beershooter", Context.MODE_PRIVATE);
		// Slider progress 30 is saved as 0.3; the default of 1 makes a missing key fail the check
		// rather than pass it.
		assertEquals(0.3f, prefs.getFloat("music-volume", 1), 0.001f);
		assertEquals(0.7f, prefs.getFloat("sound-volume", 1), 0.001f);
		// getActualVolume is the track volume times the master volume, so this checks what would
		// be heard, whichever of the two the game set.
		assertEquals(0.3f, BSInfo.getMenuMusicPlayer().getActualVolume(), 0.001f);
		assertEquals(0.7f, BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT).getActualVolume(), 0.001f);

		// Switched off before closing, so the restart below also proves that vibration was saved.
		shadowOf(host.game()).clickMenuItem(R.id.device_menu_vibra_off);

		host.close();
		host = GameHost.startToMenu();
		assertFalse(BSInfo.vibrationEnabled);
		assertEquals(0.3f, BSInfo.getMenuMusicPlayer().getActualVolume(), 0.001f);
		assertEquals(0.7f, BSInfo.soundLibrary.get(BSResources.R_GAME_SOUND_BEER_SPURT).getActualVolume(), 0.001f);
		// The sliders show the saved volumes, so confirming at once keeps them.
		shadowOf(host.game()).clickMenuItem(R.id.device_menu_audio);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(30, ((SeekBar) dialog.findViewById(R.id.music_volume_slider)).getProgress());
		assertEquals(70, ((SeekBar) dialog.findViewById(R.id.sound_volume_slider)).getProgress());
	}

	@Test
	public void vibrationSwitchIsSavedShowsOnlyTheOtherItemAndSilencesAMiss() {
		host = GameHost.startToMenu();
		// A hand-built menu, run through both callbacks, lets the test read item visibility
		// directly.
		final Menu menu = new RoboMenu(host.game());
		host.game().onCreateOptionsMenu(menu);
		host.game().onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.device_menu_vibra_off).isVisible());
		assertFalse(menu.findItem(R.id.device_menu_vibra_on).isVisible());

		shadowOf(host.game()).clickMenuItem(R.id.device_menu_vibra_off);
		// Visibility is set when the menu is prepared, so it must be prepared again after the
		// switch.
		host.game().onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.device_menu_vibra_off).isVisible());
		assertTrue(menu.findItem(R.id.device_menu_vibra_on).isVisible());
		assertFalse(host.game().getSharedPreferences("beershooter", Context.MODE_PRIVATE).getBoolean("vibra-enabled", true));

		host.step(1.5f);
		host.tapCentreOf(host.button(0)); // Start
		host.until(() -> host.sceneName().equals("GameScene"), 10);
		host.step(5);
		// A tap in the corner is expected to miss: the score drops to -25 and, with vibration off,
		// the vibrator reports no time.
		host.tap(20, 20);
		assertEquals(-25, Score.getScoreValue());
		assertEquals(0, shadowOf((Vibrator) host.game().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void infoDialogShowsTheInfoText() {
		host = GameHost.startToMenu();
		shadowOf(host.game()).clickMenuItem(R.id.device_menu_info);
		assertEquals(host.game().getString(R.string.info_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
