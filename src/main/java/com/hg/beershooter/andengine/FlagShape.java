package com.hg.beershooter.andengine;

import com.hg.beershooter.BSInfo;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

/**
 * Creates a vertex buffer consisting of triangles such that a texture
 * appears to be waving like a flag. It uses a 10x10 grid of rectangles,
 * each made of two textured triangles. The texture coordinates change
 * over time. The shape covers the entire viewport.
 */
public class FlagShape extends Shape
implements GridTexCoordBuffer.IGridTexCoordBufferUpdater {

	/**
	 * 10 by 10 cells times 6 vertices gives the 600 vertices drawn in drawVertices; the buffers
	 * must use the same grid.
	 */
	private static final int FLAG_GRID_COLS = 10;
	private static final int FLAG_GRID_ROWS = 10;
	private static final int VERTICES_PER_RECTANGLE = 6;
	
	private GridVertexBuffer mVertexBuffer;
	private GridTexCoordBuffer mTexCoordBuffer;
	private Texture mTexture;
	
	private float mTimer;
	
	public FlagShape(Texture pTexture, int pTextureRegionWidth, int pTextureRegionHeight) {
		super(0f, 0f);
		mTexture = pTexture;
		
		mVertexBuffer = new GridVertexBuffer(FLAG_GRID_COLS, FLAG_GRID_ROWS);
		updateVertexBuffer();
		
		mTexCoordBuffer = new GridTexCoordBuffer(
			pTextureRegionWidth, pTextureRegionHeight, FLAG_GRID_COLS, FLAG_GRID_ROWS, this
		);
		// Fills the texture coordinates once so the first frame has data before any update.
		mTexCoordBuffer.update(0f);
	}
	
    // ===========================================================
    // Getter & Setter
    // ===========================================================
	
	@Override
	public float getWidth() {
		return getBaseWidth();
	}

	@Override
	public float getHeight() {
		return getBaseHeight();
	}

	@Override
	public float getBaseWidth() {
		// Size follows the viewport, not the texture, so the flag always fills the screen.
		return BSInfo.viewportWidth;
	}

	@Override
	public float getBaseHeight() {
		return BSInfo.viewportHeight;
	}
	
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public boolean collidesWith(final IShape pOtherShape) {
    	// ATM, don't use this method
        return false;
    }

    @Override
    public boolean contains(final float pX, final float pY) {
    	// ATM, don't use this method
        return false;
    }
    
	@Override
	protected boolean isCulled(Camera pCamera) {
		// ATM, don't need this method
		return false;
	}

	@Override
	protected void onUpdateVertexBuffer() {
		mVertexBuffer.update(BSInfo.viewportWidth, BSInfo.viewportHeight);
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return mVertexBuffer;
	}
	
	@Override
	protected void onInitDraw(GL10 pGL) {
		super.onInitDraw(pGL);
		GLHelper.enableTextures(pGL);
		GLHelper.enableTexCoordArray(pGL);
	}

	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		// With VBOs the texture coordinates are bound from the hardware buffer, otherwise from a
		// client-side array.
		if(GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
			GL11 gl11 = (GL11)pGL;

			mTexCoordBuffer.selectOnHardware(gl11);
			GLHelper.bindTexture(pGL, mTexture.getHardwareTextureID());
			GLHelper.texCoordZeroPointer(gl11);
		} else {
			GLHelper.bindTexture(pGL, mTexture.getHardwareTextureID());
			GLHelper.texCoordPointer(pGL, mTexCoordBuffer.getFloatBuffer());
		}
		
		super.doDraw(pGL, pCamera);
	}
	
	@Override
	protected void drawVertices(GL10 pGL, Camera pCamera) {
		pGL.glDrawArrays(GL10.GL_TRIANGLES, 0, FLAG_GRID_COLS * FLAG_GRID_ROWS * VERTICES_PER_RECTANGLE);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
		mTexCoordBuffer.update(pSecondsElapsed);
	}
	
    // ===========================================================
    // Methods for/from IGridTexCoordBufferUpdater
    // ===========================================================

    @Override
    public void onUpdateTexCoordBuffer(float pSecondsElapsed, int[] pBufferData, int pCols, int pRows, int pTexWidth, int pTexHeight) {
        mTimer += pSecondsElapsed;
        updateFlagAnimation(pBufferData, pCols, pRows, pTexWidth, pTexHeight);
    }
    
    private void updateFlagAnimation(int[] pBufferData, int pCols, int pRows, int pTexWidth, int pTexHeight) {
    	// A texture coordinate range above 1 repeats the texture if its wrap mode allows it: a 480
    	// wide viewport on a 256 wide texture gives maxU 1.875.
    	float maxU = BSInfo.viewportWidth / pTexWidth;
    	float maxV = BSInfo.viewportHeight / pTexHeight;
    	float du = maxU / pCols;
    	float dv = maxV / pRows;
    	float u1, u2, v1, v2;
    	
    	// Vertical wave amplitude is 5% of the V range.
    	final float maxSin = maxV * 0.05f;
    	final float t = mTimer;
    	
    	// The flag appears to wave because every texture coordinate is displaced:
    	//
    	//   modifiedU = (0.25f + 0.75f * v * v * v) * u * 0.015f * sin(t * PI) + u
    	//   modifiedV = (0.33f + 0.66f * sqrt(u)) * maxV * 0.05f * sin(8f * u + t * PI) + v
    	//
    	// u -> x of texture per vertex
    	// v -> y of texture per vertex
    	// t -> elapsed time
    	int k = 0;
		v1 = 0f;
    	for(int r = 0; r < pRows; r++) {
			u1 = 0f;
        	for(int c = 0; c < pCols; c++) {
				u2 = u1 + du;
    			v2 = v1 + dv;

    			// Two triangles per grid rectangle
    			pBufferData[k++] = ui(t, u1, v1, maxSin);
    			pBufferData[k++] = vi(t, u1, v1, maxSin);
    			pBufferData[k++] = ui(t, u1, v2, maxSin);
    			pBufferData[k++] = vi(t, u1, v2, maxSin);
    			pBufferData[k++] = ui(t, u2, v1, maxSin);
    			pBufferData[k++] = vi(t, u2, v1, maxSin);
    			
    			pBufferData[k++] = ui(t, u2, v1, maxSin);
    			pBufferData[k++] = vi(t, u2, v1, maxSin);
    			pBufferData[k++] = ui(t, u1, v2, maxSin);
    			pBufferData[k++] = vi(t, u1, v2, maxSin);
    			pBufferData[k++] = ui(t, u2, v2, maxSin);
    			pBufferData[k++] = vi(t, u2, v2, maxSin);
    			
				u1 = u2;
			}
			v1 += dv;
		}
	}

	/**
	 * The unused last argument is ignored. The horizontal sway grows with v cubed, so lower rows
	 * move more, and repeats every 2 seconds.
	 */
	private int ui(float t, float u, float v, float maxSin) {
		float fu = u;
		fu *= 0.25f + 0.75f * v * v * v;
		fu *= 0.015f;
		fu *= (float) Math.sin(1f * t * Math.PI);
		fu += u;
		// The float's raw bits are stored in the int buffer so the GL float pointer reads them
		// back unchanged.
		return Float.floatToRawIntBits(fu);
	}
	
	private int vi(float t, float u, float v, float maxSin) {
		// The wave grows with sqrt(u), so the left edge moves least, and travels along u with
		// phase 8u.
		float fv = (float) (0.33f + 0.66f * Math.sqrt(u));
		fv *= maxSin;
		fv *= (float) Math.sin(8f * u + 1f * t * Math.PI);
		fv += v;
		return Float.floatToRawIntBits(fv);
	}
}
