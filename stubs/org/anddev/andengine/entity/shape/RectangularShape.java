// Stand-in for AndEngine's RectangularShape: a shape with a size; touches inside its
// (transformed) rectangle hit it.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public abstract class RectangularShape extends Shape {

	protected float mBaseWidth;
	protected float mBaseHeight;
	protected float mWidth;
	protected float mHeight;
	protected final VertexBuffer mVertexBuffer;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBuffer pVertexBuffer) {
		super(pX, pY);
		this.mBaseWidth = pWidth;
		this.mBaseHeight = pHeight;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mVertexBuffer = pVertexBuffer;
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
		this.setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	@Override public float getWidth() { return this.mWidth; }
	@Override public float getHeight() { return this.mHeight; }
	@Override public float getBaseWidth() { return this.mBaseWidth; }
	@Override public float getBaseHeight() { return this.mBaseHeight; }

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.updateVertexBuffer();
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/**
	 * Compares only the axis-aligned scene bounding boxes, so rotated shapes whose boxes overlap
	 * count as colliding; AndEngine tests the transformed rectangles themselves.
	 */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		final float[] a = this.sceneBounds(this);
		final float[] b = this.sceneBounds(pOtherShape);
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/**
	 * Culls by the transformed bounds, where AndEngine compares the untransformed position and
	 * size with the camera.
	 */
	@Override
	protected boolean isCulled(final Camera pCamera) {
		final float[] bounds = this.sceneBounds(this);
		return bounds[2] < pCamera.getMinX() || bounds[0] > pCamera.getMaxX() || bounds[3] < pCamera.getMinY() || bounds[1] > pCamera.getMaxY();
	}

	/** Returns minX, minY, maxX, maxY of the shape's corners in scene coordinates. */
	private float[] sceneBounds(final IShape pShape) {
		final float[] corners = { 0, 0, pShape.getWidth(), 0, 0, pShape.getHeight(), pShape.getWidth(), pShape.getHeight() };
		pShape.getLocalToSceneTransformation().transform(corners);
		final float[] bounds = { corners[0], corners[1], corners[0], corners[1] };
		for (int i = 2; i < corners.length; i += 2) {
			bounds[0] = Math.min(bounds[0], corners[i]);
			bounds[1] = Math.min(bounds[1], corners[i + 1]);
			bounds[2] = Math.max(bounds[2], corners[i]);
			bounds[3] = Math.max(bounds[3], corners[i + 1]);
		}
		return bounds;
	}
}
