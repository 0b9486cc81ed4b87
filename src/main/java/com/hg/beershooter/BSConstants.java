/*
 * Fixed tuning values for the game, held as interface constants: menu and dialog animation
 * timings, serving and spawn intervals, scoring, layout margins, hit radii, preference keys and
 * music asset paths. Interface fields are implicitly public, static and final, so a class that
 * implements this interface reads them unqualified, as BSInfo does with MENU_MUSIC_ASSET_PATH.
 * Values built from other constants are computed at compile time, so changing a base value also
 * moves the values derived from it.
 */
package com.hg.beershooter;

public interface BSConstants {
	
	/**
	 * A compile-time constant, so an if that tests it can be dropped by the compiler when the
	 * value is false.
	 */
	static final boolean ADMOB_ENABLED = true;
	
	static final float MENU_ANIM_IN_BEERSHOOTER_DELAY = 0.85f;
	static final float MENU_ANIM_IN_LOGO_DELAY = 1.1f;
	static final float MENU_ANIM_IN_MENU_ITEMS_DELAY = 0.5f;
	static final float MENU_ANIM_IN_NEXT_MENU_ITEM_DELAY = 0.1f;
	static final float MENU_ANIM_OUT_BEERSHOOTER_DELAY = 0.1f;
	/**
	 * Derived from the per-item delay: 0.1 times 2 gives a 0.2 s logo delay on the way out.
	 */
	static final float MENU_ANIM_OUT_LOGO_DELAY = MENU_ANIM_IN_NEXT_MENU_ITEM_DELAY * 2;
	static final float MENU_ANIM_OUT_MENU_ITEMS_DELAY = 0.0f;
	/**
	 * Tied to the inward per-item delay, so both directions space items 0.1 s apart and change
	 * together.
	 */
	static final float MENU_ANIM_OUT_NEXT_MENU_ITEM_DELAY = MENU_ANIM_IN_NEXT_MENU_ITEM_DELAY;
	/**
	 * Time per pixel travelled; at these rates a 400-pixel move lasts 1.0 s, 0.6 s with the faster
	 * rate and 0.2 s with the fastest.
	 */
	static final float MENU_ANIM_SECS_PER_PIXEL = 0.0025f;
	static final float MENU_ANIM_SECS_PER_PIXEL_FASTER = 0.0015f;
	static final float MENU_ANIM_SECS_PER_PIXEL_FASTEST = 0.0005f;
	
	static final int AUDIO_DIALOG_ID =      1;
	static final int INFO_DIALOG_ID =       0;
	static final int TEXT_INPUT_DIALOG_ID = 2;

	static final int HUD_MARGIN_X = 12;
	static final int HUD_MARGIN_Y = 12;

	static final float DIALOG_ANIM_TIME_IN = 0.25f;
	static final float DIALOG_ANIM_TIME_OUT = 0.25f;
	
	static final float TIME_BEFORE_SIT = 0.75f;
	static final float TIME_BEFORE_LEAVE = 0.75f;
	static final float TIME_TO_SERVE_BIRD = 2.0f;
	static final float TIME_TO_SERVE_COW = 2.0f;
	static final float TIME_TO_SERVE_DEER = 2.0f;
	static final float TIME_TO_SERVE_GUEST = 3.0f;
	
	static final float SCORE_SCALE_FROM = 6.0f;
	static final float SCORE_FADE_IN_DURATION = 0.25f;
	static final float SCORE_FADE_OUT_DURATION = 0.25f;
	static final float SCORE_DELAY_DURATION = 0.5f;
	
	static final int   RIGHT = 1;
	static final int   LEFT = 0;
	
	static final float COUNTDOWN_TIMER = 1.0f;
	static final float COUNTDOWN_DELAY = 1.0f;
	
	static final int POINTS_HIT_GUEST = 25;
	/**
	 * A bird is worth 25 times 3 = 75 points, while a miss and an expired guest each cost 25, the
	 * negated guest hit value.
	 */
	static final int POINTS_HIT_BIRD = POINTS_HIT_GUEST * 3;
	static final int POINTS_HIT_COW = 40;
	static final int POINTS_HIT_DEER = 60;
	static final int POINTS_MISS = -POINTS_HIT_GUEST;
	static final int POINTS_EXPIRED = -POINTS_HIT_GUEST;
	
	/**
	 * Each level's window is 0.1 s wide, for example 1.2 to 1.3 s, and the windows shrink from the
	 * first set to the third.
	 */
	static final float NEXT_GUEST_MIN_1 = 1.2f;
	static final float NEXT_GUEST_MIN_2 = 0.8f;
	static final float NEXT_GUEST_MIN_3 = 0.5f;
	static final float NEXT_GUEST_MAX_1 = 1.3f;
	static final float NEXT_GUEST_MAX_2 = 0.9f;
	static final float NEXT_GUEST_MAX_3 = 0.6f;
	static final float NEXT_DEER_MIN = 5.0f;
	static final float NEXT_DEER_MAX = 13.0f;
	static final float NEXT_COW_MIN = 4.0f;
	static final float NEXT_COW_MAX = 8.0f;
	static final float NEXT_BIRD_MIN = 2.0f;
	static final float NEXT_BIRD_MAX = 10.0f;
	
	static final float NEXT_DEER_BASE = 6.0f;
	static final float NEXT_COW_BASE = 10.0f;
	static final float NEXT_BIRD_BASE = 15.0f;
	
	static final float NEXT_DEER_INIT_MIN = 3.0f;
	static final float NEXT_DEER_INIT_BASE = 6.0f;
	static final float NEXT_DEER_INIT_MAX = 15.0f;
	static final float NEXT_COW_INIT_MIN = 2.0f;
	static final float NEXT_COW_INIT_BASE = 10.0f;
	static final float NEXT_COW_INIT_MAX = 13.0f;
	static final float NEXT_BIRD_INIT_MIN = 0.0f;
	static final float NEXT_BIRD_INIT_BASE = 12.0f;
	static final float NEXT_BIRD_INIT_MAX = 15.0f;
	
	static final float DIALOG_BUTTON_MARGIN_LEFT = 30.0f;
	static final float DIALOG_BUTTON_MARGIN_RIGHT = 30.0f;
	static final float DIALOG_BUTTON_MARGIN_BOTTOM = 20.0f;
	static final float DIALOG_MESSAGE_MARGIN_TOP = 48.0f;
	static final float OPTIONS_BUTTON_MARGIN_RIGHT = 8.0f;
	static final float OPTIONS_BUTTON_MARGIN_BOTTOM = 6.0f;
	static final float HELP_TEXT_MARGIN_TOP = 16.0f;
	static final float BACK_BUTTON_MARGIN_BOTTOM = 6.0f;
	static final float BACK_BUTTON_MARGIN_LEFT = 12.0f;
	static final float HIGHSCORE_TOGGLE_BUTTON_MARGIN_LEFT = 32.0f;
	static final float HIGHSCORE_TOGGLE_BUTTON_MARGIN_RIGHT = 32.0f;
	static final float HIGHSCORE_TOGGLE_BUTTON_MARGIN_TOP = 6.0f;
	
	static final float MENU_ITEM_SPACING = 16.0f;
	static final float MENU_LOGO_MARGIN_LEFT = 12.0f;
	static final float MENU_LOGO_MARGIN_TOP = 12.0f;
	
	static final float GAME_BUTTON_CENTER_OFFSET_X = 32.0f;
	static final float GAME_BUTTON_CENTER_OFFSET_Y = 32.0f;
	
	/**
	 * The three phase times step down by 30 s each; GAME_TIME holds the same 90 s as the first
	 * phase.
	 */
	static final float GAME_TIME_PHASE_1 = 90.0f;
	static final float GAME_TIME_PHASE_2 = 60.0f;
	static final float GAME_TIME_PHASE_3 = 30.0f;
	
	static final float BEER_GUN_SHOT_BASE_DURATION = 0.2f;
	static final float BEER_GUN_SHOT_BASE_RANGE = 320.0f;
	static final float BEER_SPURT_START_WIDTH = 4.0f;
	static final float BEER_SPURT_END_WIDTH = 10.0f;
	static final float BEER_SPURT_DELAY_AFTER = 0.1f;
	
	static final float PAUSED_SCENE_BACKGROUND_ALPHA = 0.75f;
	static final float PAUSED_SCENE_BACKGROUND_FADE_DURATION = 0.25f;
	
	/**
	 * Both radii are millimetres divided by 25.4, the millimetres in one inch; for example 6 /
	 * 25.4 is about 0.2362.
	 */
	static final float TABLET_TARGET_HIT_RADIUS_INCH = 0.23622048f;//6mm
	static final float TARGET_HIT_RADIUS_INCH = 0.15748031f;//4mm
	
	static final float GAME_TIME = 90.0f;

	/**
	 * Changing any of these strings changes the key, so a value saved earlier under the old string
	 * would not be found under the new one.
	 */
	static final String MUSIC_VOLUME_PREFERENCE = "music-volume";
	static final String SOUND_VOLUME_PREFERENCE = "sound-volume";
	static final String BEST_LOCAL_SCORE_PREFERENCE = "best-local-score";
	static final String PLAYER_NAME_PREFERENCE = "player-name";
	static final String UNSENT_TOP_SCORE_PLAYER_NAME_PREFERENCE = "unsent-player-name";
	static final String UNSENT_TOP_SCORE_POINTS_PREFERENCE = "unsent-points";
	static final String VIBRATION_PREFERENCE = "vibra-enabled";
	static final String PREFERENCES_NAME = "beershooter";
	
	/**
	 * Paths are relative to the app's asset folder; BSInfo passes the menu path to
	 * MusicFactory.createMusicFromAsset.
	 */
	static final String MENU_MUSIC_ASSET_PATH = "sound/music/menu.mp3";
	static final String GAME_MUSIC_ASSET_PATH_1 = "sound/music/loop1_atmo.mp3";
	static final String GAME_MUSIC_ASSET_PATH_2 = "sound/music/loop2_atmo.mp3";
	static final String GAME_MUSIC_ASSET_PATH_3 = "sound/music/loop3_atmo.mp3";
	
}
