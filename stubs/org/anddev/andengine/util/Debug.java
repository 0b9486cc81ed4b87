// Stand-in for AndEngine's Debug: logs to android.util.Log.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {

	private static final String TAG = "AndEngine";

	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e(TAG, pMessage, pThrowable);
	}
}
