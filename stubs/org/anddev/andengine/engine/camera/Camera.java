// Stand-in for AndEngine's Camera: the visible part of the scene, in scene units.
package org.anddev.andengine.engine.camera;

public class Camera {

	/**
	 * Final bounds here, unlike AndEngine's Camera, which can be moved with setCenter.
	 */
	private final float mMinX;
	private final float mMinY;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMinY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getMinX() { return this.mMinX; }
	public float getMinY() { return this.mMinY; }
	public float getMaxX() { return this.mMinX + this.mWidth; }
	public float getMaxY() { return this.mMinY + this.mHeight; }
	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
}
