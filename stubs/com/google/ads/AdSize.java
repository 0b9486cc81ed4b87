// Stand-in for com.google.ads.AdSize of the old AdMob SDK, which no registry serves: only the
// banner size the game asks for.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
