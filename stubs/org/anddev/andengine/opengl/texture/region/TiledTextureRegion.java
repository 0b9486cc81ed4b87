// Stand-in for AndEngine's TiledTextureRegion: a region cut into columns x rows tiles, one of
// which is current.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TiledTextureRegion extends BaseTextureRegion {

	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.updateTextureRegionBuffer();
	}

	public int getTileWidth() { return this.mWidth / this.mTileColumns; }
	public int getTileHeight() { return this.mHeight / this.mTileRows; }
	public int getCurrentTileIndex() { return this.mCurrentTileIndex; }

	/**
	 * Takes any index, so one at or past the tile count samples outside the region; AndEngine
	 * ignores such indices.
	 */
	public void setCurrentTileIndex(final int pTileIndex) {
		if (pTileIndex != this.mCurrentTileIndex) {
			this.mCurrentTileIndex = pTileIndex;
			this.updateTextureRegionBuffer();
		}
	}

	@Override protected int getCurrentX() { return this.mTexturePositionX + (this.mCurrentTileIndex % this.mTileColumns) * this.getTileWidth(); }
	@Override protected int getCurrentY() { return this.mTexturePositionY + (this.mCurrentTileIndex / this.mTileColumns) * this.getTileHeight(); }
	@Override protected int getCurrentWidth() { return this.getTileWidth(); }
	@Override protected int getCurrentHeight() { return this.getTileHeight(); }

	/** A copy of the same tiles with a current tile of its own. */
	@Override
	public TiledTextureRegion clone() {
		final TiledTextureRegion clone = new TiledTextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight, this.mTileColumns, this.mTileRows);
		clone.setCurrentTileIndex(this.mCurrentTileIndex);
		return clone;
	}
}
