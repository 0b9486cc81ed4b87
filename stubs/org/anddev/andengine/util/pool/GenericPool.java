// Stand-in for AndEngine's GenericPool: recycles items, allocating new ones when it runs empty.
package org.anddev.andengine.util.pool;

import java.util.ArrayDeque;

public abstract class GenericPool<T> {

	private final ArrayDeque<T> mAvailableItems = new ArrayDeque<T>();
	private final int mGrowth;

	/**
	 * pInitialSize is ignored here; AndEngine's GenericPool allocates that many items up front.
	 */
	public GenericPool(final int pInitialSize, final int pGrowth) {
		this.mGrowth = Math.max(1, pGrowth);
	}

	protected abstract T onAllocatePoolItem();

	protected void onHandleObtainItem(final T pItem) {
	}

	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized T obtainPoolItem() {
		if (this.mAvailableItems.isEmpty()) {
			for (int i = 0; i < this.mGrowth; i++) {
				this.mAvailableItems.push(this.onAllocatePoolItem());
			}
		}
		final T item = this.mAvailableItems.pop();
		this.onHandleObtainItem(item);
		return item;
	}

	public synchronized void recyclePoolItem(final T pItem) {
		this.onHandleRecycleItem(pItem);
		this.mAvailableItems.push(pItem);
	}
}
