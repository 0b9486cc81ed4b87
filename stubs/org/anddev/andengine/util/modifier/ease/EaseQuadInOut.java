// Stand-in for AndEngine's EaseQuadInOut: speeds up, then slows down (quadratic).
package org.anddev.andengine.util.modifier.ease;

public class EaseQuadInOut implements IEaseFunction {

	private static EaseQuadInOut INSTANCE;

	public static EaseQuadInOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadInOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Zero duration gives 1 here; AndEngine just divides.
		float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		if (t < 0.5f) {
			return 2 * t * t;
		}
		t = 1 - t;
		return 1 - 2 * t * t;
	}
}
