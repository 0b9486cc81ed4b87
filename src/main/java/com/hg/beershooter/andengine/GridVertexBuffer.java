/*
 * Fills a static GL vertex buffer with the positions of a cols-by-rows grid of cells that covers a
 * given width and height, starting at (0,0). update walks each row and each column in turn and
 * writes two triangles per cell, as raw float bits, into the int array. It then copies that array
 * into the float buffer and marks the buffer for re-upload.
 */
package com.hg.beershooter.andengine;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

/** Vertex0 <-------- Vertex2
 *  ^^-._              ^
 *  |    '-._          |
 *  |        '-._      |
 *  |            '-._  |
 *  |                '-.|
 *  Vertex1 ------> Vertex3
 * 
 */
public class GridVertexBuffer extends VertexBuffer {

	private static final int VERTICES_PER_RECTANGLE = 6;

	private int mNumCols;
	private int mNumRows;

	public GridVertexBuffer(final int pNumCols, final int pNumRows) {
		super(pNumCols * 2 * VERTICES_PER_RECTANGLE * pNumRows, GL11.GL_STATIC_DRAW, true);

		this.mNumCols = pNumCols;
		this.mNumRows = pNumRows;
	}

	public synchronized void update(final float pWidth, final float pHeight) {
		// Each cell is width/cols by height/rows. With width 100 and 4 columns, column 1 spans x
		// 25 to 50.
		float stepWidth = pWidth / this.mNumCols;
		float stepHeight = pHeight / this.mNumRows;
		int[] bufferData = this.mBufferData;

		float x;
		float y = 0;
		int bufferIndex = 0;

		for (int row = 0; row < this.mNumRows; row++) {
			x = 0;
			for (int col = 0; col < this.mNumCols; col++) {
				final float x1 = x;
				final float y1 = y;
				final float x2 = x + stepWidth;
				final float y2 = y + stepHeight;

				// The first triangle is (x1,y1), (x1,y2), (x2,y1). The second repeats the shared
				// diagonal as (x2,y1), (x1,y2) and adds (x2,y2), matching the 12 ints per cell
				// reserved in the constructor.
				bufferData[bufferIndex++] = Float.floatToRawIntBits(x1);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(y1);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(x1);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(y2);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(x2);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(y1);

				bufferData[bufferIndex++] = Float.floatToRawIntBits(x2);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(y1);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(x1);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(y2);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(x2);
				bufferData[bufferIndex++] = Float.floatToRawIntBits(y2);

				x += stepWidth;
			}
			y += stepHeight;
		}

		final FastFloatBuffer buffer = this.getFloatBuffer();
		buffer.position(0);
		buffer.put(bufferData);
		// Rewinding after the put makes GL read from the first vertex.
		buffer.position(0);

		super.setHardwareBufferNeedsUpdate();
	}
}
