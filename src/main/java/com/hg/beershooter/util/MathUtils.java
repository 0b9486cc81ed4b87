package com.hg.beershooter.util;

public class MathUtils {

	/**
	 * @param vx x-coord of vector
	 * @param vy y-coord of vector
	 * @return angle in rad between given vector an x axis (mathematical positive), (-PI, PI]
	 */
	public static double angleVecToAxisX(final double vx, final double vy) {
		// calculate the angle in rad
		double angle;
		double alpha;
	    // A zero vector gives 0/0, so the result is NaN.
	    angle = Math.acos(vx / Math.sqrt(vx * vx + vy * vy));
	    // vectors below the x axis get a negative angle
	    if (vy < 0) {
	    	// Negating acos maps the lower half-plane to (-PI, 0). Example: (0, -1) gives -PI/2.
	    	alpha = -1.0 * angle;
	    } else {
	    	alpha = angle;
	    }
	    return alpha;
	}

	public static double rad2Deg(final double pAngleRad) {
		return pAngleRad * 180 / Math.PI;
	}
	
	public static double deg2Rad(final double pAngleDeg) {
		return pAngleDeg * Math.PI / 180.0;
	}
}
