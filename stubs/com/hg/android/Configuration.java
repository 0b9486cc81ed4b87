// Stand-in for com.hg.android.Configuration of the maker's library, which cannot be had: it only
// keeps the context it is given.
package com.hg.android;

import android.content.Context;

public final class Configuration {
	private static Context sContext;

	public static void init(Context pContext) {
		sContext = pContext;
	}
}
