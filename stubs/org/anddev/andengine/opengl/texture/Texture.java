// Stand-in for AndEngine's Texture: an atlas of a given size; it gets an id when the texture
// manager loads it.
package org.anddev.andengine.opengl.texture;

public class Texture {

	private final int mWidth;
	private final int mHeight;
	int mHardwareTextureID = -1;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
	public int getHardwareTextureID() { return this.mHardwareTextureID; }
}
