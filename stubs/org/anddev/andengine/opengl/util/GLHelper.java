// Stand-in for AndEngine's GLHelper: the GL state calls the game's draw code makes. Vertex buffer
// objects are not used.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Issues every GL call each time; AndEngine's GLHelper remembers the current colour, bound
 * texture, blend factors and enabled states and skips repeats.
 */
public class GLHelper {

	public static boolean EXTENSIONS_VERTEXBUFFEROBJECTS = false;

	public static void setColor(final GL10 pGL, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		pGL.glColor4f(pRed, pGreen, pBlue, pAlpha);
	}

	public static void enableVertexArray(final GL10 pGL) {
		pGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public static void enableTexCoordArray(final GL10 pGL) {
		pGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public static void enableTextures(final GL10 pGL) {
		pGL.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void blendFunction(final GL10 pGL, final int pSourceBlendMode, final int pDestinationBlendMode) {
		pGL.glBlendFunc(pSourceBlendMode, pDestinationBlendMode);
	}

	public static void bindTexture(final GL10 pGL, final int pHardwareTextureID) {
		pGL.glBindTexture(GL10.GL_TEXTURE_2D, pHardwareTextureID);
	}

	public static void vertexPointer(final GL10 pGL, final FastFloatBuffer pVertices) {
		pGL.glVertexPointer(2, GL10.GL_FLOAT, 0, pVertices.mFloatBuffer);
	}

	public static void texCoordPointer(final GL10 pGL, final FastFloatBuffer pTextureCoordinates) {
		pGL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pTextureCoordinates.mFloatBuffer);
	}

	public static void texCoordZeroPointer(final GL11 pGL11) {
		pGL11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
	}
}
