// Stand-in for AndEngine's TextureManager: keeps the loaded textures and numbers them.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

public class TextureManager {

	private final ArrayList<Texture> mTextures = new ArrayList<Texture>();

	public synchronized boolean loadTexture(final Texture pTexture) {
		if (this.mTextures.contains(pTexture)) {
			return false;
		}
		this.mTextures.add(pTexture);
		pTexture.mHardwareTextureID = this.mTextures.size();
		return true;
	}
}
