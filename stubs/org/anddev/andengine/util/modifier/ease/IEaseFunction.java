// Stand-in for AndEngine's IEaseFunction: maps elapsed time to the share of the change done.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {

	public static final IEaseFunction DEFAULT = new IEaseFunction() {
		@Override
		public float getPercentage(final float pSecondsElapsed, final float pDuration) {
			return pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		}
	};

	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
