// Stand-in for AndEngine's TextureOptions: filtering and wrapping of a texture.
package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GL10.GL_CLAMP_TO_EDGE);
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GL10.GL_REPEAT);

	public final int mWrap;

	private TextureOptions(final int pWrap) {
		this.mWrap = pWrap;
	}
}
