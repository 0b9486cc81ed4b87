// Stand-in for AndEngine's BufferObject: the data the game writes (raw float bits) and its float
// buffer; there is no hardware buffer.
package org.anddev.andengine.opengl.buffer;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.util.FastFloatBuffer;

public abstract class BufferObject {

	protected final int[] mBufferData;
	private final FastFloatBuffer mFloatBuffer;
	private final boolean mManaged;

	public BufferObject(final int pCapacity, final int pDrawType, final boolean pManaged) {
		this.mBufferData = new int[pCapacity];
		this.mFloatBuffer = new FastFloatBuffer(pCapacity);
		this.mManaged = pManaged;
	}

	public FastFloatBuffer getFloatBuffer() {
		return this.mFloatBuffer;
	}

	public boolean isManaged() {
		return this.mManaged;
	}

	/** Nothing to upload: the float buffer is what is drawn. */
	public void setHardwareBufferNeedsUpdate() {
	}

	/**
	 * Empty here; AndEngine binds the buffer, uploading pending data.
	 */
	public void selectOnHardware(final GL11 pGL11) {
	}

	public void unloadFromActiveBufferObjectManager() {
	}
}
