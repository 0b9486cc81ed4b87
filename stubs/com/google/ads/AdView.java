// Stand-in for com.google.ads.AdView of the old AdMob SDK, which no registry serves. There is no
// ad service here: the view stays empty, and each load answers on the main looper that no ad came.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdListener mAdListener;

	private final Runnable mNoFill = new Runnable() {
		public void run() {
			if(mAdListener != null) {
				mAdListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		}
	};

	/**
	 * Size and unit id are ignored here, unlike the SDK, which sizes the view to the banner.
	 */
	public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
		super(pActivity);
	}

	public void setAdListener(AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(AdRequest pAdRequest) {
		mHandler.removeCallbacks(mNoFill);
		mHandler.post(mNoFill);
	}

	public void stopLoading() {
		mHandler.removeCallbacks(mNoFill);
	}

	public void destroy() {
		stopLoading();
		mAdListener = null;
	}
}
