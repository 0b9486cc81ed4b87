// Stand-in for AndEngine's EaseBackIn: pulls back a little, then speeds in.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {

	private static EaseBackIn INSTANCE;

	public static EaseBackIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
		return t * t * (2.70158f * t - 1.70158f);
	}
}
