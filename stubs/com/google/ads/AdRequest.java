// Stand-in for com.google.ads.AdRequest of the old AdMob SDK, which no registry serves: an empty
// request, and the error codes a failed load reports.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST,
		NO_FILL,
		NETWORK_ERROR,
		INTERNAL_ERROR
	}
}
