// Stand-in for AndEngine's EaseQuartOut: ends slowly (1 - (1 - t)^4).
package org.anddev.andengine.util.modifier.ease;

public class EaseQuartOut implements IEaseFunction {

	private static EaseQuartOut INSTANCE;

	public static EaseQuartOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuartOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Zero duration gives 1 here; AndEngine just divides.
		float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		t = 1 - t;
		return 1 - t * t * t * t;
	}
}
