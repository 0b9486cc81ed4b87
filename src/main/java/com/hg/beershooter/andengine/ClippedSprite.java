package com.hg.beershooter.andengine;

import com.hg.beershooter.BSInfo;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Transformation;

/**
 * Sprite implementation with the possibility to set a clip area in relation to
 * the Sprite dimensions.
 */
public class ClippedSprite extends Sprite {

	/**
	 * Direction codes for extendClipInDirection; any other value changes nothing but still
	 * re-clamps.
	 */
	public static final int TOP = 0;
	public static final int RIGHT = 1;
	public static final int BOTTOM = 2;
	public static final int LEFT = 3;
	
    // ===========================================================
    // Constants
    // ===========================================================
	
	// Transformation point (equals 0.0)
	private static final float[] V = new float[2];

    // ===========================================================
    // Fields
    // ===========================================================

	// The Sprite's clip region
	private int mClipPosX;
	private int mClipPosY;
	private int mClipWidth;
	private int mClipHeight;
	
	/**
	 * Flag to specify if clipping should be enabled in screen coordinates
	 */
	private boolean mIsClipEnabled;
	
	/**
	 * Flag to turn off clipping if setClipPosition/ translateClipBy/ setClipSize
	 * would extend the clip region beyond the Sprite's bounds. This defaults
	 * to FALSE, which means the clip region will automatically be clipped to
	 * the Sprite's bounds. If set to TRUE, you need to reset the clip region
	 * manually by calling setClipBeyondEntityBounds(false);
	 */
	private boolean mClipBeyondEntityBounds;

    // ===========================================================
    // Constructors
    // ===========================================================
	
	public ClippedSprite(int pX, int pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		// Needs the texture region size, so it runs after super sets the dimensions.
		setClipToBounds();
		mClipBeyondEntityBounds = false;
		mIsClipEnabled = true;
	}
	
    // ===========================================================
    // Getter and Setter
    // ===========================================================

	/**
	 * @see ClippedSprite#mClipBeyondEntityBounds
	 * @param pEnabled
	 */
	public void setClipBeyondEntityBounds(boolean pEnabled) {
		mClipBeyondEntityBounds = pEnabled;
	}
	
	/**
	 * Enable/Disable drawing with clipping in general. If you have set a
	 * clipping region beforehand and no longer want to clip, set this to false.
	 */
	public void setClipEnabled(boolean pEnabled) {
		mIsClipEnabled = pEnabled;
	}
	
	/**
	 * Sets the clip area to the whole sprite.
	 */
	public void setClipToBounds() {
		mClipPosX = 0;
		mClipPosY = 0;
		mClipWidth = (int) this.getWidth();
		mClipHeight = (int) this.getHeight();
	}
	
	/**
	 * Set the clip area position, relative to the Sprite's top-left corner.
	 * Positive values are towards right/down, negative towards left/up.
	 */
	public void setClipPosition(int pX, int pY) {
		mClipPosX = pX;
		mClipPosY = pY;
		checkAndSetClip();
	}
	
	/**
	 * Translate the clip area by pX and pY. Positive values are towards
	 * right/down, negative towards left/up.
	 */
	public void translateClipBy(int pX, int pY) {
		mClipPosX += pX;
		mClipPosY += pY;
		checkAndSetClip();
	}
	
	public void setClipSize(int pWidth, int pHeight) {
		mClipWidth = pWidth;
		mClipHeight = pHeight;
		checkAndSetClip();
	}
	
	/**
	 * Set the clip size as a percentage of the Sprite's width and height.
	 */
	public void setClipSizeAsPercentageOfBounds(float pPercentageX, float pPercentageY) {
		setClipSize((int)(pPercentageX * this.getWidth()),(int)(pPercentageY * this.getHeight()));
	}
	
	/**
	 * Extend the clip area in the specified direction by the specified number
	 * of pixels.
	 * @param pValue
	 * @param pDirection Direction specified by direction constants TOP, RIGHT,
	 * 			BOTTOM, LEFT.
	 */
	public void extendClipInDirection(int pValue, int pDirection) {
		switch (pDirection) {
		case TOP:
			// Growing upward moves the top edge up and adds the same amount to the height so the
			// bottom edge stays put.
			mClipPosY -= pValue;
			mClipHeight += pValue;
			break;
		case RIGHT:
			mClipWidth += pValue;
			break;
		case BOTTOM:
			mClipHeight += pValue;
			break;
		case LEFT:
			mClipPosX -= pValue;
			mClipWidth += pValue;
			break;
		}
		checkAndSetClip();
	}
	
	/**
	 * Cutting at a negative origin shrinks the size so the far edge stays fixed: x = -10, w = 50
	 * becomes x = 0, w = 40. Sizes never end negative, even when bounds clamping is off.
	 */
	private void checkAndSetClip() {
		// Clamp the area
		int x = mClipPosX;
		int y = mClipPosY;
		int w = mClipWidth;
		int h = mClipHeight;
		
		if (!mClipBeyondEntityBounds) {
			if (x < 0) {
				w += x;
				x = 0;
			}
			if (y < 0) {
				h += y;
				y = 0;
			}
			int spriteWidth = (int) this.getWidth();
			if (x + w > spriteWidth) {
				w = spriteWidth - x;
			}
			int spriteHeight = (int) this.getHeight();
			if (y + h > spriteHeight) {
				h = spriteHeight - y;
			}
		}
		
		if (w < 0) {
			w = 0;
		}
		if (h < 0) {
			h = 0;
		}
		
		mClipPosX = x;
		mClipPosY = y;
		mClipWidth = w;
		mClipHeight = h;
	}

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		if (mIsClipEnabled) {
			// Calculate clip coordinates
			Transformation t = this.getLocalToSceneTransformation();
			V[0] = 0;
			V[1] = 0;
			t.transform(V);
			float xratio = BSInfo.screenPixelRatioX;
			float yratio = BSInfo.screenPixelRatioY;
			int x = (int)((V[0] + mClipPosX) * xratio);
			// Same bottom-left flip as ClippedRectangle, using the clip's lower edge.
			int y = (int)((pCamera.getHeight() - (V[1] + mClipPosY + mClipHeight)) * yratio);
			int w = (int) (mClipWidth * xratio);
			int h = (int) (mClipHeight * yratio);
			
			// Set clip and draw
            pGL.glEnable(GL10.GL_SCISSOR_TEST);
            // Float-to-int truncation can lose up to one pixel at the clip edges.
            pGL.glScissor(x, y, w, h);
            
            super.onManagedDraw(pGL, pCamera);
            
            pGL.glDisable(GL10.GL_SCISSOR_TEST);
		} else {
			super.onManagedDraw(pGL, pCamera);
		}
	}
}
