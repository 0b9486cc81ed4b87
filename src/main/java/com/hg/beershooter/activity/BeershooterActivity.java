/*
 * Builds the game's engine and its shared state, then takes the game from the first scene to the
 * main menu. The base class's onCreate calls onLoadEngine, which fills BSInfo, reads the stored
 * vibration and volume settings and creates a BSEngine that reports surface sizes back here. The
 * EmptyScene returned by onLoadScene calls showSplash. The splash's end shows the loading scene
 * while the menu bundle loads, and onResourceBundleLoaded registers the menu's scenes by name and
 * shows "menu". The options menu and its dialogs edit the same preferences file that onLoadEngine
 * reads, and onDestroy releases the shared state.
 */
package com.hg.beershooter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.Vibration;
import com.hg.beershooter.andengine.BSEngine;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.game.sound.Sounds;
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.input.HighscoreNameInputDialog;
import com.hg.beershooter.resource.ResourceLoader;
import com.hg.beershooter.scene.EmptyScene;
import com.hg.beershooter.scene.GameOverScene;
import com.hg.beershooter.scene.HelpScene;
import com.hg.beershooter.scene.HighscoreScene;
import com.hg.beershooter.scene.LoadingScene;
import com.hg.beershooter.scene.MainMenuScene;
import com.hg.beershooter.scene.SceneManager;
import com.hg.beershooter.scene.SplashScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * The game activity: sets up the engine and the shared state in BSInfo, shows the splash, loads
 * the menu while the loading scene shows, and hands keys, the options menu and the lifecycle to
 * the scenes.
 */
public class BeershooterActivity extends LayoutGameActivity implements BSConstants, BSResources,
		BSEngine.IBSEngineScreenSizeChangeListener, SplashScene.ISplashSceneCallback, ResourceLoader.IResourceLoaderCallback {

	/**
	 * Filled each time onCreateDialog builds the audio dialog, and read by its confirm listener
	 * and by onPrepareDialog.
	 */
	private SeekBar mMusicVolumeSlider;
	private SeekBar mSoundVolumeSlider;

	// ===========================================================
	// Methods for/from LayoutGameActivity
	// ===========================================================

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// The base class loads the engine and sets the layout from getLayoutID here, so
		// main_layout can only be found after this call.
		super.onCreate(pSavedInstanceState);

		if (ADMOB_ENABLED) {
			BSInfo.adController.init(this, (ViewGroup) findViewById(R.id.main_layout));
		}
	}

	@Override
	public Engine onLoadEngine() {
		// Runs on every start, because onDestroy releases BSInfo and a later start in the same
		// process needs it again.
		BSInfo.init();
		BSInfo.activity = this;
		BSInfo.applicationContext = getApplicationContext();
		getWindowManager().getDefaultDisplay().getMetrics(BSInfo.displayMetrics);
		BSInfo.pixelsPerInchX = BSInfo.displayMetrics.xdpi;
		BSInfo.pixelsPerInchY = BSInfo.displayMetrics.ydpi;
		// The size bits of screenLayout rise from small to extra large, so both LARGE and XLARGE
		// count as a tablet.
		final int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		BSInfo.runningOnTabletDevice = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

		final SharedPreferences prefs = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		// With nothing stored yet, vibration is on and both volumes are full (1.0).
		BSInfo.vibrationEnabled = prefs.getBoolean(VIBRATION_PREFERENCE, true);
		BSInfo.musicVolume = prefs.getFloat(MUSIC_VOLUME_PREFERENCE, 1f);
		BSInfo.soundVolume = prefs.getFloat(SOUND_VOLUME_PREFERENCE, 1f);

		Vibration.init(this);
		HighscoreManager.init(this);

		// The camera is replaced in onScreenSizeChanged as soon as the surface has its size.
		final Camera camera = new Camera(0, 0, BSInfo.displayMetrics.widthPixels, BSInfo.displayMetrics.heightPixels);
		// The engine gets this activity as its screen-size listener, so onScreenSizeChanged
		// replaces the camera built above.
		BSInfo.engine = new BSEngine(new EngineOptions(camera), this);
		// Must come after BSInfo.engine is set, because applyVolumes reads the engine's music and
		// sound managers.
		applyVolumes();
		return BSInfo.engine;
	}

	@Override
	public void onLoadResources() {
		// With an empty base path, asset names such as "graphics/splash_logo.png" are taken from
		// the root of the assets folder.
		TextureRegionFactory.setAssetBasePath("");
	}

	@Override
	public Scene onLoadScene() {
		// The EmptyScene gets this activity so that it can call showSplash once it has been drawn.
		return new EmptyScene(this);
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.surface;
	}

	/**
	 * The viewport is 480 units high and as wide as the surface's aspect ratio makes it; the pivot
	 * is its bottom centre.
	 */
	@Override
	public void onScreenSizeChanged(final BSEngine pEngine, final int pSurfaceWidth, final int pSurfaceHeight) {
		BSInfo.viewportAspectRatio = (float) pSurfaceWidth / pSurfaceHeight;
		BSInfo.viewportHeight = 480;
		// Example: an 800 x 480 surface gives an aspect ratio of 1.667, a width of 800 and pixel
		// ratios of 1; a 1280 x 720 surface gives a width of 853.3 and pixel ratios of 1.5 on both
		// axes.
		BSInfo.viewportWidth = BSInfo.viewportHeight * BSInfo.viewportAspectRatio;
		BSInfo.screenPixelRatioX = pSurfaceWidth / BSInfo.viewportWidth;
		BSInfo.screenPixelRatioY = pSurfaceHeight / BSInfo.viewportHeight;
		BSInfo.pivotX = BSInfo.viewportWidth / 2;
		BSInfo.pivotY = BSInfo.viewportHeight;

		pEngine.setCamera(new Camera(0, 0, BSInfo.viewportWidth, BSInfo.viewportHeight));

		final float radiusInch = BSInfo.runningOnTabletDevice ? TABLET_TARGET_HIT_RADIUS_INCH : TARGET_HIT_RADIUS_INCH;
		// Inches times pixels per inch gives pixels, and dividing by pixels per viewport unit
		// gives the radius in viewport units; only its square is kept.
		final float radius = radiusInch * BSInfo.pixelsPerInchX / BSInfo.screenPixelRatioX;
		BSInfo.squaredTargetHitRadius = radius * radius;
	}

	// ===========================================================
	// Scenes
	// ===========================================================

	/**
	 * Called by the EmptyScene once it has been drawn.
	 */
	public void showSplash() {
		final Texture logoTexture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final TextureRegion logo = TextureRegionFactory.createFromAsset(logoTexture, this, "graphics/splash_logo.png", 0, 0);
		// The texture must be loaded into the texture manager before the splash can draw the logo
		// region.
		BSInfo.engine.getTextureManager().loadTexture(logoTexture);

		final SplashScene splash = new SplashScene(this);
		splash.startWithLogo(logo, 0);
		SceneManager.sharedSceneManager().set(splash);
	}

	/**
	 * Shows the loading scene, with what it needs loaded first, while the menu bundle loads.
	 */
	@Override
	public void onSplashSceneFinished(final SplashScene pSplashScene) {
		final Texture loadingTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Both images share one 256 x 64 texture: the bar starts at row 0 and the overlay at row
		// 32.
		final TextureRegion progressBar = TextureRegionFactory.createFromAsset(loadingTexture, this, "graphics/progress_bar.png", 0, 0);
		final TextureRegion progressOverlay = TextureRegionFactory.createFromAsset(loadingTexture, this, "graphics/progress_overlay.png", 0, 32);
		BSInfo.engine.getTextureManager().loadTexture(loadingTexture);
		// Registered under their resource IDs, so code outside this class can look them up in
		// BSInfo.textureLibrary.
		BSInfo.textureLibrary.put(R_PROGRESS_BAR, progressBar);
		BSInfo.textureLibrary.put(R_PROGRESS_OVERLAY, progressOverlay);
		loadFont(R_TEXT_FONT, 256);

		final LoadingScene loadingScene = new LoadingScene(progressBar, progressOverlay);
		final SceneManager sceneManager = SceneManager.sharedSceneManager();
		sceneManager.put(loadingScene, "loading");
		sceneManager.set("loading");

		// Loads the "menu" bundle described in resources.xml; the loading scene receives the
		// progress, and this activity receives onResourceBundleLoaded when it is done.
		ResourceLoader.sharedResourceLoader().loadResourceBundleNamed("xml/resources.xml", "menu", loadingScene, this);
	}

	@Override
	public void onResourceBundleLoaded(final String pResourceBundleName) {
		// The large score font gets a 512 square texture and the other fonts get 256.
		loadFont(R_SCORE_FONT_SMALL, 256);
		loadFont(R_SCORE_FONT_LARGE, 512);

		final SceneManager sceneManager = SceneManager.sharedSceneManager();
		// These scenes are built only after the menu bundle has loaded, and each is then reachable
		// by name through the scene manager.
		sceneManager.put(new MainMenuScene(), "menu");
		sceneManager.put(new HighscoreScene(), "highscores");
		sceneManager.put(new HelpScene(), "help");
		sceneManager.put(new GameOverScene(), "gameover");
		sceneManager.set("menu");
	}

	private void loadFont(final int pFontID, final int pTextureSize) {
		final Texture fontTexture = new Texture(pTextureSize, pTextureSize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The returned region is not needed: the call only draws the PNG into the texture at 0,0,
		// and BitmapFont takes its glyph layout from the XML file with the same ID, for example
		// font/font3.png together with font/font3.xml.
		TextureRegionFactory.createFromAsset(fontTexture, this, "font/font" + pFontID + ".png", 0, 0);
		BSInfo.engine.getTextureManager().loadTexture(fontTexture);
		BSInfo.fontLibrary.put(pFontID, BitmapFont.createFromAsset(this, "font/font" + pFontID + ".xml", fontTexture));
	}

	// ===========================================================
	// Keys, options menu and dialogs
	// ===========================================================

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// The shown scene gets the key first; only when it does not consume the key does the
		// activity's default run, which for BACK leaves the activity.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && SceneManager.sharedSceneManager().onBackPressed()) {
			return true;
		}
		if (pKeyCode == KeyEvent.KEYCODE_MENU && SceneManager.sharedSceneManager().onMenuPressed()) {
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu pMenu) {
		getMenuInflater().inflate(R.menu.options, pMenu);
		return true;
	}

	/**
	 * Only the vibration item that changes the current state shows.
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu pMenu) {
		// When vibration is on, only "off" shows, and when it is off, only "on" shows.
		pMenu.findItem(R.id.device_menu_vibra_on).setVisible(!BSInfo.vibrationEnabled);
		pMenu.findItem(R.id.device_menu_vibra_off).setVisible(BSInfo.vibrationEnabled);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem pItem) {
		switch (pItem.getItemId()) {
		case R.id.device_menu_audio:
			showDialog(AUDIO_DIALOG_ID);
			return true;
		case R.id.device_menu_vibra_on:
		case R.id.device_menu_vibra_off:
			// Both items share one branch, since the chosen item alone fixes the new value: "on"
			// gives true and "off" gives false.
			BSInfo.vibrationEnabled = pItem.getItemId() == R.id.device_menu_vibra_on;
			// commit writes the preference at once, and onLoadEngine reads it on the next start.
			getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit().putBoolean(VIBRATION_PREFERENCE, BSInfo.vibrationEnabled).commit();
			return true;
		case R.id.device_menu_info:
			showDialog(INFO_DIALOG_ID);
			return true;
		default:
			return super.onOptionsItemSelected(pItem);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int pID) {
		switch (pID) {
		case AUDIO_DIALOG_ID:
			// Android builds a managed dialog once per ID and runs onPrepareDialog before each
			// showing, so these fields keep pointing at the views of the one dialog that exists.
			final View audioView = getLayoutInflater().inflate(R.layout.audio_dialog, null);
			mMusicVolumeSlider = (SeekBar) audioView.findViewById(R.id.music_volume_slider);
			mSoundVolumeSlider = (SeekBar) audioView.findViewById(R.id.sound_volume_slider);
			return new AlertDialog.Builder(this)
					.setTitle(R.string.device_menu_audio)
					.setView(audioView)
					.setPositiveButton(R.string.device_menu_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface pDialog, final int pWhich) {
							// The slider position becomes a fraction: for example, 37 out of a
							// maximum of 100 gives a volume of 0.37.
							BSInfo.musicVolume = mMusicVolumeSlider.getProgress() / (float) mMusicVolumeSlider.getMax();
							BSInfo.soundVolume = mSoundVolumeSlider.getProgress() / (float) mSoundVolumeSlider.getMax();
							getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit()
									.putFloat(MUSIC_VOLUME_PREFERENCE, BSInfo.musicVolume)
									.putFloat(SOUND_VOLUME_PREFERENCE, BSInfo.soundVolume)
									.commit();
							// The new volumes take effect at once, not only on the next start;
							// cancelling keeps the old volumes.
							applyVolumes();
						}
					})
					.setNegativeButton(R.string.device_menu_cancel, null)
					.create();
		case INFO_DIALOG_ID:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.device_menu_info)
					.setMessage(R.string.info_text)
					.setPositiveButton(R.string.menu_ok, null)
					.create();
		case TEXT_INPUT_DIALOG_ID:
			return HighscoreNameInputDialog.build();
		default:
			return super.onCreateDialog(pID);
		}
	}

	/**
	 * The sliders show the current volumes each time the audio dialog opens.
	 */
	@Override
	protected void onPrepareDialog(final int pID, final Dialog pDialog) {
		super.onPrepareDialog(pID, pDialog);
		if (pID == AUDIO_DIALOG_ID) {
			// This inverts the fraction in the confirm listener: 0.37 times 100 rounds back to 37,
			// so opening and confirming leaves the volume unchanged.
			mMusicVolumeSlider.setProgress(Math.round(BSInfo.musicVolume * mMusicVolumeSlider.getMax()));
			mSoundVolumeSlider.setProgress(Math.round(BSInfo.soundVolume * mSoundVolumeSlider.getMax()));
		}
	}

	private void applyVolumes() {
		BSInfo.engine.getMusicManager().setMasterVolume(BSInfo.musicVolume);
		BSInfo.engine.getSoundManager().setMasterVolume(BSInfo.soundVolume);
	}

	// ===========================================================
	// Lifecycle
	// ===========================================================

	@Override
	protected void onPause() {
		super.onPause();
		// The scene manager is told after the activity's own pause, so the shown scene can stop
		// its music (LifecycleTest checks this).
		SceneManager.sharedSceneManager().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SceneManager.sharedSceneManager().onResume();
	}

	@Override
	protected void onDestroy() {
		// After these releases, HighscoreManager's highscore getters throw IllegalStateException
		// until a new start calls init again; BSInfo goes last, before the base class's own
		// destroy.
		HighscoreManager.release();
		Sounds.release();
		SceneManager.sharedSceneManager().release();
		BSInfo.release();
		super.onDestroy();
	}
}
