package com.hg.beershooter.andengine.font;

import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;

/**
 * Bitmap font read from an XML glyph descriptor; glyph quads are regions of the one texture passed
 * in, keyed by character code.
 */
public class BitmapFont {

	/**
	 * One character's placement: offsets from the pen position, horizontal advance, and optional
	 * kerning amounts keyed by the following character.
	 */
	final static class Glyph {
		public int id;
		public int offsetX;
		public int offsetY;
		public int advance;
		public TextureRegion textureRegion;
		public SparseArray<Integer> kernings;
	}

	
	/**
	 * Builds the font from an asset XML file; a missing asset or any parse failure is rethrown
	 * unchecked, so callers get no partial font.
	 */
	public static BitmapFont createFromAsset(final Context context, final String assetPath, final Texture texture) {
		final InputStream input;
		try {
			input = context.getAssets().open(assetPath);
		} catch (final IOException exc) {
			throw new RuntimeException("Font descriptor not found");
		}
		
		final BitmapFont font = new BitmapFont();
		font.mTexture = texture;
		final XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(input, null);
			// Only start tags matter; "common", "char" and "kerning" are matched
			// case-insensitively and every other tag is skipped.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						final String tagName = parser.getName();
						if ("common".equalsIgnoreCase(tagName)) {
							// <common lineHeight="32" base="24" scaleW="512"
							// scaleH="512" pages="1" packed="0" />
							final int height = getXmlAttributeAsInt(parser, "lineHeight");
							final int base = getXmlAttributeAsInt(parser, "base");
							font.mHeight = height;
							font.mBase = base;
							// Ascent is taken to be the baseline distance and line spacing is
							// zero, so stacked lines sit exactly one lineHeight apart.
							font.mAscent = font.mBase;
							font.mLineSpacing = 0;
						} else if ("char".equalsIgnoreCase(tagName)) {
							// <char id="65" x="192" y="192" width="18"
							// height="20"
							// xoffset="0" yoffset="8" xadvance="18" page="0"
							// chnl="15" />
							final Glyph glyph = new Glyph();
							final int id = getXmlAttributeAsInt(parser, "id");
							final int x = getXmlAttributeAsInt(parser, "x");
							final int y = getXmlAttributeAsInt(parser, "y");
							final int width = getXmlAttributeAsInt(parser, "width");
							final int height = getXmlAttributeAsInt(parser, "height");
							final int offsetX = getXmlAttributeAsInt(parser, "xoffset");
							final int offsetY = getXmlAttributeAsInt(parser, "yoffset");
							final int advance = getXmlAttributeAsInt(parser, "xadvance");
							glyph.id = id;
							glyph.offsetX = offsetX;
							glyph.offsetY = offsetY;
							glyph.advance = advance;
							glyph.textureRegion = new TextureRegion(texture, x, y, width, height);
							// A repeated id replaces the earlier glyph, discarding any kernings
							// already attached to it.
							font.mGlyphs.put(id, glyph);
						} else if ("kerning".equalsIgnoreCase(tagName)) {
							// <kerning first="66" second="75" amount="-1" />
							final int first = getXmlAttributeAsInt(parser, "first");
							// A kerning must follow the char entry of its first glyph; otherwise
							// the lookup returns null and the parse fails.
							final Glyph firstGlyph = font.mGlyphs.get(first);
							if (firstGlyph.kernings == null) {
								firstGlyph.kernings = new SparseArray<Integer>();
							}
							final int second = getXmlAttributeAsInt(parser, "second");
							final int amount = getXmlAttributeAsInt(parser, "amount");
							firstGlyph.kernings.put(second, amount);
						} 
						break;
					}
				}
			}
		} catch (final Exception exc) {
			// The cause is dropped here, so the message does not say which attribute or tag
			// failed.
			throw new RuntimeException("Failed to parse font descriptor");
		} finally {
			// Close failures are ignored so they cannot mask the parse result or its exception.
			try {
				input.close();
			} catch (final Exception exc) {
			}
		}
		return font;
	}

	/**
	 * Gets the value of an attribute as a <code>String</code>.
	 * 
	 * @param parser
	 *            the current parser
	 * @param attributeName
	 *            the name of the attribute to retrieve
	 * @return the value of of the attribute or null
	 */
	private static String getXmlAttribute(final XmlPullParser parser, final String attributeName) {
		// Matches case-insensitively; with duplicate names the last occurrence wins because the
		// scan runs backwards.
		for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
			if (attributeName.equalsIgnoreCase(parser.getAttributeName(i))) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * Gets the value of an attribute as an <code>int</code>.
	 * 
	 * @param parser
	 *            the current parser
	 * @param attributeName
	 *            the name of the attribute to retrieve
	 * @return the value of the attribute, parsed as int.
	 * @throws NumberFormatException
	 *             if the attribute was not found or its content could not be
	 *             parsed as int.
	 */
	private static int getXmlAttributeAsInt(final XmlPullParser parser, final String attributeName) {
		final String value = getXmlAttribute(parser, attributeName);
		// A missing attribute passes null, and Integer.parseInt throws NumberFormatException for
		// it.
		return Integer.parseInt(value);
	}

	
	private SparseArray<Glyph> mGlyphs = new SparseArray<Glyph>();
	private int mAscent;
	private int mDescent;
	private int mBase;
	private int mHeight;
	private int mLineSpacing;
	private Texture mTexture;
	
	/**
	 * Sums advances plus kerning with the next character, e.g. advances 18 and 12 with kerning -1
	 * give 29; glyph offsets and widths are not counted.
	 */
	public int measureStringWidth(final String text) {
		int result = 0;
		// Characters without a glyph are measured as a space; with no space glyph either the loop
		// throws a NullPointerException.
		final Glyph skipGlyph = mGlyphs.get(' ');
		final int length = text.length();
		for (int i=0; i<length; i++) {
			final char c = text.charAt(i);
			final Glyph glyph = mGlyphs.get(c, skipGlyph);
			result += glyph.advance;
			if (i < length - 1 && glyph.kernings != null) {
				final char nextChar = text.charAt(i + 1);
				result += glyph.kernings.get(nextChar, 0);
			}
		}
		return result;
	}
	
	/**
	 * Same space fallback as measureStringWidth, so measuring and drawing agree on unknown
	 * characters.
	 */
	Glyph getGlyph(final char c) {
		return mGlyphs.get(c, mGlyphs.get(' '));
	}

	public int getBase() {
		return mBase;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getAscent() {
		return mAscent;
	}
	
	public int getDescent() {
		return mDescent;
	}
	
	public int getLineSpacing() {
		return mLineSpacing;
	}
	
	Texture getTexture() {
		return mTexture;
	}
}
