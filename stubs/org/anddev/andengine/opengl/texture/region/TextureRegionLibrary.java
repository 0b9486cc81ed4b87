// Stand-in for AndEngine's TextureRegionLibrary: plain and tiled regions under int ids.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.util.Library;

public class TextureRegionLibrary extends Library<BaseTextureRegion> {

	public TextureRegion get(final int pID) {
		return (TextureRegion) super.get(pID);
	}

	public TiledTextureRegion getTiled(final int pID) {
		return (TiledTextureRegion) super.get(pID);
	}
}
