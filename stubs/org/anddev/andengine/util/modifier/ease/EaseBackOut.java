// Stand-in for AndEngine's EaseBackOut: overshoots a little, then settles.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {

	private static EaseBackOut INSTANCE;

	public static EaseBackOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		// Zero duration gives 1 here; AndEngine just divides.
		float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		t -= 1;
		return t * t * (2.70158f * t + 1.70158f) + 1;
	}
}
