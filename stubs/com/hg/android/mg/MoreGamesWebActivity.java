// Stand-in for com.hg.android.mg.MoreGamesWebActivity of the maker's library, which cannot be had:
// the more-games intro, a webview that loads nothing from the network and a continue button. Its
// listener is the class named by the string moregames_webview_activity_listener.
package com.hg.android.mg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class MoreGamesWebActivity extends Activity {
	private MoreGamesActivityListener mListener;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		final String listenerClassName = getString(R.string.moregames_webview_activity_listener);
		try {
			mListener = (MoreGamesActivityListener) Class.forName(listenerClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Cannot create the more-games listener " + listenerClassName, e);
		}

		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		final WebView webView = new WebView(this);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		final Button continueButton = new Button(this);
		continueButton.setText(R.string.T_AD_CONTINUE);
		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View pView) {
				mListener.onWebviewButton(MoreGamesWebActivity.this);
			}
		});
		layout.addView(continueButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);

		if(!mListener.onCreate(webView)) {
			// No games page here: the default set-up shows an empty page.
			webView.loadUrl("about:blank");
		}
	}

	@Override
	protected void onDestroy() {
		mListener.dispose();
		super.onDestroy();
	}
}
