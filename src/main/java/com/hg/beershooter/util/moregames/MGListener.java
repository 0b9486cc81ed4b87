/*
 * Answers more-games web screen events: creation returns false, and dispose does nothing.
 */
package com.hg.beershooter.util.moregames;

import android.webkit.WebView;

import com.hg.android.mg.MoreGamesActivityListener;
import com.hg.android.mg.MoreGamesWebActivity;
import com.hg.beershooter.activity.Main;

public class MGListener implements MoreGamesActivityListener {

	@Override
	public boolean onCreate(final WebView webview) {
		return false;
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean onWebviewButton(final MoreGamesWebActivity webviewActivity) {
		// The web view's button leaves for the game activity and returns true.
		Main.switchActivity(Main.gameActivityClass);
		return true;
	}

}
