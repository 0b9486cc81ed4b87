// Stand-in for AndEngine's Callback.
package org.anddev.andengine.util;

public interface Callback<T> {
	public void onCallback(final T pCallbackValue);
}
