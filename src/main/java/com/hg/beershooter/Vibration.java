/*
 * Keeps one system Vibrator looked up by init and vibrates only while BSInfo.vibrationEnabled is
 * set.
 */
package com.hg.beershooter;

import android.content.Context;
import android.os.Vibrator;

public class Vibration implements BSConstants {

	private static Vibrator sVibrator;

	private Vibration() {}

	public static void init(Context pContext) {
		sVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * init must run first, because sVibrator stays null until it does.
	 */
	public static void vibrate(long pMillis) {
		if (BSInfo.vibrationEnabled) {
			sVibrator.vibrate(pMillis);
		}
	}
}
