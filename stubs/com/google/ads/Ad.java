// Stand-in for com.google.ads.Ad of the old AdMob SDK, which no registry serves: the ad that an
// AdListener is told about. The game calls none of its members.
package com.google.ads;

public interface Ad {
}
