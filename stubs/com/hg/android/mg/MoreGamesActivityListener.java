// Stand-in for com.hg.android.mg.MoreGamesActivityListener of the maker's library, which cannot be
// had: what the more-games intro tells the game.
package com.hg.android.mg;

import android.webkit.WebView;

public interface MoreGamesActivityListener {
	/** Returns true when the listener has set up the webview itself. */
	public boolean onCreate(WebView pWebView);

	public void dispose();

	/** Called when the intro's continue button is pressed; returns true when handled. */
	public boolean onWebviewButton(MoreGamesWebActivity pWebActivity);
}
