// Stand-in for com.google.ads.AdRequest of the old AdMob SDK, which no registry serves: an empty
// request, and the error code a failed load reports here.
package com.google.ads;

public class AdRequest {
	/**
	 * Only NO_FILL here; the SDK also reports request, network and internal errors.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
