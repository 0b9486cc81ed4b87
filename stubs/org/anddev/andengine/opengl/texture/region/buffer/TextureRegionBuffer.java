// Stand-in for AndEngine's TextureRegionBuffer: the texture coordinates of a region's corners.
package org.anddev.andengine.opengl.texture.region.buffer;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.util.FastFloatBuffer;

public class TextureRegionBuffer extends BufferObject {

	public TextureRegionBuffer() {
		super(8, GL11.GL_STATIC_DRAW, true);
	}

	public synchronized void update(final BaseTextureRegion pTextureRegion) {
		final float x1 = pTextureRegion.getTextureCoordinateX1();
		final float y1 = pTextureRegion.getTextureCoordinateY1();
		final float x2 = pTextureRegion.getTextureCoordinateX2();
		final float y2 = pTextureRegion.getTextureCoordinateY2();
		final float[] coordinates = { x1, y1, x1, y2, x2, y1, x2, y2 };
		for (int i = 0; i < coordinates.length; i++) {
			this.mBufferData[i] = Float.floatToRawIntBits(coordinates[i]);
		}
		final FastFloatBuffer buffer = this.getFloatBuffer();
		buffer.position(0);
		buffer.put(this.mBufferData);
		buffer.position(0);
	}
}
