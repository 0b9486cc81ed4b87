// Stand-in for AndEngine's BaseTextureRegion: a rectangle of a texture, with its texture
// coordinates in a buffer.
package org.anddev.andengine.opengl.texture.region;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.buffer.TextureRegionBuffer;
import org.anddev.andengine.opengl.util.GLHelper;

public abstract class BaseTextureRegion {

	protected final Texture mTexture;
	protected final int mTexturePositionX;
	protected final int mTexturePositionY;
	protected final int mWidth;
	protected final int mHeight;
	private final TextureRegionBuffer mTextureRegionBuffer = new TextureRegionBuffer();

	public BaseTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
	public TextureRegionBuffer getTextureBuffer() { return this.mTextureRegionBuffer; }

	public float getTextureCoordinateX1() { return (float) this.getCurrentX() / this.mTexture.getWidth(); }
	public float getTextureCoordinateY1() { return (float) this.getCurrentY() / this.mTexture.getHeight(); }
	public float getTextureCoordinateX2() { return (float) (this.getCurrentX() + this.getCurrentWidth()) / this.mTexture.getWidth(); }
	public float getTextureCoordinateY2() { return (float) (this.getCurrentY() + this.getCurrentHeight()) / this.mTexture.getHeight(); }

	/** The part of the texture that is shown; a tiled region shows its current tile. */
	protected int getCurrentX() { return this.mTexturePositionX; }
	protected int getCurrentY() { return this.mTexturePositionY; }
	protected int getCurrentWidth() { return this.mWidth; }
	protected int getCurrentHeight() { return this.mHeight; }

	protected void updateTextureRegionBuffer() {
		this.mTextureRegionBuffer.update(this);
	}

	/**
	 * Always the client-side coordinate buffer; AndEngine selects the hardware buffer when vertex
	 * buffer objects are supported.
	 */
	public void onApply(final GL10 pGL) {
		GLHelper.bindTexture(pGL, this.mTexture.getHardwareTextureID());
		GLHelper.texCoordPointer(pGL, this.mTextureRegionBuffer.getFloatBuffer());
	}
}
