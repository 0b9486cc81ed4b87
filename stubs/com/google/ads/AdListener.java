// Stand-in for com.google.ads.AdListener of the old AdMob SDK, which no registry serves: the
// callbacks that AdController implements.
package com.google.ads;

public interface AdListener {
	public void onDismissScreen(Ad pAd);

	public void onFailedToReceiveAd(Ad pAd, AdRequest.ErrorCode pErrorCode);

	public void onLeaveApplication(Ad pAd);

	public void onPresentScreen(Ad pAd);

	public void onReceiveAd(Ad pAd);
}
