// Stand-in for AndEngine's EaseQuartIn: starts slowly (t^4).
package org.anddev.andengine.util.modifier.ease;

public class EaseQuartIn implements IEaseFunction {

	private static EaseQuartIn INSTANCE;

	public static EaseQuartIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuartIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Zero duration gives 1; AndEngine just divides.
		float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		return t * t * t * t;
	}
}
