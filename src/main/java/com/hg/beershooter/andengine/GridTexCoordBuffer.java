/*
 * Holds a grid's texture coordinates in a dynamic GL buffer whose contents come from an external
 * updater, not from this class. update hands the raw int array, the grid size and the texture
 * region size to the updater. It then copies that array into the float buffer and flags the buffer
 * for upload to the hardware.
 */
package com.hg.beershooter.andengine;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.util.FastFloatBuffer;

/** Vertex0 <-------- Vertex2
 *  ^^-._              ^
 *  |    '-._          |
 *  |        '-._      |
 *  |            '-._  |
 *  |                '-.|
 *  Vertex1 ------> Vertex3
 * 
 */
public class GridTexCoordBuffer extends BufferObject {

	/**
	 * Two triangles per grid cell, so each cell takes 6 vertices of 2 ints each.
	 */
	private static final int VERTICES_PER_RECTANGLE = 6;

	public interface IGridTexCoordBufferUpdater {

		public abstract void onUpdateTexCoordBuffer(final float pSecondsElapsed, final int[] pTexCoordBufferData, final int pNumCols, final int pNumRows, final int pTextureRegionWidth, final int pTextureRegionHeight);
	}


	private int mTextureRegionWidth;
	private int mTextureRegionHeight;
	private int mNumCols;
	private int mNumRows;
	private IGridTexCoordBufferUpdater mUpdater;

	public GridTexCoordBuffer(final int pTextureRegionWidth, final int pTextureRegionHeight, final int pNumCols, final int pNumRows, IGridTexCoordBufferUpdater pUpdater) {
		// Capacity is 12 ints per cell, so a 4 by 3 grid reserves 4*2*6*3 = 144 ints.
		super(pNumCols * 2 * VERTICES_PER_RECTANGLE * pNumRows, GL11.GL_DYNAMIC_DRAW, true);

		this.mNumCols = pNumCols;
		this.mNumRows = pNumRows;

		this.mTextureRegionWidth = pTextureRegionWidth;
		this.mTextureRegionHeight = pTextureRegionHeight;
		this.mUpdater = pUpdater;
	}

	public synchronized final void update(float pSecondsElapsed) {

		this.mUpdater.onUpdateTexCoordBuffer(pSecondsElapsed, this.mBufferData, this.mNumCols, this.mNumRows, this.mTextureRegionWidth, this.mTextureRegionHeight);

		final FastFloatBuffer buffer = this.getFloatBuffer();
		buffer.position(0);
		buffer.put(this.mBufferData);
		// Rewinding after the put makes GL read from the first coordinate.
		buffer.position(0);

		super.setHardwareBufferNeedsUpdate();
	}
}
