/*
 * Draws text in a BitmapFont as two textured triangles per character. updateString splits the text
 * at newlines, measures each line with the font, sizes the shape to the widest line by the total
 * line height, then refills a position buffer (through onUpdateVertexBuffer) and a
 * texture-coordinate buffer, both walking the characters in the same order. doDraw binds the font
 * texture and the texture coordinates, and drawVertices draws six vertices for each of the mLength
 * characters. Both buffers are sized from the capacity given at construction, so each later
 * string, newlines not counted, has to fit in it.
 */
package com.hg.beershooter.andengine.font;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;
import org.anddev.andengine.util.StringUtils;

public class BitmapFontString extends RectangularShape {

	/**
	 * Alignment codes for updateString; any other value reaches the default branch of the vertex
	 * update and is laid out left-aligned.
	 */
	public final static int LEFT = 0;
	public final static int RIGHT = 1;
	public final static int CENTER = 2;
	
    // ===========================================================
    // Fields
    // ===========================================================

    private BitmapFont mFont;
    /**
     * Characters to draw, newlines excluded; drawVertices draws six vertices per character, so
     * zero draws nothing.
     */
    private int mLength;
    /**
     * Filled in the same character order as the vertex buffer, so the n-th quad of each buffer
     * belongs to the same glyph.
     */
    private BitmapFontStringTexCoordBuffer mTexCoordBuffer;
    /**
     * The previous split result is handed back to StringUtils.split on the next update.
     */
    private String[] mLines;
    /**
     * One measured width per line, used by the vertex update to offset right and center alignment.
     */
    private int[] mLineWidths;
    private int mMaxLineWidth;
    private int mAlignment;

    // ===========================================================
    // Constructors
    // ===========================================================

    public BitmapFontString(final BitmapFont pBitmapFont, final String pString) {
        // Capacity is the initial string's length, so later updates through this object must not
        // be longer than that.
        this(0, 0, pBitmapFont, pString, pString.length(), LEFT);
    }

    public BitmapFontString(final BitmapFont pBitmapFont, final String pString, final int pCapacity) {
        this(0, 0, pBitmapFont, pString, pCapacity, LEFT);
    }

    public BitmapFontString(final BitmapFont pBitmapFont, final String pString, final int pCapacity, final int alignment) {
        this(0, 0, pBitmapFont, pString, pCapacity, alignment);
    }

    public BitmapFontString(final int pX, final int pY, final BitmapFont pBitmapFont, final String pString) {
        this(pX, pY, pBitmapFont, pString, pString.length(), LEFT);
    }

    public BitmapFontString(final int pX, final int pY, final BitmapFont pBitmapFont, final String pString, final int pCapacity) {
        this(pX, pY, pBitmapFont, pString, pCapacity, LEFT);
    }

    public BitmapFontString(final int pX, final int pY, final BitmapFont pBitmapFont, final String pString, final int pCapacity, final int alignment) {
        // Width and height start at zero; updateString sets the real size once the lines are
        // measured.
        super(pX, pY, 0, 0, new BitmapFontStringVertexBuffer(pCapacity));
        mFont = pBitmapFont;
        mAlignment = alignment;
        mTexCoordBuffer = new BitmapFontStringTexCoordBuffer(pCapacity);
        // Must run after mFont and mTexCoordBuffer are assigned, because updateString reads the
        // font and fills the texture-coordinate buffer.
        this.updateString(pString, mAlignment);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    
	public void updateString(final String pString) {
		// This overload keeps the alignment given at construction or by the last update.
		updateString(pString, mAlignment);
	}

    public void updateString(final String pString, final int alignment) {
    	mAlignment = alignment;
    	// On null or empty input only mLength is reset; size and buffers keep the old contents,
    	// but nothing is drawn since drawVertices uses mLength.
    	if (pString == null || "".equals(pString)) {
    		mLength = 0;
    		return;
    	}
    	
    	final String[] lines = StringUtils.split(pString, '\n', mLines);
    	this.mLines = lines;
    	
    	// The width array is reused while the line count is unchanged, e.g. "A\nB" after "C\nD"
    	// keeps the same two-slot array.
    	boolean linesLengthChanged = mLineWidths == null || mLineWidths.length != lines.length;
    	if (linesLengthChanged) {
    		this.mLineWidths = new int[lines.length];
    	}
    	int maxWidth = 0;
    	final int[] lineWidths = this.mLineWidths;
    	int length = 0;
    	// Each line writes only its own slot, so walking backwards gives the same widths, total
    	// length and maximum as walking forwards.
    	for (int i = lines.length - 1; i >= 0; i--) {
    		final String line = lines[i];
    		length += line.length();
    		final int width = mFont.measureStringWidth(line);
    		lineWidths[i] = width;
    		maxWidth = Math.max(maxWidth, width);
		}
    	this.mMaxLineWidth = maxWidth;
    	this.mLength = length;
    	
    	final float width = this.mMaxLineWidth;
    	// Line spacing appears only between lines: three lines at height 32 and spacing 0 give 96.
    	final float height = lines.length * mFont.getHeight() + (lines.length - 1) * mFont.getLineSpacing();
    	this.setSize(width, height);
    	// Needs mLines, mLineWidths and mMaxLineWidth set above, since onUpdateVertexBuffer passes
    	// those fields to the vertex buffer.
    	this.updateVertexBuffer();
    	mTexCoordBuffer.update(mFont, lines);
    }
    

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    
	@Override
	protected void onUpdateVertexBuffer() {
		getVertexBuffer().update(mFont, mLines, mLineWidths, mMaxLineWidth, mAlignment);
	}

    @Override
    public BitmapFontStringVertexBuffer getVertexBuffer() {
            return (BitmapFontStringVertexBuffer) super.getVertexBuffer();
    }

    @Override
    protected void onInitDraw(final GL10 pGL) {
            super.onInitDraw(pGL);
            
            GLHelper.enableTextures(pGL);
            GLHelper.enableTexCoordArray(pGL);
    }

    @Override
    protected void drawVertices(final GL10 pGL, final Camera pCamera) {
            // Two triangles of three vertices each per character, matching the six vertices each
            // buffer writes per glyph.
            pGL.glDrawArrays(GL10.GL_TRIANGLES, 0, this.mLength * 6);
    }

    @Override
    protected void doDraw(final GL10 pGL, final Camera pCamera) {
            // With vertex buffer objects the texture coordinates come from the bound hardware
            // buffer; otherwise they are passed as a client-side float buffer.
            if(GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
            	final GL11 gl11 = (GL11)pGL;
                this.mTexCoordBuffer.selectOnHardware(gl11);
                GLHelper.bindTexture(pGL, this.mFont.getTexture().getHardwareTextureID());
                GLHelper.texCoordZeroPointer(gl11);
            } else {
                GLHelper.bindTexture(pGL, this.mFont.getTexture().getHardwareTextureID());
                GLHelper.texCoordPointer(pGL, this.mTexCoordBuffer.getFloatBuffer());
            }
            super.doDraw(pGL, pCamera);
    }
    

    // ===========================================================
    // Methods
    // ===========================================================
    
    /**
     * Contains vertex coordinates of a rectangle (two triangles) for each char of the string. 
     * [2-dimension] x [number_of_characters] x [number_of_vertices_per_character] x [number_of_vertex_attributes (x and y)]
     */
    private static final class BitmapFontStringVertexBuffer  extends VertexBuffer {
            public BitmapFontStringVertexBuffer(final int pCharCount) {
                    // Six vertices per character, each with x and y: a capacity of 10 characters
                    // gives 120 values.
                    super(pCharCount * 2 * 6, GL11.GL_STATIC_DRAW, true);
            }

            public synchronized void update(final BitmapFont font, final String[] lines, final int[] lineWidths, final int maxLineWidth, final int pAlignment) {
                    final int[] bufferData = this.mBufferData;
                    final int numLines = lines.length;
                    int i=0;
                    int y = 0;
                    for(int l=0; l<numLines; l++) {

                    	int xOffset = 0;
                    	switch(pAlignment) {
                    		case(RIGHT): {
                    			xOffset = maxLineWidth - lineWidths[l];
                    			break;
                    		}
                    		case(CENTER): {
                    			xOffset = (maxLineWidth - lineWidths[l]) / 2;
                    			break;
                    		}
                    		default: {
                    			xOffset = 0;
                    		}
                    	}
                    	
                    	final String line = lines[l];
                    	final int lineLength = line.length();
                        for(int iChar = 0; iChar < lineLength; iChar++) {
                        	final char c = line.charAt(iChar);
                        	final BitmapFont.Glyph glyph = font.getGlyph(c);
                            // Floats are stored as raw int bits in the int array, which is then
                            // copied into the float buffer.
                            final int x1 = Float.floatToRawIntBits(glyph.offsetX + xOffset);
                            final int y1 = Float.floatToRawIntBits(glyph.offsetY + y);
                            final int x2 = Float.floatToRawIntBits(glyph.offsetX + xOffset + glyph.textureRegion.getWidth());
                            final int y2 = Float.floatToRawIntBits(glyph.offsetY + y + glyph.textureRegion.getHeight());

                        	// The quad is split into triangles (x1,y1),(x1,y2),(x2,y1) and
                        	// (x2,y1),(x1,y2),(x2,y2); the texture-coordinate buffer uses the same
                        	// corner order.
                        	bufferData[i++] = x1;  bufferData[i++] = y1;
                            bufferData[i++] = x1;  bufferData[i++] = y2;
                            bufferData[i++] = x2;  bufferData[i++] = y1;

                            bufferData[i++] = x2;  bufferData[i++] = y1;
                            bufferData[i++] = x1;  bufferData[i++] = y2;
                            bufferData[i++] = x2;  bufferData[i++] = y2;

                            // Advance and kerning follow the same steps as measureStringWidth, and
                            // getGlyph uses the same space fallback, so the laid-out width equals
                            // the measured line width.
                            xOffset += glyph.advance;
                            if(iChar < lineLength - 1 && glyph.kernings != null) {
                            	final char nextChar = line.charAt(iChar + 1);
                                xOffset += glyph.kernings.get(nextChar, 0);
                            }
                        }
                        // Each line starts one font height plus line spacing further along y than
                        // the one before.
                        y += font.getHeight() + font.getLineSpacing();
                    }

                    final FastFloatBuffer buffer = this.getFloatBuffer();
                    // Writes from the start and rewinds so readers see the data from position
                    // zero.
                    buffer.position(0);
                    buffer.put(bufferData);
                    buffer.position(0);
                    // Flags the data for re-upload to the hardware buffer the next time it is
                    // selected.
                    super.setHardwareBufferNeedsUpdate();
            }
    }

    private class BitmapFontStringTexCoordBuffer  extends BufferObject {
            public BitmapFontStringTexCoordBuffer(final int pCharCount) {
                    super(pCharCount * 2 * 6, GL11.GL_STATIC_DRAW, true);
            }

            public synchronized void update(final BitmapFont font, final String[] lines) {
                    final int[] bufferData = this.mBufferData;

                    int i=0;
                    final int numLines = lines.length;
                    for(int l=0; l<numLines; l++) {
	                    final String line = lines[l];
	                    final int lineLength = line.length();
                        for(int iChar = 0; iChar < lineLength; iChar++) {
                        	final char c = line.charAt(iChar);
	                    	final BitmapFont.Glyph glyph = font.getGlyph(c);
	                        final TextureRegion textureRegion = glyph.textureRegion;
	                        // Corners come from the glyph's region in the font texture, in the
	                        // same x1/x2, y1/y2 pairing as the vertex positions.
	                        final int txtCoordX1 = Float.floatToRawIntBits(textureRegion.getTextureCoordinateX1());
	                        final int txtCoordY1 = Float.floatToRawIntBits(textureRegion.getTextureCoordinateY1());
	                        final int txtCoordX2 = Float.floatToRawIntBits(textureRegion.getTextureCoordinateX2());
	                        final int txtCoordY2 = Float.floatToRawIntBits(textureRegion.getTextureCoordinateY2());
	
	                        bufferData[i++] = txtCoordX1;  bufferData[i++] = txtCoordY1;
	                        bufferData[i++] = txtCoordX1;  bufferData[i++] = txtCoordY2;
	                        bufferData[i++] = txtCoordX2;  bufferData[i++] = txtCoordY1;
	
	                        bufferData[i++] = txtCoordX2;  bufferData[i++] = txtCoordY1;
	                        bufferData[i++] = txtCoordX1;  bufferData[i++] = txtCoordY2;
	                        bufferData[i++] = txtCoordX2;  bufferData[i++] = txtCoordY2;
                        }
                    }
                    final FastFloatBuffer buffer = this.getFloatBuffer();
                    buffer.position(0);
                    buffer.put(bufferData);
                    buffer.position(0);
                    super.setHardwareBufferNeedsUpdate();
            }
    }
}
