package com.hg.beershooter.admob;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.hg.beershooter.R;

/**
 * Handles all AdMob-related functionality
 */
public final class AdController implements AdListener {
	
	/**
	 * Null after removeAd, and every public method checks it, so calls after removal do nothing.
	 */
	private AdView mAdView;
	private ImageView mOfflineAdView;
	private Activity mActivity;
	
	private static final String HANDYGAMES_MARKET_SITE_URL = "http://market.android.com/developer?pub=ExamplePublisher";

	/**
	 * Initialized the Ad Engine
	 * 
	 * @param pActivity The base activity
	 * @param pRootViewGroup The topmost ViewGroup of the View hierarchy
	 */
	public void init(Activity pActivity, ViewGroup pRootViewGroup) {
		// Save activity reference
		mActivity = pActivity;
		
		// Create Ad View and set its LayoutParams
		AdView adView = new AdView(pActivity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		adView.setLayoutParams(layoutParams);

		// Add View as child at the top of the given ViewGroup
		adView.setAdListener(this);
		// Added last, so it draws above the existing children, anchored bottom center by its
		// layout params.
		pRootViewGroup.addView(adView);

		// Save reference
		mAdView = adView;

		// Set up offline ad view
		mOfflineAdView = (ImageView)pActivity.findViewById(R.id.offline_ad);
		mOfflineAdView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(HANDYGAMES_MARKET_SITE_URL));
				// The offline placeholder opens the publisher page in the market app or browser.
				mActivity.startActivity(myIntent);
			}
		});
	}
	
	/**
	 * Remove ad from screen
	 */
	public void removeAd() {
		if (mAdView != null) {
			makeInvisible();
			mAdView.setAdListener(null);
			mAdView.destroy();
			mAdView = null;
		}
	}
	
	/**
	 * Make ad visible on screen
	 */
	public void makeVisible() {
		if (mAdView != null) {
			// The work is posted to the UI thread because these methods may be called from the
			// game thread; it keeps its own reference, as removeAd may null the field first.
			final AdView adView = mAdView;
			mActivity.runOnUiThread(new Runnable() {				
				public void run() {
					// The offline image shows until onReceiveAd swaps it for the real banner, so a
					// failed load still shows something.
					showOfflineAd();
					adView.stopLoading();
					adView.loadAd(new AdRequest());
				}
			});
		}
	}
	
	/**
	 * Make ad invisible
	 */
	public void makeInvisible() {
		if (mAdView != null) {
			final AdView adView = mAdView;
			mActivity.runOnUiThread(new Runnable() {				
				public void run() {
					adView.stopLoading();
					adView.setVisibility(View.GONE);
					hideOfflineAd();
				}
			});
		}
	}

	private void showOfflineAd() {
		mOfflineAdView.setVisibility(View.VISIBLE);
	}

	private void hideOfflineAd() {
		mOfflineAdView.setVisibility(View.GONE);
	}

	//
	// Ad listener events
	//

	public void onDismissScreen(Ad ad) {
	}

	/**
	 * A failed load leaves the placeholder visible.
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		showOfflineAd();
	}

	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {
		hideOfflineAd();
		mAdView.setVisibility(View.VISIBLE);
	}
}
