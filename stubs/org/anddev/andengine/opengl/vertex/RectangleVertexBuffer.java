// Stand-in for AndEngine's RectangleVertexBuffer: the four corners of a rectangle.
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.util.FastFloatBuffer;

public class RectangleVertexBuffer extends VertexBuffer {

	public RectangleVertexBuffer(final int pDrawType, final boolean pManaged) {
		super(8, pDrawType, pManaged);
	}

	public synchronized void update(final float pWidth, final float pHeight) {
		final float[] corners = { 0, 0, 0, pHeight, pWidth, 0, pWidth, pHeight };
		for (int i = 0; i < corners.length; i++) {
			this.mBufferData[i] = Float.floatToRawIntBits(corners[i]);
		}
		final FastFloatBuffer buffer = this.getFloatBuffer();
		buffer.position(0);
		buffer.put(this.mBufferData);
		buffer.position(0);
		this.setHardwareBufferNeedsUpdate();
	}
}
