/*
 * Draws a beer spurt as a textured four-vertex triangle strip that reaches from the shape's own
 * position toward a target point and widens as it goes. setTarget stores the target relative to
 * the position. animate runs a modifier that drives the completed fraction from 0 to 1, and each
 * setPercentageDone rebuilds the vertices through the nested buffer. After a fixed delay the
 * listener hides the shape. The position must be set before setTarget, and setTarget must run
 * before animate, because the vertices come from the stored local offset.
 */
package com.hg.beershooter.game;

import com.hg.beershooter.BSConstants;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.modifier.SingleValueSpanEntityModifier;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.buffer.TextureRegionBuffer;
import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;
import org.anddev.andengine.util.modifier.IModifier;

public class BeerShape extends Shape implements BSConstants {

	/**
	 * Fraction of the way from the base to the target: 0 when a shot starts, 1 when the tip
	 * reaches the target.
	 */
	private float mPercentageDone;
	/**
	 * Target offset from the shape's position, filled by setTarget.
	 */
	private float mToX, mToY;
	private TextureRegion mTextureRegion;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BeerShape(final TextureRegion pTextureRegion) {
		super(0, 0);
		this.mTextureRegion = pTextureRegion;
		// Swaps in a buffer of four two-float vertices whose positions follow the target and the
		// progress.
		this.mVertexBuffer = new BeerSpurtVertexBuffer();

		// This listener is registered on the whole sequence in animate, so the spurt is hidden
		// only after the delay that follows the shot, not when the tip arrives.
		this.mShotAnimationListener = new IEntityModifier.IEntityModifierListener() {
			/* Nothing. */
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}

			/* Hide the beer-spurt. */
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				pItem.setVisible(false);
			}
		};

		// Built once and reused by every shot, which is why animate resets it.
		this.mShotAnimationDelay = new DelayModifier(BEER_SPURT_DELAY_AFTER);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/* Not needed. */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		return false;
	}

	/* Not needed. */
	@Override
	public float getBaseHeight() {
		return 0;
	}

	/* Not needed. */
	@Override
	public float getBaseWidth() {
		return 0;
	}

	/* Not needed. */
	@Override
	public float getHeight() {
		return 0;
	}

	/* Not needed. */
	@Override
	public float getWidth() {
		return 0;
	}

	/* Not needed. */
	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}

	@Override
	protected void onInitDraw(final GL10 pGL) {
		// Texturing and the texture-coordinate array are switched on because drawVertices draws
		// with the region's texture.
		super.onInitDraw(pGL);
		GLHelper.enableTextures(pGL);
		GLHelper.enableTexCoordArray(pGL);
	}

	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		// Binds the region's texture, then draws the four vertices as two triangles, 0-1-2 and
		// 1-2-3.
		this.mTextureRegion.onApply(pGL);
		pGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}

	/* Not needed. */
	@Override
	protected boolean isCulled(final Camera pCamera) {
		return false;
	}

	@Override
	protected void onUpdateVertexBuffer() {
		// Start and end widths come from the constants; only the target and the progress change
		// between calls.
		this.mVertexBuffer.update(this.mToX, this.mToY, this.mPercentageDone, BEER_SPURT_START_WIDTH, BEER_SPURT_END_WIDTH);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// When the shape is collected, its texture buffer is unloaded from the buffer manager if
		// that buffer is managed.
		TextureRegionBuffer texBuffer = this.mTextureRegion.getTextureBuffer();
		if (texBuffer.isManaged()) {
			texBuffer.unloadFromActiveBufferObjectManager();
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Sets the 'To'-point in local coordinates.
	 */
	public void setTarget(final float pTargetX, final float pTargetY) {
		// Subtracting the current position makes the target local, so a later setPosition would
		// leave the stored offset pointing elsewhere.
		this.mToX = pTargetX - this.getX();
		this.mToY = pTargetY - this.getY();
	}

	public void animate(float pDuration) {
		// Dropping running modifiers makes a new shot restart the spurt instead of running
		// alongside the old one.
		this.clearEntityModifiers();
		// Drives the value from 0 to 1 over pDuration seconds and passes it straight on as the
		// completed fraction.
		SingleValueSpanEntityModifier shotAnimation = new SingleValueSpanEntityModifier(pDuration, 0f, 1f) {
			@Override
			public IEntityModifier clone() throws IModifier.CloneNotSupportedException {
				throw new IModifier.CloneNotSupportedException();
			}

			@Override
			protected void onSetValue(final IEntity pItem, final float pPercentageDone, final float pValue) {
				((BeerShape) pItem).setPercentageDone(pValue);
			}

			@Override
			protected void onSetInitialValue(final IEntity pItem, final float pValue) {
				((BeerShape) pItem).setPercentageDone(pValue);
			}
		};
		// The shared delay is rewound because it has already finished after a previous shot.
		this.mShotAnimationDelay.reset();
		this.registerEntityModifier(new SequenceEntityModifier(
				mShotAnimationListener, shotAnimation, mShotAnimationDelay));
		// Progress is reset to zero at once, so the vertices no longer hold the previous shot's
		// spurt.
		this.mPercentageDone = 0f;
		this.updateVertexBuffer();
	}

	public void setPercentageDone(float pPercentageDone) {
		// Each change rebuilds the vertex buffer, so the next frame draws the spurt at its new
		// length.
		this.mPercentageDone = pPercentageDone;
		this.updateVertexBuffer();
	}

	private static final class BeerSpurtVertexBuffer extends VertexBuffer {
		public BeerSpurtVertexBuffer() {
			// Eight floats, that is four vertices of x and y, marked dynamic because they are
			// rewritten on every progress change.
			super(4 * 2, GL11.GL_DYNAMIC_DRAW, true);
		}

		public synchronized void update(final float pDX, final float pDY, final float pPercentageDone, final float pStartWidth,
				final float pEndWidth) {
			// Builds the unit direction toward the target; the normal (ndy, -ndx) is scaled by
			// half the current end width. For target (100, 0), progress 0.5 and end width 20, the
			// tip is at (50, 0) and the far vertices are at (50, -5) and (50, 5).
			float length = (float) Math.sqrt(pDX * pDX + pDY * pDY);
			float ndx = pDX / length;
			float ndy = pDY / length;
			
			// Starting point = percentageDone * end-point + normal vector component.
			float scaledEndWidth = pPercentageDone * pEndWidth;
			float ndxcw = 0.5f * ndy * scaledEndWidth;
			float ndycw = -0.5f * ndx * scaledEndWidth;
			float sdx = pPercentageDone * pDX;
			float sdy = pPercentageDone * pDY;
			int[] bufferData = this.mBufferData;
			
			bufferData[0 * 2] = Float.floatToRawIntBits(sdx + ndxcw);
			bufferData[0 * 2 + 1] = Float.floatToRawIntBits(sdy + ndycw);

			// The near vertices stay at minus and plus half the start width on the local x-axis,
			// whatever the direction.
			bufferData[1 * 2] = Float.floatToRawIntBits(- pStartWidth / 2);
			bufferData[1 * 2 + 1] = Float.floatToRawIntBits(0.0f);
			
			bufferData[2 * 2] = Float.floatToRawIntBits(sdx - ndxcw);
			bufferData[2 * 2 + 1] = Float.floatToRawIntBits(sdy - ndycw);
			
			bufferData[3 * 2] = Float.floatToRawIntBits(pStartWidth / 2);
			bufferData[3 * 2 + 1] = Float.floatToRawIntBits(0.0f);

			// The int bits are copied into the float buffer from position 0, and the position is
			// rewound so reads start at the first vertex; the hardware buffer is then flagged for
			// upload.
			final FastFloatBuffer buffer = this.getFloatBuffer();
			buffer.position(0);
			buffer.put(bufferData);
			buffer.position(0);
			super.setHardwareBufferNeedsUpdate();
		}
	}

	private IEntityModifier.IEntityModifierListener mShotAnimationListener;
	private IEntityModifier mShotAnimationDelay;
	/**
	 * Typed as the nested class so onUpdateVertexBuffer can pass its five values; getVertexBuffer
	 * hands it to the base drawing code.
	 */
	private BeerShape.BeerSpurtVertexBuffer mVertexBuffer;

}
