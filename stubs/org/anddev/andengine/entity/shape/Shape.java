// Stand-in for AndEngine's Shape: an entity that draws vertices (against the engine's GL10) and
// can be a touch area.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public abstract class Shape extends Entity implements IShape {

	/**
	 * Every shape starts with the premultiplied-alpha source factor; AndEngine starts at
	 * GL_SRC_ALPHA and uses GL_ONE only for premultiplied textures.
	 */
	protected int mSourceBlendFunction = GL10.GL_ONE;
	protected int mDestinationBlendFunction = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private boolean mCullingEnabled;

	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	@Override public float getWidthScaled() { return this.getWidth() * this.mScaleX; }
	@Override public float getHeightScaled() { return this.getHeight() * this.mScaleY; }

	@Override
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	@Override
	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	public void updateVertexBuffer() {
		this.onUpdateVertexBuffer();
	}

	protected abstract void onUpdateVertexBuffer();

	protected abstract VertexBuffer getVertexBuffer();

	protected abstract boolean isCulled(final Camera pCamera);

	protected abstract void drawVertices(final GL10 pGL, final Camera pCamera);

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		if (!this.mCullingEnabled || !this.isCulled(pCamera)) {
			super.onManagedDraw(pGL, pCamera);
		}
	}

	protected void onInitDraw(final GL10 pGL) {
		GLHelper.setColor(pGL, this.mRed, this.mGreen, this.mBlue, this.mAlpha);
		GLHelper.enableVertexArray(pGL);
		GLHelper.blendFunction(pGL, this.mSourceBlendFunction, this.mDestinationBlendFunction);
	}

	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		this.onInitDraw(pGL);
		// Always the client-side float buffer; AndEngine binds the hardware buffer when vertex
		// buffer objects are supported.
		GLHelper.vertexPointer(pGL, this.getVertexBuffer().getFloatBuffer());
		this.drawVertices(pGL, pCamera);
	}
}
