// Stand-in for com.hg.android.mg.MoreGames of the maker's library, which cannot be had: it keeps
// the context it is given and always has the more-games intro.
package com.hg.android.mg;

import android.content.Context;

public final class MoreGames {
	private static Context sContext;

	public static void init(Context pContext) {
		sContext = pContext;
	}

	public static boolean hasMoreGamesIntro() {
		return true;
	}
}
