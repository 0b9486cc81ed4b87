// Stand-in for AndEngine's ColorBackground: clears to one colour.
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public class ColorBackground {

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue, pAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	/**
	 * Always clears; AndEngine skips the clear while its colour is disabled.
	 */
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		pGL.glClearColor(this.mRed, this.mGreen, this.mBlue, this.mAlpha);
		pGL.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
