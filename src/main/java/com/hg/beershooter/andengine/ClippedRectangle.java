/*
 * A container rectangle that draws none of itself, only its children, through an OpenGL scissor
 * box. The box is offset from the rectangle's scene position by the clip position and defaults to
 * the full rectangle size. Scene units are turned into pixels with the BSInfo ratios. The y value
 * is flipped because the scissor origin is the bottom-left corner.
 */
package com.hg.beershooter.andengine;

import com.hg.beershooter.BSInfo;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.util.Transformation;

/**
 * Simple Rectangle implementation with the possibility to set a clip area
 * relative to its position.
 */
public class ClippedRectangle extends BaseRectangle {
	
    // ===========================================================
    // Constants
    // ===========================================================
	
	// Transformation point (equals 0.0)
	private static final float[] V = new float[2];

    // ===========================================================
    // Fields
    // ===========================================================
	
	// Clipping area
	private int mClipX = 0;
	private int mClipY = 0;
	/**
	 * Set from the rectangle size in the constructor, truncated to int (for example 99.7 becomes
	 * 99).
	 */
	private int mClipWidth;
	private int mClipHeight;
	private boolean mIsClipEnabled;
	
    // ===========================================================
    // Constructors
    // ===========================================================

	public ClippedRectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
		mClipWidth = (int) pWidth;
		mClipHeight = (int) pHeight;
		mIsClipEnabled = true;
	}
	
    // ===========================================================
    // Getter and Setter
    // ===========================================================
	
	public void setClipPos(int pX, int pY) {
		// Relative to the rectangle's origin in scene units, with no clamping; it is converted to
		// pixels only at draw time.
		mClipX = pX;
		mClipY = pY;
	}
	
	public int getClipX() {
		return mClipX;
	}
	
	public int getClipY() {
		return mClipY;
	}
	
	public void setClipSize(int pWidth, int pHeight) {
		mClipWidth = pWidth;
		mClipHeight = pHeight;
	}
	
	public int getClipWidth() {
		return mClipWidth;
	}
	
	public int getClipHeight() {
		return mClipHeight;
	}
	
	public void setClipEnabled(boolean pEnabled) {
		mIsClipEnabled = pEnabled;
	}
	
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		if (mIsClipEnabled) {
			// Calculate clip coordinates
			Transformation t = this.getLocalToSceneTransformation();
			// V is one static array shared by every instance, and transform overwrites it in
			// place, so it is reset to the origin before each use.
			V[0] = 0;
			V[1] = 0;
			t.transform(V);
			float xratio = BSInfo.screenPixelRatioX;
			float yratio = BSInfo.screenPixelRatioY;
			int x = (int)((V[0] + mClipX) * xratio);
			// Camera height 480, rectangle at scene y 100, clipY 0, clipHeight 50: the bottom edge
			// is at 150, which is 330 from the bottom; with a y ratio of 1.5 that gives pixel y
			// 495.
			int y = (int)((pCamera.getHeight() - (V[1] + mClipY + mClipHeight)) * yratio);
			int w = (int) (mClipWidth * xratio);
			int h = (int) (mClipHeight * yratio);
			
            // Scissoring is on only for the children's draw and is switched off afterwards, so
            // later drawing is not clipped.
            pGL.glEnable(GL10.GL_SCISSOR_TEST);
            pGL.glScissor(x, y, w, h);
            
            // Draw
            super.onManagedDraw(pGL, pCamera);
            
            pGL.glDisable(GL10.GL_SCISSOR_TEST);
		} else {
			super.onManagedDraw(pGL, pCamera);
		}
	}
	
	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		// The rectangle itself is not drawn, only its children
	}
}
