package com.hg.beershooter.util;

import java.util.Random;

public final class RandomNumbers {
	
	/**
	 * The generator is created lazily on first use and seeded with the current time. The lazy
	 * set-up is not synchronized.
	 */
	private static Random sGenerator;
	
	private static void checkGenerator() {
		if (sGenerator == null) {
			sGenerator = new Random(System.currentTimeMillis());
		}
	}
	
	/**
	 * Returns the next pseudorandom, uniformly distributed int value from the lower (inclusive) value to the
	 * uppper (exclusive) value from this random number generator's sequence.
	 * @param pLowerValue The lower border.
	 * @param pUpperValue The upper border.
	 * @return the next pseudorandom, uniformly distributed int value in the range.
	 */
	public static int nextInt(int pLowerValue, int pUpperValue) {
		checkGenerator();
		// The upper bound must be greater than the lower bound, or Random.nextInt throws. Example:
		// (3, 7) yields 3 to 6.
		return sGenerator.nextInt(pUpperValue - pLowerValue) + pLowerValue;
	}
	
	/**
	 * Returns the next pseudorandom, uniformly distributed int value from the 0 (inclusive) to the
     * specified value (exclusive), drawn from this random number generator's sequence.
	 * @param pUpperValue The upper border.
	 * @return the next pseudorandom, uniformly distributed int value in the range.
	 */
	public static int nextInt(int pUpperValue) {
		checkGenerator();
		return sGenerator.nextInt(pUpperValue);
	}
	
	public static float nextFloat(float pLowerValue, float pUpperValue) {
		checkGenerator();
		// The result lies in [lower, upper), and reversed bounds are allowed. Example: (2, 4)
		// yields values from 2 up to but not including 4.
		return sGenerator.nextFloat() * (pUpperValue - pLowerValue) + pLowerValue;
	}
	
	public static float nextFloat(float pUpperValue) {
	    checkGenerator();
	    return sGenerator.nextFloat() * pUpperValue;
	}
}
