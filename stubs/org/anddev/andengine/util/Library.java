// Stand-in for AndEngine's Library: objects kept under int ids.
package org.anddev.andengine.util;

import android.util.SparseArray;

public class Library<T> {

	protected final SparseArray<T> mItems = new SparseArray<T>();

	public synchronized void put(final int pID, final T pItem) {
		// Overwrites an id already in use, unlike AndEngine's Library, which throws.
		this.mItems.put(pID, pItem);
	}

	public synchronized T get(final int pID) {
		return this.mItems.get(pID);
	}
}
