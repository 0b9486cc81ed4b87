/*
 * Integer ids for menu and game images, fonts, music and sound clips, declared as interface
 * constants and so implicitly public static final. Game ids are banded by hundreds: sprites from
 * 100, the background at 150, guests from 200, music from 300, effects from 400 and voice clips
 * from 500. Menu and widget ids use small numbers, and some of them repeat.
 */
package com.hg.beershooter;

public interface BSResources {

	int R_MENU_MUSIC = 10;

	int R_MENU_SOUND_JODLER = 11;
	int R_MENU_SOUND_BIERBUTTON = 12;
	int R_MENU_SOUND_BUH = 13;
	int R_MENU_SOUND_WOW = 14;

	/**
	 * R_MENU_BEERSHOOTER and R_MENU_LOGO repeat 10 and 11, the values of R_MENU_MUSIC and
	 * R_MENU_SOUND_JODLER, so the number alone does not tell them apart.
	 */
	int R_MENU_BEERSHOOTER = 10;
	int R_MENU_LOGO = 11;

	int R_MENU_BACKGROUND = 90;

	int R_PROGRESS_BAR = 91;
	int R_PROGRESS_OVERLAY = 92;

	int R_TEXT_FONT = 80;
	int R_SCORE_FONT_SMALL = 81;
	int R_SCORE_FONT_LARGE = 82;

	/**
	 * Values 12 to 14 are also R_MENU_SOUND_BIERBUTTON, _BUH and _WOW; these ids then run on
	 * without gaps to 19.
	 */
	int R_BASE_BUTTON = 12;
	int R_BACK_BUTTON = 13;
	int R_DIALOG_BOX = 14;
	int R_DIALOG_BUTTON = 15;
	int R_ARROW_UP = 16;
	int R_ARROW_DOWN = 17;
	int R_TEXT_EDIT = 18;
	int R_FACEBOOK_BUTTON = 19;

	// GAME
	int R_GAME_BEER_SPLASH = 100;
	int R_GAME_BEER_SPURT = 101;
	int R_GAME_PAUSE_BUTTON = 102;
	int R_GAME_RESUME_BUTTON = 103;
	int R_GAME_GUN = 104;
	/**
	 * Cow and deer each have a left and a right id at consecutive values, 105/106 and 107/108,
	 * while the bird has a single id.
	 */
	int R_GAME_COW_LEFT = 105;
	int R_GAME_COW_RIGHT = 106;
	int R_GAME_DEER_LEFT = 107;
	int R_GAME_DEER_RIGHT = 108;
	int R_GAME_BIRD = 109;

	int R_GAME_BACKGROUND = 150;

	/**
	 * Guest n sitting is 198 + 2n and standing is one more, so guest 05 gives 208 and 209 and
	 * guest 16 gives 230 and 231.
	 */
	int R_GAME_GUEST_01_SIT = 200;
	int R_GAME_GUEST_01_STAND = 201;
	int R_GAME_GUEST_02_SIT = 202;
	int R_GAME_GUEST_02_STAND = 203;
	int R_GAME_GUEST_03_SIT = 204;
	int R_GAME_GUEST_03_STAND = 205;
	int R_GAME_GUEST_04_SIT = 206;
	int R_GAME_GUEST_04_STAND = 207;
	int R_GAME_GUEST_05_SIT = 208;
	int R_GAME_GUEST_05_STAND = 209;
	int R_GAME_GUEST_06_SIT = 210;
	int R_GAME_GUEST_06_STAND = 211;
	int R_GAME_GUEST_07_SIT = 212;
	int R_GAME_GUEST_07_STAND = 213;
	int R_GAME_GUEST_08_SIT = 214;
	int R_GAME_GUEST_08_STAND = 215;
	int R_GAME_GUEST_09_SIT = 216;
	int R_GAME_GUEST_09_STAND = 217;
	int R_GAME_GUEST_10_SIT = 218;
	int R_GAME_GUEST_10_STAND = 219;
	int R_GAME_GUEST_11_SIT = 220;
	int R_GAME_GUEST_11_STAND = 221;
	int R_GAME_GUEST_12_SIT = 222;
	int R_GAME_GUEST_12_STAND = 223;
	int R_GAME_GUEST_13_SIT = 224;
	int R_GAME_GUEST_13_STAND = 225;
	int R_GAME_GUEST_14_SIT = 226;
	int R_GAME_GUEST_14_STAND = 227;
	int R_GAME_GUEST_15_SIT = 228;
	int R_GAME_GUEST_15_STAND = 229;
	int R_GAME_GUEST_16_SIT = 230;
	int R_GAME_GUEST_16_STAND = 231;

	/**
	 * The three music ids are consecutive, so adding one moves from normal to faster to fastest.
	 */
	int R_GAME_MUSIC_NORMAL = 300;
	int R_GAME_MUSIC_FASTER = 301;
	int R_GAME_MUSIC_FASTEST = 302;

	/**
	 * Each animal has two sound ids right after the spurt sound: cow 401 and 402, deer 403 and
	 * 404, bird 405 and 406.
	 */
	int R_GAME_SOUND_BEER_SPURT = 400;
	int R_GAME_SOUND_COW_1 = 401;
	int R_GAME_SOUND_COW_2 = 402;
	int R_GAME_SOUND_DEER_1 = 403;
	int R_GAME_SOUND_DEER_2 = 404;
	int R_GAME_SOUND_BIRD_1 = 405;
	int R_GAME_SOUND_BIRD_2 = 406;

	/**
	 * Voice clips fill 500 to 557 without gaps: female negative 8, order 10 and positive 8, then
	 * male negative 10, order 11 and positive 11. Entry i of a group is its _0 id plus i, e.g.
	 * R_GAME_SOUND_MALE_ORDER_0 + 4 = 540.
	 */
	int R_GAME_SOUND_FEMALE_NEGATIVE_0 = 500;
	int R_GAME_SOUND_FEMALE_NEGATIVE_1 = 501;
	int R_GAME_SOUND_FEMALE_NEGATIVE_2 = 502;
	int R_GAME_SOUND_FEMALE_NEGATIVE_3 = 503;
	int R_GAME_SOUND_FEMALE_NEGATIVE_4 = 504;
	int R_GAME_SOUND_FEMALE_NEGATIVE_5 = 505;
	int R_GAME_SOUND_FEMALE_NEGATIVE_6 = 506;
	int R_GAME_SOUND_FEMALE_NEGATIVE_7 = 507;

	int R_GAME_SOUND_FEMALE_ORDER_0 = 508;
	int R_GAME_SOUND_FEMALE_ORDER_1 = 509;
	int R_GAME_SOUND_FEMALE_ORDER_2 = 510;
	int R_GAME_SOUND_FEMALE_ORDER_3 = 511;
	int R_GAME_SOUND_FEMALE_ORDER_4 = 512;
	int R_GAME_SOUND_FEMALE_ORDER_5 = 513;
	int R_GAME_SOUND_FEMALE_ORDER_6 = 514;
	int R_GAME_SOUND_FEMALE_ORDER_7 = 515;
	int R_GAME_SOUND_FEMALE_ORDER_8 = 516;
	int R_GAME_SOUND_FEMALE_ORDER_9 = 517;

	int R_GAME_SOUND_FEMALE_POSITIVE_0 = 518;
	int R_GAME_SOUND_FEMALE_POSITIVE_1 = 519;
	int R_GAME_SOUND_FEMALE_POSITIVE_2 = 520;
	int R_GAME_SOUND_FEMALE_POSITIVE_3 = 521;
	int R_GAME_SOUND_FEMALE_POSITIVE_4 = 522;
	int R_GAME_SOUND_FEMALE_POSITIVE_5 = 523;
	int R_GAME_SOUND_FEMALE_POSITIVE_6 = 524;
	int R_GAME_SOUND_FEMALE_POSITIVE_7 = 525;

	/**
	 * Each group starts right after the previous one, so adding a clip inside a group means
	 * renumbering every later group.
	 */
	int R_GAME_SOUND_MALE_NEGATIVE_0 = 526;
	int R_GAME_SOUND_MALE_NEGATIVE_1 = 527;
	int R_GAME_SOUND_MALE_NEGATIVE_2 = 528;
	int R_GAME_SOUND_MALE_NEGATIVE_3 = 529;
	int R_GAME_SOUND_MALE_NEGATIVE_4 = 530;
	int R_GAME_SOUND_MALE_NEGATIVE_5 = 531;
	int R_GAME_SOUND_MALE_NEGATIVE_6 = 532;
	int R_GAME_SOUND_MALE_NEGATIVE_7 = 533;
	int R_GAME_SOUND_MALE_NEGATIVE_8 = 534;
	int R_GAME_SOUND_MALE_NEGATIVE_9 = 535;

	int R_GAME_SOUND_MALE_ORDER_0 = 536;
	int R_GAME_SOUND_MALE_ORDER_1 = 537;
	int R_GAME_SOUND_MALE_ORDER_2 = 538;
	int R_GAME_SOUND_MALE_ORDER_3 = 539;
	int R_GAME_SOUND_MALE_ORDER_4 = 540;
	int R_GAME_SOUND_MALE_ORDER_5 = 541;
	int R_GAME_SOUND_MALE_ORDER_6 = 542;
	int R_GAME_SOUND_MALE_ORDER_7 = 543;
	int R_GAME_SOUND_MALE_ORDER_8 = 544;
	int R_GAME_SOUND_MALE_ORDER_9 = 545;
	int R_GAME_SOUND_MALE_ORDER_10 = 546;

	int R_GAME_SOUND_MALE_POSITIVE_0 = 547;
	int R_GAME_SOUND_MALE_POSITIVE_1 = 548;
	int R_GAME_SOUND_MALE_POSITIVE_2 = 549;
	int R_GAME_SOUND_MALE_POSITIVE_3 = 550;
	int R_GAME_SOUND_MALE_POSITIVE_4 = 551;
	int R_GAME_SOUND_MALE_POSITIVE_5 = 552;
	int R_GAME_SOUND_MALE_POSITIVE_6 = 553;
	int R_GAME_SOUND_MALE_POSITIVE_7 = 554;
	int R_GAME_SOUND_MALE_POSITIVE_8 = 555;
	int R_GAME_SOUND_MALE_POSITIVE_9 = 556;
	int R_GAME_SOUND_MALE_POSITIVE_10 = 557;
}
