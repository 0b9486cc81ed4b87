// Stand-in for AndEngine's IModifier: a change applied to an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	public void reset();

	public boolean isFinished();

	public boolean isRemoveWhenFinished();

	public float getDuration();

	public float getSecondsElapsed();

	/**
	 * Advances by at most pSecondsElapsed and returns the seconds it used; the rest is left for
	 * whatever follows it.
	 */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public void addModifierListener(final IModifierListener<T> pModifierListener);

	public boolean removeModifierListener(final IModifierListener<T> pModifierListener);

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}

	public static class CloneNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
